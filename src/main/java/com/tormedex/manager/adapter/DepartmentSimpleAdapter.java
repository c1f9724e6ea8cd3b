/*
 * Shows only department names, in whatever layout the caller passes; that layout must contain a
 * view with id check_title_iv, which receives the name.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Department;

import java.util.List;

public class DepartmentSimpleAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {


    public DepartmentSimpleAdapter(int layoutResId, List<Department> departments) {
        super(layoutResId,departments);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Department data) {
        baseViewHolder.setText(R.id.check_title_iv,data.getName());
    }
}
