package com.tormedex.manager.adapter;

import android.content.Context;
import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.AdministratorDepartmentBean;

import java.util.List;

/**
 * Department rows that reflect each item's selected flag. Colours are resolved through the Context
 * given to the constructor.
 */
public class AdministratorDepartmentAdapter extends b_2<AdministratorDepartmentBean,c_2> {

    private Context context;

    public AdministratorDepartmentAdapter(Context context,int layoutId, List<AdministratorDepartmentBean> list) {
        super(layoutId, list);
        this.context=context;
    }

    @Override
    protected void q(c_2 helper, AdministratorDepartmentBean item) {
        // Both branches make the same two colour calls and set iv_correct's visibility, so neither
        // state's look carries over to the other.
        if(item.isSelect()){
            helper.g(R.id.tv_administrator_department,context.getResources().getColor(R.color.background_light_blue));
            helper.o(R.id.tv_administrator_department,context.getResources().getColor(R.color.text_login_selected));
            helper.e(R.id.iv_correct).setVisibility(View.VISIBLE);


        }else {
            helper.e(R.id.iv_correct).setVisibility(View.GONE);

            helper.g(R.id.tv_administrator_department,context.getResources().getColor(R.color.text_white));
            helper.o(R.id.tv_administrator_department,context.getResources().getColor(R.color.text_gray));
        }

        helper.n(R.id.tv_administrator_department, item.getName());

    }
}
