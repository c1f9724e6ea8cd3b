/*
 * Loads the escort list for one hospital through a Task and sends the outcome to every attached
 * NursView. attachView adds views to a list, skipping nulls and duplicates, and detachView removes
 * them. loadNurses reads that list both when it submits the task and when the result arrives. It
 * casts the given Context to BaseActivity to show and dismiss the loading dialog, show messages
 * and run the task.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.NursView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.ShareView;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NursResPresenter implements ShareView {
    Task<NursRes> loadTask;
    /**
     * Views are notified in the order they were attached.
     */
    private List<NursView> views = new ArrayList<>();


    @Override
    public void loadNurses(final Context context, final String hospitalId) {
        loadTask = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                NursRes nursRes = null;
                //http请求参数为map集合
                HashMap<String, Object> params = null;
                if (TextUtils.isEmpty("http://backend.example")) {
                    nursRes = ModelUtils.buildModel(NursRes.class);
                } else {
                    // The only parameter is hospitalId. It is sent with the stored token to
                    // ApiUrls.escorterListForInsure, and the SecureRequest result is cast to
                    // NursRes.
                    params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    nursRes = (NursRes) new SecureRequest(NursRes.class).execute(ApiUrls.escorterListForInsure, params, UserPrefs.getDesToken());
                }
                return nursRes;


            }

            @Override
            public void deliverResult(NursRes nursRes) {
                // dismissLoadingSafe runs once per view, which matches the one showLoadingDialog per
                // view at submission.
                for (NursView view : views) {
                    ((BaseActivity) context).dismissLoadingSafe();
                    view.showEmpty();
                }
                // On failure each attached view triggers its own showMessage, so with two views
                // the same message is shown twice.
                if (nursRes.isSuccess()) {
                    for (NursView view : views) {
                        view.showNurs(nursRes);
                    }
                } else {
                    for (NursView view : views) {
                        ((BaseActivity) context).showMessage(nursRes.getMessage());
                    }
                }
            }
        };
        // Submission happens once per attached view. With two views, showLoadingDialog and
        // executeTasks each run twice on the same task object; with none, nothing is submitted.
        for (NursView view : views) {
            ((BaseActivity) context).showLoadingDialog();
            ((BaseActivity) context).executeTasks(loadTask);
        }
    }

    @Override
    public void attachView(NursView nursView) {
        if (nursView != null) {
            if (!views.contains(nursView)) {
                views.add(nursView);
            }
        }
    }

    @Override
    public void detachView(NursView nursView) {
        if (nursView != null) {
            views.remove(nursView);
        }
    }
}
