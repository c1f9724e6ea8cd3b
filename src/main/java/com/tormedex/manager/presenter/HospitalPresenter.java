/*
 * Fetches a hospital list, prepends a synthetic "all hospitals" entry, and hands the list to the
 * bound HospitalListView. The Context passed to the constructor is cast to BaseActivity for the
 * loading dialog, messages and task execution, so it must be a BaseActivity. attachView and
 * detachView take Object, cast it to HospitalListView, and delegate to bindView and unbindView.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;

public class HospitalPresenter implements DataCallback {
    private HospitalListView view;
    Task<HospitalsRes> hospitalLoader;
    private Context context;

    public HospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        // Passing a view of any other type throws ClassCastException here.
        HospitalListView listView = (HospitalListView) view;
        bindView(listView);
    }

    @Override
    public void detachView(Object view) {
        HospitalListView listView = (HospitalListView) view;
        unbindView(listView);
    }

    public void loadHospitals() {
        hospitalLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                HospitalsRes model = null;
                SecureRequest<HospitalsRes> s = new SecureRequest<>(HospitalsRes.class);
                // The request carries no parameters apart from the stored DES token.
                model = s.execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
                return model;
            }

            @Override
            public void deliverResult(HospitalsRes data) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The loading dialog has already been dismissed at this point, so it closes on
                // success and on failure alike.
                if (data.isSuccess()) {
                    // The extra entry is named 全部医院 (all hospitals), has an empty cId and both
                    // flags set true, and goes in at index 0 so it is listed first.
                    Hospital all = new Hospital();
                    all.setName("全部医院");
                    all.setcId("");
                    all.setType(true);
                    all.setCanUse(true);
                    data.getHospitals().add(0, all);
                    // view is used without a null check, so bindView must have run, and unbindView
                    // must not have run, before the result arrives.
                    view.showHospitalList(data.getHospitals());
                } else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(hospitalLoader);

    }

    public void bindView(HospitalListView v) {
        this.view = v;
    }

    public void unbindView(HospitalListView v) {
        this.view = null;
    }
}
