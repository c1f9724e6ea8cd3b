/*
 * Sends escorter contract requests through SecureRequest and passes each reply to the views in the
 * shared views list. The requests create, list, look up, check due state, update bank info, update
 * contract number, update type and cancel. Each public load or update method builds a new Task.
 * Its compute fills a parameter map and calls one ApiUrls endpoint with UserPrefs.getDesToken(),
 * and the method then gives that Task to each attached BaseActivity (or BaseFragment, for the
 * due-state check) to run. deliverResult first closes loading indicators, then calls the matching
 * ContractView callback on success or showMessage with the server message on failure. Views must
 * be attached through attachView or addView before a request starts, because only views in the
 * list at that moment run the task.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.Avatar;
import com.tormedex.manager.model.contract.ContractFileBean;
import com.tormedex.manager.model.contract.PersonalContractFileBean;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance holds the view list, so views attached from one screen also receive
 * results of requests started from another screen, subject to the instanceof filters in each
 * method.
 */
public class ContractDataManager implements DataCallback {
    private static volatile ContractDataManager instance;
    private ContractDataManager() {
    }
    public static ContractDataManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops a thread that waited on the lock from creating a second instance. volatile
        // makes the finished instance visible to other threads.
        if (instance == null) {
            synchronized (ContractDataManager.class) {
                if (instance == null) {
                    instance = new ContractDataManager();
                }
            }
        }
        return instance;
    }
    /**
     * Each field holds the Task its method built last; every call overwrites it with a new Task,
     * so the field refers only to the most recent request of that kind.
     */
    Task<PersonalContractFileBean> personalContractFile;
    Task<BaseResponse> contractCancellation;
    Task<BaseResponse> contractTypeUpdate;
    Task<ContractFileBean> contractFiles;
    Task<ContractFileBean> fragmentContractFiles;
    Task<PersonalContractFileList> contractFileList;
    Task<PersonalContractFileList> escorterContractList;
    Task<BaseResponse>  contractNoUpdate;
    Task<BaseResponse>  escorterSave;
    Task<BaseResponse>  bankInfoUpdate;
    @Override
    public void attachView(Object view) {
        // The cast throws ClassCastException for an object that is not a ContractView; a null view
        // passes the cast and is then ignored by addView.
        addView((ContractView) view);
    }
    @Override
    public void detachView(Object view) {
        removeView((ContractView) view);
    }

    /**
     * Registered views in attach order, kept free of duplicates by addView. Every request shares
     * this list, so results reach whatever views are in it when deliverResult runs, not the views
     * present when the request started.
     */
    private List<ContractView> views = new ArrayList<>();

    /**
     * Unlike the other methods, this one runs the task on the given context, which must be a
     * BaseActivity or the casts throw ClassCastException. doc and pictureIdsName must not be null,
     * because isEmpty is called on both.
     */
    public void createEscorterContract(Context context, String relationUserId, String escortName, String idCard, String idCardFrontUrl, String idCardBackUrl,
                             String contractName, String contractNo, long contractStartTime, long contractEndTime, List<Avatar> doc, List<DetailPhotoBean> pictureIdsName,
                             String bankUserName, String bankCardNumber, String bankName, String bankOpening, int contractType){
        escorterSave =new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
               // Without a server address, answer locally with a successful result
               if (TextUtils.isEmpty("http://eoms.example")){
                   BaseResponse response = new BaseResponse();
                   response.setSuccess(true);
                   return response;
               }else {
                   Map<String,Object> params = new HashMap<>();
                   // Only this method, loadPersonalContractFile and cancelContract send
                   // appFunctionCode; the startTime and endTime longs go into the map unchanged.
                   params.put("appFunctionCode","033002");
                   params.put("relationEscorterId",relationUserId);
                   params.put("escorterName",escortName);
                   params.put("idCard",idCard);
                   params.put("frontIdCardUrl",idCardFrontUrl);
                   params.put("backIdCardUrl",idCardBackUrl);
                   params.put("contractName",contractName);
                   params.put("contractNo",contractNo);
                   params.put("startTime",contractStartTime);
                   params.put("endTime",contractEndTime);
                   params.put("bankUserName",bankUserName);
                   params.put("bankCardNumber",bankCardNumber);
                   params.put("bankName",bankName);
                   params.put("bankBranchName",bankOpening);
                   params.put("contractType",contractType);
                   // Each Avatar is serialized on its own into a JSON string under a 1-based key:
                   // two avatars give doc1 and doc2, and an empty list sends no doc keys at all.
                   if (!doc.isEmpty()){
                       Gson gson = new Gson();
                       for (int i = 0; i < doc.size(); i++){
                           String document = gson.toJson(doc.get(i));
                           params.put("doc"+(i+1),document);
                       }
                   }
                   // Keys follow list position, not a running count, so skipped entries leave
                   // gaps. For [photo, entry whose isAddImage() is true, photo], only pic1 and
                   // pic3 are sent, each holding that entry's getImageUrl().
                   if (!pictureIdsName.isEmpty()){
                       for (int i = 0; i < pictureIdsName.size(); i++){
                           if (!pictureIdsName.get(i).isAddImage()){
                               params.put("pic"+(i+1), pictureIdsName.get(i).getImageUrl());
                           }
                       }
                   }
                   // The reply is parsed as a plain BaseResponse, so deliverResult has only the
                   // success flag and message to work with.
                   SecureRequest request = new SecureRequest(BaseResponse.class);
                   return request.execute(ApiUrls.personnelCreateEscorterContract, params, UserPrefs.getDesToken());
               }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (result.isSuccess()){
                    for (ContractView view:views) {
                        if (view instanceof BaseActivity){
                            view.onSignSuccess();
                        }
                    }
                }else {
                   ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };
        // The dialog is shown before executeTasks so it covers the whole request; deliverResult
        // closes it with dismissLoadingSafe in both outcomes.
        BaseActivity activity = (BaseActivity) context;
        activity.showLoadingDialog();
        activity.executeTasks(escorterSave);
    }

    public void loadPersonalContractFile(String escorterId){
        // Sends escorterId under the escorterId key. On success, the list from getList goes to
        // showPersonalContracts.
        personalContractFile = new Task<PersonalContractFileBean>() {
            @Override
            public PersonalContractFileBean compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    return ModelUtils.buildModel(PersonalContractFileBean.class);
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("appFunctionCode","033001");
                    params.put("escorterId",escorterId);
                    SecureRequest request = new SecureRequest(PersonalContractFileBean.class);
                    return (PersonalContractFileBean) request.execute(ApiUrls.personnelGetEscorterContractList, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(PersonalContractFileBean result) {
                // Every attached BaseActivity has its loading closed first, so the indicator
                // disappears on success and on failure alike; each then receives either the
                // contract list or the error message.
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                     ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                           view.showPersonalContracts(result.getList());
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        // The same Task object is passed to executeTasks of each attached BaseActivity, and each
        // also shows its own loading dialog; with no BaseActivity attached the task is built but
        // never run.
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(personalContractFile);
            }
        }
    }

    public void loadLastContract(String escorterId){
        // Fetches the latest contract of one escorter, sending the id as relationEscorterId. On
        // success the whole response object, not a list taken from it, goes to showSignedContract.
        escorterContractList = new Task<PersonalContractFileList>() {
            @Override
            public PersonalContractFileList compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    return ModelUtils.buildModel(PersonalContractFileList.class);
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("relationEscorterId",escorterId);
                    SecureRequest request = new SecureRequest(PersonalContractFileList.class);
                    return (PersonalContractFileList) request.execute(ApiUrls.personnelGetEscorterLastContractInfo, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(PersonalContractFileList result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            view.showSignedContract(result);
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(escorterContractList);
            }
        }
    }

    public void loadContractDetail(String contractId){
        // Same flow as loadLastContract but keyed by contractId. The full response goes to
        // showContractDetail, and failures show its message on each attached BaseActivity.
        contractFileList = new Task<PersonalContractFileList>() {
            @Override
            public PersonalContractFileList compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    return ModelUtils.buildModel(PersonalContractFileList.class);
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("contractId",contractId);
                    SecureRequest request = new SecureRequest(PersonalContractFileList.class);
                    return (PersonalContractFileList) request.execute(ApiUrls.personnelGetEscorterContractInfo, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(PersonalContractFileList result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            view.showContractDetail(result);
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(contractFileList);
            }
        }
    }

    public void loadContractFiles(){
        // Takes no arguments. The request is executed with null in place of the parameter map, and
        // on success the list from getList goes to showContractList.
        contractFiles = new Task<ContractFileBean>() {
            @Override
            public ContractFileBean compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    return ModelUtils.buildModel(ContractFileBean.class);
                }else {
                    SecureRequest request = new SecureRequest(ContractFileBean.class);
                   return (ContractFileBean) request.execute(ApiUrls.personnelGetSignedContractEscorterList, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ContractFileBean result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                       if (view instanceof BaseActivity)
                         view.showContractList(result.getList());
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                        ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(contractFiles);
            }
        }
    }

    /**
     * info decides how every attached view is treated, and it must not be null because equals is
     * called on it. "fragment" loads for the attached BaseFragments; any other value for the attached
     * BaseActivities.
     */
    public void loadContractDueState(String info){
        // info is read again inside deliverResult, so the fragment-or-activity choice made when
        // the request started also decides where loading is closed and where errors are shown.
        fragmentContractFiles = new Task<ContractFileBean>() {
            @Override
            public ContractFileBean compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    return ModelUtils.buildModel(ContractFileBean.class);
                }else {
                    SecureRequest request = new SecureRequest(ContractFileBean.class);
                   // Like loadContractFiles this passes null as the parameter map; the due flag is
                   // read from the response with isDue.
                   return (ContractFileBean) request.execute(ApiUrls.personnelWhetherHasSoonOverTimeContract, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ContractFileBean result) {
                for (ContractView view: views) {
                    // Only the views of the kind info names are handled as that kind.
                    if (info.equals("fragment") && view instanceof BaseFragment){
                      ((BaseFragment)view).hideLoadingDialog();
                    }else if (!info.equals("fragment") && view instanceof BaseActivity) {
                        ((BaseActivity)view).dismissLoadingSafe();
                    }
                }
                if (result.isSuccess()){
                    // Unlike the loops around it, this one has no kind check, so every attached
                    // view receives isDue. Example: with info "fragment" and views [activity A,
                    // fragment F], only F has its loading hidden, both A and F get
                    // showContractDueState, and on failure only F shows the message.
                    for (ContractView view: views) {
                       view.showContractDueState(result.isDue());
                    }
                }else {
                    for (ContractView view: views) {
                        if (info.equals("fragment") && view instanceof BaseFragment){
                            ((BaseFragment)view).showMessage(result.getMessage());
                        }else if (!info.equals("fragment") && view instanceof BaseActivity) {
                            ((BaseActivity)view).showMessage(result.getMessage());
                        }
                    }
                }

            }
        };
        for (ContractView view: views) {
            // In the fragment case showLoadingDialog is called before the request is queued with addRequests,
            // and no loading indicator is shown. Only the activity case calls showLoadingDialog.
            if (info.equals("fragment") && view instanceof BaseFragment){
                ((BaseFragment)view).showLoadingDialog();
                ((BaseFragment)view).addRequests(fragmentContractFiles);
            }else if (!info.equals("fragment") && view instanceof BaseActivity) {
                // Activities run the task through executeTasks while fragments queue it with
                // addRequests; a view whose kind does not match info does neither.
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(fragmentContractFiles);
            }
        }
    }

    public void updateBankInfo(String contractId, String bankUser, String bankCardNumber, String bankName, String bankBranch){
        // Sends the four bank fields for one contract. bankBranch goes under bankBranchName, the
        // same key createEscorterContract uses for bankOpening. Success calls onBankInfoUpdated on
        // each attached BaseActivity.
        bankInfoUpdate = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("contractId",contractId);
                    params.put("bankUserName",bankUser);
                    params.put("bankCardNumber",bankCardNumber);
                    params.put("bankName",bankName);
                    params.put("bankBranchName",bankBranch);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute(ApiUrls.personnelUpdateContractBankInfo, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            view.onBankInfoUpdated();
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(bankInfoUpdate);
            }
        }
    }

    public void updateContractNo(String contractId, String contractNo){
        // Changes only the contract number of contractId; success is reported through
        // onContractNoUpdated and failure through showMessage.
        contractNoUpdate = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("contractId",contractId);
                    params.put("contractNo",contractNo);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute(ApiUrls.personnelUpdateContractNo, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            view.onContractNoUpdated();
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(contractNoUpdate);
            }
        }
    }

    public void updateContractType(int contractConsult, String contractId){
        // The int argument contractConsult is sent under the key contractType, the same key
        // createEscorterContract uses for its contractType argument; success calls
        // onContractTypeUpdated.
        contractTypeUpdate = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("contractType",contractConsult);
                    params.put("contractId",contractId);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute(ApiUrls.personnelUpdateContractType, params, UserPrefs.getDesToken());
                }

            }

            @Override
            public void deliverResult(BaseResponse result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            view.onContractTypeUpdated();
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(contractTypeUpdate);
            }
        }
    }

    /**
     * This voids one contract. Success is reported through hideLoading3 rather than a separate
     * callback.
     */
    public void cancelContract(String contractId){
        // An EscortSession is created and initTask is called before the cancellation task is
        // built; the session object is not kept afterwards.
        new EscortSession("skgipg").initTask();
        contractCancellation = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://eoms.example")){
                    BaseResponse bean = new BaseResponse();
                    bean.setSuccess(true);
                    return bean;
                }else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("appFunctionCode","033003");
                    params.put("contractId",contractId);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute(ApiUrls.personnelCancelEscorterContract, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                for (ContractView view: views) {
                    if (view instanceof BaseActivity)
                        ((BaseActivity)view).dismissLoadingSafe();
                }
                if (result.isSuccess()){
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            view.hideLoading3();
                    }
                }else {
                    for (ContractView view: views) {
                        if (view instanceof BaseActivity)
                            ((BaseActivity)view).showMessage(result.getMessage());
                    }
                }
            }
        };
        // As in the other activity-only methods, the task is started once for each attached
        // BaseActivity, each showing its own loading dialog first.
        for (ContractView view: views) {
            if (view instanceof BaseActivity){
                BaseActivity activity = (BaseActivity) view;
                activity.showLoadingDialog();
                activity.executeTasks(contractCancellation);
            }
        }
    }
    public void addView(ContractView view){
        // Null is ignored, and a view already in the list is not added again, so attaching twice
        // does not make it receive each result twice; contains compares with equals.
        if (view != null) {
            if (!views.contains(view))
                views.add(view);
        }
    }

    public void removeView(ContractView view){
        // Removes the first element equal to view; null or a view never added leaves the list
        // unchanged. A view that is never removed keeps receiving results and stays referenced by
        // the singleton.
        if (view != null)
            views.remove(view);
    }
}
