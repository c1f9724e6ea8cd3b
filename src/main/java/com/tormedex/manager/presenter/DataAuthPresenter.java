/*
 * Runs the data-authorization edits and statistics queries for one attached DataAuthorizationView,
 * each as a background Task. Every request method builds an anonymous Task. Its compute() either
 * builds a local model with ModelUtils.buildModel when the address literal is blank, or sends a
 * parameter map and UserPrefs.getDesToken() through SecureRequest. Its deliverResult() then closes
 * the loading dialog and passes the typed response to one view callback, or shows the response
 * message on failure. The shared view field must be attached through attachView or setView before
 * any request, because every method casts it to BaseActivity to show the dialog and run the task.
 */
package com.tormedex.manager.presenter;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.DataAuthorization.AuthInfoBean;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseAuthInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionnaireList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and edits data authorizations and statistics. Each request builds a local
 * model when the server address is blank, otherwise it calls the server.
 */
public class DataAuthPresenter implements DataCallback{

    /**
     * The attached view, cast to BaseActivity by every request method and every deliverResult. It
     * is null until setView gets a non-null view, and null again after clearView gets one. Each
     * task reads this field when it delivers, not when it is built, so a task that finishes after
     * a detach sees the field as it is at that moment.
     */
    private DataAuthorizationView view;

    /**
     * Casts the untyped argument before storing it, so an object that is not a
     * DataAuthorizationView throws ClassCastException here. A null argument passes the cast and is
     * then ignored by setView.
     */
    @Override
    public void attachView(Object view) {
        // Delegates so the null rule in setView applies to attach calls too.
        setView((DataAuthorizationView) view);
    }

    /**
     * Mirrors attachView with the same cast. The object given is not compared to the stored view,
     * as clearView shows.
     */
    @Override
    public void detachView(Object view) {
        // A non-null argument clears the field even when it is a different view from the one
        // attached.
        clearView((DataAuthorizationView) view);
    }

