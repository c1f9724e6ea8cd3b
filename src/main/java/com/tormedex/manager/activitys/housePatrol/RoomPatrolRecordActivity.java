/*
 * Lists room patrol records page by page, filtered by hospital. initData builds two Tasks, and
 * both must exist before initView runs. The hospital request fills the picker list behind a
 * leading "全部医院" (all hospitals) entry and then fires the record request for that entry.
 * Pull-to-refresh, a choice in HospitalSearchDialog and an EventBus event tagged
 * "NUR_CHOSE_HOSPITAL" all reset pageNumber to 1 and reload, while load-more asks for the current
 * pageNumber. Each record's JSON content is parsed for the patrol staff name, and tapping a row
 * opens its detail screen.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.housepatrol.RoomPatrolRecordAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.housePatrol.ContentBean;
import com.tormedex.manager.model.housePatrol.RoomPatrolRecordBean;
import com.tormedex.manager.model.housePatrol.RoomPatrolRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_room_patrol_record)
public class RoomPatrolRecordActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView SimpleToolBar mSimpleToolBar;
    @BindView TextView mHospitalName;
    @BindView RecyclerView mRecyclerView;
    @BindView private SmartRefreshLayout refreshLayout;
    @BindView
    View view2;
    private RoomPatrolRecordAdapter recordAdapter;

    private Task<HospitalsRes> hospitalRequest;
    private Task<RoomPatrolRecordBean> recordRequest;
    List<Hospital> hospitals = new ArrayList<>();
    private HospitalSearchDialog hospitalPicker;
    /**
     * Sent as the "hospitalId" filter; it stays "" until the hospital list arrives and then takes
     * the first entry's cId.
     */
    private String hospitalId = "";

    private int totalCount = 1;
    /**
     * The 1-based page the next record request will ask for; it advances only after a delivery
     * leaves records non-empty.
     */
    private int pageNumber = 1;

    /**
     * The list the adapter displays; it is changed in place, and row positions index straight into
     * it.
     */
    List<RoomPatrolRecordList> records = new ArrayList<>();
    private void showEmptyView(){
        // Only installed when the server reports a count of zero or less.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_recyclerview, null);
        TextView tv = view.findViewById(R.id.empty_text);
        tv.setText("暂无巡防记录\n赶快前往订单照护记录添加吧");
        recordAdapter.setEmptyView(view);
    }
    private void initListeners(){
        // With auto load-more off, the next page is only fetched on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Closes the header animation after 200 ms, independent of when the request returns.
            refreshlayout.finishRefresh(200);

            pageNumber = 1;
            showLoadingDialog();
            executeTasks(recordRequest);


        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // pageNumber is not reset here, so this fetches the page after the last one delivered.
            refreshlayout.finishLoadMore(200);

            showLoadingDialog();
            executeTasks(recordRequest);
        });

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at this position in records is passed as the "roomPatrolRecordList"
                // extra, because the adapter shows this same list.
                startActivity(new Intent(RoomPatrolRecordActivity.this, RoomPatrolRecordDetailsActivity.class).putExtra("roomPatrolRecordList",records.get(position)));
                new EscortSession("jcyg22").initTask();
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(this, RoomPatrolWarehouseActivity.class));
        new EscortSession("8o73zg").initTask();
    }

    @Override
    protected void initView() {
        // Registered for the "NUR_CHOSE_HOSPITAL" subscriber below and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        showLoadingDialog();
        executeTasks(hospitalRequest);

        recordAdapter = new RoomPatrolRecordAdapter(records);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(recordAdapter);

        initListeners();
    }

    @Override
    protected void initData() {
        hospitalRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(HospitalsRes.class);
                } else {
                    return (HospitalsRes) new SecureRequest(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                // The loading dialog is dismissed first either way; on failure the hospital list
                // and label are left unchanged.
                if (result.isSuccess()) {

                    // Clearing first keeps a repeated delivery from duplicating entries.
                    hospitals.clear();

                    Hospital hp = new Hospital();
                    hp.setName("全部医院");
                    hp.setCanUse(true);
                    hospitals.add(hp);

                    for (Hospital hospital : result.getHospitals()) {
                        // Only hospitals whose isType() is true are offered, always after the
                        // synthesized entry.
                        if (hospital.isType()) {
                            hospitals.add(hospital);
                        }

                    }

                    // Index 0 is always the synthesized "全部医院" entry, so the first load uses that
                    // entry's id.
                    mHospitalName.setText(hospitals.get(0).getName());
                    hospitalId = hospitals.get(0).getcId();

                    showLoadingDialog();
                    executeTasks(recordRequest);

                }
            }
        };

        recordRequest = new Task<RoomPatrolRecordBean>() {
            @Override
            public RoomPatrolRecordBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(RoomPatrolRecordBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("pageNumber", pageNumber);
                    return (RoomPatrolRecordBean) new SecureRequest(RoomPatrolRecordBean.class).execute("http://service.example/api/escort/diary/room/patrol/record/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(RoomPatrolRecordBean result) {
                dismissLoadingSafe();
                // Example: page 1 with rollCount 25 and 10 items clears the list, adds 10 and
                // moves pageNumber to 2. The next load-more appends page 2 and moves to 3. A
                // rollCount of 0 clears the list and shows the empty view without changing
                // pageNumber.
                if (result.isSuccess()) {
                    totalCount = result.getRollCount();
                    if (totalCount > 0){
                        if (1 == pageNumber) {
                            records.clear();
                        }
                        records.addAll(result.getList());
                        if (!records.isEmpty()) {
                            pageNumber = pageNumber + 1;
                        }
                    }else {
                        records.clear();
                        showEmptyView();
                    }
                }

                // This runs after every delivery, even a failed one, and reparses every record.
                // Gson returns null for null or empty content, and the name is only replaced when
                // the parsed patrolStaffId is non-empty.
                Gson gson = new Gson();
                ContentBean cb;
                for(RoomPatrolRecordList record:records){
                    cb = gson.fromJson(record.getContent(), ContentBean.class);
                    if(cb != null && !TextUtils.isEmpty(cb.getPatrolStaffId())){
                        record.setPatrolStaffName(cb.getPatrolStaffName());
                    }
                }


                // The same list object is handed back so the adapter redraws from it.
                recordAdapter.setNewData(records);
            }
        };
    }

    @OnClick
    void mChoseLay(){

        // Any open picker is dismissed before a new one is built from the current hospitals list.
        if (hospitalPicker != null&& hospitalPicker.isShowing()) hospitalPicker.dismiss();
        hospitalPicker = new HospitalSearchDialog(this,hospitals,105.0F);
        hospitalPicker.initView();
        view2.setVisibility(View.VISIBLE);
        hospitalPicker.setOnCancelListener(dialog -> view2.setVisibility(View.GONE));
        // 设置选择回调
        hospitalPicker.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                view2.setVisibility(View.GONE);
                mHospitalName.setText(hospital.getName());
                hospitalId = hospital.getcId();
                // A new hospital restarts paging at 1, so the delivery clears the old hospital's
                // records.
                pageNumber = 1;
                showLoadingDialog();
                executeTasks(recordRequest);

            }
            @Override
            public void onPopupOpen() {
                view2.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object hospital) {
        // The event object must be a Hospital, or this cast throws ClassCastException.
        Hospital select = (Hospital) hospital;
        mHospitalName.setText(select.getName());
        hospitalId = select.getcId();
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(recordRequest);
    }
}
