/*
 * Runs certificate and hospital requests for one CertificatesView. These load certificates, upload
 * or delete a certificate picture, toggle whether a hospital's nurses are shown to users, and move
 * escorters to a new hospital. Each method builds a Task whose compute step sends a parameter map
 * with the stored token through SecureRequest. Its deliverResult closes the loading dialog and
 * then either calls a view method or shows the server message. The view must also be a
 * BaseActivity, because dialogs, messages and task execution go through that cast, and it must be
 * attached before any request method runs.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.CertificatesView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class CertificatePresenter implements DataCallback {

    /**
     * Read both when a request starts and when its result arrives; setCallback ignores null, so
     * only clearCallback empties it.
     */
    private CertificatesView callback;

    /**
     * The context is not kept; all UI work goes through the attached view instead.
     */
    public CertificatePresenter(Context context) {

    }

    @Override
    public void attach(Object view) {
        setCallback((CertificatesView) view);
    }

    @Override
    public void detach(Object view) {
        clearCallback((CertificatesView) view);
    }

    /**
     * Sends escorterId, type and picture. On success the view is only told
     * hideCertificatesLoading; no data is passed back.
     */
    public void uploadPicture(String escorterId,String type ,String picture){
        // The loading dialog is shown before the task goes to executeTasks and stays up until
        // deliverResult dismisses it; the same order holds in every request method here.
        Task<BaseResponse> sendTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                // The tested string is a non-blank literal, so the request branch is taken, here
                // and in the other methods; the other branch answers success locally.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("escorterId", escorterId);
                    params.put("type", type);
                    params.put("picture", picture);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class)
                            .execute(ApiUrls.uploadEscorterPicture, params,UserPrefs.getDesToken());
                }
                return resp;
            }

            // The dialog is dismissed before the result is checked, so both outcomes close it.
            @Override
            public void deliverResult(BaseResponse resp) {
                ( (BaseActivity)callback).dismissLoadingSafe();
                if (resp.isSuccess()) {
                    callback.hideCertificatesLoading();
                } else {
                    ( (BaseActivity)callback).showMessage(resp.getMessage());
                }
            }

        };
        ( (BaseActivity)callback).showLoadingDialog();
        ( (BaseActivity)callback).executeTasks(sendTask);
    }

    /**
     * Sends cId and, on success, hands the whole CertificatesRes to showCertificates.
     */
    public void loadCertificates(String cId) {

        Task<CertificatesRes> queryTask = new Task<CertificatesRes>() {
            @Override
            public CertificatesRes compute() {
                CertificatesRes resp;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    resp = ModelUtils.buildModel(CertificatesRes.class);
                    // The locally built model is marked successful so that deliverResult takes its
                    // success path.
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cId", cId);

                    resp = new SecureRequest<CertificatesRes>(CertificatesRes.class)
                            .execute(ApiUrls.escorterCertificates, params,UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(CertificatesRes resp) {
                ( (BaseActivity)callback).dismissLoadingSafe();
                if (resp.isSuccess()) {
                    callback.showCertificates(resp);
                } else {
                    ( (BaseActivity)callback).showMessage(resp.getMessage());
                }
            }
        };

        ( (BaseActivity)callback).showLoadingDialog();
        ( (BaseActivity)callback).executeTasks(queryTask);
    }

    /**
     * Sends cId, a boxed int type and picture to ApiUrls.deleteEscorterPicture. On success the
     * view gets onCertificateDeleted.
     */
    public void deleteCertificate(String cId,int type,String picture){
        Task<BaseResponse> sendTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cId", cId);
                    // type is boxed to an Integer in the map here, whereas uploadPicture sends
                    // type as a String.
                    params.put("type", type);
                    params.put("picture", picture);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class)
                            .execute(ApiUrls.deleteEscorterPicture, params,UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse resp) {
                ( (BaseActivity)callback).dismissLoadingSafe();
                if (resp.isSuccess()) {
                    callback.onCertificateDeleted();
                } else {
                    ( (BaseActivity)callback).showMessage(resp.getMessage());
                }
            }

        };
        ( (BaseActivity)callback).showLoadingDialog();
        ( (BaseActivity)callback).executeTasks(sendTask);
    }

    /**
     * isShow is sent as a Boolean under "showHospitalNurToUser". On success the view gets
     * onShowNurseToUserChanged.
     */
    public void setHospitalShow(String id,boolean isShow){
        Task<BaseResponse> sendTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", id);
                    params.put("showHospitalNurToUser", isShow);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class)
                            .execute(ApiUrls.setHospitalShowEscorter, params,UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse resp) {
                ( (BaseActivity)callback).dismissLoadingSafe();
                if (resp.isSuccess()) {
                    callback.onShowNurseToUserChanged();
                } else {
                    ( (BaseActivity)callback).showMessage(resp.getMessage());
                }
            }

        };
        ( (BaseActivity)callback).showLoadingDialog();
        ( (BaseActivity)callback).executeTasks(sendTask);
    }

    /**
     * users is sent unchanged under "nurseIdJson", and success reuses hideCertificatesLoading, as
     * uploadPicture does.
     */
    public void updateHospital(String newHospital, String users){
        Task<BaseResponse> sendTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("newHospital", newHospital);
                    params.put("nurseIdJson", users);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class)
                            .execute(ApiUrls.moveEscorter, params,UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse resp) {
                ( (BaseActivity)callback).dismissLoadingSafe();
                if (resp.isSuccess()) {
                    callback.hideCertificatesLoading();
                } else {
                    ( (BaseActivity)callback).showMessage(resp.getMessage());
                }
            }

        };
        ( (BaseActivity)callback).showLoadingDialog();
        ( (BaseActivity)callback).executeTasks(sendTask);
    }

    /**
     * A null argument is ignored, so a stray null attach keeps the current view.
     */
    public void setCallback(CertificatesView callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Any non-null argument clears the field, even a view other than the attached one; a null
     * argument leaves the current view in place.
     */
    public void clearCallback(CertificatesView callback) {
        if (callback != null) {
            this.callback = null;
        }
    }



}
