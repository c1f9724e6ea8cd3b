/*
 * Shows refund notes filtered by hospital, status and a time range, and reloads page 1 through
 * RefundPresenter whenever a filter changes. initView builds three preset ranges from one clock
 * reading, wires both lists and their listeners, starts the hospital loader and issues the first
 * query, so initData must already have created that loader. The filters live in hospitalId,
 * refundStatus, startTime and endTime, and every reload reads all four, so changing one filter
 * keeps the others. EventBus subscribers take hospital choices, custom ranges and processed-refund
 * notices. The EventBus registration made in initView is undone in onDestroy, which also detaches
 * the presenter.
 */
package com.tormedex.manager.activitys.order.refundNote;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.refund.RefundAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.RefundActions;
import com.tormedex.manager.contract.RefundView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Scheduling;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.refundNote.RefundList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.RefundPresenter;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_refund_note)
public class RefundNoteActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, RefundView {

    @BindView
    RecyclerView mDayRecyclerView;
    @BindView
    TextView mHospitalName;
    @BindView
    View shadows;
    @BindView
    RadioGroup rg_tk;
    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvCreateTimeL;
    @BindView
    SimpleToolBar mSimpleToolBar;
    private BaseQuickAdapter dayAdapter;
    /**
     * Picker source: once hospitals load, index 0 is the synthetic 全部医院 entry, followed only by
     * hospitals whose isType() is true.
     */
    List<Hospital> hospitals = new ArrayList<>();
    private Task<HospitalsRes> hospitalsLoader;
    /**
     * Hospital filter sent with every query; only deliverResult and selectHospital change it.
     */
    String hospitalId = "";
    private HospitalSearchDialog hospitalPicker;//选择医院
    private RefundAdapter refundAdapter;
    private List<Scheduling> schedulings = new ArrayList<>();//时间范围
    private List<RefundList> refundLists = new ArrayList<>();
    @BindView
    private RecyclerView mRecyclerView;
    @BindView
    private SmartRefreshLayout refreshLayout;
    private RefundPresenter refundPresenter;//中介者
    /**
     * Holds either REFUND_ING or SUCCESS_REFUND, switched by rg_tk; the default matches the
     * in-progress tab.
     */
    private String refundStatus = "REFUND_ING";//退费单状态
    //开始和结束时间
    private long startTime, endTime, currentTime;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        tvCreateTimeL.setText("创建时间：");
        // Read once, so the 3-day and 7-day ranges stay anchored to the moment the screen opened:
        // both end at this value, and 3天内 starts three days before it.
        currentTime = ClockTimer.getInstance().getTime();//当前时间
        //(start_end_time)时间类型
        Scheduling scheduling = new Scheduling();
        scheduling.setName("全部");
        // Zero for both bounds marks the all-time entry; these zeros go to the presenter and to
        // the labels unchanged.
        scheduling.setStartTime(0L);
        scheduling.setEndTime(0L);//全部
        Scheduling day3 = new Scheduling();
        day3.setName("3天内");
        day3.setStartTime(DateUtil2.subtractDays(3, currentTime));//3天
        day3.setEndTime(currentTime);
        day3.setSelect(true);//3天内默认选中
        Scheduling day7 = new Scheduling();
        day7.setName("7天内");
        day7.setStartTime(DateUtil2.subtractDays(7, currentTime));//7天
        day7.setEndTime(currentTime);
        // List order matters, because initView reads index 1 as the default range, so that slot
        // must stay the 3天内 entry.
        schedulings.add(scheduling);
        schedulings.add(day3);
        schedulings.add(day7);
        mDayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new BaseQuickAdapter<Scheduling, BaseViewHolder>(R.layout.nur_item_scheduling, schedulings) {
            @Override
            protected void convert(BaseViewHolder helper, Scheduling item) {
                helper.setText(R.id.tv_time, item.getName());
                // The frame and the text colour both follow isSelect(), so only the selected
                // preset is marked.
                helper.getView(R.id.iv_kuang).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, item.isSelect() ? R.color.c2_gf43200cc : R.color.c2_426a7ed));
            }
        };
        mDayRecyclerView.setAdapter(dayAdapter);

        //退费单列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        refundAdapter = new RefundAdapter(refundLists);
        mRecyclerView.setAdapter(refundAdapter);
        // The loading dialog opened here is closed in the hospitals loader's deliverResult.
        showLoadingDialog();
        // hospitalsLoader is assigned only in initData, so this line depends on initData having
        // run first.
        executeTasks(hospitalsLoader);
        // Reads the preset that was marked selected above, so the shown range and the highlighted
        // chip agree.
        startTime = schedulings.get(1).getStartTime();//3天
        endTime = schedulings.get(1).getEndTime();
        updateTimeLabels();
        //事件
        bindListeners();
        //传递数据
        refundPresenter = new RefundPresenter(this);
        refundPresenter.addView(this);
        // First query: page 1, no keyword, the current hospitalId, the in-progress status and the
        // 3-day range.
        refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);

    }

    //事件
    private void bindListeners() {
        //时间点击
        dayAdapter.setOnItemClickListener((adapter, view, position) -> {
            //3类型时间选中点击
            for (Scheduling scheduling : schedulings) {
                // Every preset is cleared first, so the toggle below always turns the tapped one
                // on. For example, tapping 7天内 (position 2) leaves only it selected and sets the
                // range from seven days before the opening time up to that time.
                scheduling.setSelect(false);//重置条件
            }
            boolean select = schedulings.get(position).isSelect();
            schedulings.get(position).setSelect(!select);//添加条件
            dayAdapter.setNewData(schedulings);
            //加载列表
            startTime = schedulings.get(position).getStartTime();
            endTime = schedulings.get(position).getEndTime();
            updateTimeLabels();
            refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);
        });
        //刷新
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {//下拉
            // finishRefresh(200) ends the pull indicator after 200 ms whatever the request's
            // outcome; refreshRefunds receives no filters from here.
            refreshLayout.finishRefresh(200);
            refundPresenter.refreshRefunds();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {//加载更多
            refreshLayout.finishLoadMore(200);
            // Like refresh, load more passes no filters to the presenter.
            refundPresenter.loadRefunds();
        });
        //选择单类型
        rg_tk.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than these two are ignored, so status and list stay as they
                // were.
                if (checkedId == R.id.rg_01) {//进行中
                    refundStatus = "REFUND_ING";
                    refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);
                    tvCreateTimeL.setText("创建时间：");
                    new EscortSession("in8jgv").initTask();
                } else if (checkedId == R.id.rg_rg_03) {//已完成
                    refundStatus = "SUCCESS_REFUND";
                    refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);
                    tvCreateTimeL.setText("完成时间：");
                    new EscortSession("sqdu9f").initTask();
                }
            }
        });
        //item
        refundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RefundNoteActivity.this, OrderDetailActivity.class);
                // position indexes refundLists, which is the same list handed to the adapter in
                // showRefunds, so tapped rows and orders stay aligned.
                intent.putExtra("orderNum", refundLists.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        //医院名称
        hospitalsLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {//1: 获取医院列表
                return TextUtils.isEmpty("http://api.example") ?
                        ModelUtils.buildModel(HospitalsRes.class) :
                        new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null,
                                UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {//2:医院列表
                // Called before the success check, so the loading dialog also closes when the
                // request fails; on failure, the hospital list and hospitalId keep their previous
                // values.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    hospitals.clear();
                    // Synthetic first entry, marked usable so that selectHospital accepts it; no
                    // cId is set on it here.
                    Hospital hospital = new Hospital();
                    hospital.setName("全部医院");//全部医院
                    hospital.setCanUse(true);
                    hospitals.add(hospital);
                    for (Hospital item : result.getHospitals()) {
                        if (item.isType()) {
                            hospitals.add(item);
                        }
                    }
                    //默认第一家
                    mHospitalName.setText(hospitals.get(0).getName());
                    // The default filter becomes the synthetic entry's cId.
                    hospitalId = hospitals.get(0).getcId();
                }
            }
        };
    }

    //选择医院
    @OnClick
    void clHospital() {
        // Any picker still showing is dismissed first, so two pickers never stack.
        if (hospitalPicker != null && hospitalPicker.isShowing()) {
            hospitalPicker.dismiss();
        }
        // Each click builds a new picker over the current hospitals list, so a list that has since
        // been reloaded is picked up.
        hospitalPicker = new HospitalSearchDialog(this, hospitals, 109.0F);
        hospitalPicker.initView();
        // The shadow overlay stays visible until the picker is cancelled, a hospital is chosen or
        // onPopupOpen fires.
        shadows.setVisibility(View.VISIBLE);
        hospitalPicker.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalPicker.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                selectHospital(hospital);
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });

    }

    //任意选择 start_end-time
    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        // Passes the current range in milliseconds; a new range is applied by the
        // START_AND_END_TIME subscriber below.
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    //查询
    @Override
    public void MenuClick(View view) {
        Intent intent = new Intent(RefundNoteActivity.this, SearchRefundActivity.class);
        startActivity(intent);
        new EscortSession("7hw69v").initTask();
    }


    @Override
    public void BackClick(View view) {
        finish();
    }

    //获取订单列表
    @Override
    public void showRefunds(List<RefundList> refundLists) {
        // Copies into the activity's own list instead of adopting the caller's, so item-click
        // positions match the adapter's data; clearing first makes each call replace the rows
        // rather than add to them.
        this.refundLists.clear();
        this.refundLists.addAll(refundLists);
        refundAdapter.setNewData(this.refundLists);
    }


    //加载订单列表请求
    @Override
    public void onRefundSubmitted() {
        RefundActions.loadRefunds(this);
    }


    @Override
    public void showLoading() {
        // The view hooks map onto BaseViewHelper calls with different names: showLoading calls
        // clearData, and showEmpty calls loadData.
        BaseViewHelper.clearData(this);
    }


    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers a destroy that happens before initView has created the presenter.
        if (refundPresenter != null) {
            refundPresenter.removeView(this);
        }
    }

    //监听选择医院
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object o) {
        // The event payload must be a Hospital; any other type throws ClassCastException.
        selectHospital((Hospital) o);

    }

    //选择医院处理
    private void selectHospital(Hospital hospital) {
        // For an expired hospital (canUse false), only a message is shown; the label, hospitalId
        // and list stay as they were.
        if (hospital.isCanUse()) {
            mHospitalName.setText(hospital.getName());
            hospitalId = hospital.getcId();
            refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);
        } else {
            showMessage("当前医院已经到期，请前往续费吧!");
        }
    }

    //任意选择 start_end-time
    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        startTime = dateRange.getStartTime();
        endTime = dateRange.getEndTime();
        //重置条件
        for (Scheduling scheduling : schedulings) {
            // A custom range matches none of the presets, so all chips are cleared; the status and
            // hospital filters are kept.
            scheduling.setSelect(false);
        }
        dayAdapter.setNewData(schedulings);
        updateTimeLabels();
        refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);
        new EscortSession("bstf23").initTask();
    }

    private void updateTimeLabels() {
        // Refreshes both labels from the fields, so it must follow every range change; the
        // all-time zeros pass through formatDateOrZeros too.
        String start = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(start);
        String end = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(end);
    }

    //教程
    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "005").loadTutorialList();
    }

    //成功处理退费单
    @Subscriber(tag = "SUCCESSFULLY_PROCESSED_REFUND")
    void successfullyProcessedRefund(Object object) {
        // Reloads page 1 with every current filter kept.
        refundPresenter.loadRefundRecords(1, "", hospitalId, refundStatus, startTime, endTime, false);
    }


}
