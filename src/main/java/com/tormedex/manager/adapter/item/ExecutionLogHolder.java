/*
 * Binds an ExecutionLogList row with its title and executor on an alternating background. Tapping
 * the row opens ExecutionLogDetailActivity with the title, date and order item id as extras under
 * the keys title, dates and orderItemId.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.ExecutionLogDetailActivity;
import com.tormedex.manager.model.ExecutionLogList;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_execution_log)
public class ExecutionLogHolder extends BaseHolder {
    @BindView
    TextView tv_project_name;
    @BindView
    TextView tv_frequency;
    @BindView
    LinearLayout ll_main;
    @Override
    protected void bindPosition(final Context context, Object item, Map map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        final ExecutionLogList log = (ExecutionLogList)item;
        tv_project_name.setText(log.getTitle());
        tv_frequency.setText(log.getExecutor());
        // The first row is position 0, and (0+1)%2 = 1, so it gets the line colour. Position 1
        // gives (1+1)%2 = 0 and gets balck_bg.
        if ((position + 1) % 2 == 0) {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.balck_bg));
        } else {
            ll_main.setBackgroundColor(context.getResources().getColor(R.color.line));
        }
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log is final, so the listener keeps this bind's item. The Context passed in at
                // bind time starts the activity.
                Intent intent = new Intent(context, ExecutionLogDetailActivity.class);
                intent.putExtra("title",log.getTitle());
                intent.putExtra("dates",log.getDate());
                intent.putExtra("orderItemId",log.getOrderItemId());
                context.startActivity(intent);
            }
        });
    }

}
