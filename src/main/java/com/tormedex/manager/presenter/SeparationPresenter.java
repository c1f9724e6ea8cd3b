/*
 * Queries a list filtered by name, mobile and an optional time range, and broadcasts the result to
 * every registered NurListView. One shared instance comes from getInstance, created lazily with
 * double-checked locking on a volatile field, so listeners registered by one screen remain until
 * detachView removes them. querySeparation submits a Task to the application executor; its result
 * first calls showEmpty on every listener, then either showNurList or showError.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.NurListView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.SeparationNur;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeparationPresenter implements DataCallback {
    /**
     * volatile lets threads that read the field outside the lock see a fully constructed instance.
     */
    private static volatile SeparationPresenter instance = null;
    Task<SeparationNur> separationLoader;
    private List<NurListView> listeners = new ArrayList<>();

    public static SeparationPresenter getInstance() {
        if (instance == null) {
            synchronized (SeparationPresenter.class) {
                if (instance == null) {
                    instance = new SeparationPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the presenter.
     */
    private SeparationPresenter() {

    }

    @Override
    public void attachView(Object view) {
        NurListView listener = (NurListView) view;
        addListener(listener);
    }

    @Override
    public void detachView(Object view) {
        NurListView listener = (NurListView) view;
        removeListener(listener);
    }

    public void querySeparation(String name, String phone, long start, long end) {
        separationLoader = new Task<SeparationNur>() {
            @Override
            public SeparationNur compute() {
                SeparationNur model;
                if (TextUtils.isEmpty("http://service.example")) {
                    model = ModelUtils.buildModel(SeparationNur.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", name);
                    // The phone number goes under the key "mobile".
                    params.put("mobile", phone);
                    // The time range is sent only when both bounds are non-zero; for example,
                    // start 0 with any end sends just the name and mobile.
                    if (start != 0 && end != 0) {
                        params.put("startTime", start);
                        params.put("endTime", end);
                    }
                    SecureRequest<SeparationNur> request = new SecureRequest<>(SeparationNur.class);
                    model = request.execute(ApiUrls.departEscorterList, params, UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(SeparationNur result) {

                // Every listener is first reset with showEmpty, then all of them receive the same
                // list or the same error message.
                for (NurListView listener : listeners) {
                    listener.showEmpty();
                }
                if (result.isSuccess()) {
                    for (NurListView listener : listeners) {
                        listener.showNurList(result.getList());
                    }
                } else {
                    for (NurListView listener : listeners) {
                        listener.showError(result.getMessage());
                    }
                }
            }
        };
        // hideLoading goes to all listeners as soon as the task is created, before it runs.
        for (NurListView listener : listeners) {
            listener.hideLoading();
        }
        MyApplication.getAppCache().submit(separationLoader);

    }

    public void addListener(NurListView listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are ignored, so each listener is notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NurListView listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }
}
