/*
 * Shows one row per project-server entry with only the hospital name as its title. The adapter
 * base inflates the row layout and calls convert for each entry.
 */
package com.tormedex.manager.adapter.excel;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectServerList;

import java.util.List;

public class ProjectServerAdapter extends BaseQuickAdapter<ProjectServerList, BaseViewHolder> {

    public ProjectServerAdapter(List<ProjectServerList> data) {
        super(R.layout.widget_item_project_server_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectServerList item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(item.getHospitalName());
    }
}