    /**
     * Replaces the departments bound to one authorization. The departmentIds string is sent
     * exactly as the caller passes it. On success the view only gets onDepartmentUpdated, with no
     * data from the response.
     */
    public void updateDepartment(String authId, String departmentIds) {
        // The task is typed NurseList even though deliverResult reads only isSuccess and
        // getMessage. Any response type with those two methods would drive the same flow. The task
        // is built first; the loading dialog is shown and the task run only after it is built.
        Task<NurseList> task = new Task<NurseList>() {

            // Runs off the UI thread, so it only builds or fetches the response and never touches
            // the view.
            @Override
            public NurseList compute() {
                NurseList response = null;
                // Chooses between the local model and the network. The local branch runs only when
                // this address literal is null or blank; otherwise the request goes to the
                // endpoint below.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    // The local model comes from ModelUtils.buildModel with the response class,
                    // with no request and no token.
                    response = ModelUtils.buildModel(NurseList.class);
                } else {
                    // The map keys are the server's field names, so renaming a key changes what
                    // the endpoint receives. A null authId or departmentIds is still put into the
                    // map as a null value.
                    Map<String, Object> params = new HashMap<>();
                    params.put("authId", authId);
                    params.put("departmentIds", departmentIds);
                    // SecureRequest.execute returns an untyped result that is cast to the class
                    // passed to the constructor, so both must name the same type. The token is
                    // read from UserPrefs at compute time on the worker thread, not when the
                    // method was called.
                    response = (NurseList) new SecureRequest(NurseList.class)
                            .execute("http://server.example/api/escort/data/auth/edit/department",
                                    params, UserPrefs.getDesToken());
                }
                // Whatever either branch produced is returned as is, and deliverResult calls
                // isSuccess on it directly.
                return response;
            }

            // The dialog is dismissed before the branch, so the dialog shown by the caller is
            // closed on both success and failure.
            @Override
            public void deliverResult(NurseList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // Only the response's own success flag decides the path. On failure the server
                // message is shown and no view callback runs.
                if (response.isSuccess()) {
                    view.onDepartmentUpdated();
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Same flow as updateDepartment, but it sends questionnaireIds to the questionnaire edit
     * endpoint and ends in onQuestionnaireUpdated.
     */
    public void updateQuestionnaire(String authId, String questionnaireIds){
        // The response is typed NurseList here too. Only its success flag and message are used.
        Task<NurseList> task = new Task<NurseList>() {

            @Override
            public NurseList compute() {
                NurseList response = null;
                // Same local-or-network choice as the other requests, keyed on the same literal.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(NurseList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("authId", authId);
                    // Sent as the caller's string; its format is the server's concern.
                    params.put("questionnaireIds", questionnaireIds);
                    response = (NurseList) new SecureRequest(NurseList.class)
                            .execute("http://server.example/api/escort/data/auth/edit/questionnaire",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            // Dismissal happens first, as in every task here, so a failure still closes the
            // dialog.
            @Override
            public void deliverResult(NurseList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the view is only told that the update finished; it has to reload to
                // see new data.
                if (response.isSuccess()) {
                    view.onQuestionnaireUpdated();
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Changes where an authorization's data starts. startTime is a long and is boxed into the map
     * as a Long, so the request carries the raw number, for example 1700000000000, with no
     * conversion here.
     */
    public void updateStartTime(String authId, long startTime) {
        // Runs the update off the UI thread and reports through onStartTimeUpdated.
        Task<NurseList> task = new Task<NurseList>() {

            @Override
            public NurseList compute() {
                NurseList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(NurseList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("authId", authId);
                    // Kept as a number rather than a formatted date. Any unit conversion must
                    // happen before this call.
                    params.put("startTime", startTime);
                    response = (NurseList) new SecureRequest(NurseList.class)
                            .execute("http://server.example/api/escort/data/auth/edit/dataStartTime",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(NurseList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success there is no payload; failures show the server message.
                if (response.isSuccess()) {
                    view.onStartTimeUpdated();
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Grants a function's data authorization to a nurse within a hospital. On success the view
     * gets the new authId together with the function code that was requested.
     */
    public void transferAuth(String hospitalId, String functionCode, long time, String nurseId, String remark) {
        // The function code travels through the task's own message so deliverResult can return it
        // with the result.
        Task<NurseList> task = new Task<NurseList>() {

            @Override
            public NurseList compute() {
                NurseList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(NurseList.class);
                } else {
                    // These four keys make up the whole request body for this endpoint.
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("functionCode", functionCode);
                    params.put("nurseId", nurseId);
                    params.put("remark", remark);
                    response = (NurseList) new SecureRequest(NurseList.class)
                            .execute("http://server.example/api/escort/data/auth/to/nurse",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            // Closes the dialog before choosing between the view callback and the error message.
            @Override
            public void deliverResult(NurseList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // this.getMessage() is the task's own message, the function code set before
                    // execution, not the server message carried by response.
                    view.onAuthTransferred(response.getAuthId(), this.getMessage());
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        // Must run before executeTasks so the message is already set when deliverResult reads it.
        // Moving it after execution could let a fast task deliver before the code is stored.
        task.setMessage(functionCode);
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Deletes one authorization by id. On success the view gets onAuthRemoved with no data.
     */
    public void removeAuth(String authId){
        // Same task shape as the other edits: build or request, then dismiss and route on the
        // success flag.
        Task<NurseList> task = new Task<NurseList>() {

            @Override
            public NurseList compute() {
                NurseList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(NurseList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The authorization id is the only field this endpoint receives.
                    params.put("authId", authId);
                    response = (NurseList) new SecureRequest(NurseList.class)
                            .execute("http://server.example/api/escort/data/auth/remove",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(NurseList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // Removal is reported only by the success flag; the view must refresh its own
                // list.
                if (response.isSuccess()) {
                    view.onAuthRemoved();
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Fetches a function's authorization detail for one hospital and shows only its nurse list.
     * The rest of the AuthInfoBean is not passed on.
     */
    public void loadFunctionAuthDetail(String functionCode, String hospitalId){
        // Typed AuthInfoBean so getNurseList is available in deliverResult.
        Task<AuthInfoBean> task = new Task<AuthInfoBean>() {

            @Override
            public AuthInfoBean compute() {
                AuthInfoBean response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(AuthInfoBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Both the function code and the hospital id are needed by this endpoint.
                    params.put("functionCode", functionCode);
                    params.put("hospitalId", hospitalId);
                    response = (AuthInfoBean) new SecureRequest(AuthInfoBean.class)
                            .execute("http://server.example/api/escort/data/auth/get/function/auth/detail/info",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(AuthInfoBean response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success only response.getNurseList() reaches the view, through showNurseList.
                if (response.isSuccess()) {
                    view.showNurseList(response.getNurseList());
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);

    }
    /**
     * Asks whether a function is already authorized in a hospital. The view's
     * onFunctionAuthChecked is called on both success and failure.
     */
    public void checkFunctionAuthed(String functionCode, String hospitalId){
        // The result is a DataAuthorizationList, the same type the statistics queries below use.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The same function code is used again in deliverResult to tag the answer.
                    params.put("functionCode", functionCode);
                    params.put("hospitalId", hospitalId);
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/escort/data/auth/check/function/is/authed",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On failure the message is shown and the view still gets a new, empty
                // DataAuthorizationList. That empty list has no function code set, because
                // setFunctionCode runs only on the success path.
                if (response.isSuccess()) {
                    // Stamps the requested code onto the response, so the view gets it with the
                    // result instead of relying on the server to return it.
                    response.setFunctionCode(functionCode);
                    view.onFunctionAuthChecked(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                    ((BaseActivity) view).runOnUiThread(() -> view.onFunctionAuthChecked(new DataAuthorizationList()));
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Requests the added-order count for one hospital. The time window is taken from a single
     * instant read when this method is called.
     */
    public void loadAddOrderCount(String hospitalId){
        // Read once on the calling thread and captured by the task, so a delay before compute()
        // does not move the window.
        long now = ClockTimer.getInstance().getTime();
        // Every day-bounded query here captures now in the same way before building its task.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The hospital id is the only caller-supplied field; the time fields are
                    // derived from now.
                    params.put("hospitalId", hospitalId);
                    params.put("startTime", DateUtil2.getDayStart(now));
                    params.put("endTime", DateUtil2.getDayStart(now));
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/order/get/addorderCount/by/time",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the whole response goes to showAddOrderCount; the view picks out the
                // fields it needs.
                if (response.isSuccess()) {
                    view.showAddOrderCount(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);

    }

    /**
     * 认证率
     * @param hospitalId
     */
    public void loadCertificateRate(String hospitalId){
        // The certificate-rate query takes no time window, only the hospital id.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // A single-field request body; no clock value is read in this method.
                    params.put("hospitalId", hospitalId);
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/buz/get/escorter/certificate/rate",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the full response reaches showCertificateRate; failure shows the
                // message.
                if (response.isSuccess()) {
                    view.showCertificateRate(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * 流失率
     * @param hospitalId
     */
    public void loadLostRate(String hospitalId){
        // Both window bounds below are derived from this one reading, so they cannot fall on
        // either side of a month change between two clock reads.
        long now = ClockTimer.getInstance().getTime();
        // The task captures now and hospitalId, both fixed when the method was called.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    // The start and end come from DateUtil2 applied to the captured now and are
                    // sent as the values those helpers return.
                    params.put("startTime", DateUtil2.getPreviousMonthStart(now));
                    params.put("endTime", DateUtil2.getPreviousMonthEnd(now));
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/statistices/get/escorter/lost/rate/by/time",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the response goes to showLostRate; failure shows the message and
                // leaves the view unchanged.
                if (response.isSuccess()) {
                    view.showLostRate(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * 服务好评率
     * @param hospitalId
     */
    public void loadStatServiceGoodRate(String hospitalId){
        // Shares its window logic with loadLostRate and loadServiceGoodRate. Differences only in
        // endpoint or callback mean the three must be edited separately.
        long now = ClockTimer.getInstance().getTime();
        // This task sends to a statistics path, while loadServiceGoodRate sends to a different
        // path, each with its own view callback.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    // Both bounds come from the same captured instant, as in the other
                    // previous-month queries.
                    params.put("startTime", DateUtil2.getPreviousMonthStart(now));
                    params.put("endTime", DateUtil2.getPreviousMonthEnd(now));
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/statistices/get/escorter/service/good/rate/by/time",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // Reported through showStatServiceGoodRate, not showServiceGoodRate, so the two
                // rates reach different parts of the view.
                if (response.isSuccess()) {
                    view.showStatServiceGoodRate(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * 投保率
     * @param hospitalId
     */
    public void loadInsureRate(String hospitalId){
        // The insure-rate query sends only the hospital id, with no clock value.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Single-field body; the endpoint decides the period.
                    params.put("hospitalId", hospitalId);
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/statistices/get/escorter/insure/rate",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the full response goes to showInsureRate.
                if (response.isSuccess()) {
                    view.showInsureRate(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Loads the nurses of one hospital. The response type is NurseAuthInfo, unlike the other
     * hospital queries.
     */
    public void loadNurseList(String hospitalId){
        // Typed NurseAuthInfo so getList is available when delivering.
        Task<NurseAuthInfo> task = new Task<NurseAuthInfo>() {

            @Override
            public NurseAuthInfo compute() {
                NurseAuthInfo response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(NurseAuthInfo.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The hospital id is the only filter.
                    params.put("hospitalId", hospitalId);
                    response = (NurseAuthInfo) new SecureRequest(NurseAuthInfo.class)
                            .execute("http://server.example/api/hospital/get/nurse/list",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(NurseAuthInfo response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // Only response.getList() reaches the view, through showNurseInfos.
                if (response.isSuccess()) {
                    view.showNurseInfos(response.getList());
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * The authentication-rate query sends the hospital id alone and returns a
     * DataAuthorizationList.
     */
    public void loadAuthenticationRate(String hospitalId){
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // No time window; the endpoint receives only the hospital.
                    params.put("hospitalId", hospitalId);
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/statistices/get/escorter/isAuthentication/rate",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the full response goes to showAuthenticationRate.
                if (response.isSuccess()) {
                    view.showAuthenticationRate(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * The total-count query uses the same single-field request as the other rate queries without a
     * window.
     */
    public void loadTotalCount(String hospitalId){
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Hospital id only; no clock value is read.
                    params.put("hospitalId", hospitalId);
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/buz/get/escorter/total/count",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // The view gets the whole response through showTotalCount.
                if (response.isSuccess()) {
                    view.showTotalCount(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * Loads the questionnaire list. It takes no arguments and sends no hospital filter.
     */
    public void loadQuestionnaireList(){
        // Typed QuestionnaireList so getList is available when delivering.
        Task<QuestionnaireList> task = new Task<QuestionnaireList>() {

            @Override
            public QuestionnaireList compute() {
                QuestionnaireList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(QuestionnaireList.class);
                } else {
                    // No parameter map is built; null is passed as the params argument, and the
                    // token alone goes with the request.
                    response = (QuestionnaireList) new SecureRequest(QuestionnaireList.class)
                            .execute("http://server.example/api/questionnaire/list",
                                    null, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(QuestionnaireList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success only the list reaches the view, through showQuestionItems.
                if (response.isSuccess()) {
                    view.showQuestionItems(response.getList());
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * 成交额
     * @param hospitalId
     */
    public void loadTurnover(String hospitalId){
        // Captured before the task is built, like the other day-window queries, so both bounds
        // come from one instant.
        long now = ClockTimer.getInstance().getTime();
        // The turnover task has the same shape as loadAddOrderCount but targets the turnover
        // endpoint.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The hospital id plus the two day-derived bounds form the body.
                    params.put("hospitalId", hospitalId);
                    params.put("startTime", DateUtil2.getDayStart(now));
                    params.put("endTime", DateUtil2.getDayStart(now));
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/order/get/turnover/by/time",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the response goes to showTurnover; failure only shows the message.
                if (response.isSuccess()) {
                    view.showTurnover(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * 服务好评率
     * @param hospitalId
     */
    public void loadServiceGoodRate(String hospitalId){
        // Same previous-month window as loadStatServiceGoodRate. This method targets a different
        // path and callback.
        long now = ClockTimer.getInstance().getTime();
        // The captured now fixes the month even if the task runs later.
        Task<DataAuthorizationList> task = new Task<DataAuthorizationList>() {

            @Override
            public DataAuthorizationList compute() {
                DataAuthorizationList response = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(DataAuthorizationList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    // Window bounds derived from the captured instant, identical to those in
                    // loadStatServiceGoodRate.
                    params.put("startTime", DateUtil2.getPreviousMonthStart(now));
                    params.put("endTime", DateUtil2.getPreviousMonthEnd(now));
                    response = (DataAuthorizationList) new SecureRequest(DataAuthorizationList.class)
                            .execute("http://server.example/api/buz/get/escort/service/good/rate/by/time",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(DataAuthorizationList response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // On success the response goes to showServiceGoodRate.
                if (response.isSuccess()) {
                    view.showServiceGoodRate(response);
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    /**
     * A null argument is ignored, so setView(null) keeps the current view. For example, after
     * setView(A) then setView(null), the field is still A. Use clearView to detach.
     */
    public void setView(DataAuthorizationView view) {
        if (view != null) {
            this.view = view;
        }
    }

    /**
     * Clears the field whenever the argument is non-null, without comparing it to the stored view.
     * For example, after setView(A) then clearView(B), the field is null. clearView(null) leaves
     * it unchanged.
     */
    public void clearView(DataAuthorizationView view) {
        if (view != null) {
            this.view = null;
        }
    }


}
