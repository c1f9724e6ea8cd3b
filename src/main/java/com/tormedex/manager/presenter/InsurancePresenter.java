/*
 * Drives the insurance screens. Each load method wraps one SecureRequest call, sent with the DES
 * token, in a Task whose deliverResult dismisses the loading indicator and then passes the bean to
 * the attached InsureView or shows the server message. The view doubles as its host: an android
 * Fragment is cast to application.BaseFragment, anything else to BaseActivity, and that host shows
 * the loading text and runs the task. attachView must therefore come first. Paged loads share the
 * pageNumber and rollCount fields and keep accumulated results in per-kind lists that page 1
 * resets.
 */
package com.tormedex.manager.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.task.Task;

import app.sysinfo.StringUtils;

import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementBean;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsurancePresenter implements PlaylistView {

    private InsureView view;

    /**
     * Each task field holds only the latest task of its kind, because the load methods replace it
     * on every call.
     */
    private Task<InsuranceOrderBean> orderCallback;

    private Task<CaseManagementBean> caseCallback;

    private Task<TaInsuranceBean> taInsuranceCallback;

    Task<BasicInsuranceInfo> basicInfoCallback;

    private Task<InsuranceOrderBean> detailCallback;

    private Task<InsureBean> payUrlCallback;

    private Task<InsureBean> payInfoCallback;

    private Task<InsureBean> electronicPolicyCallback;

    /**
     * Copied from each successful case or order page response; deliverResult reads it to choose
     * between filling the list and clearing it.
     */
    private int rollCount = 1;

    /**
     * Paging cursor shared by loadCaseList, loadOrderList and loadTaInsurance. A load sets it to
     * the requested page when it starts, and each non-empty page advances it by one, so the view
     * receives the next page to ask for.
     */
    private int pageNumber = 1;

    /**
     * Order pages accumulate here; a page-1 result clears the list first.
     */
    private List<InsuranceOrderList> orderList = new ArrayList<>();

    private List<CaseManagementList> caseList = new ArrayList<>();

    private List<TaInsuranceList> taInsuranceList = new ArrayList<>();

    /**
     * Replaced as a whole on each successful search.
     */
    private List<InsuranceOrderList> searchResultList = new ArrayList<>();

    /**
     * Fetches payment info for one order. Fragment hosts hand the task to executeTasks, while
     * activity hosts execute it directly.
     */
    @Override
    public void loadPayInfo(String orderId){

        payInfoCallback = new Task<InsureBean>() {
            @Override
            public InsureBean compute() {

                if (TextUtils.isEmpty("http://service.example")) {

                    return ModelUtils.buildModel(InsureBean.class);

                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    return new SecureRequest<>(InsureBean.class).execute("http://service.example/api/escorter/insure/get/pay/info", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsureBean result) {

                // Fragment hosts dismiss with dismissLoading and activity hosts with
                // dismissLoadingSafe. The indicator is closed before success is checked, so it
                // goes away on both outcomes.
                if (view instanceof Fragment){
                    ((BaseFragment) view).dismissLoading();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();
                }

                if (result.isSuccess()) {
                    view.showPayInfo(result);
                } else {
                    // Fragment hosts get a message dialog and return early; activity hosts get
                    // showMessage instead.
                    if (view instanceof Fragment) {
                        ((BaseFragment) view).showMessageDialog(result.getMessage());
                        return;
                    }
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };

        if (view instanceof Fragment){
            ((BaseFragment)view).showLoadingMessage("获取支付结果中...");
            ((BaseFragment)view).executeTasks(payInfoCallback);
        } else {
            ((BaseActivity) view).showLoadingMessage("获取支付结果中...");
            ((BaseActivity) view).executeTasks(payInfoCallback);
        }

    }

    /**
     * Follows the same flow as loadPayInfo against the pay URL endpoint; a successful result goes
     * to showPayUrl.
     */
    @Override
    public void loadPayUrl(String orderId) {

        payUrlCallback = new Task<InsureBean>() {
            @Override
            public InsureBean compute() {

                if (TextUtils.isEmpty("http://service.example")) {

                    return ModelUtils.buildModel(InsureBean.class);

                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    return new SecureRequest<>(InsureBean.class).execute("http://service.example/api/escorter/insure/get/pay/url", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsureBean result) {

                if (view instanceof Fragment){
                    ((BaseFragment) view).dismissLoading();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();
                }

                if (result.isSuccess()) {
                    view.showPayUrl(result);
                } else {
                    if (view instanceof Fragment) {
                        ((BaseFragment) view).showMessageDialog(result.getMessage());
                        return;
                    }
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };

        if (view instanceof Fragment){
            ((BaseFragment)view).showLoadingMessage("获取支付链接中...");
            ((BaseFragment)view).executeTasks(payUrlCallback);
        } else {
            ((BaseActivity) view).showLoadingMessage("获取支付链接中...");
            ((BaseActivity) view).executeTasks(payUrlCallback);
        }

        // An EscortSession is built and its task started as soon as the pay URL task is handed to
        // the host, without waiting for the result.
        EscortSession session = new EscortSession("EVENT_TOKEN");
        session.initTask();
    }

    /**
     * Follows the same flow for the electronic policy; a successful result goes to
     * showElectronicPolicy.
     */
    @Override
    public void loadElectronicPolicy(String orderId) {

        electronicPolicyCallback = new Task<InsureBean>() {
            @Override
            public InsureBean compute() {

                if (TextUtils.isEmpty("http://service.example")) {

                    return ModelUtils.buildModel(InsureBean.class);

                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    return new SecureRequest<>(InsureBean.class).execute("http://service.example/api/escorter/insure/get/elec/policy", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsureBean result) {

                if (view instanceof Fragment){
                    ((BaseFragment) view).dismissLoading();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();
                }

                if (result.isSuccess()) {
                    view.showElectronicPolicy(result);
                } else {
                    if (view instanceof Fragment) {
                        ((BaseFragment) view).showMessageDialog(result.getMessage());
                        return;
                    }
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };

        if (view instanceof Fragment){
            ((BaseFragment)view).showLoadingMessage("获取电子保单中...");
            ((BaseFragment)view).executeTasks(electronicPolicyCallback);
        } else {
            ((BaseActivity) view).showLoadingMessage("获取电子保单中...");
            ((BaseActivity) view).executeTasks(electronicPolicyCallback);
        }

    }

    /**
     * Loads one page of cases filtered by status. It works only with activity hosts, since every
     * host call here casts the view to BaseActivity.
     */
    @Override
    public void loadCaseList(int status, int pageNumber) {

        // Records the requested page before the request runs. deliverResult compares against this
        // field, while compute sends the captured argument.
        this.pageNumber = pageNumber;

        caseCallback = new Task<CaseManagementBean>() {
            @Override
            public CaseManagementBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(CaseManagementBean.class);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("pageNumber", pageNumber);
                    params.put("status", status);
                    return new SecureRequest<>(CaseManagementBean.class).execute("http://service.example/api/escorter/insure/get/reprot/page/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(CaseManagementBean result) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (result.isSuccess()) {

                    rollCount = result.getRollCount();

                    // Only a positive rollCount fills the list; zero or less clears the list and
                    // calls showLoading without calling showCaseList.
                    if (rollCount > 0) {

                        // Example: loadCaseList(s, 1) returning 10 cases clears caseList, adds the
                        // 10, moves pageNumber to 2 and shows them with page 2. A following call
                        // with page 2 appends the next page and moves the cursor to 3. An empty
                        // page leaves the number unchanged.
                        if (1 == InsurancePresenter.this.pageNumber) {
                            caseList.clear();
                        }
                        if (!result.getList().isEmpty()) {
                            caseList.addAll(result.getList());
                            InsurancePresenter.this.pageNumber += 1;
                        }
                        view.showCaseList(caseList, InsurancePresenter.this.pageNumber);
                    } else {
                        caseList.clear();
                        view.showLoading();
                    }

                } else {
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(caseCallback);
    }

    /**
     * Uses the same paging as loadCaseList for insurance orders filtered by state, but also
     * accepts fragment hosts.
     */
    public void loadOrderList(int state, int pageNumber){

        this.pageNumber = pageNumber;

        orderCallback = new Task<InsuranceOrderBean>() {
            @Override
            public InsuranceOrderBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {

                    return ModelUtils.buildModel(InsuranceOrderBean.class);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("state", state);
                    params.put("pageNumber", pageNumber);
                    return new SecureRequest<>(InsuranceOrderBean.class).execute("http://service.example/api/escorter/insure/get/order/page/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsuranceOrderBean result) {

                if (view instanceof Fragment){
                    ((BaseFragment) view).dismissLoading();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (result.isSuccess()) {

                    rollCount = result.getRollCount();

                    // Unlike the case list, a rollCount of zero still takes this branch.
                    // showOrderList runs after both branches, so an empty or cleared list is still
                    // delivered.
                    if (rollCount >= 0) {

                        if (1 == InsurancePresenter.this.pageNumber) {
                            orderList.clear();
                        }

                        if (!result.getList().isEmpty()) {
                            orderList.addAll(result.getList());
                            InsurancePresenter.this.pageNumber += 1;
                        }

                    } else {
                        orderList.clear();
                    }

                    view.showOrderList(orderList, InsurancePresenter.this.pageNumber);

                } else {
                    if (view instanceof Fragment) {
                        ((BaseFragment) view).showMessageDialog(result.getMessage());
                    } else {
                        ((BaseActivity) view).showMessage(result.getMessage());
                    }
                }
            }
        };

        // Fragment hosts call showLoadingDialog before saving the task. Activity hosts show loading
        // and then execute it.
        if (view instanceof Fragment) {
            ((BaseFragment) view).showLoadingDialog();
            ((BaseFragment) view).executeTasks(orderCallback);
        } else {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(orderCallback);
        }
    }

    /**
     * Fetches the caller's own orders in one unpaged request. The list goes straight to
     * showSelfOrders without touching orderList or pageNumber.
     */
    public void loadSelfOrders(int state) {

        // Shares the orderCallback field with loadOrderList, so the field keeps only the later of
        // the two tasks.
        orderCallback = new Task<InsuranceOrderBean>() {
            @Override
            public InsuranceOrderBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {

                    return ModelUtils.buildModel(InsuranceOrderBean.class);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("state", state);
                    return new SecureRequest<>(InsuranceOrderBean.class).execute("http://service.example/api/escortor/insure/self/get/order/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsuranceOrderBean result) {

                if (view instanceof Fragment){
                    ((BaseFragment) view).dismissLoading();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (result.isSuccess()) {

                    view.showSelfOrders(result.getList());

                } else {
                    if (view instanceof Fragment) {
                        ((BaseFragment) view).showMessageDialog(result.getMessage());
                    } else {
                        ((BaseActivity) view).showMessage(result.getMessage());
                    }
                }
            }
        };

        if (view instanceof Fragment) {
            ((BaseFragment) view).showLoadingDialog();
            ((BaseFragment) view).executeTasks(orderCallback);
        } else {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(orderCallback);
        }
    }

    /**
     * A null view is ignored, and any earlier view stays attached.
     */
    @Override
    public void attachView(InsureView view) {
        if (view != null) {
            this.view = view;
        }
    }

    /**
     * Any non-null argument clears the view, even one that is not the attached view.
     */
    @Override
    public void detachView(InsureView view) {
        if (view != null) {
            this.view = null;
        }
    }

    /**
     * Searches orders by keyword with fromApp set to 1; only activity hosts are accepted.
     */
    @Override
    public void searchOrders(String keywords) {

        detailCallback = new Task<InsuranceOrderBean>() {
            @Override
            public InsuranceOrderBean compute() {

                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(InsuranceOrderBean.class);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("keywords", keywords);
                    params.put("fromApp", 1);
                    return new SecureRequest<>(InsuranceOrderBean.class).execute("http://service.example/api/escorter/insure/get/detail/of/escorter", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsuranceOrderBean result) {

                ((BaseActivity) view).dismissLoadingSafe();

                if (result.isSuccess()) {

                    // Cleared before filling so the view sees only this search's hits; an empty
                    // result yields an empty list.
                    searchResultList.clear();

                    if (!result.getList().isEmpty()) {
                        searchResultList.addAll(result.getList());
                    }

                    view.showSearchResults(searchResultList);

                } else {
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };

        ((BaseActivity)view).showLoadingOverlay("");
        ((BaseActivity)view).executeTasks(detailCallback);
    }

    /**
     * Fetches the company insurance info; the request sends no parameters.
     */
    @Override
    public void loadBasicInfo(){

        basicInfoCallback = new Task<BasicInsuranceInfo>() {
            @Override
            public BasicInsuranceInfo compute() {
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    return ModelUtils.buildModel(BasicInsuranceInfo.class);
                } else {
                    return new SecureRequest<>(BasicInsuranceInfo.class).execute("http://service.example/api/escorter/insure/get/company/insure/info", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BasicInsuranceInfo result) {
                // This branch checks activitys.BaseFragment, a different type from the imported
                // application.BaseFragment used elsewhere. showEmpty runs for every result before
                // success is checked, so a successful load calls showEmpty and then showBasicInfo.
                if (view instanceof com.tormedex.manager.activitys.BaseFragment){
                    ((com.tormedex.manager.activitys.BaseFragment) view).hideLoadingDialog();
                    view.showEmpty();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();
                    view.showEmpty();
                }
                if (result.isSuccess()) {
                    view.showBasicInfo(result, true);
                } else {
                    if (view instanceof com.tormedex.manager.activitys.BaseFragment) {
                        ((com.tormedex.manager.activitys.BaseFragment) view).showMessage(result.getMessage());
                    } else {
                        ((BaseActivity) view).showMessage(result.getMessage());
                    }
                }
            }
        };

        // activitys.BaseFragment is checked first, so such hosts call showLoadingDialog and addRequests instead
        // of showLoadingDialog and executeTasks.
        if (view instanceof com.tormedex.manager.activitys.BaseFragment) {
            ((com.tormedex.manager.activitys.BaseFragment) view).showLoadingDialog();
            ((com.tormedex.manager.activitys.BaseFragment) view).addRequests(basicInfoCallback);
        } else {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(basicInfoCallback);
        }
        
    }

    /**
     * Loads the insurance details of one escorter with empty keywords, against the same endpoint
     * that searchOrders uses.
     */
    @Override
    public void loadTaInsurance(String escorterId) {

        taInsuranceCallback = new Task<TaInsuranceBean>() {
            @Override
            public TaInsuranceBean compute() {

                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(TaInsuranceBean.class);
                } else {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("escorterId", escorterId);
                    params.put("keywords", "");
                    // fromApp is 1 for Admin accounts and 2 for every other account type.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        params.put("fromApp", 1);
                    } else {
                        params.put("fromApp", 2);
                    }
                    return new SecureRequest<>(TaInsuranceBean.class).execute("http://service.example/api/escorter/insure/get/detail/of/escorter", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(TaInsuranceBean result) {

                ((BaseActivity) view).dismissLoadingSafe();

                if (result.isSuccess()) {

                    // Nothing is paged here: the list is rebuilt on each success. A non-empty
                    // result still advances the shared pageNumber by one, an empty one calls
                    // showLoading, and showTaInsuranceList runs in both cases.
                    taInsuranceList.clear();
                        if (!result.getList().isEmpty()) {
                            taInsuranceList.addAll(result.getList());
                            InsurancePresenter.this.pageNumber += 1;
                        } else {
                            taInsuranceList.clear();
                            view.showLoading();
                        }
                        view.showTaInsuranceList(taInsuranceList);

                } else {
                    ((BaseActivity) view).showMessage(result.getMessage());
                }
            }
        };

        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(taInsuranceCallback);
    }
}
