/*
 * Loads a list of dissent reasons, loads salary details for a year and month, and submits a salary
 * dissent. Each of these runs through its own Task: compute() builds a SecureRequest carrying the
 * stored DES token, or builds a local model when the host string is blank. deliverResult() then
 * calls showEmpty(), followed by showQuestions, showSalary or onDissentSubmitted on success, or
 * showError with the server message. A view must be attached before a load for it to receive
 * anything. Every view call checks for null, so a result arriving after detachView is dropped, and
 * every task goes to the executor returned by MyApplication.getAppCache().
 */
package com.tormedex.manager.presenter;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.SalaryView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.MySalaryBean;
import com.tormedex.manager.model.nursr.QuestionListBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.ReplyView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class DissentPresenter implements ReplyView {
    /**
     * Single view reference: attachView replaces it and detachView clears it to null whatever view
     * is passed.
     */
    private SalaryView view;
    Task<MySalaryBean> salaryLoader;
    Task<QuestionListBean> questionLoader;
    Task<BaseResponse> dissentLoader;


    @Override
    public void loadDissentReasons() {
        questionLoader = new Task<QuestionListBean>() {
            @Override
            public QuestionListBean compute() {
                QuestionListBean model;
                String host = "http://service.example";
                // A blank host switches to a model built by ModelUtils, so the list is produced
                // without a request.
                if (StringUtils.isNullOrBlank(host)) {
                    model = ModelUtils.buildModel(QuestionListBean.class);

                } else {
                    // The reason-list request sends no parameters, only the token.
                    SecureRequest<QuestionListBean> request = new SecureRequest<>(QuestionListBean.class);
                    model = request.execute("http://service.example/api/escorter/salary/dissent/reason/list", null,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(QuestionListBean result) {
                // showEmpty is called for every result, before the success or error callback.
                if (view != null) {
                    view.showEmpty();
                }
                // result is dereferenced directly, so compute() has to return a non-null model.
                if (result.isSuccess()) {
                    if (view != null) {
                        view.showQuestions(result.getList());
                    }
                } else {
                    if (view != null) {
                        view.showError(result.getMessage());
                    }
                }
            }
        };
        // hideLoading runs as soon as the task is created, before it is submitted, not when its
        // result arrives.
        if (view != null) {
            view.hideLoading();
        }
        // The call returns at once; the outcome is handled later by the task's deliverResult.
        MyApplication.getAppCache().submit(questionLoader);
    }

    @Override
    public void attachView(SalaryView view) {
        this.view = view;
    }

    @Override
    public void detachView(SalaryView view) {
        this.view = null;
    }

    @Override
    public void loadSalary(int year, int month) {
        salaryLoader = new Task<MySalaryBean>() {
            @Override
            public MySalaryBean compute() {
                MySalaryBean model;
                String host = "http://service.example";
                // As with the reason list, a blank host gives a ModelUtils-built bean instead of a
                // request.
                if (StringUtils.isNullOrBlank(host)) {
                    model = ModelUtils.buildModel(MySalaryBean.class);

                } else {
                    // year and month are captured from the arguments and sent unchanged under the
                    // keys "year" and "month", so each call asks for exactly the period it was
                    // given.
                    Map<String, Object> param = new HashMap<>();
                    param.put("year", year);
                    param.put("month", month);
                    SecureRequest<MySalaryBean> request = new SecureRequest<>(MySalaryBean.class);
                    model = request.execute("http://service.example/api/escorter/salary/info", param,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(MySalaryBean result) {
                if (view != null) {
                    view.showEmpty();
                }
                if (result.isSuccess()) {
                    if (view != null) {
                        // showSalary receives the whole bean rather than a list taken from it.
                        view.showSalary(result);
                    }
                } else {
                    if (view != null) {
                        view.showError(result.getMessage());
                    }
                }
            }
        };
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(salaryLoader);

    }

    @Override
    public void submitDissent(String salaryId, String reasonContent) {
        dissentLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                String host = "http://service.example";
                BaseResponse model;
                // With a blank host the dissent counts as accepted locally: a new BaseResponse
                // flagged as successful is returned and onDissentSubmitted fires without any
                // request.
                if (StringUtils.isNullOrBlank(host)) {
                    model = new BaseResponse();
                    model.setSuccess(true);

                } else {
                    Map<String, Object> param = new HashMap<>();
                    // Both values are put into the map as given, including null, since HashMap
                    // accepts null values.
                    param.put("salaryId", salaryId);
                    param.put("reasonContent", reasonContent);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    model = request.execute("http://service.example/api/escorter/salary/dissent", param,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                if (view != null) {
                    view.showEmpty();
                }
                if (result.isSuccess()) {
                    if (view != null) {
                        // On success only the confirmation callback fires; neither the reasons nor
                        // the salary are reloaded here.
                        view.onDissentSubmitted();
                    }
                } else {
                    if (view != null) {
                        view.showError(result.getMessage());
                    }
                }
            }
        };

        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(dissentLoader);
    }
}
