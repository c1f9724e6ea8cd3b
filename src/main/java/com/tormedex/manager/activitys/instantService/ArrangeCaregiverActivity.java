/*
 * Shows the caregivers of one hospital so a caregiver can be chosen for an instant order, or sent
 * back as a replacement, and lets each caregiver's order-taking flag be toggled. At startup
 * hospitalsLoader fetches the hospitals and then chains into nurseLoader. nurseLoader fills
 * allNurses, the unfiltered copy, and nurses, the list the adapter shows. nurses is regrouped by
 * pinyin initial, narrowed by the search box and indexed by every click handler, so adapter
 * positions must match its current order. A hospital can be changed through a search dialog or an
 * EventBus tag, and order acceptance comes back through the presenter's ResetView callback.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.MapValues;
import app.sysinfo.StringUtils;
import app.sysinfo.StringValidator;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.instantservice.NurseEscortAdapter;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.ResetView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.presenter.OrderAcceptPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.instantService.NurseBean;
import com.tormedex.manager.model.instantService.NurseList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.NurseListComparator;
import com.tormedex.manager.utils.PinyinUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.maillist.SideBar;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_arrange_nursing)
public class ArrangeCaregiverActivity extends BaseActivity implements
        ToolBarBackListener, SideBar.LetterChangeListener, ResetView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView mHospitalName;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    SideBar mSearch_sideBar;
    @BindView
    TextView textViewDialog;
    @BindView
    View shadows;

    private ConfirmDialog2 confirmDialog;
    private MessageDialog2 successDialog;
    private Activity activity;
    private NurseEscortAdapter nurseAdapter;
    /**
     * Unfiltered caregivers from the last nurseLoader result. The search filter always starts from
     * this list.
     */
    private List<NurseList> allNurses = new ArrayList<>();
    /**
     * The adapter is built on this list, and every click handler and task indexes into it.
     * Loading, grouping and filtering replace its contents in place with clear and then addAll.
     */
    private List<NurseList> nurses = new ArrayList<>();
    private List<NurseList> filteredNurses = new ArrayList<>();
    private NurseListComparator letterComparator;
    /**
     * Maps an initial letter to the caregivers with that initial. Every non-alphabetic initial
     * shares the "#" key. The map is rebuilt on each grouping.
     */
    Map<String, ArrayList<NurseList>> groupedNurses = new HashMap<>();
    /**
     * Flattened letter order from the last grouping. The side bar searches this list, not nurses.
     */
    List<NurseList> sortedNurses = new ArrayList<>();
    List<Hospital> hospitals = new ArrayList<>();
    private Task<HospitalsRes> hospitalsLoader;
    Task<NurseBean> nurseLoader;
    private OrderAcceptPresenter presenter;
    /**
     * Hospital id sent by nurseLoader. It stays empty if no loaded hospital qualifies at startup.
     */
    String hospitalId = "";
    private HospitalSearchDialog hospitalDialog;

    /**
     * Row whose child view was tapped. takingLoader reads it in both compute and deliverResult, so
     * it must be set before the task runs.
     */
    private int selectedPosition;
    /**
     * Row tapped for the confirm dialog. showSuccessDialog reads it later to name the caregiver.
     */
    private int selectedIndex;

    @Extra("orderId")
    String orderId;
    /**
     * Only 2, 31 and 32 open the confirm dialog on a row tap, and each picks a different confirm
     * action. A value of 1 changes only the toolbar title.
     */
    @Extra("pageType")
    int pageType;


    /**
     * Returns true when the view is an EditText and the touch lies outside its window rectangle.
     * For example, an EditText at left 20 with width 100 spans x 20 to 120, so a tap at x 150
     * returns true. Edges count as outside because the comparisons are strict. A null view or a
     * view that is not an EditText returns false.
     */
    private boolean shouldHideKeyboard(View view, MotionEvent ev) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            //点击位置如果在EditText内部则不需要隐藏
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }


    /**
     * Replaces any open success dialog and names the caregiver at selectedIndex, so the row tap
     * must have set that index before acceptance. The dialog ignores back presses and outside
     * taps. Its button opens the order detail with CLEAR_TOP and closes this screen.
     */
    private void showSuccessDialog() {
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        successDialog = new MessageDialog2(this, "接单成功", "查看详情");
        successDialog.showDialog();
        successDialog.setHighlightText("已安排护工 " + nurses.get(selectedIndex).getEscortName() + " 前往服务");
        successDialog.applySpan(6, 5, R.color.color_FF9146);
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setConfirmListener(() -> {
            startActivity(new Intent(activity, RealTimeOrderDetailActivity.class)
                    .putExtra("orderId", orderId)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }


    /**
     * Gives each caregiver the upper-cased first letter of its name's pinyin, with empty names
     * getting "#". Non-alphabetic letters go into the "#" bucket, the buckets are sorted with
     * letterComparator, and nurses is rewritten in that order. For example, a name whose pinyin
     * begins with "z" lands in bucket "Z". A digit initial is still stored on the caregiver as the
     * digit, even though the caregiver is bucketed under "#".
     */
    private void groupNursesByLetter() {
        groupedNurses.clear();
        for (int i = 0; i < nurses.size(); i++) {
            NurseList nurseList = nurses.get(i);
            String escortName = nurseList.getEscortName();
            String letter = "#";
            if (TextUtils.isEmpty(escortName)) {
                letter = "#";
            } else {
                String pinyin = PinyinUtils.toPinyin(escortName);
                // requireNonNull throws if toPinyin returns null, and substring(0, 1) throws on an
                // empty pinyin.
                letter = Objects.requireNonNull(pinyin).substring(0, 1).toUpperCase();
            }
            nurseList.setLetters(letter);
            if (groupedNurses.containsKey(letter)) {
                Objects.requireNonNull(groupedNurses.get(letter)).add(nurseList);
            } else {
                if (StringValidator.isAlphabetic(letter)) {
                    ArrayList<NurseList> nurseLists = new ArrayList<>();
                    nurseLists.add(nurseList);
                    groupedNurses.put(letter, nurseLists);
                } else {
                    if (groupedNurses.containsKey("#")) {
                        Objects.requireNonNull(groupedNurses.get("#")).add(nurseList);
                    } else {
                        ArrayList<NurseList> nurseLists = new ArrayList<>();
                        nurseLists.add(nurseList);
                        groupedNurses.put("#", nurseLists);
                    }
                }
            }
        }
        // Group order comes only from the comparator, because HashMap iteration order is
        // unspecified.
        List<ArrayList<NurseList>> values = new MapValues<String, ArrayList<NurseList>>().values(groupedNurses);
        Collections.sort(values, letterComparator);
        sortedNurses.clear();
        for (ArrayList<NurseList> value : values) {
            sortedNurses.addAll(value);
        }
        // nurses must follow the displayed order, because click positions index into it.
        nurses.clear();
        nurses.addAll(sortedNurses);

        nurseAdapter.setNewData(sortedNurses);
    }

    /**
     * Builds a confirmation naming the caregiver at position, with a close icon and a single
     * confirm button. The listener captures position and reads nurses again when it fires.
     */
    private void showConfirmDialog(final int position) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(activity, "是否确定安排 " + nurses.get(position).getEscortName() + " 前往服务？");
        confirmDialog.initView();
        confirmDialog.setColorContent(7, 6, R.color.color_FF9146);
        confirmDialog.setCloseVisible(true);
        confirmDialog.hideCancelButton();
        confirmDialog.setConfirmStyle("确认", R.drawable.shape_confirm_btn4, R.color.white);
        ConfirmDialog2.OnConfirmListener listener = new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }

            // Only the dialog's 确认 (confirm_button) shows; it calls onCancel.
            @Override
            public void onCancel() {
                // pageType 2 waits for the presenter. The result comes back through
                // onInstantOrderAccepted.
                if (pageType == 2) {
                    if (presenter != null) {
                        presenter.acceptOrder(orderId, nurses.get(position).getEscortId());
                    }
                } else if (pageType == 32) {
                    // Posts the chosen escort id under this tag for any subscriber, then closes
                    // this screen. pageType 31 does the same under a different tag.
                    EventBus.getDefault().post(nurses.get(position).getEscortId(), "REPLACING_CAREGIVERS");
                    finish();
                    new EscortSession("f8atv2").initTask();
                } else if (pageType == 31) {
                    EventBus.getDefault().post(nurses.get(position).getEscortId(), "ORDER_DETAILS_CHANGE_CAREGIVER");
                    finish();
                    new EscortSession("f8atv2").initTask();
                }
            }
        };
        confirmDialog.setOnConfirmListener(listener);

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onInstantOrderAccepted() {
        // Posts the two statuses whose order lists should refresh, then shows the success dialog.
        int[] statuses = {OrderStatus.待接单.getLabel(), OrderStatus.服务中.getLabel()};
        EventBus.getDefault().post(statuses, "INSTANT_ORDER_LIST_REFRESH");
        showSuccessDialog();
    }

    @Override
    protected void initView() {
        // Registers for EventBus here, and onDestroy unregisters. The NUR_CHOSE_HOSPITAL
        // subscriber depends on this registration.
        EventBus.getDefault().register(this);

        activity = this;
        mSimpleToolBar.setBackListener(this);

        showLoadingDialog();
        // hospitalsLoader must already have been built by initData. The adapter and presenter are
        // only created further down in this method.
        executeTasks(hospitalsLoader);

        if (pageType == 1) {
            mSimpleToolBar.setTitleText("接单管理");
        } else {
            mSimpleToolBar.setTitleText("安排护工上岗");
        }

        letterComparator = new NurseListComparator();


        mSearch_sideBar.setOnTouchingLetterChangedListener(this);
        mSearch_sideBar.setTextView(textViewDialog);

        nurseAdapter = new NurseEscortAdapter(nurses, pageType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(nurseAdapter);

        presenter = new OrderAcceptPresenter();
        presenter.addView(this);
        initListeners();
    }

    @Override
    protected void initData() {
        // Fetches the hospitals and, on success, keeps those whose isType is true and selects the
        // first that is not overdue. Only after that does it start nurseLoader, so at startup the
        // caregiver request follows the hospital load. A failed response only dismisses the
        // loading dialog.
        hospitalsLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                HospitalsRes res = null;
                if (TextUtils.isEmpty("http://api.example")) {
                    res = ModelUtils.buildModel(HospitalsRes.class);
                } else {
                    res = new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(HospitalsRes response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    hospitals.clear();
                    List<Hospital> loadedHospitals = response.getHospitals();
                    for (Hospital hospital : loadedHospitals) {
                        if (hospital.isType()) {
                            hospitals.add(hospital);
                        }
                    }
                    // If every kept hospital is overdue, the name text and hospitalId keep their
                    // previous values, which are empty at startup.
                    for (Hospital hospital : hospitals) {
                        if (!hospital.isOverdue()) {
                            mHospitalName.setText(hospital.getName());
                            hospitalId = hospital.getcId();
                            break;
                        }
                    }
                    showLoadingMessage("");
                    executeTasks(nurseLoader);
                }
            }
        };

        // Requests caregivers for hospitalId. On success it resets both lists to the response,
        // regroups them by letter and redisplays them. An empty response clears the screen, and a
        // failure shows the server message.
        nurseLoader = new Task<NurseBean>() {
            @Override
            public NurseBean compute() {
                NurseBean res;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    res = ModelUtils.buildModel(NurseBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    res = new SecureRequest<>(NurseBean.class).execute("http://api.example/api/immediately/service/get/escorter/list", params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(NurseBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    nurses.clear();
                    allNurses.clear();
                    // getList() is assumed to be non-null here.
                    if (!result.getList().isEmpty()) {
                        nurses.addAll(result.getList());
                        allNurses.addAll(result.getList());
                    }
                    groupNursesByLetter();
                    nurseAdapter.setNewData(nurses);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };


        // Toggles whether the caregiver at selectedPosition can accept orders. It sends the
        // negated current flag and flips the local flag only after the server succeeds, so the row
        // shows the old value until then. For example, a caregiver with isCanAccept true is sent
        // false and set to false locally on success.
        takingLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse res;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    res = new BaseResponse();
                    res.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("escortId", nurses.get(selectedPosition).getEscortId());
                    params.put("isCanAccept", !nurses.get(selectedPosition).isCanAccept());
                    res = new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/immediately/service/auth/escorter/taking", params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    boolean selectedCanAccept = nurses.get(selectedPosition).isCanAccept();
                    nurses.get(selectedPosition).setCanAccept(!selectedCanAccept);
                    nurseAdapter.setNewData(nurses);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    Task<BaseResponse> takingLoader;


    private void initListeners() {
        // A child-view tap toggles acceptance for that row. selectedPosition is written before the
        // task starts because compute reads it.
        nurseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            showLoadingMessage("");
            executeTasks(takingLoader);
            new EscortSession("o2y72q").initTask();
        });

        // Every row tap records the index, but only pageTypes 2, 31 and 32 go on to the confirm
        // dialog.
        nurseAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedIndex = position;
            if (pageType == 2 || pageType == 31 || pageType == 32) {
                showConfirmDialog(position);
            }
        });

        // Gaining focus hides the hospital name and widens the search box to the parent width.
        // Losing focus restores the 95dp width, shows the name again and hides the keyboard.
        mSearch_tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("dev", "获得焦点: ");
                    mHospitalName.setVisibility(View.GONE);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mSearch_tv_search.setLayoutParams(params);
                } else {
                    Log.i("dev", "失去焦点: ");
                    mHospitalName.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                    params.width = (int) DisplayUtils.dpToPx(activity, 95.0F);
                    mSearch_tv_search.setLayoutParams(params);
                    UiUtils.hideKeyboard(mSearch_tv_search);
                }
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
                String keyword = mSearch_tv_search.getText().toString().trim();

                // Filtering starts from the full list in allNurses on every keystroke. An empty or
                // blank keyword restores the full list from allNurses and regroups it by letter.
                // Matching is a case-sensitive substring test, and null names never match.
                if (!StringUtils.isNullOrBlank(keyword)) {
                    filteredNurses.clear();
                    for (int i = 0; i < allNurses.size(); i++) {
                        NurseList nurse = allNurses.get(i);
                        if (nurse.getEscortName() != null && nurse.getEscortName().contains(keyword)) {
                            filteredNurses.add(nurse);
                        }
                    }
                    // Filtered results keep the order of allNurses and are not regrouped by
                    // letter.
                    nurses.clear();
                    nurses.addAll(filteredNurses);
                } else {
                    nurses.clear();
                    nurses.addAll(allNurses);
                    groupNursesByLetter();
                    nurseAdapter.setNewData(nurses);
                }
                nurseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * On ACTION_DOWN outside the focused EditText, clearing focus fires the focus listener, which
     * shrinks the box and hides the keyboard. The event is then passed on to normal dispatch
     * either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                mSearch_tv_search.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens a hospital search dialog over the loaded hospitals, replacing any open one, and shows
     * the shadows overlay. Cancel, selection and onPopupOpen each hide the overlay again.
     */
    @OnClick
    void mHospitalName() {
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105f);
        hospitalDialog.initView();

        shadows.setVisibility(View.VISIBLE);

        hospitalDialog.setOnCancelListener(dialog -> {
            shadows.setVisibility(View.GONE);
        });

        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {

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

    /**
     * Hospitals whose isCanUse is false are rejected with a message. Clearing the search text
     * fires afterTextChanged with a blank keyword, which restores and regroups the previous
     * hospital's full list until nurseLoader replaces it.
     */
    private void selectHospital(Hospital hospital) {
        if (!hospital.isCanUse()) {
            showMessage("当前医院已经到期，请前往续费吧！");
            return;
        }
        mSearch_tv_search.setText("");
        mHospitalName.setText(hospital.getName());
        this.hospitalId = hospital.getcId();
        showLoadingMessage("");
        executeTasks(nurseLoader);
    }

    /**
     * Reverses the presenter registration and the EventBus registration made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scrolls to the first nurse whose name starts with the touched letter. A null or empty name is
     * treated as "a". If nothing matches, the list does not move.
     */
    @Override
    public void onTouchingLetterChanged(String letter) {
        //该字母首次出现的位置
        for (int i = 0; i < sortedNurses.size(); i++) {
            String escortName = sortedNurses.get(i).getEscortName();
            String pinyin;
            if (TextUtils.isEmpty(escortName)) {
                escortName = "a";
            }
            pinyin = PinyinUtils.toPinyin(escortName);
            String initial = pinyin.substring(0, 1).toUpperCase();
            if (initial.equals(letter)) {
                mRecyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * EventBus entry for a chosen hospital. obj must be a Hospital, or the cast throws.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object obj) {
        Hospital hospital = (Hospital) obj;
        selectHospital(hospital);
    }

    /**
     * The ResetView callbacks each delegate to BaseViewHelper with this activity.
     */
    @Override
    public void showLoading() {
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }
}
