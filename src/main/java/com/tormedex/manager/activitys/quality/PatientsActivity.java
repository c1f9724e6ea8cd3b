/*
 * Lists patients for a chosen hospital page by page and hands the tapped patient back to the
 * caller. HospitalPopup reports the chosen hospital through onHospitalSelected, which sets
 * hospitalId, resets pageNumber and runs refreshRequest. Swipe refresh does the same for the
 * current hospital. Scrolling to the bottom runs loadMoreRequest until pageNumber reaches
 * rollCount. A tap posts the patient on EventBus under CHOSE_PATIENT and closes the activity.
 */
package com.tormedex.manager.activitys.quality;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.PatientInfoHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Patient;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.PatientsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.HospitalPopup;
import com.tormedex.manager.view.PatientSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_patients)
public class PatientsActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, HospitalPopup.OnHospitalSelectedListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView mPatientList;
    @BindView
    LinearLayout mSearchLay;
    @BindView
    TextView mChoice;
    BaseAdapter adapter;

    /**
     * Built once in initData; each run reads hospitalId and pageNumber when it computes.
     */
    Task<PatientsRes> refreshRequest, loadMoreRequest;
    List<Patient> patients = new ArrayList<>();
    /**
     * Empty until a hospital is picked; sent as the cId request parameter.
     */
    String hospitalId = "";
    /**
     * pageNumber is the last page loaded; rollCount from the latest refresh caps load-more. With
     * rollCount 4 and pageNumber 4, scrolling sends nothing.
     */
    int pageNumber = 1, rollCount;
    HospitalPopup channelPopup;
    PatientSearchDialog searchPopup;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.item, R.color.text_gray2);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new HolderAdapter<>(patients, PatientInfoHolder.class);
        mPatientList.setAdapter(adapter);
        mPatientList.setOnScrollListener(this);
        mPatientList.setOnItemClickListener(this);
        channelPopup = new HospitalPopup(this, this);
        searchPopup = new PatientSearchDialog(this);
    }

    @Override
    protected void initData() {
        // On success, replaces the list with page one. dismissLoadingSafe runs last, whether or
        // not the request succeeded.
        refreshRequest = new Task<PatientsRes>() {
            @Override
            public PatientsRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("cId", hospitalId);
                map.put("pageNumber", pageNumber);
                SecureRequest request = new SecureRequest(PatientsRes.class);
                return (PatientsRes) request.execute(ApiUrls.serviceingPatient, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PatientsRes result) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    patients.clear();
                    patients.addAll(result.getPatients());
                    adapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
        // Requests pageNumber + 1 and advances pageNumber only after a successful result, so a
        // failed page is asked for again on the next trigger.
        loadMoreRequest = new Task<PatientsRes>() {
            @Override
            public PatientsRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("cId", hospitalId);
                map.put("pageNumber", pageNumber + 1);
                SecureRequest request = new SecureRequest(PatientsRes.class);
                return (PatientsRes) request.execute(ApiUrls.serviceingPatient, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PatientsRes result) {
                if (result.isSuccess()) {
                    pageNumber++;
                    patients.addAll(result.getPatients());
                    adapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
    }

    @Override
    public void onHospitalSelected(Hospital hospital) {
        hospitalId = hospital.getcId();

        mChoice.setText(hospital.getName());
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(refreshRequest);
    }

    /**
     * Opens the hospital popup below mSearchLay. It is shifted right by the screen width minus
     * default_margin2 and twice default_margin20, and down by default_margin18.
     */
    @OnClick
    public void mChoice() {
        if (channelPopup != null) {
            channelPopup.showAsDropDown(mSearchLay, ScreenUtils.getScreenSize(this)[0] - (getResources().getDimensionPixelOffset(R.dimen.default_margin2) + getResources().getDimensionPixelOffset(R.dimen.default_margin20) * 2), getResources().getDimensionPixelOffset(R.dimen.default_margin18));
        }
    }

    /**
     * The dialog is made focusable before it is shown, so it can take keyboard input.
     */
    @OnClick
    void mSearchText() {
        if (searchPopup != null) {
            searchPopup.setFocusable(true);
            searchPopup.setTouchable(true);
            searchPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    /**
     * No header view is added to mPatientList, so the position indexes patients directly. The
     * receiver of CHOSE_PATIENT gets the Patient object itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(patients.get(position), "CHOSE_PATIENT");
        finish();
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        executeTasks(refreshRequest);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Loads the next page only when a touch scroll starts while the last row is visible and
     * pageNumber is still below rollCount.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (pageNumber < rollCount) {
                showLoadingDialog();
                executeTasks(loadMoreRequest);
            }
        }
    }
}
