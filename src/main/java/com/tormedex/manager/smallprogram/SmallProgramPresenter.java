/*
 * Loads and submits mini-program info for the current user and reports results to a single
 * SmallProgramView. The Context given to the constructor must be a BaseActivity, since it shows
 * the loading dialog, runs each Task and displays server error messages. Each call builds a fresh
 * Task. On delivery the loading dialog is dismissed first; success then goes to the view if one is
 * attached, and failure goes to showMessage.
 */
package com.tormedex.manager.smallprogram;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class SmallProgramPresenter implements DataCallback {

    /**
     * Only one view is held; attaching another replaces it.
     */
    private SmallProgramView view;
    private Context context;

    public SmallProgramPresenter(Context context) {
        super();
        this.context = context;
    }


    public void attachView(SmallProgramView view) {
        if (null != view) {
            this.view = view;
        }
    }

    /**
     * Clears the held view whenever a non-null argument is passed, even one that is not the
     * attached view; a null argument changes nothing.
     */
    public void detachView(SmallProgramView view) {
        if (null != view) {
            this.view = null;
        }
    }

    @Override
    public void attach(Object listener) {
        attachView((SmallProgramView) listener);
    }

    @Override
    public void detach(Object listener) {
        detachView((SmallProgramView) listener);
    }


    /**
     * Loading is shown with showLoadingDialog before the task and dismissed on delivery, on success and
     * failure alike.
     */
    public void loadInfo(){
        Task<SmallProgramBean> loadTask = new Task<SmallProgramBean>() {
            @Override
            public SmallProgramBean compute() {
                SmallProgramBean data;
                // A local model is built only when this literal is empty; otherwise the info is
                // fetched with the DES token and no parameters.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    data = ModelUtils.buildModel(SmallProgramBean.class);
                } else {
                    String apiUrl= "http://server.example/api/alone/xcx/get/info";
                    String token = UserPrefs.getDesToken();
                    data = new SecureRequest<>(SmallProgramBean.class).execute(apiUrl, null, token);
                }
                return data;
            }


            @Override
            public void deliverResult(SmallProgramBean data) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // The view may have been detached while the task ran; the null check then
                    // skips the callback, while failures are still shown through the Context.
                    if (view != null) {
                        view.onInfoLoaded(data);
                    }
                }else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingDialog();
        ((BaseActivity)context).executeTasks(loadTask);
    }


    public void submitInfo(final String name){
        Task<BaseResponse> submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse data;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    data=new BaseResponse();
                    data.setSuccess(true);
                } else {
                    String apiUrl= "http://server.example/api/alone/xcx/submit/info";
                    Map<String,Object> params=new HashMap<>();
                    // The name is the only parameter and is sent with the DES token.
                    params.put("name",name);
                    String token = UserPrefs.getDesToken();
                    data = new SecureRequest<>(BaseResponse.class).execute(apiUrl, params, token);
                }
                return data;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity)context).dismissLoadingSafe();
                // As in loadInfo, success reaches the view only while one is attached.
                if (data.isSuccess()) {
                    if (view != null) {
                        view.onSubmitSuccess();
                    }
                }else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingDialog();
        ((BaseActivity)context).executeTasks(submitTask);
    }

}
