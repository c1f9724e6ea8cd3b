/*
 * Shows one care task as a standalone summary row: title, description, progress text, and a
 * details button that is visible only while the task is unfinished. The button passes the row
 * position to the presenter's openTaskDetail.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.ProjectTaskList;

import java.util.Map;

/**
 * 护理任务item
 */
@LayoutRes(2131493546)
public class TaskSummaryHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    TextView title;
    @BindView
    TextView description;
    @BindView
    TextView orderNum;
    @BindView
    TextView tv_task_details;

    @Override
    protected void bindPosition(Context context, Object data, Map options, final int position, int count) {
        super.bindPosition(context, data, options, position, count);
        ProjectTaskList projectTaskList = (ProjectTaskList) data;
        title.setText(projectTaskList.getTitle());

        // Counts as finished only when total equals completed exactly. For example, 4 completed of
        // 3 still shows 完成4/3 and the details button.
        if (projectTaskList.getTotal() == projectTaskList.getCompleted()) {
            orderNum.setText("已完成");
            orderNum.setTextColor(context.getResources().getColor(2131099906));
            tv_task_details.setVisibility(View.GONE);
        } else {
            orderNum.setText("完成" + projectTaskList.getCompleted() + "/" + projectTaskList.getTotal());
            orderNum.setTextColor(context.getResources().getColor(2131099969));
            tv_task_details.setVisibility(View.VISIBLE);
        }
        description.setText(projectTaskList.getDescription());

        // Attached on every bind regardless of visibility. It captures this bind's position, so a
        // recycled row reports its new position.
        tv_task_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.openTaskDetail(position);
                }
            }
        });
    }
}
