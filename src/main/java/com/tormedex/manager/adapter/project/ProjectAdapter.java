/*
 * Shows project items as toggle buttons whose title, background and text colour follow the checked
 * flag, and routes button taps to the child-click listener.
 */
package com.tormedex.manager.adapter.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.packageManagement.ProjectBean;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {
    public ProjectAdapter(List<ProjectBean> data) {
        super(R.layout.item_project_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.btn_title, item.getItemName());
        // Checked items use the chosen background with orange text, and unchecked items use the
        // unchosen background with light grey text. Both are set on every bind, so toggling the
        // flag and rebinding is enough.
        helper.setBackgroundRes(R.id.btn_title, item.isChecked() ? R.drawable.ic_product_choose : R.drawable.ic_product_un_choose);
        helper.setTextColor(R.id.btn_title, item.isChecked() ? mContext.getResources().getColor(R.color.color_ff971a) : mContext.getResources().getColor(R.color.color_e6e6e6));
        helper.addOnClickListener(R.id.btn_title);
    }
}
