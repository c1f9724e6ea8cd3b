/*
 * Lists today's tasks for one care project, named by the title extra, and opens a task in
 * CompleteCareTasksActivity so it can be completed. dataLoader is created in initData, then run in
 * initView, on pull-to-refresh, and whenever a "COMMIT_SUCCESS" event arrives on EventBus. The
 * request endpoint depends on the stored account type. Each result replaces the rows of the items
 * list that backs the adapter. The EventBus registration made in initView is undone in onDestroy.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.SpecificTaskHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.SpecificProjectBean;
import com.tormedex.manager.model.SpecificProjectList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.act_today_specific_project)
public class SpecificProjectActivity extends BaseActivity implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mProjectList;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @Extra
    String title;
    @Extra
    String description;
    private List<SpecificProjectList> items = new ArrayList<>();
    private BaseAdapter adapter;
    Task<SpecificProjectBean> dataLoader;

    // Start of the current day, in millis
    private long getTodayStartTime(){
        // Formats now with datePattern and parses it back, which drops any fields the pattern
        // lacks. With a date-only pattern, 15:42 today becomes 00:00 today.
        return DateUtil2.parseDate(DateUtil2.formatDateTime(System.currentTimeMillis(), DateUtil2.datePattern), DateUtil2.datePattern).getTime();
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registration lets commit_success receive the tagged event, and it is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The toolbar title wraps the project title in curly quotation marks, between the fixed
        // text before and after it.
        mSimpleToolBar.setTitleText("今日\u201c" + title + "\u201d任务");
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.red, R.color.blue);
        mRefreshLayout.setOnRefreshListener(this);
        // Empty header view used as top spacing for the list
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.toolbar_height)));
        mProjectList.addHeaderView(headerView, null, false);
        adapter = new HolderAdapter<>(items, SpecificTaskHolder.class, this);
        mProjectList.setAdapter(adapter);
        showLoadingDialog();
        executeTasks(dataLoader);
    }

    @Subscriber(tag = "COMMIT_SUCCESS")
    void commit_success(Object obj) {
        // A successful commit reloads the list, so task progress shown here stays current.
        onRefresh();
    }

    @Override
    protected void initData() {
        dataLoader = new Task<SpecificProjectBean>() {

            @Override
            public SpecificProjectBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(SpecificProjectBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The server is always asked for tasks from the start of the current day,
                    // recomputed on every load and refresh.
                    params.put("date", getTodayStartTime());
                    params.put("title", title);
                    // Admin and Nurse accounts use different endpoints with the same parameters.
                    // For any other account type, compute returns null.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        return (SpecificProjectBean) new SecureRequest(SpecificProjectBean.class)
                                .execute(ApiUrls.taskListByItemOrderList, params, UserPrefs.getDesToken());
                    } else if (UserPrefs.getAccountType() == AccountType.Nurse) {
                        return (SpecificProjectBean) new SecureRequest(SpecificProjectBean.class).execute(ApiUrls.escortorTaskListByItemOrderList, params, UserPrefs.getDesToken());
                    }
                    return null;
                }
            }

            @Override
            public void deliverResult(SpecificProjectBean result) {
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the old rows stay, and the refresh spinner is still stopped above.
                if (result.isSuccess()) {
                    items.clear();
                    items.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        executeTasks(dataLoader);
    }

    @Override
    public void onItemClick(int position) {
        Intent it = new Intent(this, CompleteCareTasksActivity.class);
        it.putExtra("name", items.get(position).getName());
        // Hospital, department and bed are joined with no separator. For example, "North", "Ward
        // 3" and "12" become "NorthWard 312".
        it.putExtra("service_point", items.get(position).getHospital() + items.get(position).getDepartment() + items.get(position).getBed());
        it.putExtra("project_name", title);
        it.putExtra("project_instruction", description);
        it.putExtra("claim", items.get(position).getClaimStr());
        // Progress is completed over total, so implement 2 and times 5 give "2/5".
        it.putExtra("execution_progress", items.get(position).getImplement() + "/" + items.get(position).getTimes());
        it.putExtra("type", items.get(position).getType());
        // The orderId goes with the display fields so the next screen can refer to the order when
        // the task is committed.
        it.putExtra("orderId",items.get(position).getOrderId());
        startActivity(it);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops this finished activity from receiving further COMMIT_SUCCESS events
        // and trying to refresh.
        EventBus.getDefault().unregister(this);
    }
}
