/*
 * Renders department rows with the name and a checked or unchecked icon chosen from each
 * department's isChecked flag, so changing a selection means changing the bean and rebinding the
 * row.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Department;

import java.util.List;

public class DepartmentAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {


    public DepartmentAdapter(List<Department> list) {
        super(R.layout.item_department_list,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Department data) {
        baseViewHolder.setText(R.id.item_department_title_tv,data.getName());
        baseViewHolder.setImageResource(R.id.item_department_select_iv,data.isChecked()?R.mipmap.checked_icon:R.mipmap.select_icon);
    }
}
