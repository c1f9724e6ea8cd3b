/*
 * Shows the hospitals from a single hospitalList request, split into two lists by
 * Hospital.isType(): true rows go to ourHospitals and false rows to otherHospitals, while
 * allHospitals collects every row for the search popup. Both list adapters and the popup share one
 * map holding the change extra and the "CarePlanList" extra, so the row holders and the popup get
 * the same context. The toolbar back button closes the screen and the menu button opens the popup.
 */
package com.tormedex.manager.activitys.order;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import app.network.HolderAdapter;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.HospitalHolder3;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.widget.single.ListInScrollView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_chose_hospital)
public class ChoseHospitalActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListInScrollView mOurList, mOtherList;
    /**
     * The adapters wrap the lists themselves, so filling the lists and then calling
     * notifyDataSetChanged updates what is shown.
     */
    BaseAdapter ourHospitalAdapter, otherHospitalAdapter;
    List<Hospital> allHospitals = new ArrayList<>();
    List<Hospital> ourHospitals = new ArrayList<>(), otherHospitals = new ArrayList<>();
    /**
     * Injected from the intent and only passed on to the rows and the popup through datas.
     */
    @Extra
    int change;
    private ArrayList<CarePlanList> carePlans;
    private HospitalSearchPopup hospitalPopup;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        if (hospitalPopup != null) {
            hospitalPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    Task<HospitalsRes> hospitalRequest;

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        carePlans = (ArrayList<CarePlanList>) getIntent().getSerializableExtra("CarePlanList");
        // The same map instance goes to both adapters and the popup, under the keys "change" and
        // "CarePlanList".
        Map<Object, Object> datas = new HashMap<>();
        datas.put("change", change);
        datas.put("CarePlanList", carePlans);
        ourHospitalAdapter = new HolderAdapter<>(ourHospitals,
                HospitalHolder3.class, datas);
        mOurList.setAdapter(ourHospitalAdapter);
        otherHospitalAdapter = new HolderAdapter<>(otherHospitals,
                HospitalHolder3.class, datas);
        mOtherList.setAdapter(otherHospitalAdapter);
        showLoadingDialog();
        // hospitalRequest is built in initData, which must already have run for this call to get a
        // task.
        executeTasks(hospitalRequest);
        // Gets the allHospitals list object while it is still empty; deliverResult fills it later.
        hospitalPopup = new HospitalSearchPopup(this, allHospitals, SelectChannelActivity.HospitalSelectScene.SELECT_HOSPITAL_JURISDICTION_OTHER, datas);
    }

    @Override
    protected void initData() {
        hospitalRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                // Sends no parameters; the request is identified by the token from UserPrefs.
                return new SecureRequest<HospitalsRes>(HospitalsRes.class).execute(ApiUrls.hospitalList,
                        null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes hospitalsRes) {
                dismissLoadingSafe();
                // On failure all three lists stay empty and the adapters are not notified.
                if (hospitalsRes.isSuccess()) {
                    // Split hospitals into own and other lists
                    for (int i = 0; i < hospitalsRes.getHospitals().size(); i++) {
                        Hospital hospital = hospitalsRes.getHospitals().get(i);
                        allHospitals.add(hospital);
                        // Example: 5 hospitals with 2 where isType() is true give 2 rows in
                        // ourHospitals, 3 in otherHospitals and 5 in allHospitals. The lists are
                        // appended to, not cleared, and this task runs once from initView.
                        if (hospital.isType()) {
                            ourHospitals.add(hospital);
                        } else {
                            otherHospitals.add(hospital);
                        }
                    }
                    ourHospitalAdapter.notifyDataSetChanged();
                    otherHospitalAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
