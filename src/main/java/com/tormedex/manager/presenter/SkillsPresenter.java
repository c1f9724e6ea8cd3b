/*
 * Sends the user's skills to the server as one comma-joined string and reports how many were sent.
 * updateSkills builds the string and submits a Task to the application cache while a loading
 * dialog shows. deliverResult then closes the dialog and either calls onSkillCountUpdated on the
 * attached IndexCallback or shows the server message as a toast.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.IndexCallback;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SkillsPresenter implements DataCallback {

    private Context context;
    private IndexCallback callback;
    Task<BaseResponse> skillsTask;
    /**
     * Kept in a field so compute can read it on the worker; each non-null call replaces it.
     */
    private StringBuilder skillsText ;

    public SkillsPresenter(Context context){
        this.context = context;
    }
    @Override
    public void attach(Object view) {
        setCallback((IndexCallback) view);
    }

    @Override
    public void detach(Object view) {
        clearCallback((IndexCallback) view);

    }

    public void setCallback(IndexCallback callback) {
        this.callback = callback;
    }
    public void clearCallback(IndexCallback callback) {
        this.callback = null;
    }

    /**
     * 上传病种
     * @param skills
     */
    public void updateSkills(final ArrayList<String> skills) {

        // Each item is followed by a comma, so ["a","b"] becomes "a,b," with a trailing comma. A
        // null list keeps the text from the previous call, which is null on the first call.
        if (skills!=null){
            skillsText = new StringBuilder();
            for (String s : skills) {
                skillsText.append(s).append(",");
            }
            Log.i("dev", "技能: " + skillsText);
        }

        skillsTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                if (TextUtils.isEmpty("http://server.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The StringBuilder itself goes into the map, not a String built from it.
                    params.put("skills", skillsText);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/update/skills", params, UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse resp) {
                LoadingDialogHelper.dismissDialog();
                if (resp.isSuccess()) {

                    if (callback != null) {
                        // The count comes from the local list, not the server: null reports 0, and
                        // ["a","b"] reports 2.
                        callback.onSkillCountUpdated(skills == null ? 0 : skills.size());
                    }
                } else {

                    TopAnimatedToast.create(context).setMessage(resp.getMessage()).show();

                }
            }
        };

        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(skillsTask);
    }

}
