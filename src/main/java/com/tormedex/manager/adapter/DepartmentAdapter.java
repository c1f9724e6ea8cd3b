package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Department;

import java.util.List;

public class DepartmentAdapter extends b_2<Department, c_2> {


    public DepartmentAdapter(List<Department> list) {
        super(R.layout.item_department_list,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, Department data) {
        baseViewHolder.n(R.id.item_department_title_tv,data.getName());
        // Both states set an image, so a recycled row never keeps the previous row's check mark.
        baseViewHolder.k(R.id.item_department_select_iv,data.isChecked()?R.mipmap.checked_icon:R.mipmap.select_icon);
    }
}
