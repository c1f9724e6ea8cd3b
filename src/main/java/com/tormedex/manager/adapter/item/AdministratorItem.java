/*
 * Fills an administrator row with the name and, in parentheses, the department type name, falling
 * back to "(其他)" when no type name is set.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.AdministratorBean;

import java.util.Map;

@LayoutRes(2131493585)
public class AdministratorItem extends BaseHolder {

    @BindView
    TextView tv_name;
    @BindView
    TextView tv_department;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        AdministratorBean bean = (AdministratorBean) data;
        tv_name.setText(bean.getName());
        // TextUtils.isEmpty treats null and "" alike, so neither case produces "()" or "(null)".
        if(TextUtils.isEmpty(bean.getTypeName())){
            tv_department.setText("(其他)");
        }else {
            tv_department.setText("(" + bean.getTypeName() + ")");
        }
    }
}
