/*
 * Binds a SpecificProjectList as a task row: the name, location, frequency line, executed count
 * and status. As in SpecificProjectHolder, the frequency line is written back to the model. The
 * only tap target is the detailed-task link, shown only while the task is unfinished, and it
 * reports the row position to the presenter.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.SpecificProjectList;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_specific_task)
public class SpecificTaskHolder extends BaseHolder<OnItemClickListener> {
    @BindView
    TextView tv_status;
    @BindView
    TextView tv_name;
    @BindView
    TextView tv_hospital;
    @BindView
    TextView tv_claim;
    @BindView
    TextView tv_detailed_task;
    @BindView
    TextView tv_implement;

    @Override
    protected void bindPosition(Context context, Object item, Map<Object, Object> map, final int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        SpecificProjectList specificProjectList = (SpecificProjectList) item;
        tv_name.setText(specificProjectList.getName());
        // Hospital, department and bed are joined with no separator, in that order.
        tv_hospital.setText(
                specificProjectList.getHospital() + specificProjectList.getDepartment() + specificProjectList.getBed());
        tv_claim.setText(specificProjectList.getTimes() + "次/" + specificProjectList.getDays() + "天，" + specificProjectList.getClaim());
        tv_implement.setText("已执行：" + specificProjectList.getImplement() + "次");
        // The model receives the same frequency text that tv_claim shows, so the item carries
        // exactly what is on screen.
        specificProjectList.setClaimStr(specificProjectList.getTimes() + "次/" + specificProjectList.getDays() + "天，" + specificProjectList.getClaim());
        // Once implement reaches times (4 of 4, say), the status turns green and the link is set
        // to GONE, taking no space. Below that count the link is visible again, which a reused
        // holder needs.
        if (specificProjectList.getImplement() >= specificProjectList.getTimes()) {
            tv_status.setText("(已完成)");
            tv_status.setTextColor(context.getResources().getColor(R.color.font_dark_green));
            tv_detailed_task.setVisibility(View.GONE);
        } else {
            tv_status.setText("(未完成)");
            tv_status.setTextColor(context.getResources().getColor(R.color.font_noraml));
            tv_detailed_task.setVisibility(View.VISIBLE);
        }

        // The listener is attached in both states, but a GONE view takes no clicks, so it only
        // fires while the task is unfinished.
        tv_detailed_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onItemClick(position);
                }
            }
        });
    }

}
