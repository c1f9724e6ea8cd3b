/*
 * Lets the user pick a hospital, then browse, filter by category, edit, take down and add the meal
 * packages listed for it. initData builds three tasks. initView runs the hospital request, and its
 * result fills the hospital lists, takes the first hospital that is not overdue as hospitalId, and
 * chains the package request. The package result refills standardPackageLists, which
 * filterPackages groups by type into the adapter's rows and the category picker. hospitalId is
 * shared state: it is read by the package request and by the detail and add screens, and it is
 * changed by taps in the hospital list and by the "NUR_CHOSE_HOSPITAL" event. Edit, take-down and
 * add need permission "011003". A successful delete, a save, an "ADD_PACKAGE" event and
 * pull-to-refresh all reload the list. Event bus registration in initView is paired with
 * unregistering in onDestroy.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity.HospitalSelectScene;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.adapter.packages.StandardPackageDetailAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.StandardPackageBean;
import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.HospitalSorter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.manager.view.SetMealEditDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 套餐上架界面
 */
@ContentView(R.layout.activity_package_shelf_layout)
public class ShelfPackageActivity extends BaseActivity implements TextWatcher, SwipeRefreshLayout.OnRefreshListener, StandardPackageDetailAdapter.OnPackageActionListener {
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RecyclerView mRecyclerDateView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView tvPackage;
    @BindView
    ConstraintLayout dateTimeDialog;
    @BindView
    ImageView ivAddPackage;
    @BindView
    ConstraintLayout clCombo;

    /*外部选择医院弹窗*/
    @BindView
    ConstraintLayout hospitalDialog;
    @BindView
    RecyclerView mRecyclerSearchView;

    /*弹窗内选择医院*/
    @BindView
    EditText etSearch;
    @BindView
    TextView tvHospital;

    /**
     * Adapter rows: one StandardPackageBean per category shown, each holding that category's
     * packages.
     */
    private List<StandardPackageBean> packageList = new ArrayList<>();

    private StandardPackageDetailAdapter packageAdapter;

    /**
     * Category names wrapped in Hospital objects so HospitalSelectAdapter can show them. After
     * setupCategoryRecycler, index 0 is "全部类别".
     */
    private List<Hospital> categoryList = new ArrayList<>();
    private HospitalSelectAdapter categoryAdapter;

    Task<HospitalsRes> hospitalsRequest;
    /**
     * Reads hospitalId when it runs, so callers set hospitalId before executing it.
     */
    Task<StandardPackageBean> packageRequest;
    Task<BaseResponse> deleteRequest;


    //搜索
    String searchKeyword;//搜索关键字
    /**
     * Filtered view of allHospitals. The same instance backs searchAdapter and is handed to
     * hospitalPopup, so it is only ever cleared and refilled.
     */
    List<Hospital> searchResults = new ArrayList<>();
    private HospitalSearchPopup hospitalPopup;
    /**
     * Holds only the hospitals whose isType() is true; it is the source that search filtering runs
     * over.
     */
    List<Hospital> allHospitals = new ArrayList<>();
    private HospitalSelectAdapter searchAdapter;

    /**
     * The flat package list from the last successful package response; filterPackages regroups it
     * on every category change.
     */
    List<StandardPackageList> standardPackageLists = new ArrayList<>();

