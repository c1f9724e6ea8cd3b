/*
 * Shows a department name in a selection row and reports taps on the row to the DragSwipeListener
 * presenter as onItemMove with the row position and the constant 1.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.model.Department;

import java.util.Map;

@LayoutRes(2131493542)
public class DepartmentSelectItem extends BaseHolder<DragSwipeListener> {


    @BindView
    TextView mSelect_tv_channelItem;
    @BindView
    LinearLayout mSelect_ll_item;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        super.bindPosition(context, data, datas, position, count);
        Department department = (Department) data;
        mSelect_tv_channelItem.setText(department.getName());
        // Each bind installs a new listener capturing that bind's position, replacing the old one,
        // so a tap reports the position of the latest bind; nothing happens without a presenter.
        mSelect_ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onItemMove(position,1);
                }
            }
        });
    }
}
