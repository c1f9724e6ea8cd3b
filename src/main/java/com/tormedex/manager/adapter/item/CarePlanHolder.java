/*
 * Binds one CarePlanList row of a RecyclerView list: the title, the executor line, the
 * assign/modify link, and either a multi-select checkbox or a send/delete area. Every tap goes to
 * the presenter's onItemMove with the row position and an integer code: 0 from the delete icon, 1
 * from the assign link, 2 from the amendment text and 3 from the checkbox. The listener tells the
 * tapped view apart only by that code. The holder keeps no state of its own, and each bind sets
 * every property that varies, so a reused holder shows only the new item.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.model.CarePlanList;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_care_plan)
public class CarePlanHolder extends BaseHolder<DragSwipeListener> {
    @BindView
    TextView tv_title;
    @BindView
    TextView tv_executor;
    @BindView
    TextView tv_modify_assign;
    @BindView
    TextView tv_amendment;
    @BindView
    ImageView iv_delete;
    @BindView
    CheckBox cb_multiple;
    @BindView
    RelativeLayout rl_send_delete;

    @Override
    protected void bindPosition(final Context context, Object item, Map<Object, Object> map, final int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        CarePlanList carePlanList = (CarePlanList) item;
        tv_title.setText(carePlanList.getTitle());
        // TextUtils.isEmpty is true for both null and "", so either counts as unassigned and the
        // link reads as an assign prompt in the normal colour. Otherwise the link is an underlined
        // edit link in dark green.
        if (TextUtils.isEmpty(carePlanList.getExecutor())){
            tv_executor.setText("执行人：待指派");
            tv_modify_assign.setTextColor(context.getResources().getColor(R.color.font_noraml));
            tv_modify_assign.setText(Html.fromHtml("<u>" + "指派执行人" + "</u>"));
        }else{
            tv_executor.setText("执行人："+carePlanList.getExecutor());
            tv_modify_assign.setTextColor(context.getResources().getColor(R.color.font_dark_green));
            tv_modify_assign.setText(Html.fromHtml("<u>" + "修改" + "</u>"));
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onItemMove(position, 0);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the amendment text's space, so rows with and without an
        // executor id keep the same layout.
        if (TextUtils.isEmpty(carePlanList.getExecutorCid())){
            tv_amendment.setVisibility(View.INVISIBLE);
        }else {
            tv_amendment.setVisibility(View.VISIBLE);
        }

        tv_modify_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onItemMove(position, 1);
                }
            }
        });

        // Multi-select mode and the send/delete area exclude each other: exactly one of the two is
        // visible for any item.
        if (carePlanList.isMultiple()){
            cb_multiple.setVisibility(View.VISIBLE);
            rl_send_delete.setVisibility(View.GONE);
        }else {
            rl_send_delete.setVisibility(View.VISIBLE);
            cb_multiple.setVisibility(View.GONE);
        }
        // Both branches set the checked state, so a reused holder never carries over the previous
        // item's tick.
        if (carePlanList.isSelected()){
            cb_multiple.setChecked(true);
        }else {
            cb_multiple.setChecked(false);
        }
        // This is a click listener, not a check-change listener, so the setChecked call above does
        // not reach the presenter. The item's selected flag is not changed here; that is left to
        // whoever handles code 3.
        cb_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onItemMove(position, 3);
                }
            }
        });

        tv_amendment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onItemMove(position, 2);
                }
            }
        });




    }
}