    /**
     * Empty until hospitals load; sent as the "hospitalId" parameter and passed to the detail,
     * edit and add screens.
     */
    private String hospitalId = "";
    private boolean hospitalDialogShown = false;
    /**
     * Set from the chosen row just before deleteRequest runs; compute sends it as
     * "hospitalMealId".
     */
    private String hospitalMealId = "";
    private StandardPackageList pendingPackage; // 待删除的套餐
    private SetMealEditDialog packageDialog;
    private boolean categoryDialogShown = false;
    /**
     * Set by showPackageDialog and dereferenced by refresh_package_title, so that event must come
     * only after an edit dialog has been opened.
     */
    private StandardPackageList selectedPackage;
    private ConfirmDialog2 confirmDialog;
    /**
     * Hides the category selector and puts in an empty layout whose button starts adding with a
     * blank meal id. The adapter's current data is cleared before packageList is handed back to
     * it.
     */
    private void showEmptyView() {
        clCombo.setVisibility(View.GONE);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        Button btnAdd = emptyView.findViewById(R.id.btnAdd);
        btnAdd.setText("上架套餐");
        btnAdd.setOnClickListener(v -> {
            startAddPackage("");
        });
        packageAdapter.getData().clear();
        packageAdapter.setNewData(packageList);
        packageAdapter.setEmptyView(emptyView);
    }

