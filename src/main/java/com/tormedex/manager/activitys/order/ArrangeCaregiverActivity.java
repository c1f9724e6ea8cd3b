/*
 * Shows the caregivers for an order's hospital and lets the user either tick several and confirm,
 * or tap one to pick it. A background task fills allNurs through onNursLoaded, which copies it
 * into shownNurs (the adapter's list) and re-checks entries found in selectedNurs. The name search
 * and the status filter both rebuild shownNurs from allNurs. A section dialog switches between the
 * owned and unowned loaders, and a hospital picked in ChoseHospitalActivity returns on the bus and
 * reloads the owned list. After a confirmed selection opens AddNurAttendanceActivity, a
 * SERVICE_ORDER_RETURN flag makes onResume move on to the order detail screen.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.nurse.NurseListAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：订单预派
 */
@ContentView(R.layout.activity_nurses_selection)
public class ArrangeCaregiverActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, TextWatcher {
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Read in initView and by both loaders, and rewritten by choose_hospital_return, so it must be
     * present when the screen opens.
     */
    @Extra("orders")
    Order order;
    @BindView
    TextView tvScreen;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    NOPasteEditText mSearch;
    /**
     * When it equals "考勤预派", confirming posts the selection back and closes. Any other value,
     * including the default empty string, opens AddNurAttendanceActivity instead.
     */
    @Extra("pageTags")
    String pageTags = "";
    /**
     * Controls three things: whether the toolbar menu is shown, the adapter's mode, and whether a
     * row tap toggles a check or returns the tapped entry at once.
     */
    @Extra("multipleChoice")
    boolean multipleChoice;
    @BindView
    TextView mHospitalName;
    @BindView
    TextView mSection;
    /**
     * Full result of the last load, and the source for every search and status filter.
     */
    List<Nur> allNurs = new ArrayList<>();
    /**
     * The list handed to the adapter, changed in place and then passed to setNewData again.
     */
    List<Nur> shownNurs = new ArrayList<>();
    /**
     * Checked entries kept across searches, filters and reloads, and emptied only when the
     * hospital changes.
     */
    List<Nur> selectedNurs = new ArrayList<>();
    Task<NursRes> ownedLoader;
    private NurseListAdapter nurAdapter;
    /**
     * Overlay shown while a filter dialog is open and hidden on cancel or confirm.
     */
    @BindView
    View shadows;

