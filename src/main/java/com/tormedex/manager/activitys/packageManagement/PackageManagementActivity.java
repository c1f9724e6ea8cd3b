/*
 * Manages the standard package list. It loads the packages, groups and filters them by type, and
 * lets the user add, edit, delete or flip the recommended flag on a package. Three Task objects
 * built in initData do the network work. packageLoader refills allPackages and calls
 * filterPackagesByType. recommendLoader and deleteLoader read their inputs from fields
 * (selectedMealId, targetRecommended, groupPosition, packagePosition) that onToggle and the delete
 * confirmation set just before they run. Each action first checks PermissionUtils with a function
 * code. The activity registers with EventBus in initView and unregisters in onDestroy, and it
 * reloads whenever "ADD_MODIFY_PACKAGE_RETURN_REFRESH" is posted.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.adapter.packages.StandardPackageAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.StandardPackageBean;
import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_package_management)
public class PackageManagementActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, SwipeRefreshLayout.OnRefreshListener, StandardPackageAdapter.OnPackageOperateListener {
    @BindView
    ImageView ivAddPackage;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RecyclerView mRecyclerDateView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ConstraintLayout dateTimeDialog;
    private TextView categoryTextView;
    private StandardPackageAdapter packageAdapter;
    private HospitalSelectAdapter categoryAdapter;
    /**
     * Groups shown by the adapter. The adapter is constructed on this same list, so
     * filterPackagesByType refills it in place.
     */
    private List<StandardPackageBean> packageGroups = new ArrayList<>();
    private List<Hospital> categories = new ArrayList<>();
    Task<StandardPackageBean> packageLoader;
    private boolean dateDialogVisible = false;
    /**
     * Group index and index within that group of the package last toggled. recommendLoader's
     * deliverResult uses them to find the row to update.
     */
    private int groupPosition, packagePosition;
    /**
     * The recommended value requested by the last toggle, which is the inverse of the package's
     * state at the moment it was tapped.
     */
    private boolean targetRecommended;
    /**
     * Id of the package targeted by the pending recommend or delete request. Both loaders read it
     * in compute, so it must be set before executeTasks.
     */
    private String selectedMealId;
    Task<BaseResponse> recommendLoader;
    Task<BaseResponse> deleteLoader;
    private ConfirmDialog2 confirmDialog;

    /**
     * Every package from the last successful load. Each category change regroups this list without
     * a new request.
     */
    List<StandardPackageList> allPackages = new ArrayList<>();

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * The toolbar's more view opens and closes the category overlay. dateDialogVisible tracks
     * which of the two states it is in.
     */
    @Override
    public void MenuClick(View v) {
        // 更多事件
        if (!dateDialogVisible) {
            dateTimeDialog.setVisibility(View.VISIBLE);
            dateDialogVisible = true;
        } else {
            hideDateTimeDialog();
        }
    }
    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the refresh subscriber below only
        // receives events while this activity exists.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);
        //配置刷新
        mRefreshLayout.setColorSchemeResources(R.color.main_menu_item_title_color, R.color.color_0099CC);
        mRefreshLayout.setOnRefreshListener(this);

        categoryTextView = (TextView) mSimpleToolBar.getMoreView();
        Drawable drawable= getResources().getDrawable(R.drawable.ic_expand_more);
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable,null);//只放右边
        categoryTextView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this,11));
        initPackageRecycler();

        // Runs packageLoader, which initData creates. This assumes initData ran before initView.
        showLoadingDialog();
        executeTasks(packageLoader);
    }

    /**
     * Reloads the list when another screen posts this tag after adding or changing a package.
     */
    @Subscriber(tag = "ADD_MODIFY_PACKAGE_RETURN_REFRESH")
    void add_modify_package_return_refresh(Object object) {
        showLoadingDialog();
        executeTasks(packageLoader);
    }


    @OnClick
    void viewDateTime() {
        hideDateTimeDialog();
    }

    @Override
    protected void initData() {
        packageLoader = new Task<StandardPackageBean>() {

            @Override
            public StandardPackageBean compute() {
                StandardPackageBean baseResponse;
                String baseUrl = "http://backend.example/api/escort/setmeal/normal/list";
                // With a blank base address, each loader fakes its response instead of calling the
                // server: a built model here, and a plain success in the recommend and delete
                // loaders.
                if(StringUtils.isNullOrBlank("http://backend.example")) {
                    baseResponse = ModelUtils.buildModel(StandardPackageBean.class);
                } else {
                    baseResponse = new SecureRequest<>(StandardPackageBean.class).execute(baseUrl, null, UserPrefs.getDesToken());
                }

                return baseResponse;
            }

            @Override
            public void deliverResult(StandardPackageBean response) {
                dismissLoadingSafe();
                if(mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if(response.isSuccess()) {
                    allPackages.clear();
                    List<StandardPackageList> standardPackageLists = response.getList();
                    // A non-empty list shows the category picker and the add icon. An empty list
                    // hides the add icon and installs the empty page, whose own button offers
                    // adding.
                    if (!standardPackageLists.isEmpty()) {
                        mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                        ivAddPackage.setVisibility(View.VISIBLE);
                    } else {
                        ivAddPackage.setVisibility(View.GONE);
                        showEmptyView();
                    }

                    allPackages.addAll(standardPackageLists);

                    // Every successful load, including reloads after a delete or an event, resets
                    // the view to all categories.
                    filterPackagesByType("全部类别");


                } else {
                    showMessage(response.getMessage());
                }
            }
        };
        recommendLoader = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                // Sends the package id and the requested recommended value, along with the
                // function code that also gates editing.
                String baseUrl = "http://backend.example/api/escort/setmeal/recommend";
                if(StringUtils.isNullOrBlank("http://backend.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "011001");
                    params.put("setMealCId", selectedMealId);
                    params.put("isRecommend", targetRecommended);

                    baseResponse = new SecureRequest(BaseResponse.class).execute(baseUrl, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                // On success, only the toggled row's flag is changed locally, with no reload. On
                // failure the row keeps its old value and no message is shown.
                if(response.isSuccess()) {
                    packageGroups.get(groupPosition).getList().get(packagePosition).setRecommended(targetRecommended);
                    packageAdapter.setNewData(packageGroups);
                }
            }
        };
        deleteLoader = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                String baseUrl = "http://backend.example/api/escort/setmeal/delete";
                if(StringUtils.isNullOrBlank("http://backend.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // This is the same code that onDeleteClick checks before offering delete.
                    params.put("appFunctionCode", "011002");
                    params.put("setMealCId", selectedMealId);

                    baseResponse = new SecureRequest(BaseResponse.class).execute(baseUrl, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                // A successful delete triggers a full reload, so the list and the category picker
                // drop the removed package together.
                if(response.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(packageLoader);
                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }
    /**
     * Rebuilds packageGroups from allPackages. "全部类别" keeps every type group, any other value
     * keeps only the group with that exact type, and categories always collects every type name.
     */
    private  void filterPackagesByType(String type) {
        packageGroups.clear();
        categories.clear();
        Map<String, List<StandardPackageList>> packagesByType;
        // 按照 type 进行分组
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            packagesByType = allPackages.stream()
                    .collect(Collectors.groupingBy(StandardPackageList::getType));
        } else {
            packagesByType = new HashMap<>();
            for (StandardPackageList item : allPackages) {
                List<StandardPackageList> group = packagesByType.get(item.getType());
                if (group == null) {
                    group = new ArrayList<>();
                    packagesByType.put(item.getType(), group);
                }
                group.add(item);
            }
        }

        // HashMap iteration decides the order of both groups and category names, so it need not
        // match the server's order.
        for (Map.Entry<String, List<StandardPackageList>> entry : packagesByType.entrySet()) {
            String typeKey = entry.getKey();
            List<StandardPackageList> list = entry.getValue();
            if (type.equals("全部类别")) {
                StandardPackageBean standardPackageBean = new StandardPackageBean();
                standardPackageBean.setType(typeKey);
                standardPackageBean.setList(list);
                packageGroups.add(standardPackageBean);
            } else {
                if (typeKey.equals(type)) {
                    StandardPackageBean standardPackageBean = new StandardPackageBean();
                    standardPackageBean.setType(typeKey);
                    standardPackageBean.setList(list);
                    packageGroups.add(standardPackageBean);
                }
            }

            Hospital hospital = new Hospital();
            hospital.setName(typeKey);
            categories.add(hospital);
        }


        // Refreshes the list, then rebuilds the picker, which also prepends the "全部类别" entry.
        packageAdapter.notifyDataSetChanged();
        initDateRecycler();
    }

    private void hideDateTimeDialog() {
        dateTimeDialog.setVisibility(View.GONE);
        dateDialogVisible = false;
    }

    /**
     * Puts "全部类别" at index 0 of the freshly collected type names and attaches a new adapter.
     */
    private void initDateRecycler() {
        Hospital allCategory = new Hospital();
        allCategory.setName("全部类别");
        categories.add(0, allCategory);
        // From seven entries (six types plus "全部类别") the picker is fixed at 400dp. Smaller lists
        // keep the layout's own height.
        if (!categories.isEmpty() && categories.size() >= 7) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerDateView.getLayoutParams();
            layoutParams.height = (int) DisplayUtils.dpToPx(this,400);
            mRecyclerDateView.setLayoutParams(layoutParams);
        }
        mRecyclerDateView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new HospitalSelectAdapter(categories);
        mRecyclerDateView.setAdapter(categoryAdapter);
        // Reads the tapped name before filterPackagesByType clears categories, because the
        // argument is evaluated before the call.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            categoryTextView.setText(categories.get(position).getName());
            filterPackagesByType(categories.get(position).getName());
            hideDateTimeDialog();
        });
    }

    private void initPackageRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packageAdapter = new StandardPackageAdapter(packageGroups);
        // Passes the adapter a source of "PackageManagementActivity", which the adapter can use to
        // tell which screen created it.
        packageAdapter.setSource("PackageManagementActivity");
        mRecyclerView.setAdapter(packageAdapter);
        // A blank 140dp footer leaves scroll space below the last group.
        View footerView = new View(this);

        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) DisplayUtils.dpToPx(this,140)));
        packageAdapter.addFooterView(footerView);

        packageAdapter.setOperateListener(this);


    }

    /**
     * Opens the plan editor. A null argument starts a new plan; otherwise the package is passed as
     * the "standardPackageList" extra.
     */
    private void openEditPlan(StandardPackageList packageBean) {
        Intent intent = new Intent(this, AddStandardPlanActivity.class);
        intent.putExtra("standardPackageList", packageBean);
        startActivity(intent);
    }

    /**
     * Replaces any open confirmation with a new one. Deletion is started from the listener's
     * onCancel callback, and onConfirm does nothing.
     */
    private void confirmDeletePlan(StandardPackageList packageBean) {
        if (confirmDialog !=null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "是否删除该套餐？");
        confirmDialog.initView();
        confirmDialog.setConfirmStyle("是", R.drawable.bg_log_selector, R.color.blue2);
        confirmDialog.setCancelStyle("否",R.drawable.bg_log_out_selector,2131100007);
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                // Set only on 是 (the dialog's first button), so 否 leaves the previous selection untouched.
                selectedMealId = packageBean.getMealId();
                showLoadingMessage("");
                executeTasks(deleteLoader);

                new EscortSession("tgmq6q").initTask();



            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Hides the category picker and installs a default page whose "添加套餐" button is gated by the
     * same permission check as the add icon. The adapter is emptied and given packageGroups before
     * the page is set.
     */
    private void showEmptyView() {
        mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_default_page, null, false);
        Button button = (Button) view.findViewById(R.id.tv_right);
        button.setText("添加套餐");
        button.setOnClickListener((v) -> {
            if (PermissionUtils.isPermissionGranted("011001")) {
                openEditPlan(null);
            } else {
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }


        });
        packageAdapter.getData().clear();
        packageAdapter.setNewData(packageGroups);
        packageAdapter.setEmptyView(view);
    }

    @OnClick
    void ivAddPackage() {
        // Adding needs function code "011001". Without it, an explanatory dialog is shown instead
        // of opening the editor.
        if (PermissionUtils.isPermissionGranted("011001")) {
            openEditPlan(null);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void clTutorial() {
        // Loads the tutorial list for code "010".
        TutorialLoader tutorialLoader = new TutorialLoader(this, "010");
        tutorialLoader.loadTutorialList();
    }

    @Override
    public void onItemClick(StandardPackageList packageBean) {
        // Opens the package detail screen with the package's id and the package itself, an empty
        // hospitalId, and this screen named as pageType.
        Intent intent = new Intent(this, ShelfPackageDetailsActivity.class);
        intent.putExtra("setMealCId", packageBean.getMealId());
        intent.putExtra("hospitalId", "");
        intent.putExtra("pageType", "PackageManagementActivity");
        intent.putExtra("standardPackageList", packageBean);
        startActivity(intent);
    }

    @Override
    public void onEditClick(StandardPackageList packageBean) {
        // Editing is gated by the same code as adding.
        if (PermissionUtils.isPermissionGranted("011001")) {
            openEditPlan(packageBean);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void onDeleteClick(StandardPackageList packageBean) {
        // Deleting needs function code "011002". Only then is the confirmation dialog offered.
        if (PermissionUtils.isPermissionGranted("011002")) {
            confirmDeletePlan(packageBean);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void onToggle(int position, int childposition, StandardPackageList packageBean) {

        // Stores the target and the inverted flag in fields, because recommendLoader reads them in
        // compute and deliverResult. For example, a package that is currently recommended sends
        // isRecommend=false.
        groupPosition = position;
        packagePosition = childposition;
        selectedMealId = packageBean.getMealId();
        targetRecommended = !packageBean.isRecommended();
        showLoadingMessage("");
        executeTasks(recommendLoader);
        new EscortSession("jm1vg0").initTask();


    }

    @Override
    public void onRefresh() {
        // Unlike the selection screen, refreshing does not reset the category label. The reload
        // itself still shows all categories.
        showLoadingDialog();
        executeTasks(packageLoader);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so the bus does not keep delivering events to a destroyed
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
