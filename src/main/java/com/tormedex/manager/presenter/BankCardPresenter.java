/*
 * Sends verification-code requests and bank-card binding requests for either a company account or
 * an escorter account, then reports the outcome to an attached SimpleView. attachView and
 * detachView set or clear the single view field, which both tasks read when they deliver, so every
 * callback checks it for null first. Each public method builds a Task whose compute step sends a
 * SecureRequest carrying the token from UserPrefs, and hands that task to the application-wide
 * cache. On delivery it calls showEmpty, then onCodeSent or onBankCardBound on success, or
 * showError with the response message on failure.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.SimpleView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.VideoSelectView;
import com.tormedex.manager.utils.UserPrefs;

import app.sysinfo.StringUtils;
import app.task.Task;

import java.util.HashMap;
import java.util.Map;

public class BankCardPresenter implements VideoSelectView {
    private SimpleView view;
    /**
     * Each call to sendVerificationCode or bindBankCard replaces the matching field with a new
     * Task, so the field holds only the latest one.
     */
    Task<BaseResponse> loadCodeTask;
    Task<BaseResponse> bindTask;

    @Override
    public void sendVerificationCode(final String tel) {
        loadCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else if (!TextUtils.isEmpty(tel)){
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", tel);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute("http://eoms.example/api/escorter/finice/bind/bank/get/verfy/code", params, UserPrefs.getDesToken());
                } else {
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute("http://eoms.example/api/company/finance/get/bind/bank/verfy/code", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse data) {
                // The view may have been detached while the request ran, so every call on it is
                // guarded.
                if (view != null){
                    view.showEmpty();
                }
                if (data.isSuccess()) {
                    if (view != null){
                        view.onCodeSent();
                    }
                } else {
                    if (view != null){
                        view.showError(data.getMessage());
                    }
                }
            }
        };
        if (view != null){
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(loadCodeTask);
    }

    @Override
    public void attachView(SimpleView view) {
        this.view = view;
    }

    @Override
    public void detachView(SimpleView view) {
        // The argument is ignored: any detach clears whatever view is current.
        this.view = null;
    }

    @Override
    public void bindBankCard(final String name, final String bankCardNum, final String bankName,
                              final String branchName,
                              final int phoneCode, final String bankType) {
        bindTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("name", name);
                params.put("bankCardBranchName", branchName);
                // The code is sent as text, so 123456 becomes "123456".
                params.put("phoneCode", String.valueOf(phoneCode));
                // bankType picks the endpoint by exact string match and must be non-null. The
                // company value adds appFunctionCode 022 and sends the card as bindBankNum and
                // bindBankName. The escorter value sends it as bankCardNum and bankCardName. Both
                // send name, branch name and phoneCode.
                if (bankType.equals("公司绑定银行卡")) {
                    params.put("appFunctionCode", "022");
                    params.put("bindBankNum", bankCardNum);
                    params.put("bindBankName", bankName);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute("http://eoms.example/api/company/finance/bind/bank", params, UserPrefs.getDesToken());
                } else if (bankType.equals("护工绑定银行卡")){
                    params.put("bankCardNum", bankCardNum);
                    params.put("bankCardName", bankName);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    return request.execute("http://eoms.example/api/escorter/finice/bind/bank", params, UserPrefs.getDesToken());
                }
                return null;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                if (view != null){
                    view.showEmpty();
                }
                if (data.isSuccess()) {
                    if (view != null){
                        view.onBankCardBound();
                    }
                } else {
                    if (view != null){
                        view.showError(data.getMessage());
                    }
                }
            }
        };
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(bindTask);
    }
}
