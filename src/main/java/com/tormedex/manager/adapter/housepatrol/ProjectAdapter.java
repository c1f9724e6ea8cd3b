package com.tormedex.manager.adapter.housepatrol;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import com.tormedex.manager.R;
import com.tormedex.manager.model.packageManagement.ProjectBean;

import java.util.List;

/**
 * 描述: 已选项目列表适配器
 */

public class ProjectAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {
    public ProjectAdapter(@Nullable List<ProjectBean> data) {
        super(R.layout.item_choice_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        // The delete and time views report through the child click listener, so the host tells
        // them apart by view id.
        helper.addOnClickListener(R.id.rlRoot, R.id.tvSelectTime);
        helper.setText(R.id.tv_project_name, item.getItemName());
        // The execution time is shown at minute precision after the fixed prefix.
        helper.setText(R.id.tv_project_time, "执行时间：" + DateUtil2.formatDateOrZeros(item.getServiceItemTime(), DateUtil2.minutePattern));
    }
}
