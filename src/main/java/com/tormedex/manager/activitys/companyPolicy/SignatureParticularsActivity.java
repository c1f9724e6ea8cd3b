/*
 * Shows the nurses for one policy document in two tabs, those who signed or viewed it and those
 * who have not yet. The user can narrow the list by name or by hospital, and can start signing or
 * a WeChat mini-program share for a nurse. Choosing a tab asks PolicyPresenter for a list, and its
 * callbacks hand the result to bindNurseList, which fills allNurses, displayList and the hospital
 * choices. Name search and hospital choice each rebuild displayList from allNurses, and
 * displayList is the list the adapter shows, so click positions index into it. EventBus is
 * registered in initView and unregistered in onDestroy, and two subscriber tags let other screens
 * reload the list or pick a hospital.
 */
package com.tormedex.manager.activitys.companyPolicy;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.adapter.policy.SystemNurseAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.PolicyViewUtils;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.manager.view.dialog.signature.SignatureChoiceDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_signature_particulars)
public class SignatureParticularsActivity extends BaseActivity implements PolicyView,
        ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * policyId goes into every presenter request, every sign dialog and every share path built in
     * this class.
     */
    @Extra("policyId") String policyId = "";
    @Extra("fileTitle") String fileTitle = "";
    @BindView SimpleToolBar mSimpleToolBar;
    @BindView RecyclerView mRecyclerView;
    @BindView SwipeRefreshLayout mSwipeRefresh;
    /**
     * needSign picks the tab labels set in initView, the share wording, and which of the two type
     * values bindNurseList gives each nurse.
     */
    @Extra("needSign") boolean needSign;
    @BindView TextView tvRuleSet;
    @BindView TextView tvNotification;
    @BindView EditText mSearch_tv_search;
    @BindView TextView mHospitalName;
    @BindView RelativeLayout rlRuleSet, rlNotification;
    @BindView View shadows;
    /**
     * When invalid is true, showSignDialog shows a message instead of opening.
     */
    @Extra("invalid") boolean invalid;
    @Extra("docType") int docType;

    private SignatureChoiceDialog signDialog;
    private HospitalSearchDialog hospitalDialog;
    private SystemNurseAdapter adapter;
    private PolicyPresenter policyPresenter;
    /**
     * True only while the search box has focus, and afterTextChanged filters only then.
     * selectHospital resets it before clearing the text, so that clear does not trigger a search.
     */
    private boolean searching;
    /**
     * Choices for the hospital picker, rebuilt by bindNurseList with "全部医院" always first.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Rows on screen. This same list object goes to the adapter constructor and to every
     * setNewData call, so item positions index into it.
     */
    List<SystemNurseList> displayList = new ArrayList<>();
    /**
     * Full result of the last load; name search and hospital filter always start from this, never
     * from displayList.
     */
    List<SystemNurseList> allNurses = new ArrayList<>();
    /**
     * Scratch list for one name search, cleared on each text change.
     */
    List<SystemNurseList> filteredNurses = new ArrayList<>();
    // 标记当前选中的Tab
    private boolean ruleSetSelected = true;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.red_a50000, R.color.blue_0293ff);
        mSwipeRefresh.setOnRefreshListener(this);
        // The same two tabs mean signed/unsigned when needSign is set, and viewed/not viewed
        // otherwise.
        if (needSign) {
            mSimpleToolBar.setTitleText("签字详情列表");
            tvRuleSet.setText("已签字");
            tvNotification.setText("未签字");
        } else {
            mSimpleToolBar.setTitleText("详情列表");
            tvRuleSet.setText("已查看");
            tvNotification.setText("未查看");
        }
        adapter = new SystemNurseAdapter(displayList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // The listeners use adapter, so this must come after the adapter is created.
        setupListeners();
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadPolicyList, which calls it. The first load is tab
        // one, matching ruleSetSelected starting as true.
        policyPresenter = new PolicyPresenter(this);
        policyPresenter.setView(this);
        // 默认展示 tv_ruleSet 对应的列表数据
        loadPolicyList(true);
    }

    /**
     * 判断触摸点是否落在EditText之外
     *
     * @param view 当前拿到焦点的view
     * @param ev   触摸事件
     * @return view是EditText且触摸点在其范围之外时返回true，否则返回false。
     */
    private boolean isOutsideEditText(View view, MotionEvent ev) {
        // 先判断这个view是否为EditText
        boolean result = false;
        // With nothing focused, view is null and fails instanceof, so result stays false and
        // dispatchTouchEvent clears nothing.
        if (view instanceof EditText) {
            // 获取坐标点
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            // 宽度
            int right = left + view.getWidth();
            // 事件具体的作用区域
            result = !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return result;
    }

    // 在输入框外按下时清除焦点，以隐藏输入法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 确定当前得到焦点的View
            View v = getCurrentFocus();
            // 判断是否在编辑框外触摸
            if (isOutsideEditText(v, ev)) {
                // Clearing focus runs the else branch of the focus listener, which restores the
                // narrow box and the hospital label and hides the keyboard.
                mSearch_tv_search.clearFocus();
            }
        }
        // The event is still passed on, so the tap also reaches the view it landed on.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置各种事件监听
     */
    private void setupListeners() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_operation_policy:
                    TextView tv = view.findViewById(R.id.tv_operation_policy);
                    // The button text decides the action: "通知" shares a mini-program link for that
                    // nurse, and any other text opens the sign dialog with hasReSign false.
                    if (tv.getText().toString().equals("通知")) {
                        String title = "【" + fileTitle + "】";
                        String sign = needSign ? "签字" : "查看";
                        WeChatShare weChatShare = WeChatShare.getInstance(this);
                        // Without WeChat installed the tap does nothing and shows no message.
                        if (weChatShare.checkWeChatInstalled()) {
                            // The path carries the policy id, the nurse's phone and hasRe=false,
                            // and the same string is passed twice to shareMiniProgram.
                            String path = "/pages/home/index/index?type=1&pid=" + policyId + "&tel=" + displayList.get(position).getTel() + "&hasRe=false";
                            weChatShare.shareMiniProgram(this, displayList.get(position).getName(), docType, sign, "YOUR_MINI_PROGRAM_ID", path, path, title);
                        }
                    } else {
                        showSignDialog(false, position);
                    }
                    break;
                case R.id.tv_call_nurse:
                    // tv_call_nurse opens the same dialog in re-sign mode, with hasReSign true.
                    showSignDialog(true, position);
                    break;
                case R.id.mv_nurse_card:
                    // Opens the nurse's card picture full screen with downloading allowed.
                    startActivity(new Intent(SignatureParticularsActivity.this,
                            BigImageActivity.class)
                            .putExtra("bigImageStr", displayList.get(position).getPictureUrl())
                            .putExtra("isDownload", true));
                    break;
            }
        });
        mSearch_tv_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mHospitalName.setVisibility(View.GONE);
                searching = true;
                // While focused, the search box takes the full width and the
                // hospital label is hidden. On blur it shrinks back to 95dp and the keyboard
                // closes.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                mSearch_tv_search.setLayoutParams(layoutParams);
            } else {
                mHospitalName.setVisibility(View.VISIBLE);
                searching = false;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                layoutParams.width = (int) DisplayUtils.dpToPx(this, 95f);
                mSearch_tv_search.setLayoutParams(layoutParams);
                UiUtils.hideKeyboard(mSearch_tv_search);
            }
        });
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes made while the box is unfocused are ignored, and the current rows
                // stay as they are.
                if (searching) {
                    String searchText = mSearch_tv_search.getText().toString().trim();
                    // Blank or empty text after trimming puts the full allNurses list back.
                    if (!StringUtils.isNullOrBlank(searchText)) {
                        displayList.clear();
                        filteredNurses.clear();
                        for (SystemNurseList nurse : allNurses) {
                            // A substring match on name over all loaded nurses, ignoring any
                            // chosen hospital. For names 张三, 张伟 and 李四, typing "张" leaves two
                            // rows.
                            if (nurse.getName().contains(searchText)) {
                                filteredNurses.add(nurse);
                            }
                        }
                        displayList.addAll(filteredNurses);
                        if (!hospitals.isEmpty()) {
                            // Search results span every hospital, so the label goes back to the
                            // first entry, "全部医院".
                            mHospitalName.setText(hospitals.get(0).getName());
                        }
                    } else {
                        displayList.clear();
                        displayList.addAll(allNurses);
                    }
                    adapter.setNewData(displayList);
                }
            }
        });
    }

    /**
     * 处理医院选择逻辑
     */
    private void selectHospital(Hospital hospital) {
        // Entries built in bindNurseList all have canUse true, so only hospitals that arrive
        // another way, such as the NUR_CHOSE_HOSPITAL event, can stop here.
        if (!hospital.isCanUse()) {
            showMessage("当前医院已经到期，请前往续费吧！");
            return;
        }
        mHospitalName.setText(hospital.getName());
        // searching is cleared before setText("") so the text watcher skips filtering and this
        // hospital filter is kept.
        searching = false;
        mSearch_tv_search.setText("");
        displayList.clear();
        // Matching is by name: the "全部医院" entry restores every nurse.
        if (hospital.getName().equals("全部医院")) {
            displayList.addAll(allNurses);
            adapter.setNewData(displayList);
        } else {
            // 过滤出当前选中医院的护工
            for (SystemNurseList nurse : allNurses) {
                // This is an exact name match. bindNurseList renames nurses with no hospital to
                // "未分配医院的护工", so that entry matches them. A name no nurse has gives an empty list.
                if (nurse.getHospitalName().equals(hospital.getName())) {
                    displayList.add(nurse);
                }
            }
            adapter.setNewData(displayList);
        }
    }

    /**
     * 显示签字对话框
     */
    private void showSignDialog(boolean hasReSign, int position) {
        if (invalid) {
            showMessage("已作废无法签字！");
            return;
        }
        // Only one sign dialog is kept, in signDialog, so onActivityResult can forward results to
        // it.
        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
        }
        // The nurse id comes from displayList at the tapped position.
        signDialog = new SignatureChoiceDialog(hasReSign, this, policyId, displayList.get(position).getNurseId());
        signDialog.showDialog();
        signDialog.setChooseListener(new SignatureChoiceDialog.ChooseListener() {
            @Override
            public void onChoose() {
                String title = "【" + fileTitle + "】";
                // Re-sign mode shares with the wording "重签", otherwise "签字", and the hasRe flag in
                // the path follows the same choice.
                String sign = hasReSign ? "重签" : "签字";
                WeChatShare weChatShare = WeChatShare.getInstance(SignatureParticularsActivity.this);
                if (weChatShare.checkWeChatInstalled()) {
                    String path = "/pages/home/index/index?type=1&pid=" + policyId + "&tel=" + displayList.get(position).getTel() + "&hasRe=" + hasReSign;
                    weChatShare.shareMiniProgram(SignatureParticularsActivity.this, displayList.get(position).getName(), docType, sign, "YOUR_MINI_PROGRAM_ID", path, path, title);
                }
            }
        });
    }

    /**
     * 加载数据列表
     *
     * @param isRuleSetTab 为 true 时加载 tv_ruleSet 对应的列表，否则加载 tv_notification 对应的列表
     */
    private void loadPolicyList(boolean isRuleSetTab) {
        // True calls loadPolicyNurses and false calls loadPolicyUnsignNurses. Results arrive
        // through the PolicyView callbacks below, not as a return value.
        if (isRuleSetTab) {
            policyPresenter.loadPolicyNurses(policyId);
        } else {
            policyPresenter.loadPolicyUnsignNurses(policyId);
        }
    }

    /**
     * 处理列表数据绑定
     */
    private void bindNurseList(List<SystemNurseList> list, int signType, int viewType) {
        // Stops the pull-to-refresh spinner if this load came from onRefresh.
        if (this.mSwipeRefresh.isRefreshing()) {
            this.mSwipeRefresh.setRefreshing(false);
        }
        // Both lists receive the same nurse objects, so the setType and setHospitalName changes
        // below show in each.
        this.displayList.clear();
        this.displayList.addAll(list);
        this.allNurses.clear();
        this.allNurses.addAll(list);
        // The hospitals are rebuilt on every load, so an earlier hospital choice is dropped and
        // the label goes back to "全部医院".
        this.hospitals.clear();

        // 用于记录已存在的医院名称，以避免重复添加
        Set<String> hospitalNames = new HashSet<>();
        // 添加“全部医院”
        Hospital allHospital = new Hospital();
        allHospital.setName("全部医院");
        allHospital.setCanUse(true);
        this.hospitals.add(allHospital);
        // Seeding the set with "全部医院" stops a nurse hospital of that exact name from adding a
        // second entry.
        hospitalNames.add(allHospital.getName());
        // 处理“未分配医院的护工”
        Hospital noHospital = null;


        // Example: hospital names "A", "", "B", "A" give the choices 全部医院, A, B, 未分配医院的护工.
        for (SystemNurseList nurse : this.displayList) {
            // Four type values are possible. With needSign the sign type is used: 3 from
            // onNurseListLoaded, 4 from onSignedListLoaded. Without it the view type is used: 1
            // or 2.
            nurse.setType(needSign ? signType : viewType);

            String hospitalName = nurse.getHospitalName();

            // 针对未分配医院的护工
            if (TextUtils.isEmpty(hospitalName)) {
                // Created on the first nurse with no hospital, so there is at most one such entry.
                if (noHospital == null) {
                    noHospital = new Hospital();
                    noHospital.setName("未分配医院的护工");
                    noHospital.setCanUse(true);
                }
                // Renaming lets selectHospital find these nurses by the entry's name.
                nurse.setHospitalName("未分配医院的护工");
                continue;
            }

            // 针对其他护工，添加到医院列表中
            if (!hospitalNames.contains(hospitalName)) {
                Hospital hospital = new Hospital();
                hospital.setName(hospitalName);
                hospital.setCanUse(true);
                this.hospitals.add(hospital);
                hospitalNames.add(hospitalName);
            }
        }

        // 添加“未分配医院的护工”到医院列表
        if (noHospital != null) {
            // Added after the loop, so this entry is always last.
            this.hospitals.add(noHospital);
        }
        this.adapter.setNewData(this.displayList);
        // Index 0 always exists because "全部医院" was added above.
        this.mHospitalName.setText(this.hospitals.get(0).getName());
    }

    /**
     * 切换 Tab 状态
     */
    private void switchTab(boolean isRuleSetSelected, boolean isNotificationSelected) {
        // Stored so that onRefresh reloads the tab on screen. Callers always pass opposite flags,
        // so one tab is marked and the other is not.
        this.ruleSetSelected = isRuleSetSelected;
        this.rlRuleSet.setVisibility(isRuleSetSelected ? View.VISIBLE : View.GONE);
        this.rlNotification.setVisibility(isNotificationSelected ? View.VISIBLE : View.GONE);
        this.tvRuleSet.setTextColor(ContextCompat.getColor(this, isRuleSetSelected ? R.color.red_e05649 : R.color.grey_44));
        this.tvNotification.setTextColor(ContextCompat.getColor(this, isNotificationSelected ? R.color.red_e05649 : R.color.grey_44));
        // Reloads on every switch, even when the same tab is chosen again.
        loadPolicyList(isRuleSetSelected);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.showEmpty(this);
    }

    @Override
    public void showError(String err) {
        BaseViewHelper.showError(this, err);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.showLoading(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void onMapApikeyLoaded(MapApikey mapApikey) {
        PolicyViewUtils.onMapApikeyLoaded(this, mapApikey);
    }

    @Override
    public void onPolicyItemLoaded(PolicyItem policyItem) {
        PolicyViewUtils.onPolicyItemLoaded(this, policyItem);
    }

    @Override
    public void onPolicyLoaded(PolicyBean policy) {
        PolicyViewUtils.onPolicyLoaded(this, policy);
    }

    /**
     * @param list Nurse list
     */
    @Override
    public void onNurseListLoaded(List<SystemNurseList> list) {
        // Forwards to the shared helper first, then binds the list into this screen.
        PolicyViewUtils.onNurseListLoaded(this, list);
        // The signed (viewed) list uses type pair 3/1. The unsigned list below uses 4/2.
        bindNurseList(list, 3, 1);
    }

    @Override
    public void onPolicyDetailLoaded(PolicyBean detail) {
        PolicyViewUtils.onPolicyDetailLoaded(this, detail);
    }

    @Override
    public void onPolicyNotFound() {
        PolicyViewUtils.onPolicyNotFound(this);
    }

    @Override
    public void onPolicyCancelled() {
        PolicyViewUtils.onPolicyCancelled(this);
    }

    /**
     * @param list Nurse list
     */
    @Override
    public void onSignedListLoaded(List<SystemNurseList> list) {
        PolicyViewUtils.onSignedListLoaded(this, list);
        bindNurseList(list, 4, 2);
    }

    @Override
    public void onToBeCheckedLoaded(ToBeChecked toBeChecked) {
        PolicyViewUtils.onToBeCheckedLoaded(this, toBeChecked);
    }

    @OnClick
    void clNotification() {
        // Clears the old query so it does not carry over to the other tab's list.
        mSearch_tv_search.setText("");
        switchTab(false, true);
    }

    @OnClick
    void clRuleSet() {
        mSearch_tv_search.setText("");
        switchTab(true, false);
    }

    @OnClick
    void mHospitalName() {
        // A new dialog is built on each tap from the current hospitals list. The shadows overlay
        // stays visible until the dialog is cancelled, its popup opens or a hospital is chosen.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105f);
        hospitalDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }

            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                selectHospital(hospital);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the most recently opened sign dialog receives activity results.
        if (signDialog != null) {
            signDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initData has created the presenter.
        if (policyPresenter != null) {
            policyPresenter.clearView(this);
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Reloads whichever tab ruleSetSelected records as shown.
        loadPolicyList(ruleSetSelected);
    }

    @Subscriber(tag = "REFRESH_UNSIGNED_LIST")
    void refresh_unsigned_list(Object object) {
        // Any post with this tag switches to the first tab, clearing the search and reloading it.
        // The payload is ignored.
        clRuleSet();
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        // The payload must be a Hospital, or this cast throws ClassCastException.
        Hospital hospital = (Hospital) object;
        selectHospital(hospital);
    }
}
