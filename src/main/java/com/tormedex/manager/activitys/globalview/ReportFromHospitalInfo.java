/*
 * Loads a hospital list once and shows it in a ListView through a HolderAdapter over the shared
 * hospitals list. The constructor binds the adapter, builds the request, shows the host activity's
 * loading dialog and submits the task to the application cache. deliverResult later refills the
 * list and reports the chosen ids to the listener. getData builds a comma-separated id string from
 * the hospitals currently marked chosen.
 */
package com.tormedex.manager.activitys.globalview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.ui.InjectLinearLayout;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.HospitalSelectHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定医院
 */
@LayoutRes(R.layout.report_from_hospitals)
public class ReportFromHospitalInfo extends InjectLinearLayout{
    /**
     * The same list instance backs the adapter, is refilled by deliverResult and is returned by
     * getHospitals, so a change through any one of them shows in the others.
     */
    private List<Hospital> hospitals = new ArrayList<>();
    @BindView
    ListView mHospitalList;
    BaseAdapter adapter;
    Task<HospitalsRes> hospitalsRequest;
    HospitalSelectListener listener;
    public ReportFromHospitalInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void initRequest() {
        hospitalsRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return (HospitalsRes) new SecureRequest(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes res) {
                ((BaseActivity) getContext()).dismissLoadingSafe();
                if (res.isSuccess()){
                    hospitals.clear();
                    // An empty hospital list leaves the cleared list, the adapter and the listener
                    // untouched.
                    if (res.getHospitals().size()>0){
                        for (Hospital hospital : res.getHospitals()) {
                            // Every returned hospital is marked chosen, but only those whose
                            // isType is true are kept.
                            hospital.setChose(true);
                            if (hospital.isType()){
                                hospitals.add(hospital);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (listener != null){
                            // The listener is only called if setLisener ran before the result
                            // arrived, since the request starts in the constructor.
                            listener.onHospitalsChosen(ReportFromHospitalInfo.this.getData());
                        }
                    }
                }
            }
        };
    }

    private void init() {
        mHospitalList.setAdapter(adapter = new HolderAdapter<>(hospitals, HospitalSelectHolder.class));
        initRequest();
        ((BaseActivity)getContext()).showLoadingDialog();
        MyApplication.getAppCache().submit(hospitalsRequest);
    }

    public String getData(){
        String ids = "";
        for (Hospital hospital : hospitals) {
            if (hospital.isChose()) {
                // For example, chosen hospitals with ids 3 and 7 build "3,7,", and the trailing
                // comma is cut to give "3,7"; with none chosen the method returns null.
                ids = ids + hospital.getcId() + ",";
            }
        }
        if (ids != null && ids.length() > 0){
            return ids.substring(0, ids.length() - 1);
        }else {
            return null;
        }
    }

    public List<Hospital> getHospitals(){
        return hospitals;
    }

    public void setLisener(HospitalSelectListener lisener){
        this.listener = lisener;
    }

    public interface HospitalSelectListener{
        void onHospitalsChosen(String ids);
    }

}
