/*
 * Shows a management screen that lists the caregivers of one hospital, or of all hospitals,
 * grouped by the pinyin initial of their names. It also offers a letter side bar, a name search,
 * four status filters, an Excel export and a hand-off to a move-to-hospital screen. On start the
 * hospital task loads the hospitals, restores the hospital the current admin chose last from
 * stored JSON, puts an all-hospitals entry in front and then runs the caregiver task for
 * selectedHospitalId. Caregiver results are bucketed by letter into displayNurs and allNurs, and
 * each status choice refills displayNurs from allNurs and narrows it in place from the text of the
 * four filter labels. Contract, insurance and service flags are fetched per caregiver through the
 * presenter on first use, while the certification flag is read from the list result as it is.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.network.HolderAdapter;
import app.kit.base.listener.ViewHolderListener;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.MapValues;
import app.sysinfo.StringUtils;
import app.sysinfo.StringValidator;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.UnassignedCarerActivity;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.activitys.nurs.NurseSelectHospitalActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.NurseHolder;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.RefreshableView;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.NurStatusPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.NurStatus;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.model.SaveHospital;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.AddressManager;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ExcelExportUtils;
import com.tormedex.manager.utils.HospitalSorter;
import com.tormedex.manager.utils.LoadingDialog;
import com.tormedex.manager.utils.NurGroupComparator;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.PinyinUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.manager.view.NurSearchDialog;
import com.tormedex.manager.view.dialog.NurseAddChoiceDialog;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.maillist.SideBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own listener for the side bar letters, the list row callbacks, the hospital picker
 * and the hospital search text, and as the view the status presenter reports to through the
 * RefreshableView methods at the end.
 */
