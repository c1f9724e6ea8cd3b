/*
 * Binds a care plan entry into a row whose controls report through DragSwipeListener.onItemMove
 * with an action code: 0 assigns or changes personnel, 1 deletes and 2 toggles selection. The
 * row's look depends on three CarePlanList flags: whether an executor is set, whether multi-select
 * mode is on, and whether this entry is selected.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.model.CarePlanList;

import java.util.Map;

@LayoutRes(2131493536)
public class CarePlanHolder2 extends BaseHolder<DragSwipeListener> {
    @BindView
    TextView tv_title;
    @BindView
    TextView tv_executor;
    @BindView
    TextView tv_sending_personnel;
    @BindView
    CheckBox cb_multiple;
    @BindView
    ImageView iv_delete;
    @BindView
    RelativeLayout rl_send_delete;


    @Override
    protected void bindPosition(Context context, Object o, Map map, final int position, int count) {
        super.bindPosition(context, o, map, position, count);
        final CarePlanList carePlanList = (CarePlanList) o;
        tv_title.setText(carePlanList.getTitle());
        // A null or empty executor counts as unassigned. The label then reads pending assignment
        // and the button offers dispatching personnel; otherwise the label names the executor,
        // uses another color and the button offers changing personnel.
        if (TextUtils.isEmpty(carePlanList.getExecutor())) {
            tv_executor.setText("执行人：待指派");
            tv_sending_personnel.setText("派遣人员");
            tv_executor.setTextColor(context.getResources().getColor(2131099969));
        } else {
            tv_executor.setText("执行人：" + carePlanList.getExecutor());
            tv_executor.setTextColor(context.getResources().getColor(2131099913));
            tv_sending_personnel.setText("修改人员");
        }
        tv_sending_personnel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // action 0: assign or change personnel
                    presenter.onItemMove(position, 0);
                }
            }
        });

        // Exactly one of the checkbox and the send/delete group is visible in each row, chosen by
        // the multi-select flag.
        if (carePlanList.isMultiple()) {
            cb_multiple.setVisibility(View.VISIBLE);
            rl_send_delete.setVisibility(View.GONE);
        } else {
            rl_send_delete.setVisibility(View.VISIBLE);
            cb_multiple.setVisibility(View.GONE);
        }

        // Both branches set the checked state, so the box matches the item's selection flag rather
        // than whatever the view showed before.
        if (carePlanList.isSelected()) {
            cb_multiple.setChecked(true);
        } else {
            cb_multiple.setChecked(false);
        }


        // This is a click listener, not a checked-change listener, so the setChecked call above
        // does not send action 2.
        cb_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // action 2: toggle selection
                    presenter.onItemMove(position, 2);
                }
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // action 1: delete
                    presenter.onItemMove(position, 1);
                }
            }
        });

    }
}
