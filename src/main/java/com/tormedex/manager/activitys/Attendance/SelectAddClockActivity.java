/*
 * Lets the user pick people to add to the punch-card group whose id is stored under "groupId" in
 * UserPrefs. The admin tab opens first from initData and asks PunchCardPresenter for the group's
 * personnel. The escorter tab first loads hospitals through HospitalPresenter, then requests the
 * chosen hospital's punch settings for the group. Lists arriving in onEscorterList or onAdminList
 * fill allPersons and visiblePersons; taps toggle each PersonList's selected flag and keep
 * selectedPersons in step, and the search box narrows the list by name. The toolbar menu submits
 * the picks as comma-joined ids, and EventBus posts tell listeners when saving ends or the user
 * backs out.
 */
package com.tormedex.manager.activitys.Attendance;

import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.PersonAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the toolbar listeners and both presenter view contracts, so this one activity
 * receives the click, hospital and attendance callbacks.
 */
@ContentView(R.layout.activity_select_add_clock)
public class SelectAddClockActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, AttendanceView, HospitalListView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout mTopLay;
    @BindView
    TextView mHospitalName;
    @BindView
    View shadows;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * clRightCl highlights tvYcl and shows rlYcl for the admin tab, and showEscorterTab does the
     * same with tvDcl and rlDcl; each switch greys the other label and hides its indicator.
     */
    @BindView
    TextView tvYcl, tvDcl;
    @BindView
    RelativeLayout rlYcl, rlDcl;
    /**
     * Holds only hospitals whose isType() is true, refilled by showHospitalList and handed to the
     * picker dialog.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Empty until a hospital is applied; after that it is passed with groupId to
     * loadHospitalPunchSettings.
     */
    String hospitalId = "";
    private String groupId;
    private PunchCardPresenter clockPresenter;
    private PersonAdapter personAdapter;
    /**
     * 当前列表中展示的人员（筛选后）
     */
    private List<PersonList> visiblePersons = new ArrayList<>();
    /**
     * 当前分类下完整的人员列表（未筛选）
     */
    private List<PersonList> allPersons = new ArrayList<>();
    /**
     * 本次已选择的人员
     */
    List<PersonList> selectedPersons;
    /**
     * 筛选结果临时容器
     */
    private List<PersonList> matchedPersons = new ArrayList<>();
    /**
     * 当前 Tab 模式：1 = 护工，2 = 管理员
     */
    private int tabMode = 2;
    private HospitalSearchDialog hospitalDialog;
    private HospitalPresenter hospitalPresenter;
    /**
     * A field because MenuClick builds the admin ids but onSubmitClick may send them later, after
     * the escorter request; it is null until the menu is first used.
     */
    private StringBuilder adminIds;

    @Override
    protected void initView() {
        // Registration lets setChoseHospital receive "NUR_CHOSE_HOSPITAL" posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        groupId = UserPrefs.getString("groupId");
        // tabMode starts at 2, so the hospital bar stays hidden until the escorter tab is chosen.
        mTopLay.setVisibility(tabMode != 1 ? View.GONE : View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The search filter edits visiblePersons in place and then calls notifyDataSetChanged on
        // this adapter.
        personAdapter = new PersonAdapter(visiblePersons);
        mRecyclerView.setAdapter(personAdapter);
        setupListeners();
    }

    private void setupListeners() {
        // position indexes visiblePersons, so during a search it points into the filtered list;
        // the flag is flipped on the PersonList object that allPersons holds too.
        personAdapter.setOnItemClickListener((adapter, view, position) -> {
            PersonList person = visiblePersons.get(position);
            person.setSelected(!person.isSelected());
            personAdapter.setNewData(visiblePersons);
            // Picks are tracked by escorter id on tab 1 and by admin id on tab 2.
            if (tabMode == 1) {
                updateEscorterSelection(person);
            } else if (tabMode == 2) {
                updateAdminSelection(person);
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
                // Matching is a case-sensitive substring test on the name: keyword "an" keeps
                // "Zhang" but not "ZHANG". A blank keyword restores every loaded person.
                String keyword = mSearch_tv_search.getText().toString().trim();
                if (!StringUtils.isNullOrBlank(keyword)) {
                    // matchedPersons is cleared and reused on each edit rather than reallocated.
                    matchedPersons.clear();
                    for (int i = 0; i < allPersons.size(); i++) {
                        PersonList person = allPersons.get(i);
                        if (person.getName().contains(keyword)) {
                            matchedPersons.add(person);
                        }
                    }
                    visiblePersons.clear();
                    visiblePersons.addAll(matchedPersons);
                } else {
                    visiblePersons.clear();
                    visiblePersons.addAll(allPersons);
                }
                personAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Selecting appends without checking for an existing entry. Deselecting removes every entry
     * with the same escorter id, so repeated adds of one person are all dropped together.
     */
    private void updateEscorterSelection(PersonList person) {
        if (person.isSelected()) {
            if (selectedPersons == null) {
                selectedPersons = new ArrayList<>();
            }
            selectedPersons.add(person);
        } else {
            // List.removeIf exists only from API 24 (N), so an iterator is used to run on all versions.
            if (selectedPersons != null) {
                Iterator<PersonList> it = selectedPersons.iterator();
                while (it.hasNext()) {
                    PersonList item = it.next();
                    if (item != null && item.getEscorterId().equals(person.getEscorterId())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Mirrors updateEscorterSelection but matches on admin id.
     */
    private void updateAdminSelection(PersonList person) {
        if (person.isSelected()) {
            if (selectedPersons == null) {
                selectedPersons = new ArrayList<>();
            }
            selectedPersons.add(person);
        } else {
            if (selectedPersons != null) {
                Iterator<PersonList> it = selectedPersons.iterator();
                while (it.hasNext()) {
                    PersonList item = it.next();
                    if (item != null && item.getAdminId().equals(person.getAdminId())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Each load brings fresh PersonList objects, so earlier picks are re-marked by id: escorter id
     * when roleLabel is "护工", admin id when it is "管理员". Any other label marks nothing.
     */
    private void showPersons(List<PersonList> persons, String roleLabel) {
        PunchCardActions.showPunchSummaryList(this, persons);
        // Both lists are replaced outright, so any search text still in the box is not reapplied;
        // the full list shows until the text changes.
        visiblePersons.clear();
        visiblePersons.addAll(persons);
        allPersons.clear();
        allPersons.addAll(persons);
        if (selectedPersons != null) {
            for (PersonList selected : selectedPersons) {
                for (PersonList local : visiblePersons) {
                    if (roleLabel.equals("护工") && local.getEscorterId().equals(selected.getEscorterId())) {
                        local.setSelected(true);
                    } else if (roleLabel.equals("管理员") && local.getAdminId().equals(selected.getAdminId())) {
                        local.setSelected(true);
                    }
                }
            }
        }
        // The count is taken before any filtering: with 12 people loaded as "护工" the hint reads
        // "搜索12位护工".
        mSearch_tv_search.setHint("搜索" + visiblePersons.size() + "位" + roleLabel);
        personAdapter.setNewData(visiblePersons);
    }

    /**
     * Each call creates and attaches a new HospitalPresenter and reloads hospitals;
     * showHospitalList then applies the first eligible hospital.
     */
    private void showEscorterTab() {
        tvDcl.setTextColor(ContextCompat.getColor(this, R.color.theme));
        rlDcl.setVisibility(View.VISIBLE);
        tvYcl.setTextColor(ContextCompat.getColor(this, R.color.color_93A0A5));
        rlYcl.setVisibility(View.GONE);
        tabMode = 1;
        hospitalPresenter = new HospitalPresenter(this);
        hospitalPresenter.attachView(this);
        hospitalPresenter.loadHospitals();
        mTopLay.setVisibility(tabMode != 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        // clockPresenter must exist before clRightCl runs, because that tab switch calls it
        // directly, as do applyHospital and MenuClick.
        clockPresenter = new PunchCardPresenter(this);
        clockPresenter.attachView(this);
        clRightCl();
    }

    @OnClick
    void mHospitalName() {
        // A dialog still on screen is dismissed before a new one is built from the current
        // hospitals list.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 168f);
        hospitalDialog.initView();
        // The shadow overlay stays up while the dialog is open and is hidden on cancel, on
        // selection and in onPopupOpen.
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener((new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                applyHospital(hospital);
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        }));
    }

    private void applyHospital(Hospital hospital) {
        mHospitalName.setText(hospital.getName());
        // Later punch-settings loads use this id together with the stored groupId.
        hospitalId = hospital.getcId();
        clockPresenter.loadHospitalPunchSettings(hospitalId, groupId);
    }

    @OnClick
    void clLeftCl() {
        showEscorterTab();
    }

    @OnClick
    void clRightCl() {
        tvYcl.setTextColor(ContextCompat.getColor(this, R.color.theme));
        rlYcl.setVisibility(View.VISIBLE);
        tvDcl.setTextColor(ContextCompat.getColor(this, R.color.color_93A0A5));
        rlDcl.setVisibility(View.GONE);
        tabMode = 2;
        // Switching to this tab always reloads the group's personnel, which arrives through
        // onAdminList.
        clockPresenter.loadGroupPersonnel(groupId);
        mTopLay.setVisibility(tabMode != 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void BackClick(View mView) {
        saveAndExit();
    }

    @Override
    public void MenuClick(View mView) {
        // Submitting needs at least one pick; otherwise a prompt is shown and nothing is sent.
        if (selectedPersons == null || selectedPersons.isEmpty()) {
            showMessage("请选择打卡人员");
            return;
        }
        // A person may add to both lists. Picks with escorter ids 7 and 9 and admin id 3 give
        // "7,9," and "3,"; the escorter string is trimmed to "7,9" here, while "3," keeps its
        // comma for onSubmitClick to trim.
        StringBuilder escorterBuilder = new StringBuilder();
        adminIds = new StringBuilder();
        for (PersonList person : selectedPersons) {
            if (!TextUtils.isEmpty(person.getEscorterId())) {
                escorterBuilder.append(person.getEscorterId()).append(",");
            }
            if (!TextUtils.isEmpty(person.getAdminId())) {
                adminIds.append(person.getAdminId()).append(",");
            }
        }
        // Escorters are submitted first; admins follow once that request succeeds
        if (escorterBuilder.length() > 0) {
            escorterBuilder.setLength(escorterBuilder.length() - 1);
            clockPresenter.addGroupEscorter(groupId, escorterBuilder.toString());
        } else if (adminIds.length() > 0) {
            adminIds.setLength(adminIds.length() - 1);
            clockPresenter.addGroupAdmin(groupId, adminIds.toString());
        }
    }

    /**
     * Runs after the escorter request. Any admin ids built in MenuClick are sent next; with none,
     * the save is reported and the screen closes.
     */
    @Override
    public void onSubmitClick() {
        PunchCardActions.showEmptyState(this);
        if (adminIds.length() > 0) {
            adminIds.setLength(adminIds.length() - 1);
            clockPresenter.addGroupAdmin(groupId, adminIds.toString());
        } else {
            // The same tag that onSaveSuccess posts, so listeners get one signal whichever request
            // ends the save.
            EventBus.getDefault().post(new Object(), "SELECT_CLOCK_NURSE_SAVE_RETURN");
            finish();
        }
    }

    @Override
    public void onEscorterList(List<PersonList> persons) {
        showPersons(persons, "护工");
    }

    @Override
    public void onAdminList(List<PersonList> persons) {
        showPersons(persons, "管理员");
    }

    @Override
    public void onSaveSuccess() {
        // Reached when a save completes; it reports through the tag and closes the screen.
        PunchCardActions.onPunchCardStart(this);
        EventBus.getDefault().post(new Object(), "SELECT_CLOCK_NURSE_SAVE_RETURN");
        finish();
    }

    /**
     * Backing out does not save: it posts the current picks under "CLOCK_NURSE_ADMIN", or an empty
     * list if none were made, then finishes.
     */
    private void saveAndExit() {
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
        EventBus.getDefault().post(selectedPersons, "CLOCK_NURSE_ADMIN");
        finish();
    }

    /**
     * The system back key and the toolbar back button both end here.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * The payload must be a Hospital; any other object fails the cast with ClassCastException.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        applyHospital((Hospital) object);
    }

    @Override
    protected void onDestroy() {
        // Each presenter is detached only if it was created; hospitalPresenter exists only after
        // the escorter tab has been opened.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (hospitalPresenter != null) {
            hospitalPresenter.detachView(this);
        }
        if (clockPresenter != null) {
            clockPresenter.detachView(this);
        }
    }

    @Override
    public void showHospitalList(List<Hospital> data) {
        // Filtering keeps only type hospitals: input [A(false), B(true), C(true)] leaves [B, C],
        // and B is shown and loaded.
        hospitals.clear();
        for (Hospital item : data) {
            if (item.isType()) {
                hospitals.add(item);
            }
        }
        // With no eligible hospital, the name label and hospitalId keep their old values and no
        // settings load starts.
        if (hospitals.isEmpty()) {
            return;
        }
        // Repeats applyHospital's steps for the first kept hospital.
        mHospitalName.setText(hospitals.get(0).getName());
        hospitalId = hospitals.get(0).getcId();
        clockPresenter.loadHospitalPunchSettings(hospitalId, groupId);
    }

    /**
     * The loading, progress and error callbacks go to BaseViewHelper with this activity.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.showLoading(this);
    }

    @Override
    public void showLoadingView() {
        PunchCardActions.showLoadingView(this);
    }

    @Override
    public void dismissProgress() {
        BaseViewHelper.dismissProgress(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showError(this, message);
    }

    /**
     * The empty-state and list callbacks that follow only forward to PunchCardActions and keep no
     * state here.
     */
    @Override
    public void showNoData() {
        PunchCardActions.showNoData(this);
    }

    /**
     * Unlike onEscorterList and onAdminList, this forwards the data without touching allPersons,
     * visiblePersons or selectedPersons.
     */
    @Override
    public void showPersonList(List<PersonList> data) {
        PunchCardActions.showPersonList(this, data);
    }

    @Override
    public void showSummary(AttendanceSummary mAttendanceSummary) {
        PunchCardActions.showSummary(this, mAttendanceSummary);
    }

    @Override
    public void showDetailBean(ClockStatisticDetailBean data) {
        PunchCardActions.showDetailBean(this, data);
    }

    @Override
    public void showAddressList(List<AddressList> addressList) {
        PunchCardActions.showAddressList(this, addressList);
    }

    @Override
    public void showRecord(PunchRecordBean data) {
        PunchCardActions.showRecord(this, data);
    }

    @Override
    public void showRecordDetail(PunchRecordBean data) {
        PunchCardActions.showRecordDetail(this, data);
    }

    @Override
    public void showRecordItem(PunchRecordBean data) {
        PunchCardActions.showRecordItem(this, data);
    }

    /**
     * Settings results are handed to PunchCardActions; applyHospital's loads reach this contract.
     */
    @Override
    public void showSettings(PunchCardSettings bean) {
        PunchCardActions.showSettings(this, bean);
    }

    @Override
    public void showUpdatedSettings(PunchCardSettings bean) {
        PunchCardActions.showUpdatedSettings(this, bean);
    }

    @Override
    public void showGroupList(ClockGroupList data) {
        PunchCardActions.showGroupList(this, data);
    }

    /**
     * Statistic callbacks are forwarded unchanged; none of them change the selection.
     */
    @Override
    public void showStatisticSummary(ClockStatisticDetailBean data) {
        PunchCardActions.showStatisticSummary(this, data);
    }

    @Override
    public void showStatisticDetail(ClockStatisticDetailBean data) {
        PunchCardActions.showStatisticDetail(this, data);
    }

    @Override
    public void showStatisticItem(ClockStatisticDetailBean data) {
        PunchCardActions.showStatisticItem(this, data);
    }

    /**
     * The ClockStatisticDetailBeanTwo callbacks forward in the same way.
     */
    @Override
    public void showStatisticTwo(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showStatisticTwo(this, bean);
    }

    @Override
    public void showStatisticTwoDetail(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showStatisticTwoDetail(this, bean);
    }

    @Override
    public void showStatisticTwoItem(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showStatisticTwoItem(this, bean);
    }

    @Override
    public void showEmptyView() {
        PunchCardActions.showEmptyView(this);
    }

    @Override
    public void hideLoadingView() {
        PunchCardActions.hideLoadingView(this);
    }

    @Override
    public void showEmpty() {
        PunchCardActions.showEmpty(this);
    }

    @Override
    public void showEmptyList() {
        PunchCardActions.showEmptyList(this);
    }

    /**
     * Refresh completion is forwarded only; no list here is reloaded by it.
     */
    @Override
    public void onRefreshDone() {
        PunchCardActions.onRefreshDone(this);
    }

}
