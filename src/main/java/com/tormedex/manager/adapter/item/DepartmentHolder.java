/*
 * Shows a department name in a list row, coloured and suffixed by its state. A cId of "-1" marks a
 * department outside this hospital (【非本医院内】). Otherwise a stopped department gets the 【已停用】
 * (deactivated) suffix.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.Department;

import java.util.Map;

@LayoutRes(2131493905)
public class DepartmentHolder extends BaseHolder {

    @BindView
    TextView mContent;

    @Override
    protected void bindPosition(Context context, Object object, Map options, int position, int count) {
        super.bindPosition(context, object, options, position, count);
        Department department = (Department) object;
        // The "-1" check runs first, so a department outside the hospital gets that label even if
        // it is also stopped. getcId() must not return null here, or equals throws.
        if (department.getcId().equals("-1")) {
            mContent.setTextColor(context.getResources().getColor(2131099923));
            mContent.setText(department.getName() + "【非本医院内】");
        } else {
            if (department.isStop()) {
                mContent.setTextColor(context.getResources().getColor(2131099957));
                mContent.setText(department.getName() + "【已停用】");
            } else {
                // Active departments keep the plain name in the third colour.
                mContent.setTextColor(context.getResources().getColor(2131099913));
                mContent.setText(department.getName());
            }
        }
    }
}
