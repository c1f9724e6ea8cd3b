/*
 * Loads the hospital list and broadcasts it to every registered HospitalsView. The presenter is a
 * process-wide singleton: getInstance creates it on the first call and only replaces the static
 * URL on later calls, so loadHospitals requests the URL that was passed last. loadHospitals
 * submits a Task that fetches HospitalsRes through SecureRequest with the DES token and no
 * parameters. It then hands the result to each listener in registration order. attachView and
 * detachView are casting wrappers around addListener and removeListener.
 */
package com.tormedex.manager.presenter;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.HospitalsView;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/********************************************************************
 * FileName: HospitalPresenter2    
 * 
 * Package: com.tormedex.manager.presenter  
 ********************************************************************/
public class HospitalPresenter2 implements DataCallback {

    private static HospitalPresenter2 instance;

    /**
     * Static so that getInstance can overwrite it; compute reads it when the task runs, not when
     * loadHospitals is called.
     */
    private static String hospitalUrl;

    private final List<HospitalsView> listeners = new ArrayList<>();

    private HospitalPresenter2(String hospitalUrl) {
        HospitalPresenter2.hospitalUrl = hospitalUrl;
    }

    public static synchronized HospitalPresenter2 getInstance(String hospitalUrl) {
        if (instance == null) {
            instance = new HospitalPresenter2(hospitalUrl);
        } else {
            // Later calls keep the existing instance and its registered listeners and swap only
            // the URL.
            HospitalPresenter2.hospitalUrl = hospitalUrl;
        }
        return instance;
    }

    private void notifyHospitals(HospitalsRes res) {
        // Listeners must not register or unregister from inside showHospitals, because changing
        // the list during this for-each throws ConcurrentModificationException.
        for (HospitalsView listener : listeners) {
            listener.showHospitals(res);
        }
    }

    @Override
    public void attachView(Object view) {
        // The view must be a HospitalsView; any other type throws ClassCastException.
        addListener((HospitalsView) view);
    }

    @Override
    public void detachView(Object view) {
        removeListener((HospitalsView) view);
    }

    public void loadHospitals() {

        Task<HospitalsRes> task = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return new SecureRequest<>(HospitalsRes.class).execute(hospitalUrl, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                HospitalPresenter2.this.notifyHospitals(result);
            }
        };

        MyApplication.getAppCache().submit(task);
    }

    public void addListener(HospitalsView listener) {
        // Null and duplicate listeners are ignored, so each view gets at most one showHospitals
        // call per load.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HospitalsView listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