    // 收到服务订单返回后的标记位
    private boolean serviceOrderReturned;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The confirm button does nothing but prompt until at least one entry is checked.
        if (selectedNurs.isEmpty()) {
            showMessage("请选择护工！");
            return;
        }
        if( pageTags.equals("考勤预派")){
            EventBus.getDefault().post(selectedNurs, "REMEMBER_TO_SELECT_1");
            finish();
        }else{
            // The selection goes as a Serializable extra along with the order id and pageTags.
            // This screen is not finished here, so onResume runs when the user comes back to it.
            startActivity(new Intent(this, AddNurAttendanceActivity.class).
                    putExtra("Nur", (Serializable) selectedNurs)
                    .putExtra("orderId",order.getOrderId()).
                            putExtra("pageTags",pageTags));
            new EscortSession("idsa01").initTask();
        }
    }

    @Override
    protected void initData() {
        // Both loaders read order.getHospitalId() when they run, so a hospital picked in
        // choose_hospital_return applies to the next load.
        ownedLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                // Owned-caregiver query, with the hospital id plus fixed filter flags.
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("cId", order.getHospitalId());
                requestData.put("level", -1);
                requestData.put("selectBusy", 1);
                requestData.put("selectLevel", 1);
                requestData.put("selectInsure", 0);
                requestData.put("linkContract", 0);
                return (NursRes) new SecureRequest(NursRes.class).execute(ApiUrls.escorterList, requestData, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes result) {
                // Both loaders hand off to onNursLoaded, so an owned or unowned result replaces
                // the same lists.
                onNursLoaded(result);
            }
        };
        unownedLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                // The unowned query sends only the hospital id.
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("cId", order.getHospitalId());
                return (NursRes) new SecureRequest(NursRes.class).execute("http://api.example/api/buz/get/un/own/escorter/list", requestData, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes result) {
                onNursLoaded(result);
            }

        };
    }

    @Override
    protected void initView() {
        // Registered before the first load, so hospital and return events reach this screen.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mHospitalName.setText(order.getHospitalName());
        mSimpleToolBar.getMoreView().setVisibility(multipleChoice ? View.VISIBLE : View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on shownNurs, so filters that mutate that list only need setNewData
        // to redraw.
        nurAdapter = new NurseListAdapter(shownNurs, multipleChoice);
        mRecyclerView.setAdapter(nurAdapter);
        // The loading dialog opened here is closed in onNursLoaded.
        showLoadingDialog();
        executeTasks(ownedLoader);
        setItemClickListener();
        mSearch.addTextChangedListener(this);
    }

    private void setItemClickListener() {
        nurAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (multipleChoice) {
                // Flips the check, redraws the row, and then syncs selectedNurs. toggleNurChecked
                // reads the flipped state, so these three steps must stay in this order.
                shownNurs.get(position).setChecked(!shownNurs.get(position).isChecked());
                nurAdapter.notifyItemChanged(position);
                toggleNurChecked(position);
            } else {
                // In single-choice mode the tapped entry is posted and the screen closes without
                // touching selectedNurs.
                EventBus.getDefault().post(shownNurs.get(position), "ATTENDANCE_CHANGE_NUR");
                finish();
            }
        });
    }

    private void onNursLoaded(NursRes result) {
        // The dialog is dismissed before the success check, so a failed result closes it and
        // leaves the lists as they were.
        dismissLoadingSafe();
        if (result.isSuccess()) {
            allNurs.clear();
            allNurs.addAll(result.getNurs());
            shownNurs.clear();
            shownNurs.addAll(allNurs);
            // Reloaded entries are new objects, so checks are restored by matching getcId. For
            // example, if selectedNurs holds an entry whose cId is "7", the reloaded entry with
            // cId "7" comes back ticked.
            for (Nur nur : shownNurs) {
                for (Nur selected : selectedNurs) {
                    if (nur.getcId().equals(selected.getcId())) {
                        nur.setChecked(true);
                    }
                }
            }
            nurAdapter.setNewData(shownNurs);
            // The hint shows the loaded count, for example 12 entries give "搜索12位护工".
            mSearch.setHint("搜索" + allNurs.size() + "位护工");
            // After a load the status label goes back to 全部 and the search box is cleared, to
            // match the full list now shown.
            tvScreen.setText("全部");
            mSearch.setText("");
        }
    }

    private void toggleNurChecked(int position) {
        Nur nur = shownNurs.get(position);
        // Adds or removes the entry according to the state the click handler has just set.
        if (nur.isChecked()) {
            selectedNurs.add(nur);
        } else {
            selectedNurs.remove(nur);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed empty text restores the whole list. Otherwise names are matched by substring
        // using the untrimmed text, so "张" matches "张三".
        if (TextUtils.isEmpty(mSearch.getText().toString().trim())) {
            shownNurs.clear();
            shownNurs.addAll(allNurs);
        } else {
            shownNurs.clear();
            for (int i = 0; i < allNurs.size(); i++) {
                Nur nur = allNurs.get(i);
                if (nur.getName().contains(mSearch.getText().toString())) {
                    shownNurs.add(nur);
                }
            }
        }
        nurAdapter.setNewData(shownNurs);
    }

    //点击选择医院
    @OnClick
    void clHospital() {
        Intent intent = new Intent(this, ChoseHospitalActivity.class);
        // The chosen hospital comes back through CHOOSE_HOSPITAL_RETURN.
        intent.putExtra("change", 100);
        startActivity(intent);
    }

    @Subscriber(tag = "CHOOSE_HOSPITAL_RETURN")
    void choose_hospital_return(Hospital hospital) {
        mHospitalName.setText(hospital.getName());
        // Updating the order is what points both loaders at the new hospital. The old selection is
        // cleared, and the section label is reset to match the owned loader started below.
        order.setHospitalId(hospital.getcId());
        order.setHospital(hospital.getName());
        selectedNurs.clear();
        mSection.setText("自有护工");
        showLoadingDialog();
        executeTasks(ownedLoader);
    }


    Task<NursRes> unownedLoader;

    //筛选弹窗
    private OrderMethodDialog2 filterDialog;

    @OnClick
    void mSection() {
        // A dialog left open is dismissed before it is replaced.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        List<OrderMethodBean> orderMethodBeans = new ArrayList<>();
        OrderMethodBean ownedBean = new OrderMethodBean("自有护工", "自有护工");
        OrderMethodBean unownedBean = new OrderMethodBean("非自有护工", "非自有护工");
        orderMethodBeans.add(ownedBean);
        orderMethodBeans.add(unownedBean);
        filterDialog = new OrderMethodDialog2(this, 110.0F, orderMethodBeans);
        filterDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        filterDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        filterDialog.setConfirmListener(bean -> {
            shadows.setVisibility(View.GONE);
            mSection.setText(bean.getKeys());
            // The chosen key picks the loader. onNursLoaded then resets the status filter and the
            // search box.
            if (bean.getKeys().equals("自有护工")) {
                showLoadingDialog();
                executeTasks(ownedLoader);

            } else if (bean.getKeys().equals("非自有护工")) {
                showLoadingDialog();
                executeTasks(unownedLoader);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the bus while this screen is in the background. On return, the screen
        // posts ADD_EDIT_ATTENDANCE, opens the order detail with this order's id, and closes.
        if (serviceOrderReturned) {
            EventBus.getDefault().post(true, "ADD_EDIT_ATTENDANCE");
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("orderNum", order.getOrderId());
            startActivity(intent);
            finish();
        }
    }

    @Subscriber(tag = "SERVICE_ORDER_RETURN")
    void service_order_return(boolean returned) {
        // Only stores the flag, which onResume acts on.
        serviceOrderReturned = returned;
    }

    @Subscriber(tag = "ADD_EDIT_ATTENDANCE")
    void refreshServices(boolean refresh) {
        finish();
    }

    @OnClick
    void tvScreen() {
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        List<OrderMethodBean> orderMethodBeans = new ArrayList<>();
        OrderMethodBean allBean = new OrderMethodBean("全部", "全部");
        OrderMethodBean busyBean = new OrderMethodBean("服务中", "服务中");
        OrderMethodBean idleBean = new OrderMethodBean("空闲中", "空闲中");
        orderMethodBeans.add(allBean);
        orderMethodBeans.add(busyBean);
        orderMethodBeans.add(idleBean);
        filterDialog = new OrderMethodDialog2(this, 180.0F, orderMethodBeans);
        filterDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        filterDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        filterDialog.setConfirmListener(bean -> {
            // The search box is cleared first, and the split into busy and idle works on allNurs,
            // so the result ignores any earlier search. For example, with 5 entries of which 2 are
            // busy, 服务中 shows 2, 空闲中 shows 3 and 全部 shows all 5.
            mSearch.setText("");
            shadows.setVisibility(View.GONE);
            tvScreen.setText(bean.getKeys());
            List<Nur> busyNurs = new ArrayList<>();
            List<Nur> idleNurs = new ArrayList<>();
            for (Nur nur : allNurs) {
                if (nur.isBusy() == false) {
                    idleNurs.add(nur);
                } else {
                    busyNurs.add(nur);
                }
            }
            shownNurs.clear();
            if (bean.getKeys().equals("服务中")) {
                shownNurs.addAll(busyNurs);
            } else if (bean.getKeys().equals("空闲中")) {
                shownNurs.addAll(idleNurs);
            } else {
                shownNurs.addAll(allNurs);
            }
            nurAdapter.setNewData(shownNurs);
        });
    }

}
