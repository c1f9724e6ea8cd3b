/*
 * Lets the user pick a hospital from a list fetched from the server and passes the choice to a
 * static callback. initData builds the request task. initView binds the list adapter and the
 * search popup to the shared hospitals list and runs the task, and deliverResult refills that
 * list. A choice comes from a row tap or from an EventBus event posted under the
 * "REFRESH_SELECT_CARE_PLAN" tag; either one closes the screen and then calls the callback. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.tormedex.manager.activitys.nurs;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.HospitalSelectItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_select_hospital)
public class NurseSelectHospitalActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, OnItemClickListener {
    @BindView
    ListView mSelect_lv_channel;
    /**
     * Built in initData and executed in initView, so initData must have run before initView for a
     * request to go out.
     */
    Task<HospitalsRes> hospitalsRequest;
    String hospitalsUrl = ApiUrls.hospitalContainsBreakoffList;
    BaseAdapter adapter;
    /**
     * The adapter and the search popup both receive this same instance, so the code clears and
     * refills it in place rather than replacing it.
     */
    List<Hospital> hospitals = new ArrayList<>();
    @BindView
    SimpleToolBar mSimpleToolBar;

    public interface HospitalSelectListener {
        void onHospitalSelected(Hospital hospital);
    }

    /**
     * Static receiver of the chosen hospital. While it is null, row taps and events are ignored
     * and the screen stays open.
     */
    private static HospitalSelectListener selectListener;

    private HospitalSearchPopup channelPopup;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The popup is created at the end of initView, so a menu click before then does nothing.
        if (channelPopup != null) {
            channelPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        adapter = new HolderAdapter<>(hospitals, HospitalSelectItem.class, this);
        mSelect_lv_channel.setAdapter(adapter);
        showLoadingDialog();
        executeTasks(hospitalsRequest);
        channelPopup = new HospitalSearchPopup(this, hospitals, SelectChannelActivity.HospitalSelectScene.SELECT_CARE_PLAN, null);
    }

    @Override
    protected void initData() {
        hospitalsRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                // Sends the request with no parameters, signed with the DES token from UserPrefs.
                return new SecureRequest<>(HospitalsRes.class).execute(hospitalsUrl, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes hospitalsRes) {
                // The loading dialog closes whether or not the request succeeded. On failure the
                // current list is left as it was.
                dismissLoadingSafe();
                if (hospitalsRes.isSuccess()) {
                    hospitals.clear();
                    hospitals.addAll(hospitalsRes.getHospitals());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onItemClick(int position) {
        // The row position indexes the same hospitals list the adapter draws from. The screen
        // finishes before the listener is called.
        if (selectListener != null && hospitals != null && hospitals.size() > 0) {
            finish();
            selectListener.onHospitalSelected(hospitals.get(position));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REFRESH_SELECT_CARE_PLAN")
    void selectHospital(Hospital hospital) {
        // The hospital comes from the event itself, yet the loaded list must still be non-empty
        // for the event to be accepted.
        if (selectListener != null && hospitals != null && hospitals.size() > 0) {
            finish();
            selectListener.onHospitalSelected(hospital);
        }
    }

}