@ContentView(R.layout.nursing_information)
public class NursingInformationActivity extends BaseActivity
        implements ViewHolderListener, SideBar.LetterChangeListener, OnItemClickListener, NurseSelectHospitalActivity.HospitalSelectListener, TextWatcher, RefreshableView {

    /**
     * When the opening Intent carries this id, the hospital result shows it with hospitalName1
     * instead of restoring the admin's stored choice.
     */
    @Extra("hospitalId")
    String hospitalId;
    @Extra("hospitalName1")
    String hospitalName1;
    /**
     * Dimming overlay shown while a status popup is open; each of the popup's three exit listeners
     * hides it again.
     */
    @BindView
    View shadows;
    @BindView
    TextView textViewDialog;
    @BindView
    SwipeRefreshLayout mSwipeRefresh;
    /**
     * Caregiver name search box; its watcher filters displayNurs, and a tap opens searchPopup.
     */
    @BindView
    EditText mSearch_tv_search;
    /**
     * Container of the inline hospital list; in this code its visibility and hospitalListOpen are
     * always changed together.
     */
    @BindView
    ConstraintLayout clSearchList;
    @BindView
    ListView mSearch_lv;
    @BindView
    SideBar mSearch_sidaBar;
    /**
     * Banner for caregivers without a hospital, shown only when the last caregiver result reported
     * more than zero of them; tapping it opens that list.
     */
    @BindView
    ConstraintLayout llTopLabelBg;
    @BindView
    TextView tvNum;
    /**
     * Hospital search box; its text drives afterTextChanged, and a tap opens hospitalPopup.
     */
    @BindView
    EditText etSearch;
    /**
     * The text of these four labels is the filter state itself: applyStatusFilters treats any text
     * other than the dropdown's title as an active filter label, so the label strings and the
     * filter keys must stay identical.
     */
    @BindView
    TextView tvContractStatus;
    @BindView
    TextView tvInsuredStatus;
    @BindView
    TextView tvAuthenticationStatus;
    @BindView
    TextView tvServiceStatus;
    @BindView
    RecyclerView mRecyclerSearchView;
    /**
     * Shows the selected hospital name; this text also names the exported file and is passed on to
     * the move screen.
     */
    @BindView
    TextView tvHospital;

    /**
     * Rows the list adapter shows. Search, status filters, letter jumps and row clicks all work on
     * this list, and it is only ever changed in place, followed by notifyDataSetChanged.
     */
    List<Nur> displayNurs = new ArrayList<>();
    /**
     * Full grouped result of the last caregiver load; each status choice refills displayNurs from
     * it first, so the new choice is applied to the whole list and not to the previous filter
     * result.
     */
    List<Nur> allNurs = new ArrayList<>();
    /**
     * Filled only by exportLoader with its own request, so the exported sheet ignores the search
     * and the status filters.
     */
    List<Nur> exportNurs = new ArrayList<>();

    /**
     * Buckets built by groupNursByLetter, keyed by an upper-case initial or "#"; cleared at the
     * start of each grouping.
     */
    Map<String, ArrayList<Nur>> lettersGroups = new HashMap<String, ArrayList<Nur>>();

    /**
     * Receives the same caregivers as fetchedNurs on each successful load.
     */
    ArrayList<Nur> allNursCopy = new ArrayList<>();
    /**
     * Caregivers in the order the server returned them; searchPopup is built on this list, and
     * clearing the name search refills displayNurs from it.
     */
    ArrayList<Nur> fetchedNurs = new ArrayList<>();
    /**
     * Scratch list for name search matches, cleared and reused on each keystroke.
     */
    ArrayList<Nur> searchResults = new ArrayList<Nur>();

    /**
     * Orders the letter buckets in groupNursByLetter; it is created in initView and must exist
     * before the first caregiver result arrives.
     */
    private NurGroupComparator nameComparator;

    /**
     * Tells tvHospital whether a click should open or close the inline hospital list.
     */
    private boolean hospitalListOpen = false;
    /**
     * Hospital list the adapter shows, narrowed by the search text; after a successful load index
     * 0 holds the all-hospitals entry.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Unfiltered hospital list that the search narrows from and restores; it gets the same
     * all-hospitals entry at index 0.
     */
    List<Hospital> allHospitals = new ArrayList<>();
    String searchKeyword;
    private HospitalSelectAdapter hospitalAdapter;
    /**
     * Created in the hospital result from the first real hospital after sorting and overwritten on
     * each list click, which needs it to exist already.
     */
    private Hospital selectedHospital;
    /**
     * Hospital id both caregiver tasks send as cId; an empty string is the id of the all-hospitals
     * entry.
     */
    private String selectedHospitalId = "";
    /**
     * Set by selectFirstAvailableHospital to 0 or 1, because that loop stops at the first usable
     * hospital.
     */
    int availableHospitalCount;
    /**
     * For each status dropdown: its options are rebuilt on every open, an applied flag and a value
     * preselect the last choice, and a label saved on open is put back if a load is cancelled.
     */
    List<OrderMethodBean> serviceOptions = new ArrayList<>();
    boolean serviceFilterApplied;
    String serviceFilterValue = "";
    List<String> activeFilterLabels = new ArrayList<>();
    String serviceFilterLabel = "";
    /**
     * Set by a progress dialog's cancel action; pending status replies return early while it is
     * true, and the contract, insured and service selection handlers clear it before a new load.
     */
    private boolean statusLoadCancelled = false;
    /**
     * These flags mean the status for the current rows was fetched already, so a later choice
     * filters at once instead of loading again; resetStatusFilters clears them.
     */
    private boolean serviceFilterLoaded = false;
    private boolean insuredFilterLoaded = false;
    private boolean contractFilterLoaded = false;
    /**
     * Count of status replies received in the current load; it only feeds the progress text.
     */
    int loadedCount = 0;
    List<OrderMethodBean> AuthFilterOptions = new ArrayList<>();
    boolean authFilterApplied;
    String authFilterValue = "";
    List<OrderMethodBean> insuredFilterOptions = new ArrayList<>();
    String insuredFilterValue = "";
    boolean insuredFilterApplied;
    String insuredFilterLabel = "";
    List<OrderMethodBean> contractFilterOptions = new ArrayList<>();
    String contractFilterValue = "";
    boolean contractFilterApplied;
    String contractFilterLabel = "";
    /**
     * Adapter built on displayNurs in initView.
     */
    BaseAdapter nurAdapter;
    /**
     * Count text in the list footer, rewritten after each load and after each filter pass.
     */
    TextView footerCountView;
    private OrderMethodDialog2 statusPopup;
    private NurSearchDialog searchPopup;
    private HospitalSearchPopup hospitalPopup;
    private NurseAddChoiceDialog addCaregiverDialog;

    /**
     * Set by exportNursExcel: exportPath ends as the full .xls path and exportFileName as the same
     * name without extension, both read by the WeChat share.
     */
    private String exportPath, exportFileName;
    /**
     * Every status load creates a new dialog here; callbacks and the cancel action read this field
     * when they run, so they reach the latest dialog.
     */
    private LoadingDialog statusProgressDialog;
    /**
     * The three tasks are built in initData and started through executeTasks; nurLoader is rerun
     * for every hospital change and every refresh event.
     */
    Task<NursRes> nurLoader;
    private NurStatusPresenter nurPresenter;
    Task<NursRes> exportLoader;
    Task<HospitalsRes> hospitalLoader;

    /**
     * 将护工按照姓名拼音首字母进行分组，非字母开头的归入"#"
     * 使用Map存储分组结果，key为字母，
     * value为对应字母开头的护工对象集合
     * 分组排序完成后，将结果添加到 displayNurs 与 allNurs 数据源，并更新适配器
     */


    private void groupNursByLetter() {
        // Example: names whose pinyin starts with w or z go to buckets "W" and "Z"; an empty name
        // goes to "#", and so does any initial that isAlphabetic rejects.
        List<ArrayList<Nur>> allGroups;
        lettersGroups.clear();

        for (int i = 0; i < fetchedNurs.size(); i++) {
            Nur nur = fetchedNurs.get(i);
            String name = nur.getName();
            String letter = TextUtils.isEmpty(name) ? "#" : PinyinUtils.toPinyin(name).substring(0, 1).toUpperCase();
            // The computed initial is stored on the caregiver even when it is then filed under
            // "#", so only caregivers with empty names carry "#" itself.
            nur.setLetters(letter);

            // Keys are only alphabetic initials or "#", so a non-alphabetic initial other than "#"
            // never matches here and falls through to the "#" branch.
            if (lettersGroups.containsKey(letter)) {
                lettersGroups.get(letter).add(nur);
            } else {
                if (StringValidator.isAlphabetic(letter)) {
                    ArrayList<Nur> items = new ArrayList<>();
                    items.add(nur);
                    lettersGroups.put(letter, items);
                } else {
                    if (lettersGroups.containsKey("#")) {
                        lettersGroups.get("#").add(nur);
                    } else {
                        ArrayList<Nur> items = new ArrayList<>();
                        items.add(nur);
                        lettersGroups.put("#", items);
                    }
                }
            }
        }

        // MapValues turns the buckets into a list so nameComparator can order whole groups; inside
        // a group rows keep the server order.
        allGroups = new MapValues<String, ArrayList<Nur>>().values(lettersGroups);
        Collections.sort(allGroups, nameComparator);

        // displayNurs and allNurs get the same grouped order, which lets the status filters refill
        // the first from the second.
        displayNurs.clear();
        allNurs.clear();
        for (ArrayList<Nur> nursPerLetter : allGroups) {
            displayNurs.addAll(nursPerLetter);
            allNurs.addAll(nursPerLetter);
        }
        nurAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps a caregiver only if it satisfies every known label in filters; labels not listed are
     * ignored. Example: ["服务中", "未投保"] keeps busy caregivers without insurance. On API levels
     * below N the input list itself is returned unfiltered.
     */
    public static List<Nur> filterNursByStatus(List<Nur> nurses, List<String> filters) {
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           return nurses.stream().filter(nur -> (
                   (!filters.contains("服务中") || nur.isBusy()) &&
                   (!filters.contains("空闲中") || !nur.isBusy()) &&
                   (!filters.contains("已认证") || nur.isCert()) &&
                   (!filters.contains("未认证") || !nur.isCert()) &&
                   (!filters.contains("已投保") || nur.isHasInsure()) &&
                   (!filters.contains("未投保") || !nur.isHasInsure()) &&
                   (!filters.contains("已签合同") || nur.isHasContract()) &&
                   (!filters.contains("未签合同") || !nur.isHasContract()))).collect(Collectors.toList());
       }
        return  nurses;
    }

    private void showAddCaregiverDialog() {
        // Any dialog still showing is dismissed before the reference is replaced, so only one add
        // choice dialog is visible at a time.
        if (addCaregiverDialog != null) {
            if (addCaregiverDialog.isShowing()){
                addCaregiverDialog.dismiss();
            }
        }
        addCaregiverDialog = new NurseAddChoiceDialog(this);
        addCaregiverDialog.showDialog();
        new EscortSession("zhv3i5").initTask();
    }
    /**
     * Picks the first hospital that is not overdue in the current list, which the hospital result
     * has already sorted, and shows it; if every hospital is overdue, the label and
     * selectedHospitalId stay as they were.
     */
    private void selectFirstAvailableHospital() {
        availableHospitalCount = 0;
        for (Hospital hospital : hospitals) {
            if (!hospital.isOverdue()) {
                availableHospitalCount++;
                tvHospital.setText(hospital.getName());
                selectedHospitalId = hospital.getcId();
                break;
            }
        }
    }
    /**
     * Wires the hospital search box and the inline hospital list; the adapter is built on
     * hospitals, which afterTextChanged narrows and then notifies.
     */
    private void initHospitalSearch() {
        etSearch.addTextChangedListener(this);

        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new HospitalSelectAdapter(hospitals);
        hospitalAdapter.setShowUsable(true);
        mRecyclerSearchView.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered hospitals list, which is what the adapter shows at
                // click time.
                selectedHospital.setcId(hospitals.get(position).getcId());
                selectedHospital.setName(hospitals.get(position).getName());
                selectedHospitalId = hospitals.get(position).getcId();
                showLoadingDialog();
                // The caregiver task reads selectedHospitalId when it computes, so the id is set
                // above before the task is started.
                executeTasks(nurLoader);
                clSearchList.setVisibility(View.GONE);
                hospitalListOpen = false;
                // Names of 13 or more characters are cut to one line with an ellipsis, the same
                // rule the hospital result applies to the first hospital.
                if (hospitals.get(position).getName().length() >= 13){
                    tvHospital.setSingleLine(true);
                    tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                    tvHospital.setMaxEms(13);
                }
                tvHospital.setText(hospitals.get(position).getName());
                resetHospitalArrow();
                new EscortSession("r3diea").initTask();
                // Stores the choice for the current admin so the next visit restores it; the
                // all-hospitals entry is stored as an empty id.
                saveSelectedHospital(hospitals.get(position).getcId());
                // Status flags fetched for the old hospital's caregivers no longer apply, so every
                // filter and loaded flag is cleared.
                resetStatusFilters();
            }
        });


    }

    /**
     * Connects the caregiver name search, keyboard hiding on scroll and the taps on both search
     * boxes.
     */
    private void initSearchListeners() {
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching runs over the current displayNurs, so each keystroke narrows the
                // previous result; only an empty keyword brings rows back, taken from fetchedNurs
                // in server order.
                String keyword = mSearch_tv_search.getText().toString().trim();
                if (!StringUtils.isNullOrBlank(keyword)) {
                    searchResults.clear();
                    for (int i = 0; i < displayNurs.size(); i++) {
                        Nur nur = displayNurs.get(i);
                        if (nur.getName().contains(keyword)) {
                            searchResults.add(nur);
                        }
                    }
                    displayNurs.clear();
                    displayNurs.addAll(searchResults);
                } else {
                    displayNurs.clear();
                    displayNurs.addAll(fetchedNurs);
                }
                nurAdapter.notifyDataSetChanged();
            }
        });

        // Hides the keyboard when the list is dragged; returning false leaves the touch to the
        // list so it still scrolls.
        mSearch_lv.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                UiUtils.hideKeyboard(mSearch_tv_search);
            }
            return false;
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View view) {
                if (hospitalPopup != null) {
                    // Closes the inline hospital list first so it and the popup are not shown
                    // together.
                    view1();
                    hospitalPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
        mSearch_tv_search.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (searchPopup != null) {
                    searchPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                    new EscortSession("xch3l0").initTask();
                }
            }
        });
    }


    /**
     * Rebuilds the active labels from the four dropdown texts, narrows targets in place and
     * updates the footer count. Callers pass displayNurs after refilling it from allNurs. Example:
     * service label "空闲中" with the other three at their titles gives ["空闲中"], which keeps only
     * caregivers that are not busy.
     */
    private void applyStatusFilters(List<Nur> targets) {
        activeFilterLabels.clear();

        String serviceText = tvServiceStatus.getText().toString();
        String authText = tvAuthenticationStatus.getText().toString();
        String insuredText = tvInsuredStatus.getText().toString();
        String contractText = tvContractStatus.getText().toString();

        // A label equal to its title means no filter for that dropdown; the selection handlers put
        // the title back when "全部" is chosen.
        if (!serviceText.equals("服务状态")) {
            activeFilterLabels.add(serviceText);
        }
        if (!authText.equals("认证状态")) {
            activeFilterLabels.add(authText);
        }
        if (!insuredText.equals("投保状态")) {
            activeFilterLabels.add(insuredText);
        }
        if (!contractText.equals("合同状态")) {
            activeFilterLabels.add(contractText);
        }
        // Copying first is needed: below API N the filter returns targets itself, which the clear
        // on the next line would otherwise empty.
        List<Nur> nursMatchedByStatus = new ArrayList<>(filterNursByStatus(targets, activeFilterLabels));
        targets.clear();
        targets.addAll(nursMatchedByStatus);
        nurAdapter.notifyDataSetChanged();
        footerCountView.setText(targets.size() + "位护工");
    }
    /**
     * Returns the four dropdowns to their titles and clears the loaded and applied flags, so the
     * next choice fetches statuses again for the new rows; displayNurs is left alone because the
     * caregiver load that follows replaces it.
     */
    private void resetStatusFilters() {
        serviceFilterLoaded = false;
        serviceFilterApplied = false;
        serviceFilterValue = "";
        authFilterApplied = false;
        authFilterValue = "";
        insuredFilterLoaded = false;
        insuredFilterApplied = false;
        insuredFilterValue = "";
        contractFilterLoaded = false;
        contractFilterApplied = false;
        contractFilterValue = "";
        tvServiceStatus.setText("服务状态");
        tvServiceStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
        DrawableUtils.setCompoundDrawable(this, tvServiceStatus, 0, "right", R.mipmap.arrow_down_blue);
        tvAuthenticationStatus.setText("认证状态");
        tvAuthenticationStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
        tvInsuredStatus.setText("投保状态");
        tvInsuredStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
        DrawableUtils.setCompoundDrawable(this, tvInsuredStatus, 0, "right", R.mipmap.arrow_down_blue);
        tvContractStatus.setText("合同状态");
        tvContractStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
        DrawableUtils.setCompoundDrawable(this, tvContractStatus, 0, "right", R.mipmap.arrow_down_blue);
    }

    private void resetHospitalArrow() {
        UiUtils.hideKeyboard(etSearch);
        // setBounds is needed because setCompoundDrawables draws a drawable with its own bounds,
        // and a freshly loaded drawable has none.
        Drawable down = getResources().getDrawable(R.mipmap.arrow_down);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        tvHospital.setCompoundDrawables(null, null, down, null);
    }

    /**
     * Opens a fresh bottom dialog for one status dropdown behind the dimming overlay. Confirm
     * passes the chosen option's key to selectionListener, the dialog's own cancel control calls
     * resetListener, and a plain dialog cancel only hides the overlay.
     */
    private void showStatusPopup(String title, List<OrderMethodBean> statusOptions, SelectionListener selectionListener, ResetListener resetListener) {
        if (statusPopup != null) {
            if (statusPopup.isShowing()){
                statusPopup.dismiss();
            }
        }
        statusPopup = new OrderMethodDialog2(this, 50.0F, statusOptions);
        statusPopup.initView();
        statusPopup.showBottomForStatus(title);
        shadows.setVisibility(View.VISIBLE);

        statusPopup.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        statusPopup.setConfirmListener(bean -> {
            shadows.setVisibility(View.GONE);
            selectionListener.onSelected(bean.getKeys());
        });
        statusPopup.setCancelListener(() -> {
            shadows.setVisibility(View.GONE);
            resetListener.onReset();
        });
    }

    private void tvShareWeChat() {
        WeChatShare weChatShare = WeChatShare.getInstance(this);
        // The export file is shared only when WeChat is installed; otherwise the export ends after
        // the save message.
        if (weChatShare.checkWeChatInstalled()) {
            weChatShare.shareFile(exportPath, exportFileName);
        }
    }
    /**
     * The folder is created first. exportPath then becomes the full file path,
     * "<dir>/护工资料/<hospital>-<time>.xls". exportFileName is the same name without the extension,
     * used for sharing. The sheet gets the 13 header columns below.
     */
    private void exportNursExcel() {
        showLoadingDialog();
        // Holds the folder path at first; the file name is appended below once the folder exists.
        exportPath = StorageUtils.PathHelper.getDirPath("护工资料");
        File dir = new File(exportPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp from the app clock, formatted with the compact minute pattern, keeps
        // exports made in different minutes from sharing a name.
        String time = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.compactMinutePattern);
        String hospitalName = tvHospital.getText().toString();
        String path = "/" + hospitalName + "-" + time + ".xls";
        exportPath = exportPath + path;
        exportFileName = hospitalName + "-" + time;
        String[] header = {"姓名", "身份证号", "手机号", "性别", "年龄", "管理费（%）", "保底收入（元）", "身份证地址", "所在医院", "普通话", "工龄", "学历", "宗教信仰"};

        // The sheet is first created with the header row, then the rows from exportNurs are
        // written into the same file.
        ExcelExportUtils.createSheetWithHeaders(exportPath, hospitalName, header);
        ExcelExportUtils.exportNurses(exportNurs, exportPath, this);
        dismissLoadingSafe();
        showMessage("保存成功！");
        tvShareWeChat();
    }

    /*
     * 初始化视图
     * */
    @Override
    protected void initView() {
        // Registration lets the Subscriber methods receive their events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSwipeRefresh.setEnabled(false);
        initHospitalSearch();
        showLoadingDialog();
        // hospitalLoader is assigned in initData, so this needs initData to have run before
        // initView; the hospital result goes on to start the caregiver load.
        executeTasks(hospitalLoader);

        // 按字母分组排序的比较器
        nameComparator = new NurGroupComparator();

        mSearch_sidaBar.setOnTouchingLetterChangedListener(this);
        mSearch_sidaBar.setTextView(textViewDialog);

        // Each in-place change to displayNurs followed by notifyDataSetChanged redraws the list;
        // this activity receives the row callbacks.
        nurAdapter =             new HolderAdapter<>(displayNurs, NurseHolder.class, this);
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_footer_32, mSearch_lv, false);
        footerCountView = footer.findViewById(R.id.tvNum);
        // The footer is added before setAdapter, which older platform versions require, and is not
        // selectable so taps on it are not treated as rows.
        mSearch_lv.addFooterView(footer, null, false);
        mSearch_lv.setAdapter(nurAdapter);

        // Both search boxes are made non-focusable, so a tap reaches the click listeners that open
        // the popups instead of placing a cursor.
        etSearch.setCursorVisible(false);
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);

        mSearch_tv_search.setCursorVisible(false);
        mSearch_tv_search.setFocusable(false);
        mSearch_tv_search.setFocusableInTouchMode(false);

        // The popups are built on the hospitals and fetchedNurs lists, which the tasks fill later.
        hospitalPopup = new HospitalSearchPopup(this, hospitals, SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN, new HashMap<>());
        searchPopup = new NurSearchDialog(this, fetchedNurs);
        initSearchListeners();
        AddressManager.getInstance().getProvinces();
        nurPresenter = new NurStatusPresenter(this);
        // Attached here and detached in onDestroy; the status loads call into this presenter.
        nurPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        // Requests the hospitals with the session token; only hospitals whose isType is true enter
        // hospitals and allHospitals.
        hospitalLoader = new Task<HospitalsRes>() {

            @Override
            public HospitalsRes compute() {
                return new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    // Both lists are cleared before refilling, so repeated loads do not duplicate
                    // entries.
                    hospitals.clear();allHospitals.clear();
                    for (Hospital hospital : res.getHospitals()) {
                        if (hospital.isType()){
                            hospitals.add(hospital);
                            allHospitals.add(hospital);
                        }
                    }
                    if (!hospitals.isEmpty()) {
                        // 医院不少于7个时固定列表高度，超出部分需滑动选择
                        if (hospitals.size() >= 7) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();
                            layoutParams.height = (int) DisplayUtils.dpToPx(NursingInformationActivity.this, 400);
                            mRecyclerSearchView.setLayoutParams(layoutParams);
                        }
                        if (hospitals.get(0).getName().length() >= 13){
                            tvHospital.setSingleLine(true);
                            tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                            tvHospital.setMaxEms(13);
                        }

                        // Sorting runs before any selection, so selectFirstAvailableHospital and
                        // selectedHospital below see usable hospitals first.
                        HospitalSorter.sortUsableFirst(hospitals);
                        hospitalAdapter.notifyDataSetChanged();

                        if (hospitalId == null) {
                            // The stored JSON is the list of admin id and hospital id pairs that
                            // saveSelectedHospital writes.
                            String savedHospitalsJson = DataCenter.getString("save_hospital_info");
                            if (!TextUtils.isEmpty(savedHospitalsJson)) {
                                Gson gson = new Gson();
                                List<SaveHospital> saveHospitalList = gson.fromJson(savedHospitalsJson, new TypeToken<List<SaveHospital>>() {
                                }.getType());

                                String adminId = UserPrefs.getString("adminId");
                                String savedAdminId = "", savedHospitalId = "";
                                // If several entries carry this admin id, the last one read wins.
                                for (SaveHospital saveHospital : saveHospitalList) {
                                    // 通过adminId判断存储的是不是该账号
                                    if (saveHospital.getAdminId().equals(adminId)) {
                                        savedAdminId = saveHospital.getAdminId();
                                        savedHospitalId = saveHospital.getHospitalId();
                                    }
                                }
                                // savedAdminId keeps its empty start value when no entry matched,
                                // so this branch means the admin has a stored entry.
                                if (savedAdminId.equals(adminId)) {
                                    if (TextUtils.isEmpty(savedHospitalId)) {
                                        // 存储的医院为空时选择全部医院
                                        tvHospital.setText("全部医院");
                                        selectedHospitalId = "";
                                    } else {
                                        // 该账号cId不为空时，存储中有相对应账号的医院
                                        boolean overdueState = false;
                                        // If the stored id is not among the loaded hospitals,
                                        // nothing is picked here and selectedHospitalId keeps its
                                        // earlier value.
                                        for (Hospital item : hospitals) {
                                            if (item.getcId().equals(savedHospitalId)) {
                                                if (item.isOverdue()) {
                                                    overdueState = true;
                                                } else {
                                                    tvHospital.setText(item.getName());
                                                    selectedHospitalId = item.getcId();
                                                }
                                            }
                                        }
                                        if (overdueState) {
                                            // 当前医院为逾期，则默认选择第一个可用医院
                                            selectFirstAvailableHospital();
                                        }

                                    }

                                } else {
                                    // 存储中无该账号记录时选择第一个可用医院
                                    selectFirstAvailableHospital();
                                }
                            } else {
                                // 无存储记录时选择第一个可用医院
                                selectFirstAvailableHospital();
                            }

                        } else {
                            // 使用跳转时携带的医院
                            tvHospital.setText(hospitalName1);
                            selectedHospitalId = hospitalId;
                        }
                        // selectedHospital is seeded from the first hospital after sorting, not
                        // from the restored choice; list clicks overwrite it.
                        selectedHospital = new Hospital();
                        selectedHospital.setcId(hospitals.get(0).getcId());
                        selectedHospital.setName(hospitals.get(0).getName());

                        // 添加全部医院选项
                        Hospital hospitalAll = new Hospital();
                        // The all-hospitals entry is added only after the selection logic, so it
                        // never counts as the first available hospital; picking it sets
                        // selectedHospitalId to this empty id, and saving it stores an empty id
                        // that the restore branch reads back as all hospitals.
                        hospitalAll.setcId("");
                        hospitalAll.setName("全部医院");
                        hospitalAll.setCanUse(true);
                        hospitals.add(0, hospitalAll);
                        allHospitals.add(0, hospitalAll);
                    }
                    // 自动查询一次护工数据
                    showLoadingDialog();
                    // Runs whenever the hospital request succeeds, even if no hospital passed the
                    // filter; then selectedHospitalId still holds its empty start value.
                    executeTasks(nurLoader);
                }
            }
        };

        // Requests the caregivers of selectedHospitalId with linkContract set to false; the id is
        // read at compute time, so the latest selection is used.
        nurLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", selectedHospitalId);
                params.put("linkContract", false);
                return new SecureRequest<NursRes>(NursRes.class).execute(ApiUrls.simpleEscorterList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes res) {
                dismissLoadingSafe();
                // Only a successful result replaces the lists; on failure the previous rows stay
                // on screen.
                if (res.isSuccess()) {
                    fetchedNurs.clear();allNursCopy.clear();
                    fetchedNurs.addAll(res.getNurs());
                    allNursCopy.addAll(res.getNurs());
                    // Grouping fills displayNurs and allNurs, while fetchedNurs keeps the server
                    // order.
                    groupNursByLetter();
                    // The footer shows the full count here; a later filter pass rewrites it with
                    // the narrowed size.
                    footerCountView.setText(fetchedNurs.size() + "位护工");

                    nurAdapter.notifyDataSetChanged();
                    // Caregivers without a hospital are counted separately by the server; the
                    // banner is shown only when that count is above zero.
                    int unassignedCount = res.getNoHospitalNurseCount();
                    llTopLabelBg.setVisibility(unassignedCount > 0 ? View.VISIBLE : View.GONE);
                    tvNum.setText(String.valueOf(unassignedCount));

                    res.getHospitalGoodEvaluationRate();
                    res.getJudgeNum();
                    for (Nur nur : fetchedNurs) {
                        nur.isCert();
                    }
                }
            }
        };
        // Sends the same request as nurLoader, but the result feeds only the Excel export, so the
        // file holds the full server list for the selected hospital whatever filters are shown.
        exportLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", selectedHospitalId);
                params.put("linkContract", false);
                return new SecureRequest<NursRes>(NursRes.class).execute(ApiUrls.simpleEscorterList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    exportNurs.clear();
                    exportNurs.addAll(res.getNurs());
                    // An empty result shows a message and writes no file.
                    if (exportNurs.isEmpty()) {
                        showMessage("该时间段暂无数据！");
                    } else {
                        exportNursExcel();
                    }
                }
            }
        };

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Matches by substring of the hospital name against allHospitals; the all-hospitals entry
        // is matched like any other name, and an empty box after trimming restores the full list.
        searchKeyword = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchKeyword)) {
            hospitals.clear();
            for (int i = 0; i < allHospitals.size(); i++) {
                Hospital hospital = allHospitals.get(i);
                if (hospital.getName().contains(searchKeyword)) {
                    hospitals.add(hospital);
                }
            }
        } else {
            hospitals.clear();
            hospitals.addAll(allHospitals);
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "CANCEL_SELECT_HOSPITAL")
    void cancel_select_hospital(Object event) {
        // Closes the inline hospital list the same way view1 does.
        clSearchList.setVisibility(View.GONE);
        hospitalListOpen = false;
        resetHospitalArrow();
    }

    /**
     * Jumps to the first displayed caregiver whose pinyin initial equals the letter. A null or
     * empty name counts as "a", so it matches "A".
     */
    @Override
    public void onTouchingLetterChanged(String letter) {
        // The initial is recomputed from each displayed name, so a jump lands on the first row of
        // that group in the current, possibly filtered, list.
        boolean found = false;
        for (int i = 0; i < displayNurs.size(); i++) {
            String name = displayNurs.get(i).getName();
            if (TextUtils.isEmpty(name)) {
                name = "a";
            }
            String first = PinyinUtils.toPinyin(name).substring(0, 1).toUpperCase();
            if (first.equals(letter)) {
                mSearch_lv.setSelection(i); // 选中指定位置
                found = true;
                break;
            }
        }
        if (!found) {
            // When no row matches, only "#" moves the list, to its last row; other letters leave
            // the position unchanged.
            if ("#".equals(letter)) {
                int position = displayNurs.size() - 1;
                mSearch_lv.setSelection(position);
            }
        }
    }

    @Subscriber(tag = "FIRE_NUR")
    public void fireNur(String event) {
        // Clears the filters and reloads caregivers without showing the loading dialog, unlike the
        // other refresh events.
        resetStatusFilters();
        executeTasks(nurLoader);
    }

    /**
     * Asks the presenter for each caregiver's contract flag, one request per caregiver, and shows
     * progress; a null reply counts as no contract. When the last reply arrives and the load was
     * not cancelled, it marks contract flags loaded and filters the same list with all active
     * labels on the UI thread.
     */
    public void loadContractStatus(List<Nur> nurs) {
        loadedCount = 0;
        statusProgressDialog = new LoadingDialog(this);
        statusProgressDialog.showLoading();
        // The atomic counter finds the last reply whatever order the replies arrive in;
        // loadedCount only feeds the progress text.
        AtomicInteger pendingRequests = new AtomicInteger(nurs.size());
        final int totalUsers = nurs.size();
        for (Nur nur : nurs) {
            // A cancel during the loop stops further requests, and replies to requests already
            // sent return early.
            if (statusLoadCancelled) break;
            nurPresenter.loadContractStatus(nur.getcId(), new NurStatusPresenter.NurStatusCallback() {
                @Override
                public void onContractStatus(NurStatus status) {
                    if (statusLoadCancelled) return;
                    if (status != null) {
                        nur.setHasContract(status.isHasContract());
                    } else {
                        nur.setHasContract(false);
                    }
                    loadedCount++;
                    runOnUiThread(() -> statusProgressDialog.updateProgress(loadedCount, totalUsers));
                    // 剩余未完成的请求数，每完成一个减一
                    int remaining = pendingRequests.decrementAndGet();
                    if (remaining == 0 && !statusLoadCancelled) {
                        runOnUiThread(() -> {
                            contractFilterLoaded = true;
                            statusProgressDialog.dismiss();
                            applyStatusFilters(nurs);
                            contractFilterApplied = true;
                            DrawableUtils.setCompoundDrawable(NursingInformationActivity.this, tvContractStatus, 0, "right", R.mipmap.arrow_up_blue);
                        });
                    }
                }
            });
        }

        // Cancel puts back the label saved when the popup opened and leaves contractFilterLoaded
        // false, so the next choice starts a new load.
        statusProgressDialog.setCancelAction(() -> {
            statusLoadCancelled = true;
            statusProgressDialog.dismiss();
            tvContractStatus.setText(contractFilterLabel);
            tvContractStatus.setTextColor(ContextCompat.getColor(NursingInformationActivity.this, R.color.yhb_gray3));
            contractFilterValue = contractFilterLabel;
        });
    }

    /**
     * Same flow as loadContractStatus for the insurance flag; a null reply counts as not insured,
     * and success sets insuredFilterLoaded.
     */
    public void loadInsuredStatus(List<Nur> nurs) {
        loadedCount = 0;
        statusProgressDialog = new LoadingDialog(this);
        statusProgressDialog.showLoading();
        AtomicInteger pendingRequests = new AtomicInteger(nurs.size());
        final int totalUsers = nurs.size();
        for (Nur nur : nurs) {
            if (statusLoadCancelled) break;
            nurPresenter.loadInsuranceStatus(nur.getcId(), new NurStatusPresenter.NurXStatusCallback() {
                @Override
                public void onInsuranceStatus(NurStatus status) {
                    if (statusLoadCancelled) return;
                    if (status != null) {
                        nur.setHasInsure(status.isHasInsure());
                    } else {
                        nur.setHasInsure(false);
                    }
                    loadedCount++;
                    runOnUiThread(() -> statusProgressDialog.updateProgress(loadedCount, totalUsers));
                    int remaining = pendingRequests.decrementAndGet();
                    if (remaining == 0 && !statusLoadCancelled) {
                        runOnUiThread(() -> {
                            insuredFilterLoaded = true;
                            statusProgressDialog.dismiss();
                            applyStatusFilters(nurs);
                            insuredFilterApplied = true;
                            DrawableUtils.setCompoundDrawable(NursingInformationActivity.this, tvInsuredStatus, 0, "right", R.mipmap.arrow_up_blue);
                        });
                    }

                }
            });
        }

        statusProgressDialog.setCancelAction(() -> {
            statusLoadCancelled = true;
            statusProgressDialog.dismiss();
            tvInsuredStatus.setText(insuredFilterLabel);
            tvInsuredStatus.setTextColor(ContextCompat.getColor(NursingInformationActivity.this, R.color.yhb_gray3));
            insuredFilterValue = insuredFilterLabel;
        });
    }


    /**
     * Receives the key of the option confirmed in a status popup.
     */
    interface SelectionListener {
        void onSelected(String value);
    }

    /**
     * Called when a status popup's own cancel control is used.
     */
    interface ResetListener {
        void onReset();
    }

    /*
     * 添加护工点击事件
     * */
    @OnClick
    void ivAddCaregiver() {
        // Opens the add choice dialog only when the permission check passes; otherwise a notice
        // dialog tells the user to ask an administrator for access.
        if (PermissionUtils.isPermissionGranted("014001")) {
            showAddCaregiverDialog();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    /*
     * 返回
     * */
    @OnClick
    void ivBack() {
        finish();
    }



    @Override
    public void onItemChecked(Object data, int position) {


    }


    @Override
    public void onNurClick(int position) {
        // position indexes displayNurs, matching the filtered rows the adapter shows; the
        // caregiver's cId is sent as nurId.
        Intent intent = new Intent(this, NurInformationActivity.class);
        intent.putExtra("nurId", displayNurs.get(position).getcId());
        startActivity(intent);
        new EscortSession("y0zftp").initTask();
    }

    /**
     * Reloads caregivers and clears the status filters. The label and saved choice are not changed
     * here.
     */
    @Override
    public void onHospitalSelected(Hospital hospital) {
        selectedHospitalId = hospital.getcId();
        resetStatusFilters();
        showLoadingDialog();
        executeTasks(nurLoader);
    }

    /**
     * Same flow as loadContractStatus for the busy flag; a null reply counts as idle, and success
     * sets serviceFilterLoaded.
     */
    public void loadServiceStatus(List<Nur> nurs) {
        loadedCount = 0;
        statusProgressDialog = new LoadingDialog(this);
        statusProgressDialog.showLoading();
        AtomicInteger pendingRequests = new AtomicInteger(nurs.size());
        final int totalUsers = nurs.size();
        for (Nur nur : nurs) {
            if (statusLoadCancelled) break;
            nurPresenter.loadServiceStatus(nur.getcId(), new NurStatusPresenter.NurWStatusCallback() {
                @Override
                public void onServiceStatus(NurStatus status) {
                    if (statusLoadCancelled) return;
                    if (status != null) {
                        nur.setBusy(status.isBusy());
                    } else {
                        nur.setBusy(false);
                    }
                    loadedCount++;
                    runOnUiThread(() -> statusProgressDialog.updateProgress(loadedCount, totalUsers));
                    int remaining = pendingRequests.decrementAndGet();
                    if (remaining == 0 && !statusLoadCancelled) {
                        runOnUiThread(() -> {
                            serviceFilterLoaded = true;
                            statusProgressDialog.dismiss();
                            applyStatusFilters(nurs);
                            serviceFilterApplied = true;
                            DrawableUtils.setCompoundDrawable(NursingInformationActivity.this, tvServiceStatus, 0, "right", R.mipmap.arrow_up_blue);
                        });
                    }

                }
            });
        }

        statusProgressDialog.setCancelAction(() -> {
            statusLoadCancelled = true;
            statusProgressDialog.dismiss();
            tvServiceStatus.setText(serviceFilterLabel);
            tvServiceStatus.setTextColor(ContextCompat.getColor(NursingInformationActivity.this, R.color.yhb_gray3));
            serviceFilterValue = serviceFilterLabel;
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps one stored JSON list of admin id and hospital id pairs under save_hospital_info. With
     * nothing stored it writes a one-entry list; otherwise it updates every entry of the current
     * admin or appends one. An empty cId stands for all hospitals.
     */
    public void saveSelectedHospital(String cId) {
        String savedHospitalsJson = DataCenter.getString("save_hospital_info");
        if (TextUtils.isEmpty(savedHospitalsJson)) {
            List<SaveHospital> saveHospitalList = new ArrayList<>();
            String adminId = UserPrefs.getString("adminId");
            SaveHospital saveHospital = new SaveHospital();
            saveHospital.setAdminId(adminId);
            saveHospital.setHospitalId(cId);
            saveHospitalList.add(saveHospital);
            DataCenter.putString("save_hospital_info", new Gson().toJson(saveHospitalList));
        } else {
            Gson gson = new Gson();
            List<SaveHospital> saveHospitalList = gson.fromJson(savedHospitalsJson, new TypeToken<List<SaveHospital>>() {
            }.getType());
            String adminId = UserPrefs.getString("adminId");
            boolean adminFound = false;
            for (SaveHospital saveHospital : saveHospitalList) {
                if (saveHospital.getAdminId().equals(adminId)) {
                    adminFound = true;
                    saveHospital.setHospitalId(cId);
                }
            }
            if (!adminFound) {
                SaveHospital saveHospital = new SaveHospital();
                saveHospital.setAdminId(adminId);
                saveHospital.setHospitalId(cId);
                saveHospitalList.add(saveHospital);
            }
            DataCenter.putString("save_hospital_info", new Gson().toJson(saveHospitalList));
        }
    }

    @OnClick
    void llTopLabelBg() {
        startActivity(new Intent(this, UnassignedCarerActivity.class));
        new EscortSession("lx32td").initTask();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and detaches from the presenter, pairing with initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        nurPresenter.unbindView(this);
    }

    @Subscriber(tag = "ADD_EDIT_NUR")
    public void refreshNur(Object object) {

        // Reloads caregivers for the current selection; the status labels are kept as they are.
        showLoadingDialog();
        executeTasks(nurLoader);
    }

    @Subscriber(tag = "REFRESH_LIST_CAREGIVERS")
    void refresh_list_caregivers(Object event) {
        // Same reload as refreshNur for this event tag.
        showLoadingDialog();
        executeTasks(nurLoader);
    }
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object event) {
        // The event must be a Hospital, or this cast throws. The steps then match a list click,
        // including saving the choice and clearing the filters, but selectedHospital is left as it
        // was.
        Hospital hospital = (Hospital)event;
        hospital.setcId(hospital.getcId());
        hospital.setName(hospital.getName());
        selectedHospitalId = hospital.getcId();
        tvHospital.setText(hospital.getName());
        showLoadingDialog();
        executeTasks(nurLoader);
        new EscortSession("r3diea").initTask();
        saveSelectedHospital(hospital.getcId());
        resetStatusFilters();
    }

    @OnClick
    void tvAuthenticationStatus() {
        // Certification needs no extra load, because isCert comes with the caregiver list; every
        // choice filters at once.
        AuthFilterOptions.clear();
        OrderMethodBean allOption = new OrderMethodBean("全部","全部");
        OrderMethodBean certifiedOption = new OrderMethodBean("已认证","已认证");
        OrderMethodBean uncertifiedOption = new OrderMethodBean("未认证","未认证");
        AuthFilterOptions.add(allOption);
        AuthFilterOptions.add(certifiedOption);
        AuthFilterOptions.add(uncertifiedOption);
        for (OrderMethodBean option : AuthFilterOptions) {
            // Preselects the last applied choice so the popup opens on it.
            if (authFilterApplied && option.getKeys().equals(authFilterValue)) {
                option.setSelected(true);
            }
        }
        showStatusPopup("认证状态", AuthFilterOptions, selection -> {
            // Refilling from allNurs lets the new choice combine with the other active labels over
            // the whole list.
            displayNurs.clear();
            displayNurs.addAll(allNurs);
            tvAuthenticationStatus.setText(selection);
            tvAuthenticationStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
            switch (selection) {
                case "全部":
                    // "全部" puts the title back, which applyStatusFilters reads as no certification
                    // filter.
                    tvAuthenticationStatus.setText("认证状态");
                    applyStatusFilters(displayNurs);
                    break;
                case "已认证":
                    tvAuthenticationStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    applyStatusFilters(displayNurs);
                    authFilterApplied = true;
                    break;
                case "未认证":
                    tvAuthenticationStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    applyStatusFilters(displayNurs);
                    authFilterApplied = true;
                    break;
            }
            authFilterValue = selection;
        }, () -> {

        });
    }

    @OnClick
    void tvContractStatus() {
        // Saved so a cancelled load can put the previous label back.
        contractFilterLabel = tvContractStatus.getText().toString();
        contractFilterOptions.clear();
        OrderMethodBean allOption = new OrderMethodBean("全部","全部");
        OrderMethodBean signedOption = new OrderMethodBean("已签合同","已签合同");
        OrderMethodBean unsignedOption = new OrderMethodBean("未签合同","未签合同");
        contractFilterOptions.add(allOption);
        contractFilterOptions.add(signedOption);
        contractFilterOptions.add(unsignedOption);
        for (OrderMethodBean option : contractFilterOptions) {
            if (contractFilterApplied && option.getKeys().equals(contractFilterValue)) {
                option.setSelected(true);
            }
        }
        showStatusPopup("合同状态", contractFilterOptions, selection -> {
            displayNurs.clear();
            displayNurs.addAll(allNurs);
            // Cleared so the replies of the new load are not ignored after an earlier cancel.
            statusLoadCancelled = false;
            tvContractStatus.setText(selection);
            tvContractStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
            switch (selection) {
                case "全部":
                    tvContractStatus.setText("合同状态");
                    applyStatusFilters(displayNurs);
                    break;
                case "已签合同":
                    tvContractStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    // Flags fetched once for the current caregivers are reused; only the first
                    // contract choice after a load or reset fetches them.
                    if (contractFilterLoaded) {
                        applyStatusFilters(displayNurs);
                    } else {
                        loadContractStatus(displayNurs);
                    }
                    break;
                case "未签合同":
                    tvContractStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    if (contractFilterLoaded) {
                        applyStatusFilters(displayNurs);
                    } else {
                        loadContractStatus(displayNurs);
                    }
                    break;
            }
            // Recorded even while a load is running; a cancel then replaces it with the saved
            // label.
            contractFilterValue = selection;
        }, () -> {
            // The popup's own cancel control fetches contract flags for the rows now shown.
            loadContractStatus(displayNurs);
        });
    }

    @OnClick
    void tvDerive() {
        // The export starts with a fresh request for the selected hospital; the file is written
        // when that request returns.
        showLoadingMessage("整理数据中请耐心等待!");
        executeTasks(exportLoader);
    }

    @OnClick
    void tvHospital() {
        // Toggles the inline hospital list together with its arrow; hospitalListOpen records which
        // state is on screen.
        if (!hospitalListOpen) {
            clSearchList.setVisibility(View.VISIBLE);
            hospitalListOpen = true;
            Drawable up = getResources().getDrawable(R.mipmap.arrow_up);
            up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
            tvHospital.setCompoundDrawables(null, null, up, null);
        } else {
            clSearchList.setVisibility(View.GONE);
            hospitalListOpen = false;
            resetHospitalArrow();
        }
    }

    @OnClick
    void tvInsuredStatus() {
        // Same flow as tvContractStatus for the insurance dropdown, using insuredFilterLoaded and
        // loadInsuredStatus.
        insuredFilterLabel = tvInsuredStatus.getText().toString();
        insuredFilterOptions.clear();
        OrderMethodBean allOption = new OrderMethodBean("全部","全部");
        OrderMethodBean insuredOption = new OrderMethodBean("已投保","已投保");
        OrderMethodBean uninsuredOption = new OrderMethodBean("未投保","未投保");
        insuredFilterOptions.add(allOption);
        insuredFilterOptions.add(insuredOption);
        insuredFilterOptions.add(uninsuredOption);
        for (OrderMethodBean option : insuredFilterOptions) {
            if (insuredFilterApplied && option.getKeys().equals(insuredFilterValue)) {
                option.setSelected(true);
            }
        }
        showStatusPopup("投保状态", insuredFilterOptions, selection -> {
            statusLoadCancelled = false;
            displayNurs.clear();
            displayNurs.addAll(allNurs);
            tvInsuredStatus.setText(selection);
            tvInsuredStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
            switch (selection) {
                case "全部":
                    tvInsuredStatus.setText("投保状态");
                    applyStatusFilters(displayNurs);
                    break;
                case "已投保":
                    tvInsuredStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    if (insuredFilterLoaded) {
                        applyStatusFilters(displayNurs);
                    } else {
                        loadInsuredStatus(displayNurs);
                    }
                    break;
                case "未投保":
                    tvInsuredStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    if (insuredFilterLoaded) {
                        applyStatusFilters(displayNurs);
                    } else {
                        loadInsuredStatus(displayNurs);
                    }
                    break;
            }
            insuredFilterValue = selection;
        }, () -> {
            loadInsuredStatus(displayNurs);
        });
    }

    @OnClick
    void tvSelectedOptions() {
        // Copies only the id, avatar, name, gender and age of each displayed caregiver, so the
        // filtered rows are what gets passed on.
        ArrayList<Nur> sortModels = new ArrayList<>();
        for (Nur nur : displayNurs) {
            Nur sortModel = new Nur();
            sortModel.setcId(nur.getcId());
            sortModel.setAvater(nur.getAvater());
            sortModel.setName(nur.getName());
            // Gender text "男" becomes 1 and anything else becomes 0; getGender must not return
            // null here.
            sortModel.setGender(nur.getGender().equals("男") ? 1 : 0);
            sortModel.setAge(nur.getAge());
            sortModels.add(sortModel);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Serializing to a byte array only measures the list's size; when it is small enough, the
        // list itself goes into the Intent.
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            objectOutputStream.writeObject(sortModels);
            objectOutputStream.flush();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // 数据过大时只传医院信息，避免超出 Intent 传输限制
            if (bytes.length > 50000) {
                startActivity(new Intent(this, MoveToHospitalActivity.class).putExtra("hospitalCid", selectedHospitalId)
                        .putExtra("hospitalName", tvHospital.getText().toString()));
            } else {
                startActivity(new Intent(this, MoveToHospitalActivity.class).putExtra("sortModels", sortModels)
                        .putExtra("hospitalName", tvHospital.getText().toString()));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @OnClick
    void tvServiceStatus() {
        // Same flow as tvContractStatus for the service dropdown, using serviceFilterLoaded and
        // loadServiceStatus.
        serviceFilterLabel = tvServiceStatus.getText().toString();
        serviceOptions.clear();
        OrderMethodBean allOption = new OrderMethodBean("全部","全部");
        OrderMethodBean busyOption = new OrderMethodBean("服务中","服务中");
        OrderMethodBean idleOption = new OrderMethodBean("空闲中","空闲中");
        serviceOptions.add(allOption);
        serviceOptions.add(busyOption);
        serviceOptions.add(idleOption);
        for (OrderMethodBean option : serviceOptions) {
            if (serviceFilterApplied && option.getKeys().equals(serviceFilterValue)) {
                option.setSelected(true);
            }
        }
        showStatusPopup("服务状态", serviceOptions, selection -> {
            displayNurs.clear();
            displayNurs.addAll(allNurs);
            tvServiceStatus.setText(selection);
            tvServiceStatus.setTextColor(ContextCompat.getColor(this, R.color.yhb_gray3));
            statusLoadCancelled = false;
            switch (selection) {
                case "全部":
                    tvServiceStatus.setText("服务状态");
                    applyStatusFilters(displayNurs);
                    break;
                case "服务中":
                    tvServiceStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    if (serviceFilterLoaded) {
                        applyStatusFilters(displayNurs);
                    } else {
                        loadServiceStatus(displayNurs);
                    }
                    break;
                case "空闲中":
                    tvServiceStatus.setTextColor(ContextCompat.getColor(this, R.color.t));
                    if (serviceFilterLoaded) {
                        applyStatusFilters(displayNurs);
                    } else {
                        loadServiceStatus(displayNurs);
                    }
                    break;
            }
            serviceFilterValue = selection;
        }, () -> {
            loadServiceStatus(displayNurs);
        });
    }
    @OnClick
    void view1() {
        // Closes the inline hospital list; the hospital search box also calls this before it opens
        // hospitalPopup.
        clSearchList.setVisibility(View.GONE);
        hospitalListOpen = false;
        resetHospitalArrow();
    }

    @Override
    public void showLoading() {
        // The presenter's view callbacks all pass this activity to BaseViewHelper.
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
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);

    }
}
