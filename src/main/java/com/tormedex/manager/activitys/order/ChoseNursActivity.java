/*
 * Lists the nurses of one hospital under two tabs, a search box that filters by name locally, and
 * EventBus subscriptions that reload the list or drop a nurse. allNurses holds the last server
 * result and shownNurses is the filtered view the adapter shows, which tapped positions index
 * into. A tap acts on the change extra: 1 and 2 post the nurse under a tag, while 3 and 4 write it
 * as executor onto the selected care plans. In each case it then returns to the matching activity
 * and finishes. The EventBus registration made in initView is removed in onDestroy.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.NurseHolder2;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.SwipeListView.SwipeListView;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_chose_nurs)
public class ChoseNursActivity extends BaseActivity implements ToolBarBackListener, AdapterView.OnItemClickListener, TextWatcher {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeListView mNursList;
    @BindView
    NOPasteEditText mSearch;
    @BindView
    TextView tv_left, tv_right;
    @BindView
    View view_left, view_right;
    @Extra
    int change;
    @Extra
    String hospitalId;
    BaseAdapter nurseAdapter;
    /**
     * allNurses is replaced on each load and shortened by FIRE_NUR; shownNurses is always rebuilt
     * from it.
     */
    List<Nur> allNurses = new ArrayList<>(), shownNurses = new ArrayList<>();
    Task<NursRes> nurseRequest;
    private ArrayList<CarePlanList> carePlans;
    /**
     * Read by compute on every run, so it must be set before the task executes, as tv_left and
     * tv_right do.
     */
    private boolean ownTabSelected = true;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        nurseAdapter = new HolderAdapter<>(shownNurses,
                NurseHolder2.class);
        mNursList.setAdapter(nurseAdapter);
        mNursList.setOnItemClickListener(this);
        // Loads only when a hospitalId extra was passed; selectTab at the end of initView starts a
        // load as well.
        if (!TextUtils.isEmpty(hospitalId)) {
            showLoadingDialog();
            executeTasks(nurseRequest);
        }
        mSearch.addTextChangedListener(this);
        // Enables the ADD_EDIT_NUR and FIRE_NUR subscribers below.
        EventBus.getDefault().register(this);
        carePlans = (ArrayList<CarePlanList>) getIntent().getSerializableExtra("CarePlanList");
        selectTab(ownTabSelected);
    }

    @Override
    protected void initData() {
        nurseRequest = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                NursRes nursRes;
                Map<String, Object> params = new HashMap<>();
                // The own tab sends cId with level -1, selectBusy 1 and selectLevel 1 to
                // escorterList; the other tab sends only cId to a separate endpoint.
                if (ownTabSelected) {
                    params.put("cId", hospitalId);
                    params.put("level", -1);
                    params.put("selectBusy", 1);
                    params.put("selectLevel", 1);
                    nursRes = new SecureRequest<NursRes>(NursRes.class).execute(ApiUrls.escorterList,
                            params, UserPrefs.getDesToken());
                } else {
                    params.put("cId", hospitalId);
                    nursRes = new SecureRequest<NursRes>(NursRes.class).execute("http://ops.example/api/buz/get/un/own/escorter/list"
                            , params, UserPrefs.getDesToken());
                }
                return nursRes;
            }

            @Override
            public void deliverResult(NursRes nursRes) {
                dismissLoadingSafe();
                // On success both lists are refilled and the filter is reset to show everyone,
                // even if the search box still has text; the hint shows the total, for example 12
                // nurses gives a hint built with 12.
                if (nursRes.isSuccess()) {
                    allNurses.clear();
                    allNurses.addAll(nursRes.getNurs());
                    shownNurses.clear();
                    shownNurses.addAll(allNurses);
                    nurseAdapter.notifyDataSetChanged();
                    mSearch.setHint("搜索" + allNurses.size() + "位护工");
                }
            }

        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit filters again from allNurses, so deleting characters widens the results again.
        if (TextUtils.isEmpty(mSearch.getText().toString())) {
            shownNurses.clear();
            shownNurses.addAll(allNurses);
        } else {
            shownNurses.clear();
            for (int i = 0; i < allNurses.size(); i++) {
                Nur nur = allNurses.get(i);
                // Case-sensitive substring match: the query "Li" keeps "Lina" and drops "lina".
                if (nur.getName().indexOf(mSearch.getText().toString()) != -1) {
                    shownNurses.add(nur);
                }
            }
        }
        nurseAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "ADD_EDIT_NUR")
    void editAddNur(Object object) {
        // Reloads whichever tab is currently selected.
        showLoadingDialog();
        executeTasks(nurseRequest);
    }

    @Subscriber(tag = "FIRE_NUR")
    void firedNur(String nurId) {
        for (int i = 0; i < shownNurses.size(); i++) {
            if (shownNurses.get(i).getcId().equals(nurId)) {
                shownNurses.remove(i);
                nurseAdapter.notifyDataSetChanged();
                break;
            }
        }
        for (int i = 0; i < allNurses.size(); i++) {
            if (allNurses.get(i).getcId().equals(nurId)) {
                allNurses.remove(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // change 2 returns to AttendanceRecordsActivity, 1 to AddNurAttendanceActivity, 3 to
        // AssignAPlanExecutorActivity and 4 to ModifyItemActivity.
        if (change == 2) {
            EventBus.getDefault().post(shownNurses.get(position), "ATTENDANCE_CHANGE_NUR");
            intent = new Intent(this, AttendanceRecordsActivity.class);
        } else if (change == 1) {
            EventBus.getDefault().post(shownNurses.get(position), "CHOSE_NUR");
            intent = new Intent(this, AddNurAttendanceActivity.class);
        } else if (change == 3) {
            assignExecutor(position);
            intent = new Intent(this, AssignAPlanExecutorActivity.class);
        } else if (change == 4) {
            assignExecutor(position);
            intent = new Intent(this, ModifyItemActivity.class);
        }
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target back to the
        // front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * position indexes shownNurses, the filtered list that matches the tapped position, not
     * allNurses.
     */
    private void assignExecutor(int position) {
        for (CarePlanList item : carePlans) {
            if (item.isSelected()) {
                item.setExecutor(shownNurses.get(position).getName());
                item.setExecutorCid(shownNurses.get(position).getcId());
                // "ESCORTER" marks a nurse executor, where the administrator screen writes
                // "ESCORT_COMPANY_MANAGER".
                item.setExecutorType("ESCORTER");
            }
        }
        EventBus.getDefault().post(carePlans, "EXECUTOR");
    }


    @OnClick
    void tv_left() {
        ownTabSelected = true;
        selectTab(true);
    }

    @OnClick
    void tv_right() {
        ownTabSelected = false;
        selectTab(false);
    }

    /**
     * Styles the chosen tab and reloads, so tapping a tab that is already selected still fetches
     * its list again.
     */
    private void selectTab(boolean selectOwn) {
        if (selectOwn) {
            tv_left.setTextColor(getResources().getColor(R.color.line_blue1));
            tv_right.setTextColor(getResources().getColor(R.color.lineDark1));
            view_left.setVisibility(View.VISIBLE);
            view_right.setVisibility(View.GONE);
        } else {
            tv_left.setTextColor(getResources().getColor(R.color.lineDark1));
            tv_right.setTextColor(getResources().getColor(R.color.line_blue1));
            view_left.setVisibility(View.GONE);
            view_right.setVisibility(View.VISIBLE);
        }
        showLoadingDialog();
        executeTasks(nurseRequest);
    }
}
