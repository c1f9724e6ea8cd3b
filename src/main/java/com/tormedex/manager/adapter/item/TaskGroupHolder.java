/*
 * Shows one patient's group of care tasks: a header with name, location and status, and a nested
 * list of TaskItemHolder rows built from the group's items. The holder passes itself as the nested
 * adapter's listener, so a task row's button calls back into openTaskDetail. That method copies
 * the chosen task's fields and starts CompleteCareTasksActivity. The nested list is expanded
 * according to the group's isSelect flag. Tapping the status text only reports the row position
 * through onItemSelected, and the header keeps its look until the row is bound again.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.activitys.order.CompleteCareTasksActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.OrderTaskList;
import com.tormedex.manager.model.ProjectTaskList;
import app.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 护理任务item
 */
@LayoutRes(2131493544)
public class TaskGroupHolder extends BaseHolder<OnItemClickListener> implements OnItemClickListener {
    @BindView
    TextView title;
    @BindView
    TextView description;
    @BindView
    ListView mListView;
    @BindView
    TextView orderNum;
    @BindView
    LinearLayout ll_package;

    /**
     * Recreated on every bind for the current group's items.
     */
    private BaseAdapter adapter;
    private Context context;
    /**
     * Cleared and refilled on each bind; the nested adapter is given this same list instance.
     */
    private List<ProjectTaskList> taskList = new ArrayList<>();

    /**
     * The group bound last; openTaskDetail reads it, so a task tap refers to the group this row
     * currently shows.
     */
    private OrderTaskList orderTask;

    /**
     * These fields carry the chosen task's values from the copy loop into the intent.
     */
    private int completedCount;
    private String projectTitle;
    private int projectTimes;
    private int projectDays;
    private String projectClaim;
    private String projectDescription;
    private String projectType;
    @Override
    protected void bindPosition(Context context, Object data, Map options, final int position, int count) {
        super.bindPosition(context, data, options, position, count);
        this.context = context;

        orderTask = (OrderTaskList) data;
        title.setText(orderTask.getPatientName());
        // The location is hospital, department and bed joined with no separator.
        description.setText(orderTask.getHospital() + orderTask.getDepartment() + orderTask.getBed());
        // Status text and colour follow isFinishedCondition, not the nested items' counts.
        if (orderTask.isFinishedCondition()) {
            orderNum.setText("已完成");
            orderNum.setTextColor(context.getResources().getColor(2131099906));
        } else {
            orderNum.setText("未完成");
            orderNum.setTextColor(context.getResources().getColor(2131099969));
        }
        // Clearing first keeps the items of a group bound earlier out of the reused list.
        taskList.clear();
        taskList.addAll(orderTask.getItem());
        // Passing this as the listener routes TaskItemHolder clicks to openTaskDetail below.
        adapter = new HolderAdapter<>(taskList, TaskItemHolder.class, this);
        mListView.setAdapter(adapter);
        // Expanded shows the list with no bottom padding and the first arrow drawable. Collapsed
        // hides the list, adds 13dp of bottom padding and uses the second arrow drawable.
        if (orderTask.isSelect()) {
            mListView.setVisibility(View.VISIBLE);
            ll_package.setPadding(0, 0, 0, 0);
            Drawable drawableUp = context.getResources().getDrawable(2131624651);
            // setCompoundDrawables draws only drawables with bounds set, so bounds are set to the
            // drawable's minimum size.
            drawableUp.setBounds(0, 0, 
                    drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
            orderNum.setCompoundDrawables(null, null, drawableUp, null);
        } else {
            mListView.setVisibility(View.GONE);
            ll_package.setPadding(0, 0, 0, (int) DisplayUtils.dpToPx(context, 13));
            Drawable drawableDown = context.getResources().getDrawable(2131624650);
            drawableDown.setBounds(0, 0, 
                    drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
            orderNum.setCompoundDrawables(null, null, drawableDown, null);
        }
        orderNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // position is this group's row index in the outer list.
                    presenter.onItemSelected(position);
                }
            }
        });
    }

    
    @Override
    public void openTaskDetail(int position) {
        // Every pass reads the same item at position, so the fields end up as if read once. With
        // an empty item list nothing is read and the previous values stay.
        for (int i = 0; i < orderTask.getItem().size(); i++) {
            projectTitle = orderTask.getItem().get(position).getTitle();
            projectDescription = orderTask.getItem().get(position).getDescription();
            projectClaim = orderTask.getItem().get(position).getClaim();
            projectTimes = orderTask.getItem().get(position).getTimes();
            projectDays = orderTask.getItem().get(position).getDays();
            projectType = orderTask.getItem().get(position).getType();
            completedCount = orderTask.getItem().get(position).getCompleted();
        }
        Intent intent = new Intent(context, CompleteCareTasksActivity.class);
        intent.putExtra("name", orderTask.getPatientName());
        intent.putExtra("service_point", orderTask.getHospital()
                + orderTask.getDepartment()
                + orderTask.getBed());
        intent.putExtra("project_name", projectTitle);
        intent.putExtra("project_instruction", projectDescription);
        // Example: times 2, days 1 and claim text C give "2次/1天，C"; completed 1 then gives
        // progress "1/2".
        intent.putExtra("claim", projectTimes + "次/" + projectDays + "天，" + projectClaim);
        // Progress is measured against the task's times value.
        intent.putExtra("execution_progress", completedCount + "/" + projectTimes);
        intent.putExtra("type", projectType);
        intent.putExtra("orderId", orderTask.getOrderId());
        context.startActivity(intent);
    }
}
