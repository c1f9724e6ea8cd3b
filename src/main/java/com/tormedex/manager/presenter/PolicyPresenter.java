/*
 * Sends requests for policy documents, for the nurses who have or have not signed a policy, for
 * company rules, for a map key and for pending policies, and submits online or offline signatures.
 * Each request is a Task whose compute runs a SecureRequest with UserPrefs.getDesToken(). A
 * PolicyView must be attached through attachView or setView before any load call. Each load method
 * casts that view to BaseActivity, or to BaseFragment in loadPolicyList, to queue its task. Except
 * for loadPolicyItem, it also shows a loading dialog before queuing and dismisses it when the
 * result arrives. Sign submissions use the Context for the dialog and queue but still report
 * success to the view. Successful results go to a matching PolicyView method, and failures go to a
 * showMessage call.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseBean;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PolicyPresenter implements DataCallback {

    /**
     * Cast to BaseActivity for most error messages and for the whole dialog-and-queue cycle of
     * both sign submissions, so it must be a BaseActivity when those paths run.
     */
    private Context context;

    /**
     * The single attached view, null until setView receives a non-null view; every deliverResult
     * reads it at delivery time.
     */
    private PolicyView view;

    public PolicyPresenter(Context context) {
        this.context = context;
    }

    /**
     * The Object is cast to PolicyView, so an object of another type throws ClassCastException,
     * while null passes the cast and is then ignored by setView.
     */
    @Override
    public void attachView(Object view) {
        setView((PolicyView) view);
    }

    @Override
    public void detachView(Object view) {
        clearView((PolicyView) view);
    }


    //查询所有政策
    public void loadPolicyList(int docType) {
        // A docType of 0 means no filter and is left out of the request. For example, 0 sends an
        // empty map and 3 sends {docType=3}.
        final Task<PolicyBean> mTask = new Task<PolicyBean>() {
            @Override
            public PolicyBean compute() {
                PolicyBean policyBean;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    policyBean = ModelUtils.buildModel(PolicyBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    if (docType != 0) {
                        map.put("docType", docType);
                    }
                    String url = ApiUrls.publishDocList;
                    policyBean = new SecureRequest<>(PolicyBean.class)
                            .execute(url, map, UserPrefs.getDesToken());
                }
                return policyBean;
            }

            @Override
            public void deliverResult(PolicyBean result) {
                // The dialog is closed before the success check so it disappears on both outcomes.
                // A fragment uses hideLoadingDialog and anything else is treated as a
                // BaseActivity.
                if (view instanceof BaseFragment) {
                    ((BaseFragment) view).hideLoadingDialog();
                } else {
                    ((BaseActivity) view).dismissLoadingSafe();

                }
                if (result.isSuccess()) {
                    view.showPolicyList(result);
                } else {

                    if (view instanceof BaseFragment) {
                        ((BaseFragment) view).showMessage(result.getMessage());

                    } else {
                        ((BaseActivity) view).showMessage(result.getMessage());
                    }

                }


            }
        };
        // Fragments queue the task through addRequests and activities through executeTasks. Any
        // view that is not a BaseFragment must be a BaseActivity here.
        if (view instanceof BaseFragment) {
            ((BaseFragment) view).showLoadingDialog();
            ((BaseFragment) view).addRequests(mTask);
        } else {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(mTask);
        }
    }


    //查询签字护士
    public void loadPolicyNurses(String policyId) {
        // The policyId is sent as given and the result goes to showSignedNurses.
        final Task<SystemNurseBean> mTask = new Task<SystemNurseBean>() {
            @Override
            public SystemNurseBean compute() {
                SystemNurseBean systemNurseBean;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    systemNurseBean = ModelUtils.buildModel(SystemNurseBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("policyId", policyId);
                    String url = ApiUrls.publishDocSeeSignRecordList;
                    systemNurseBean = new SecureRequest<>(SystemNurseBean.class)
                            .execute(url, map, UserPrefs.getDesToken());
                }
                return systemNurseBean;
            }

            @Override
            public void deliverResult(SystemNurseBean result) {

                ((BaseActivity) view).dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Only the list inside the bean reaches the view, not the bean's other fields.
                    view.showSignedNurses(result.getList());
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }


            }
        };

        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(mTask);
    }


    //查询未签字护士
    public void loadPolicyUnsignNurses(String policyId) {
        // Works like loadPolicyNurses with a different endpoint, and its list goes to
        // showUnsignedNurses.
        final Task<SystemNurseBean> mTask = new Task<SystemNurseBean>() {
            @Override
            public SystemNurseBean compute() {
                SystemNurseBean systemNurseBean;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    systemNurseBean = ModelUtils.buildModel(SystemNurseBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("policyId", policyId);
                    String url = ApiUrls.publishDocUnSeeSignEscorterList;
                    systemNurseBean = new SecureRequest<>(SystemNurseBean.class)
                            .execute(url, map, UserPrefs.getDesToken());
                }
                return systemNurseBean;
            }

            @Override
            public void deliverResult(SystemNurseBean result) {

                ((BaseActivity) view).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showUnsignedNurses(result.getList());
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }


            }
        };

        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(mTask);
    }

    //查询所有公司制度
    public void loadPolicyByDocType(int docType) {
        final Task<PolicyBean> mTask = new Task<PolicyBean>() {
            @Override
            public PolicyBean compute() {
                PolicyBean policyBean;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    policyBean = ModelUtils.buildModel(PolicyBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();

                    // Unlike loadPolicyList, docType is always sent here, including 0.
                    map.put("docType", docType);
                    String url = ApiUrls.publishCompanyDocList;
                    policyBean = new SecureRequest<>(PolicyBean.class)
                            .execute(url, map, UserPrefs.getDesToken());
                }
                return policyBean;
            }

            @Override
            public void deliverResult(PolicyBean result) {

                ((BaseActivity) view).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showCompanyPolicies(result);
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }


            }
        };

        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(mTask);
    }


    //获取地图apikey
    public void loadMapApikey() {
        final Task<MapApikey> mTask = new Task<MapApikey>() {
            @Override
            public MapApikey compute() {
                MapApikey mapApikey;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    mapApikey = ModelUtils.buildModel(MapApikey.class);
                } else {
                    String url = ApiUrls.gaodeKey;
                    mapApikey = new SecureRequest<>(MapApikey.class)
                            .execute(url, null, UserPrefs.getDesToken());
                }
                return mapApikey;
            }

            @Override
            public void deliverResult(MapApikey result) {

                ((BaseActivity) view).dismissLoadingSafe();
                // showMapApikey is called on both outcomes. On failure the message is shown first
                // and the unsuccessful result is still handed to the view.
                if (result.isSuccess()) {
                    view.showMapApikey(result);
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());

                    view.showMapApikey(result);

                }


            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(mTask);
    }

    //医护政策签字文件列表
    public void loadPolicyItem(String policyId) {
        // This request shows and dismisses no loading dialog, so it can run beside another request
        // without touching the dialog.
        final Task<PolicyItem> mTask = new Task<PolicyItem>() {
            @Override
            public PolicyItem compute() {
                PolicyItem policyItem;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    policyItem = ModelUtils.buildModel(PolicyItem.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("policyId", policyId);
                    String url = ApiUrls.publishDocUnCompleteCount;
                    policyItem = new SecureRequest<>(PolicyItem.class)
                            .execute(url, map, UserPrefs.getDesToken());
                }
                return policyItem;
            }

            @Override
            public void deliverResult(PolicyItem result) {

                if (result.isSuccess()) {
                    // The requested policyId is written onto a successful result before delivery,
                    // tying each count to the policy it was asked for. Failed results are not
                    // tagged.
                    result.setPolicyId(policyId);
                    view.showPolicyItem(result);
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }

        };
        ((BaseActivity) view).executeTasks(mTask);
    }


    /**
     * 提交线下签字
     *
     * @param policyId
     * @param nurseId
     * @param offlineSignImageUrl
     */
    public void submitOfflineSign(String policyId, String nurseId, String offlineSignImageUrl) {
        // All three parameters are sent as given, with no emptiness check. Dialog and queue go
        // through context, and only the success callback uses the view.
        Task<BaseResponse> createTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response = null;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("policyId", policyId);
                    params.put("nurseId", nurseId);
                    params.put("offlineSignImageUrl", offlineSignImageUrl);
                    String url = ApiUrls.publishDocEscorterUnderlineSeesign;
                    response = new SecureRequest<>(BaseResponse.class).execute(url, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.onOfflineSignSubmitted();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(createTask);
    }


    /**
     * 提交线上签字
     *
     * @param policyId
     * @param signImageUrl
     */
    public void submitSign(String policyId, String signImageUrl) {
        Task<BaseResponse> createTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response = null;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("policyId", policyId);

                    // An empty or null signImageUrl is left out of the request. For example, ""
                    // sends only {policyId=...}.
                    if (!TextUtils.isEmpty(signImageUrl)) {
                        params.put("signImageUrl", signImageUrl);
                    }
                    String url = ApiUrls.publishDocEscorterOnlineSeesign;
                    response = new SecureRequest<>(BaseResponse.class).execute(url, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // Success carries no payload to the view, only the onSignSubmitted notification.
                if (result.isSuccess()) {
                    view.onSignSubmitted();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(createTask);
    }




    //查询待确认政策
    public void loadToBeChecked() {
        // The request sends no parameters, and the whole result goes to showToBeChecked.
        Task<ToBeChecked> createTask = new Task<ToBeChecked>() {
            @Override
            public ToBeChecked compute() {
                ToBeChecked response = null;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    response = ModelUtils.buildModel(ToBeChecked.class);
                } else {
                    response = new SecureRequest<>(ToBeChecked.class).execute(ApiUrls.publishDocEscorterWhetherUnSeesign, null, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(ToBeChecked result) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (result.isSuccess()) {
                    view.showToBeChecked(result);
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }


            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(createTask);
    }


    /**
     * A null argument keeps the previously attached view.
     */
    public void setView(PolicyView view) {
        if (view != null) {
            this.view = view;
        }
    }

    /**
     * Any non-null argument clears the attached view, whether or not it is the same object, and
     * null leaves it unchanged. After clearing, a result still in flight finds view null when it
     * is delivered.
     */
    public void clearView(PolicyView view) {
        if (view != null) {
            this.view = null;
        }
    }
}
