/*
 * Shows the paged list of study plans and opens the create, edit and review screens from it.
 * planListTask requests the page held in pageNumber; its result replaces the list when pageNumber
 * is 1 and is appended otherwise, and each non-empty page moves pageNumber forward.
 * Pull-to-refresh, load-more and the LEARNING_PLAN_RELEASED_SUCCESSFULLY event from
 * ReleasePlanActivity all rerun the same task, the first and last after resetting to page 1. Each
 * action on an item or the toolbar menu is gated by a permission check, and a dialog is shown when
 * the check fails.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.studyplan.StudyPlanAdapter2;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.ReferenceVideoList;
import com.tormedex.manager.model.studyPlan.StudyPlanBean;
import com.tormedex.manager.model.studyPlan.StudyPlanList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_study_plan)
public class StudyPlanActivity
        extends BaseActivity implements ToolBarBackListener , ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    RecyclerView mRecyclerView;

    //页面展示
    private int rollCount = 1;//总条目数
    /**
     * The next page to request; it starts at 1 and is advanced only when a page comes back
     * non-empty.
     */
    private int pageNumber = 1;//分页码

    //数据请求
    private List<StudyPlanList> planList = new ArrayList<>();
    private StudyPlanAdapter2 planAdapter;

    private Task<StudyPlanBean> planListTask;
    /**
     * Passed to ReleasePlanActivity to pick between edit and read-only modes, and used to show the
     * adapter's edit buttons.
     */
    private boolean isAuthorized;//是否授权

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        planAdapter = new StudyPlanAdapter2(planList);
        mRecyclerView.setAdapter(planAdapter);

        //是否显示编辑按钮
        isAuthorized = true;
        // isAuthorized is set to true just above, so the edit buttons are shown.
        planAdapter.setShowEditButton(isAuthorized);

        //请求学习计划列表数据
        showLoadingDialog();
        // Relies on planListTask already having been built in initData.
        executeTasks(planListTask);

        setupRefreshLayout();
        setItemClickListener();
    }

    @Override
    protected void initData() {
        // 显示计划列表任务
        planListTask = new Task<StudyPlanBean>() {
            @Override
            public StudyPlanBean compute() {
                StudyPlanBean studyPlanBean;
                if (TextUtils.isEmpty("http://api.example")) {
                    studyPlanBean = ModelUtils.buildModel(StudyPlanBean.class);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // Only the page number is sent; page size is left to the server.
                    params.put("pageNumber", pageNumber);
                    studyPlanBean = (StudyPlanBean) new SecureRequest(StudyPlanBean.class).execute("http://api.example/api/escort/study/get/plan/page/list", params, UserPrefs.getDesToken());
                }
                return studyPlanBean;
            }

            @Override
            public void deliverResult(StudyPlanBean result) {
                // The loading dialog closes on every result, whether the request succeeded or not.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    //设置总条数
                    rollCount = result.getRollCount();
                    // A total of 0 means there are no plans at all, so the empty view replaces the
                    // list.
                    if (rollCount != 0) {
                        //下拉刷新清除数据
                        if (1 == pageNumber) {
                            // Page 1 replaces rather than appends. Example: after a refresh,
                            // pageNumber is 1, the list is cleared, ten results are added and
                            // pageNumber becomes 2.
                            planList.clear();
                        }
                        // An empty page leaves both the list and pageNumber unchanged, so the next
                        // load-more asks for the same page again.
                        if (!result.getList().isEmpty()) {
                            //添加服务器获取数据
                            planList.addAll(result.getList());

                            //数据页码+1 保存下一条数据起始条目
                            pageNumber ++;
                            planAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showEmptyState();
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private void showEmptyState() {
        // Clears any earlier rows so only the empty view shows.
        planList.clear();
        planAdapter.notifyDataSetChanged();

        //空页面展示 - Adapter展示,Empty页面无法滑动刷新 (暂用Adapter实现）
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty, null);
        // The empty view is set on the adapter rather than swapped in for the list, so the refresh
        // layout can still be pulled.
        planAdapter.setEmptyView(emptyView);//空页面展示
    }

    /**
     * No plan is passed, so ReleasePlanActivity opens in new-plan mode.
     */
    private void openReleasePlanPage() {
        Intent intent = new Intent(this, ReleasePlanActivity.class);
        //isAuthorized传值给发布界面，区分 查看 修改
        intent.putExtra("isAuthorized", isAuthorized);
        startActivity(intent);

        new EscortSession("g2amih").initTask();
    }

    private void setItemClickListener() {//item监听
        // The two child views are told apart by id, and each uses its own permission code.
        planAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                // This id opens the review list, after its own permission check.
                case R.id.tv_edit_plan://查看审核列表
                    if (PermissionUtils.isPermissionGranted("012002")){
                        openReviewList(position);
                    } else
                        ConfirmDialog3.create(StudyPlanActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    break;
                // This id opens the edit screen and uses the same permission code as the create
                // menu.
                case R.id.tv_plan_count://编辑按钮
                    if (PermissionUtils.isPermissionGranted("012001")){
                        editPlan(position);
                    } else
                        ConfirmDialog3.create(StudyPlanActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    break;
            }
        });
    }

    private void openReviewList(int position) {//查看审核列表
        // ReviewListActivity gets the plan only through this stored planId, so it must be saved
        // before the activity starts.
        UserPrefs.putString("planId",planList.get(position).getPlanId());//PlanId
        startActivity(new Intent(this, ReviewListActivity.class));
        new EscortSession("buxg4n").initTask();
    }

    private void editPlan(int position) {//编辑计划
        StudyPlanList plan = planList.get(position);
        List<ReferenceVideoList> videos = plan.getList();
        for (ReferenceVideoList video : videos) {//更新标识
            // Marks every existing video with update type 1 before the plan goes to
            // ReleasePlanActivity, which uses 2 for new uploads and 3 for removed videos.
            video.setUpdateType(1);
        }

        Intent intent = new Intent(this, ReleasePlanActivity.class);
        intent.putExtra("studyPlanList", plan);
        intent.putExtra("isAuthorized", isAuthorized);
        startActivity(intent);

        new EscortSession("18kboq").initTask();
    }

    private void setupRefreshLayout() {//刷新操作
        // Both the refresh and load-more listeners below run the same planListTask; only the
        // refresh resets pageNumber.
        refreshLayout.setEnableLoadMore(true);

        //添加下拉刷新逻辑
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The pull indicator is closed after 200 ms no matter how the request goes; the
            // loading dialog covers the wait.
            refreshlayout.finishRefresh(200);
            // Resetting to 1 makes deliverResult clear the list before adding the fresh first
            // page.
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(planListTask);
        });

        //添加上拉加载逻辑
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // pageNumber is not changed here, so this asks for the page after the last non-empty
            // one.
            refreshlayout.finishLoadMore(200);
            showLoadingDialog();
            executeTasks(planListTask);
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {//创建计划按钮
        if (PermissionUtils.isPermissionGranted("012001")) {
            openReleasePlanPage();
        } else
            ConfirmDialog3.create(StudyPlanActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
    }

    @Subscriber(tag = "LEARNING_PLAN_RELEASED_SUCCESSFULLY")
    void learning_plan_released_successfully(Object event){//发布计划通知刷新列表
        // Fires after ReleasePlanActivity saves or deletes a plan, and reloads the list from page
        // 1.
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(planListTask);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