    private void bindSearchClick() {
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created in initView, after bindSearchClick's listener could exist
                // only in theory. The check keeps a tap before then harmless, and view1 first
                // closes the inline hospital panel.
                if (hospitalPopup != null) {
                    view1();
                    hospitalPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
    }

    /**
     * Any open edit dialog is dismissed before a new one is built for this package. Saving shows
     * the loader and reloads the packages for the current hospitalId.
     */
    private void showPackageDialog(StandardPackageList detailList) {
        selectedPackage = detailList;
        if (packageDialog != null && packageDialog.isShowing()) {
            packageDialog.dismiss();
        }
        packageDialog = new SetMealEditDialog(this, detailList, hospitalId);
        packageDialog.initView();
        packageDialog.setOnSaveListener(() -> {
            showLoadingDialog();
            executeTasks(packageRequest);
            new EscortSession("u9dq6v").initTask();
        });
    }

    private void initPackageRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new StandardPackageDetailAdapter(packageList);
        mRecyclerView.setAdapter(packageAdapter);
        View footerView = new View(this);
        // A 140 dp blank footer under the last row.
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(this, 140)));
        packageAdapter.addFooterView(footerView);
        //响应点击事件
        packageAdapter.setListener(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorLoadingBlue, R.color.colorBlue2);
        mRefreshLayout.setOnRefreshListener(this);
        setupSearchRecycler();
        showLoadingDialog();
        executeTasks(hospitalsRequest);
        initPackageRecycler(); // 初始化套餐列表
        // The search box cannot take focus, so tapping it runs the click listener that opens the
        // popup instead of bringing up the keyboard.
        etSearch.setCursorVisible(false);
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        hospitalPopup = new HospitalSearchPopup(this, searchResults, HospitalSelectScene.SELECT_CHANNEL_RETURN, new HashMap<>());
        bindSearchClick();
    }

    @Override
    protected void initData() {

        hospitalsRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                SecureRequest request = new SecureRequest(HospitalsRes.class);
                return (HospitalsRes) request.execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                if (result.isSuccess()) {
                    searchResults.clear();
                    allHospitals.clear();
                    for (Hospital h : result.getHospitals()) {
                        // Only hospitals with isType() true reach either list; the rest are
                        // dropped.
                        if (h.isType()) {
                            searchResults.add(h);
                            allHospitals.add(h);
                        }
                    }
                    if (!searchResults.isEmpty()) {
                        // Seven or more hospitals cap the list's height at 400 dp, so the panel
                        // scrolls instead of growing.
                        if (searchResults.size() >= 7) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();
                            layoutParams.height = (int) DisplayUtils.dpToPx(ShelfPackageActivity.this, 400);
                            mRecyclerSearchView.setLayoutParams(layoutParams);
                        }
                        // Only the first hospital's name is checked. A name of 13 or more
                        // characters switches the label to one line, ellipsized after 13 ems.
                        if (searchResults.get(0).getName().length() >= 13) {
                            tvHospital.setSingleLine(true);
                            tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                            tvHospital.setMaxEms(13);
                        }
                        // The first hospital that is not overdue, in server order, is picked
                        // before sorting. If every hospital is overdue, hospitalId keeps its
                        // earlier value, which starts as "".
                        for (Hospital item : searchResults) {
                            if (!item.isOverdue()) {
                                tvHospital.setText(item.getName());
                                hospitalId = item.getcId();
                                break;
                            }
                        }
                        HospitalSorter.sortUsableFirst(searchResults);
                        searchAdapter.setNewData(searchResults);
                        // Packages are requested only when at least one hospital passed the
                        // filter.
                        showLoadingDialog();
                        executeTasks(packageRequest);
                    }
                } else {
                    showMessage(result.getMessage());
                }
                dismissLoadingSafe();
            }
        };

        packageRequest = new Task<StandardPackageBean>() {
            @Override
            public StandardPackageBean compute() {
                StandardPackageBean response;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    response = ModelUtils.buildModel(StandardPackageBean.class);
                } else {
                    SecureRequest request = new SecureRequest(StandardPackageBean.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    response = (StandardPackageBean) request.execute("http://api.service.example/api/escort/setmeal/hospital/list", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(StandardPackageBean result) {
                dismissLoadingSafe();
                // Stops the pull-to-refresh spinner as well as the dialog, since both paths end
                // here.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    // The list is cleared before the empty check, so an empty response leaves
                    // nothing behind for a later filterPackages call.
                    standardPackageLists.clear();
                    List<StandardPackageList> list = result.getList();
                    if (!list.isEmpty()) {
                        clCombo.setVisibility(View.VISIBLE);
                        ivAddPackage.setVisibility(View.VISIBLE);
                        standardPackageLists.addAll(list);
                        // Every reload shows all categories; the tvPackage label is reset to match
                        // only in onRefresh.
                        filterPackages("全部类别");
                    } else {
                        ivAddPackage.setVisibility(View.GONE);
                        showEmptyView();
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        deleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "011003");
                    // compute reads the field, so the 是 callback must set hospitalMealId before
                    // executing. This uses the same function code as the permission checks in this
                    // class.
                    params.put("hospitalMealId", hospitalMealId);
                    response = request.execute("http://api.service.example/api/escort/setmeal/del", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // After a successful delete the list is fetched again, not edited locally.
                if (result.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(packageRequest);
                } else {
                    showMessage(result.getMessage());
                }
                dismissLoadingSafe();
            }
        };
    }


    @Subscriber(tag = "ADD_PACKAGE")
    void add_package(Object obj) {
        showLoadingDialog();
        executeTasks(packageRequest);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Case-sensitive substring match on the name. For example, "人民" keeps every hospital whose
        // name contains it, and a blank keyword restores the full allHospitals list.
        searchKeyword = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchKeyword)) {
            searchResults.clear();
            for (int i = 0; i < allHospitals.size(); i++) {
                Hospital hospital = allHospitals.get(i);
                if (hospital.getName().contains(searchKeyword)) {
                    searchResults.add(hospital);
                }
            }
        } else {
            searchResults.clear();
            searchResults.addAll(allHospitals);
        }
        searchAdapter.setNewData(searchResults);
    }

    @Override
    public void onItemClick(StandardPackageList detailList) {
        // The detail screen gets the meal id, the current hospitalId and "ShelfPackageActivity" as
        // its source page.
        Intent intent = new Intent(this, ShelfPackageDetailsActivity.class);
        intent.putExtra("setMealCId", detailList.getMealId());
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("pageType", "ShelfPackageActivity");
        startActivity(intent);
        new EscortSession("b3w85t").initTask();
    }

    @OnClick
    void clCombo() {
        // Tapping the selector toggles the category panel, with categoryDialogShown tracking the
        // state.
        if (!categoryDialogShown) {
            dateTimeDialog.setVisibility(View.VISIBLE);
            categoryDialogShown = true;
        } else {
            hideCategoryDialog();
        }
    }

    @Override
    public void onEditClick(StandardPackageList detailList) {
        // Without permission "011003", a notice dialog is shown instead of the edit dialog.
        if (PermissionUtils.isPermissionGranted("011003")) {
            showPackageDialog(detailList);
        } else {
            ConfirmDialog3.create(ShelfPackageActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void onDeleteClick(StandardPackageList detailList) {
        if (PermissionUtils.isPermissionGranted("011003")) {
            showDeleteDialog(detailList);
        } else {
            ConfirmDialog3.create(ShelfPackageActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void ivAddPackage() {
        if (PermissionUtils.isPermissionGranted("011003")) {
            startAddPackage("");
        } else {
            ConfirmDialog3.create(ShelfPackageActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void ivBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets the category label to match the unfiltered view that the reload will build.
        tvPackage.setText("全部类别");
        showLoadingDialog();
        executeTasks(packageRequest);
    }


    @Subscriber(tag = "REFRESH_PACKAGE_TITLE")
    void refresh_package_title(StandardPackageList result) {
        selectedPackage.setName(result.getName());
        selectedPackage.setMealId(result.getMealId());
        onEditClick(selectedPackage);
    }

    /**
     * Groups standardPackageLists by type. "全部类别" adds every group, and any other value adds only
     * the matching group, but every category still goes into categoryList. Example: types A, A, B
     * with filter "B" give one row (B, 1 package) and categories A and B, in HashMap order, before
     * "全部类别" is put in front.
     */
    private void filterPackages(String type) {
        packageList.clear();
        categoryList.clear();
        Map<String, List<StandardPackageList>> packagesByType = null;
        // The grouping is built with streams on API 24 and up, and by hand on older devices.
        // Collectors.groupingBy uses a HashMap, so category order is not guaranteed. A package
        // with a null type makes groupingBy throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packagesByType = standardPackageLists.stream()
                    .collect(Collectors.groupingBy(StandardPackageList::getType));
        } else {
            packagesByType = new HashMap<>();
            for (StandardPackageList item : standardPackageLists) {
                List<StandardPackageList> group = packagesByType.get(item.getType());
                if (group == null) {
                    group = new ArrayList<>();
                    packagesByType.put(item.getType(), group);
                }
                group.add(item);
            }
        }
        for (Map.Entry<String, List<StandardPackageList>> entry : packagesByType.entrySet()) {
            String category = entry.getKey();//分类
            List<StandardPackageList> items = entry.getValue();//套餐列表

            if (type.equals("全部类别")) {
                StandardPackageBean bean = new StandardPackageBean();
                bean.setType(category);
                bean.setList(items);
                packageList.add(bean);
            } else {
                if (category.equals(type)) {
                    StandardPackageBean bean = new StandardPackageBean();
                    bean.setType(category);
                    bean.setList(items);
                    packageList.add(bean);
                }
            }
            Hospital hospital = new Hospital();
            hospital.setName(category);
            categoryList.add(hospital);
        }
        // Rebuilds the category picker each time, since categoryList was just refilled.
        packageAdapter.setNewData(packageList);
        setupCategoryRecycler();
    }


    private void hideCategoryDialog() {
        dateTimeDialog.setVisibility(View.GONE);
        categoryDialogShown = false;
    }

    private void setupCategoryRecycler() {
        Hospital hospital = new Hospital();
        hospital.setName("全部类别");
        // The size count includes this "全部类别" entry, so six real categories already cap the list
        // at 400 dp.
        categoryList.add(0, hospital);
        if (!categoryList.isEmpty()) {
            if (categoryList.size() >= 7) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerDateView.getLayoutParams();
                layoutParams.height = (int) DisplayUtils.dpToPx(ShelfPackageActivity.this, 400);
                mRecyclerDateView.setLayoutParams(layoutParams);
            }
        }
        // A new adapter is created on every filter call, replacing the earlier adapter and its
        // click listener.
        mRecyclerDateView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new HospitalSelectAdapter(this.categoryList);
        mRecyclerDateView.setAdapter(categoryAdapter);
        // 设置点击事件
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes categoryList, where 0 is "全部类别".
            tvPackage.setText(categoryList.get(position).getName());
            filterPackages(categoryList.get(position).getName());
            hideCategoryDialog();
        });
    }

    private void setupSearchRecycler() {
        etSearch.addTextChangedListener(this);
        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new HospitalSelectAdapter(searchResults);
        searchAdapter.setShowUsable(true);
        mRecyclerSearchView.setAdapter(searchAdapter);
        // 设置点击事件
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tap switches hospitalId, shortens long names as at load time, reloads that
            // hospital's packages and closes the panel.
            hospitalId = searchResults.get(position).getcId();
            if (searchResults.get(position).getName().length() >= 13) {
                tvHospital.setSingleLine(true);
                tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                tvHospital.setMaxEms(13);
            }
            tvHospital.setText(searchResults.get(position).getName());
            showLoadingDialog();
            executeTasks(packageRequest);
            hideHospitalDialog();
        });
    }

    @OnClick
    void tvHospital() {
        // Opening the hospital panel also closes the category panel and disables the category
        // selector until hideHospitalDialog turns it back on. The arrow icon flips to point up.
        if (!hospitalDialogShown) {
            hospitalDialog.setVisibility(View.VISIBLE);
            hospitalDialogShown = true;
            Drawable drawable = getResources().getDrawable(R.drawable.iv_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvHospital.setCompoundDrawables(null, null, drawable, null);
            hideCategoryDialog();
            clCombo.setEnabled(false);
        } else {
            hideHospitalDialog();
        }
    }

    private void hideHospitalDialog() {
        // The keyboard is hidden first, in case the search box brought it up, and then the arrow
        // is set back to point down.
        UiUtils.hideKeyboard(etSearch);
        hospitalDialog.setVisibility(View.GONE);
        hospitalDialogShown = false;
        Drawable drawable = getResources().getDrawable(R.drawable.iv_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHospital.setCompoundDrawables(null, null, drawable, null);
        clCombo.setEnabled(true);
    }


    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object result) {
        // The posted object is cast to Hospital, so publishers of "NUR_CHOSE_HOSPITAL" must send
        // one. Unlike a list tap, this leaves the label's ellipsizing unchanged.
        Hospital hospital = (Hospital) result;
        hospitalId = hospital.getcId();
        tvHospital.setText(hospital.getName());
        showLoadingDialog();
        executeTasks(packageRequest);
    }

    @OnClick
    void viewDateTime() {
        hideCategoryDialog();
    }

    @OnClick
    void view1() {
        hideHospitalDialog();
    }

    private void showDeleteDialog(StandardPackageList data) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // "是" is styled as the confirm button and "否" as cancel.
        confirmDialog = new ConfirmDialog2(this, "是否下架该套餐？");
        confirmDialog.initView();
        confirmDialog.setConfirmStyle("是", R.drawable.btn_bg_blue3, R.color.white);
        confirmDialog.setCancelStyle("否", R.drawable.bg_blue_stroke, R.color.color_blue);
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                // Takes the package down: the row's hospitalMealId is copied into the field
                // deleteRequest reads, and the task then runs. Its deliverResult reloads the list
                // on success.
                pendingPackage = data;
                hospitalMealId = data.getHospitalMealId();
                showLoadingDialog();
                executeTasks(deleteRequest);
                EscortSession session = new EscortSession("v7a8cn");
                session.initTask();
            }

            @Override
            public void onConfirm() {
                //取消操作
            }
        });
    }


    private void startAddPackage(String id) {
        // The meal id (blank for a new package) and the current hospital travel through UserPrefs
        // instead of intent extras; only "activityType" = "add" goes in the intent.
        UserPrefs.putString("hospitalMealId", id);
        UserPrefs.putString("hospitalId", hospitalId);
        Intent intent = new Intent(this, ChooseLaunchPlanActivity.class);
        intent.putExtra("activityType", "add");
        startActivity(intent);
        EscortSession session = new EscortSession("8zq77y");
        session.initTask();
    }
}
