/*
 * Lists the escort tasks for the current account, grouped by hospital and department. initData
 * builds a request whose result is regrouped, marked complete item by item and then group by
 * group, and written into taskGroups, the list the HolderAdapter renders. The same request runs
 * again whenever COMMIT_SUCCESS is posted on the bus. Selecting a row toggles that group's
 * selected flag and clears the flag on every other group.
 */
package com.tormedex.manager.activitys.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.TaskGroupHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.OrderTaskBean;
import com.tormedex.manager.model.OrderTaskList;
import com.tormedex.manager.model.ProjectTaskList;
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

@ContentView(R.layout.activity_care_task)
public class CareTasksActivity extends BaseActivity implements ToolBarBackListener, OnItemClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mOrderList;
    @BindView
    View mEmpty;
    /**
     * Holds taskGroups by reference, so the list is refilled in place with clear and addAll rather
     * than replaced.
     */
    BaseAdapter taskAdapter;
    List<OrderTaskList> taskGroups = new ArrayList<>();
    Task<OrderTaskBean> taskRequest;

    /**
     * Reorders tasks so that tasks with the same hospital plus department string sit next to each
     * other, and sets hospitalDepartment on each input item along the way. Inside a group the
     * input order is kept, while the order of the groups follows HashMap iteration, which is
     * unspecified. Example: A(h1,d1), B(h2,d1), C(h1,d1) gives groups "h1d1"=[A,C] and "h2d1"=[B],
     * so A and C end up adjacent.
     */
    public static List<OrderTaskList> groupByHospitalDepartment(List<OrderTaskList> taskList) {
        for (OrderTaskList task : taskList) {
            task.setHospitalDepartment(task.getHospital() + task.getDepartment());
        }

        Map<String, List<OrderTaskList>> groups = new HashMap<>();
        for (OrderTaskList task : taskList) {
            if (groups.containsKey(task.getHospitalDepartment())) {
                List<OrderTaskList> group = groups.get(task.getHospitalDepartment());
                group.add(task);
            } else {
                List<OrderTaskList> newGroup = new ArrayList<>();
                newGroup.add(task);
                groups.put(task.getHospitalDepartment(), newGroup);
            }
        }

        // Flattens the groups back into one list; no tasks are dropped or duplicated.
        List<OrderTaskList> mergedList = new ArrayList<>();
        for(Map.Entry<String, List<OrderTaskList>> entry : groups.entrySet()) {
            mergedList.addAll(entry.getValue());
        }
        return mergedList;
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        EventBus.getDefault().register(this);

        // The empty view's button is hidden, and the ListView shows mEmpty whenever the adapter
        // has no rows.
        Button emptyButton = (Button) mEmpty.findViewById(R.id.empty_button);
        emptyButton.setVisibility(View.GONE);
        mOrderList.setEmptyView(mEmpty);

        // Adds a blank spacer of bottom_height above the first row; passing false makes it
        // unselectable.
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.bottom_height)));
        mOrderList.addHeaderView(header, null, false);

        taskAdapter = new HolderAdapter<>(taskGroups, TaskGroupHolder.class, this);
        mOrderList.setAdapter(taskAdapter);

        showLoadingDialog();
        executeTasks(taskRequest);
    }

    @Override
    protected void initData() {
        taskRequest = new Task<OrderTaskBean>() {
            @Override
            public OrderTaskBean compute() {
                OrderTaskBean returnData = null;
                String url = "http://backend.example";
                if (TextUtils.isEmpty(url)) {
                    returnData = ModelUtils.buildModel(OrderTaskBean.class);
                } else {
                    // Admin and nurse accounts use different endpoints with no parameters. For any
                    // other account type no request is made and returnData stays null.
                    if (UserPrefs.getAccountType() == AccountType.Admin)
                        returnData = (OrderTaskBean) new SecureRequest(OrderTaskBean.class).execute(ApiUrls.taskListByEscortOrder, null, UserPrefs.getDesToken());
                    else if (UserPrefs.getAccountType() == AccountType.Nurse)
                        returnData = (OrderTaskBean) new SecureRequest(OrderTaskBean.class).execute(ApiUrls.escortorTaskListByEscortOrder, null, UserPrefs.getDesToken());
                }
                return returnData;
            }

            @Override
            public void deliverResult(OrderTaskBean orderTaskBean) {
                dismissLoadingSafe();
                if (orderTaskBean.isSuccess()) {
                    taskGroups.clear();
                    taskGroups.addAll(groupByHospitalDepartment(orderTaskBean.getList()));
                    // An item counts as complete when completed is greater than or equal to total:
                    // 3 of 3 or 4 of 3 is complete, 2 of 3 is not.
                    for (int i = 0; i < taskGroups.size(); i++) {
                        List<ProjectTaskList> projectTasks = taskGroups.get(i).getItem();
                        for (int j = 0; j < projectTasks.size(); j++) {
                            if (projectTasks.get(j).getCompleted() >= projectTasks.get(j).getTotal()) {
                                projectTasks.get(j).setOrder(true);
                            } else {
                                projectTasks.get(j).setOrder(false);
                            }
                        }
                    }
                    // A group is finished only if all its items are complete; the loop stops at
                    // the first incomplete item. A group with no items keeps whatever
                    // finishedCondition it already had.
                    for (int i = 0; i < taskGroups.size(); i++) {
                        List<ProjectTaskList> projectTasks = taskGroups.get(i).getItem();
                        for (int j = 0; j < projectTasks.size(); j++) {
                            if (!projectTasks.get(j).isOrder()) {
                                taskGroups.get(i).setFinishedCondition(false);
                                break;
                            } else {
                                taskGroups.get(i).setFinishedCondition(true);
                            }
                        }
                    }
                    taskAdapter.notifyDataSetChanged();
                } else {
                    // On failure the server's message is shown and the previous list is left as it
                    // was.
                    showMessage(orderTaskBean.getMessage());
                }
            }
        };
    }

    @Subscriber(tag = "COMMIT_SUCCESS")
    void commit_success(Object o) {
        showLoadingDialog();
        executeTasks(taskRequest);
    }

    @Override
    public void onItemSelected(int position) {
        for (int i = 0; i < taskGroups.size(); i++) {
            if (i == position) {
                taskGroups.get(i).setSelect(!taskGroups.get(i).isSelect());
            } else {
                taskGroups.get(i).setSelect(false);
            }
        }
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
