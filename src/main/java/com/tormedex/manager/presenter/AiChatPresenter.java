/*
 * Drives the AI chat screen by running one background Task per server call and sending each result
 * to the attached AiView. Every public loader follows the same pattern. It shows the loading
 * dialog and builds a Task. The task's compute either builds a local model through ModelUtils,
 * when the server address string is null or blank, or posts through SecureRequest with the stored
 * DES token. Its deliverResult dismisses the dialog, then either passes the data to a view
 * callback or shows the response message. All tasks share the single view field, and the view must
 * also be a BaseActivity, because dialogs, messages and task execution all go through that cast.
 */
package com.tormedex.manager.presenter;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.AiView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.ai.AiFeatureBean;
import com.tormedex.manager.model.ai.HistoryBean;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.ai.SelectiveConditionBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class AiChatPresenter implements DataCallback<Object> {
    /**
     * The one view that receives results. It is set through attachView/setView and read by every
     * deliverResult, so it must stay non-null from each call until its result arrives.
     */
    private AiView view;

    @Override
    public void attachView(Object view) {
        // The cast requires the attached object to implement AiView; any other type throws
        // ClassCastException here.
        setView((AiView) view);
    }

    @Override
    public void detachView(Object view) {
        // Delegates to clearView, which nulls the field for any non-null argument, even one that
        // is not the view currently held.
        clearView((AiView) view);
    }

    /**
     * 加载智能问答功能列表
     */
    public void loadAiFeatures() {
        Task<AiFeatureBean> loadTask = new Task<AiFeatureBean>() {
            @Override
            public AiFeatureBean compute() {
                // The address literal decides the branch. Only a null or blank address makes
                // compute return a model built locally by ModelUtils instead of calling the
                // server.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(AiFeatureBean.class);
                } else {
                    // No parameters are sent; the request carries only the stored DES token.
                    return new SecureRequest<>(AiFeatureBean.class).execute("http://server.example/api/ai/get/function/list", null, UserPrefs.getDesToken());
                }
            }

            // The dialog is dismissed first so it closes on both outcomes. On failure the server
            // message is shown and the view callback is skipped.
            @Override
            public void deliverResult(AiFeatureBean data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.showAiFeatures(data.getList());
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(loadTask);
    }

    /**
     * 加载聊天记录
     */
    public void loadHistory() {
        // Mirrors loadAiFeatures step for step; only the endpoint, the model type and the
        // showAiHistory callback differ.
        Task<HistoryBean> loadTask = new Task<HistoryBean>() {
            @Override
            public HistoryBean compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(HistoryBean.class);
                } else {
                    return new SecureRequest<>(HistoryBean.class).execute("http://server.example/api/ai/get/chatFile/list", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(HistoryBean data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.showAiHistory(data.getList());
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(loadTask);
    }


    /**
     * 删除聊天记录
     */
    public void deleteHistory(String historyId) {
        Task<BaseResponse> deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // With a blank address the delete counts as successful without any request, so the
                // view still receives onAiEmpty.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // historyId goes into the map as given, null included.
                    params.put("historyId", historyId);
                    return new SecureRequest<>(BaseResponse.class).execute("http://server.example/api/ai/del/chatFile", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // A successful delete reports onAiEmpty; this method does not reload the
                    // history list.
                    view.onAiEmpty();
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(deleteTask);
    }

    /**
     * 更新最后聊天时间
     */
    public void updateLastTime(String historyId) {
        Task<BaseResponse> lastTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // Same local shortcut as deleteHistory: a blank address yields a success response,
                // so onAiReset still fires.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("historyId", historyId);
                    return new SecureRequest<>(BaseResponse.class).execute("http://server.example/api/ai/update/chatFile/lastTime", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.onAiReset();
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(lastTask);
    }

    /**
     * 加载所有疾病
     */
    public void loadSelectiveConditions() {
        Task<SelectiveConditionBean> loadTask = new Task<SelectiveConditionBean>() {
            @Override
            public SelectiveConditionBean compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(SelectiveConditionBean.class);
                } else {
                    // No page or filter parameters are sent with this request.
                    return new SecureRequest<>(SelectiveConditionBean.class).execute("http://server.example/api/sickness/list", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(SelectiveConditionBean data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    view.showSelectiveConditions(data.getList());
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(loadTask);
    }

    /**
     * 保存聊天记录
     */
    public void saveHistory(String historyId, String title, String chatFilePath) {
        Task<BaseResponse> saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                } else {
                    // All three values go into one map under historyId, title and chatFilePath;
                    // null values are put as they are.
                    Map<String, Object> params = new HashMap<>();
                    params.put("historyId", historyId);
                    params.put("title", title);
                    params.put("chatFilePath", chatFilePath);
                    return new SecureRequest<>(BaseResponse.class).execute("http://server.example/api/ai/save/chatFile", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Success triggers showAiLoading rather than a history reload.
                    view.showAiLoading();
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(saveTask);
    }

    /**
     * 加载不支持的问题
     */
    public void loadNonMedicalQaPrompt() {
        Task<NonMedicalQaPrompt> loadTask = new Task<NonMedicalQaPrompt>() {
            @Override
            public NonMedicalQaPrompt compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(NonMedicalQaPrompt.class);
                } else {
                    return new SecureRequest<>(NonMedicalQaPrompt.class).execute("http://server.example/api/ai/get/not/support/question/tips", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(NonMedicalQaPrompt data) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Unlike the list loaders, the whole response object goes to showAiPrompt
                    // rather than a list taken from it.
                    view.showAiPrompt(data);
                } else {
                    ((BaseActivity) view).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(loadTask);
    }


    /**
     * Null is ignored, so setView(null) cannot clear the field; clearView does that.
     */
    public void setView(AiView view) {
        if (null != view) {
            this.view = view;
        }
    }

    /**
     * The argument is only checked for null, not compared with the current view, so detaching any
     * non-null view clears the field.
     */
    public void clearView(AiView view) {
        if (null != view) {
            this.view = null;
        }
    }
}
