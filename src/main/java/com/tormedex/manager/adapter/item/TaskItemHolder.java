/*
 * Renders one task inside a group: its title, either a finished label or a completed/total count,
 * and a finish button shown only while the task is unfinished. The button reports the task's index
 * within the group to the listener, which in TaskGroupHolder opens the task detail.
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
@LayoutRes(2131493545)
public class TaskItemHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    TextView tv_title;
    @BindView
    TextView tv_finished_condition;
    @BindView
    TextView tv_finished;

    @Override
    protected void bindPosition(Context context, Object data, Map options, final int position, int count) {
        super.bindPosition(context, data, options, position, count);
        ProjectTaskList projectTaskList = (ProjectTaskList) data;
        tv_title.setText(projectTaskList.getTitle());

        // Uses >=, so a completed count above the total also counts as finished. Example: 3 of 3
        // shows 已完成, while 1 of 3 shows 完成1/3 and the button.
        if (projectTaskList.getCompleted() >= projectTaskList.getTotal()) {
            tv_finished_condition.setText("已完成");
            tv_finished_condition.setTextColor(context.getResources().getColor(2131099906));
            tv_finished.setVisibility(View.GONE);
        } else {
            tv_finished_condition.setText("完成" + projectTaskList.getCompleted() + "/" + projectTaskList.getTotal());
            tv_finished_condition.setTextColor(context.getResources().getColor(2131099969));
            tv_finished.setVisibility(View.VISIBLE);
        }
        // Attached even while the button is hidden; with a null presenter, clicks do nothing.
        tv_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.openTaskDetail(position);
                }
            }
        });
    }
}
