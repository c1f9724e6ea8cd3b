/*
 * Lets the user pick caregivers (Nur records) for an insurance order, filtered by hospital and by
 * a name search. initView loads hospitals. showHospitalList then chooses the first entry and asks
 * nursePresenter for its caregivers. showNurs fills nurseList and displayedNurses with the same
 * objects and pre-checks the ones in saveNurseList. Search text rebuilds displayedNurses from
 * nurseList, and checks made on displayed rows persist because the objects are shared. btnSave
 * posts every checked caregiver from nurseList. When pageType is "更换保障护工", tapping a row asks for
 * confirmation, and replaceCaregiver posts that single caregiver instead.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.instantService.IdentityVerificationActivity;
import com.tormedex.manager.adapter.insurance.NurseAdapter;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.contract.NursView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderNurse;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.presenter.promoter.ShareView;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_select_policyholder)
public class SelectPolicyholderActivity extends BaseActivity implements ToolBarBackListener, NursView, HospitalListView, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * The adapter is built over displayedNurses in initView, so changing that list and notifying
     * the adapter is how rows change.
     */
    private NurseAdapter nurseAdapter;
    /**
     * Holds every caregiver from the last load. Filtering reads from it, and btnSave scans it, so
     * nurses hidden by the search are still saved if checked.
     */
    private List<Nur> nurseList = new ArrayList<>();
    /**
     * Holds the rows actually shown and indexed by adapter position. Its elements are the same
     * objects as in nurseList, not copies.
     */
    private List<Nur> displayedNurses = new ArrayList<>();
    private List<Nur> filteredNurses = new ArrayList<>();
    List<Hospital> hospitalList = new ArrayList<>();
    /**
     * The cId of the hospital whose caregivers are loaded. The "全部护工" entry built in
     * showHospitalList uses "".
     */
    String hospitalId = "";
    private boolean allSelected = false;
    @BindView
    TextView mHospitalName;
    @BindView
    EditText mSearch_tv_search;

    private HospitalPresenter hospitalPresenter;
    private HospitalSearchDialog hospitalDialog;
    /**
     * Obtained from ServiceRegistry in initView and handed this screen through onSuccess;
     * onDestroy passes it onFailure(this).
     */
    private ShareView nursePresenter;
    @BindView
    ConstraintLayout clSave;
    @Extra("pageType")
    String pageType = "";
    @BindView
    View shadows;
    private Activity activity;
    private ConfirmDialog2 confirmDialog;

    /**
     * Caregivers chosen earlier. showNurs re-checks each loaded caregiver whose cId matches one of
     * these.
     */
    @Extra("saveNurseList")
    List<Nur> saveNurseList;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * The "全部医院" entry is swapped for a new "全部护工" entry with cId "" and type true. On API 24 and
     * up the list is sorted with type-true entries first. Because the sort is stable, [A, 全部医院, B]
     * with A and B of type false becomes [全部护工, A, B]. The first entry is then shown and its
     * caregivers loaded.
     */
    @Override
    public void showHospitalList(List<Hospital> hospitals) {
        hospitalList.clear();
        for (Hospital e : hospitals) {
            e.setDisplayFields(true);
            if (e.getName().equals("全部医院")) {
                Hospital allNursesEntry = new Hospital();
                allNursesEntry.setName("全部护工");
                allNursesEntry.setcId("");
                allNursesEntry.setCanUse(true);
                allNursesEntry.setType(true);
                hospitalList.add(allNursesEntry);
            } else {
                hospitalList.add(e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.sort(hospitalList, Comparator.comparing(Hospital::isType).reversed());
        }
        mHospitalName.setText(hospitalList.get(0).getName());
        hospitalId = hospitalList.get(0).getcId();
        nursePresenter.loadNurses(this, hospitalId);
    }


    @Override
    public void MenuClick(View view) {
        if (!allSelected) {
            setAllChecked(true);
        } else {
            setAllChecked(false);
        }
    }

    @Override
    protected void initView() {
        activity = this;
        // Registered here so setChoseHospital receives "NUR_CHOSE_HOSPITAL" events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        // In replace mode the select-all menu and the save bar are hidden, because a tap replaces
        // one caregiver instead of toggling checks.
        if (pageType.equals("更换保障护工")) {
            mSimpleToolBar.setTitleText("更换保障护工");
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
            clSave.setVisibility(View.GONE);
        }

        nurseAdapter = new NurseAdapter(displayedNurses, pageType);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(nurseAdapter);

        hospitalPresenter = new HospitalPresenter(this);
        hospitalPresenter.bindView(this);
        hospitalPresenter.loadHospitals();
        nursePresenter = ServiceRegistry.getInstance().getNursResPresenter();
        nursePresenter.onSuccess(this);
        setupListeners();
    }

    private void setupListeners() {
        // Gaining focus hides the hospital name and widens the search box to match its parent.
        // Losing focus restores the 95 dp width, shows the name again and hides the keyboard.
        // dispatchTouchEvent clears the focus when the user taps outside the box.
        mSearch_tv_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Log.i("zhou", "获得焦点: ");
                mHospitalName.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mSearch_tv_search.setLayoutParams(params);
            } else {
                Log.i("zhou", "失去焦点: ");
                mHospitalName.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                params.width = (int) DisplayUtils.dpToPx(activity, 95);
                mSearch_tv_search.setLayoutParams(params);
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
            public void afterTextChanged(Editable ss) {
                String searchText = mSearch_tv_search.getText().toString().trim();
                if (!StringUtils.isNullOrBlank(searchText)) {
                    filteredNurses.clear();
                    for (int i = 0; i < nurseList.size(); i++) {
                        Nur item = nurseList.get(i);
                        if (item.getName().contains(searchText)) {
                            filteredNurses.add(item);
                        }
                    }
                    displayedNurses.clear();
                    displayedNurses.addAll(filteredNurses);

                } else {
                    displayedNurses.clear();
                    displayedNurses.addAll(nurseList);
                }
                nurseAdapter.notifyDataSetChanged();
            }
        });
        //选择
        nurseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (pageType.equals("更换保障护工")) {
                    showReplaceDialog(position);
                } else {
                    // position indexes displayedNurses. Flipping the check on the shared object
                    // also updates the entry in nurseList that btnSave reads.
                    boolean isChecked = displayedNurses.get(position).isChecked();
                    displayedNurses.get(position).setChecked(!isChecked);
                    nurseAdapter.setNewData(displayedNurses);
                }
            }
        });
        nurseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.btn_nurse_identity) {
                    TextView tvIdentity = (TextView) view.findViewById(R.id.btn_nurse_identity);
                    String identity = tvIdentity.getText().toString();
                    // Verification only starts when the button's current text is "身份查验". It passes
                    // the tapped row's name and ID card number.
                    if (identity.equals("身份查验")) {
                        startActivity(new Intent(SelectPolicyholderActivity.this, IdentityVerificationActivity.class)
                                .putExtra("name", displayedNurses.get(position).getName())
                                .putExtra("card", displayedNurses.get(position).getIdCardNum()));
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so the touch
        // still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            // 判断点击位置是否在EditText之外
            if (isTouchOutsideEditText(v, ev)) {
                // 收起键盘并清除EditText的焦点
                mSearch_tv_search.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false when the focused view is not an EditText, including when nothing has focus.
     * The bounds test uses strict comparisons, so a touch exactly on an edge counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // 获取EditText在窗口中的坐标
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断点击位置是否在EditText之外
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private void showReplaceDialog(int position) {
        // Any dialog still showing is dismissed before a new one is built, so only one is ever
        // open.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(activity, "是否确认更换该护工？");
        confirmDialog.initView();
        // The confirm text is set to "取消" and the cancel text to "确认更换". The listener receives
        // this activity and the tapped position.
        confirmDialog.setConfirmText("取消");
        confirmDialog.setCancelText("确认更换");
        confirmDialog.setOnConfirmListener(new SelectPolicyholderListener(this, position));
    }

    private void onHospitalSelected(Hospital data) {
        // Clearing the text first fires afterTextChanged, which resets displayedNurses to the
        // current nurseList before the new hospital's caregivers arrive.
        mSearch_tv_search.setText("");
        mHospitalName.setText(data.getName());
        hospitalId = data.getcId();
        nursePresenter.loadNurses(this, hospitalId);
    }

    /**
     * position indexes displayedNurses. The caregiver's id, name and ID card number are copied
     * into an InsuranceOrderNurse and posted under "INSURE_REPLACING_CAREGIVERS" before the screen
     * closes.
     */
    public void replaceCaregiver(int position) {
        InsuranceOrderNurse nurse = new InsuranceOrderNurse();
        nurse.setEscorterId(displayedNurses.get(position).getcId());
        nurse.setEscorterName(displayedNurses.get(position).getName());
        nurse.setIdCardNum(displayedNurses.get(position).getIdCardNum());
        EventBus.getDefault().post(nurse, "INSURE_REPLACING_CAREGIVERS");
        finish();
    }

    @OnClick
    void btnSave() {
        // count always equals checkedNurses.size(). With none checked, the user is prompted and
        // the screen stays open.
        List<Nur> checkedNurses = new ArrayList<>();
        int count = 0;
        for (Nur e : nurseList) {
            if (e.isChecked() == true) {
                count += 1;
                checkedNurses.add(e);
            }
        }
        if (count > 0) {
            EventBus.getDefault().post(checkedNurses, "INSURANCE_CHOICE_CAREGIVER");
            finish();
        } else {
            showMessage("请选择护工！");
        }
    }

    @OnClick
    void mHospitalName() {
        // The previous dialog, if still showing, is dismissed before a new one is built over
        // hospitalList.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitalList, 105f);
        hospitalDialog.setShowUsable(false);
        hospitalDialog.initView();
        // The shadow stays visible while the dialog is open and is hidden again on cancel, on
        // selection or when its popup opens.
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                SelectPolicyholderActivity.this.onHospitalSelected(hospital);
            }
            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nursePresenter != null) {
            nursePresenter.onFailure(this);
        }
        if (hospitalPresenter != null) {
            hospitalPresenter.unbindView(this);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only displayed rows change, so while a search is active, hidden caregivers keep their check
     * state.
     */
    private void setAllChecked(boolean check) {
        mSimpleToolBar.setMoreText(check ? "取消全选" : "全选");
        for (Nur item : displayedNurses) {
            item.setChecked(check);
            allSelected = check;
        }
        nurseAdapter.setNewData(displayedNurses);
    }

    @Override
    public void showNurs(NursRes nursRes) {
        // Every check is cleared first, so only matches against saveNurseList start checked. The
        // same objects then go into both lists, which keeps the check state shared between them.
        List<Nur> nurses = nursRes.getNurs();
        displayedNurses.clear();
        nurseList.clear();
        for (int i = 0; i < nurses.size(); i++) {
            nurses.get(i).setChecked(false);
        }
        for (int i = 0; i < nurses.size(); i++) {
            for (Nur savedNurse : saveNurseList) {
                if (nurses.get(i).getcId().equals(savedNurse.getcId())) {
                    nurses.get(i).setChecked(true);
                }
            }
        }
        displayedNurses.addAll(nurses);
        nurseList.addAll(nurses);
        nurseAdapter.setNewData(displayedNurses);
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object obj) {
        // The event payload is cast to Hospital and handled like a selection made in the dialog.
        Hospital data = (Hospital) obj;
        onHospitalSelected(data);
    }

    /**
     * This and the other NursView callbacks below only forward to the interface defaults.
     */
    @Override
    public void showLoading() {
        NursView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        NursView.super.hideLoading();
    }
    @Override
    public void showEmpty() {
        NursView.super.showEmpty();
    }
    @Override
    public void showError(String tip) {
        NursView.super.showError(tip);
    }
}
