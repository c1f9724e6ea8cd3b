/*
 * Lists departments and marks the selected ones. A selected row gets the light blue background,
 * the selected text color and a visible check icon. Any other row gets a white background, gray
 * text and a hidden icon. Colors come from the Context given to the constructor.
 */
package com.tormedex.manager.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.AdministratorDepartmentBean;

import java.util.List;

public class AdministratorDepartmentAdapter extends BaseQuickAdapter<AdministratorDepartmentBean,BaseViewHolder> {

    private Context context;

    public AdministratorDepartmentAdapter(Context context,int layoutId, List<AdministratorDepartmentBean> list) {
        super(layoutId, list);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdministratorDepartmentBean item) {
        // Both branches set the background, text color and icon, so a recycled row never keeps the
        // look of the item it showed before.
        if(item.isSelect()){
            helper.setBackgroundColor(R.id.tv_administrator_department,context.getResources().getColor(R.color.background_light_blue));
            helper.setTextColor(R.id.tv_administrator_department,context.getResources().getColor(R.color.text_login_selected));
            helper.getView(R.id.iv_correct).setVisibility(View.VISIBLE);


        }else {
            helper.getView(R.id.iv_correct).setVisibility(View.GONE);

            helper.setBackgroundColor(R.id.tv_administrator_department,context.getResources().getColor(R.color.text_white));
            helper.setTextColor(R.id.tv_administrator_department,context.getResources().getColor(R.color.text_gray));
        }

        helper.setText(R.id.tv_administrator_department, item.getName());

    }
}
