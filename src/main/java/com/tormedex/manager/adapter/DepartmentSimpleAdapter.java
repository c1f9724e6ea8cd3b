package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Department;

import java.util.List;

public class DepartmentSimpleAdapter extends b_2<Department, c_2> {


    /**
     * The caller supplies the layout, which must contain check_title_iv.
     */
    public DepartmentSimpleAdapter(int check_title_item, List<Department> departments) {
        super(check_title_item,departments);
    }

    @Override
    protected void q(c_2 baseViewHolder, Department data) {
        baseViewHolder.n(R.id.check_title_iv,data.getName());
    }
}
