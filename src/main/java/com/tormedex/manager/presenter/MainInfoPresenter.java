/*
 * Fetches the main info record and passes the result to every registered MainInfoView. Views join
 * through attach or addListener and leave through detach or removeListener. Each view must also be
 * a BaseActivity, because loadMainInfo hands the task to each listener's executeTasks and failures
 * are shown through BaseActivity.showMessage. The listener list is shared between registration and
 * delivery, so the listeners registered when a result arrives are the ones notified.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.MainInfoView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.MainInfoRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class MainInfoPresenter implements DataCallback {

    /**
     * Holds the task from the latest loadMainInfo call; each call replaces it.
     */
    private Task<MainInfoRes> mainInfoTask;
    private List<MainInfoView> listeners = new ArrayList<>();

    @Override
    public void attach(Object listener) {
        addListener((MainInfoView) listener);
    }

    @Override
    public void detach(Object listener) {
        removeListener((MainInfoView) listener);
    }

    public void loadMainInfo() {
        mainInfoTask = new Task<MainInfoRes>() {
            @Override
            public MainInfoRes compute() {
                // A model is built locally through ModelUtils only when this literal is empty;
                // otherwise a SecureRequest is sent to ApiUrls.mainInfo with no parameters and the
                // DES token from UserPrefs.
                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(MainInfoRes.class);
                }
                return new SecureRequest<>(MainInfoRes.class).execute(ApiUrls.mainInfo, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MainInfoRes data) {
                // On failure no view callback runs; each listener shows the server message itself.
                if (data.isSuccess()) {
                    for (MainInfoView listener : listeners) {
                        listener.showMainInfo(data);
                    }
                } else {
                    for (MainInfoView listener : listeners) {
                        ((BaseActivity) listener).showMessage(data.getMessage());
                    }
                }
            }
        };
        // The same task object goes to executeTasks once per listener. With two listeners it is
        // queued twice, and each delivery walks the whole list, so both listeners are notified per
        // delivery. With no listeners nothing runs.
        for (MainInfoView listener : listeners) {
            BaseActivity activity = (BaseActivity) listener;
            activity.executeTasks(mainInfoTask);
        }
    }


    public void addListener(MainInfoView listener) {
        // Null listeners and listeners already present (by equals) are ignored, so registering a
        // view twice still notifies it once per delivery.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MainInfoView listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
