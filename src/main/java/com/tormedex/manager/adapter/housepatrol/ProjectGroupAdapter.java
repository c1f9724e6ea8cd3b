/*
 * Renders project groups for selection. Each row shows the group name and a wrapping flexbox of
 * project chips, whose border and text color follow each ProjectBean's checked flag. A chip tap
 * goes through the inner adapter's child-click listener to ProjectCheckListener, with the bean,
 * the group's adapter position and the chip index. This adapter never toggles checked itself, so a
 * chip changes look only after the listener changes the bean and the grid is refreshed.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.tormedex.manager.R;
import com.tormedex.manager.model.packageManagement.ProjectBean;
import com.tormedex.manager.model.packageManagement.ProjectList;

import java.util.List;

/**
 * 描述: 项目选择适配器
 */

public class ProjectGroupAdapter extends BaseQuickAdapter<ProjectList, BaseViewHolder> {
    /**
     * Optional: while it is unset, chip taps are ignored.
     */
    private ProjectCheckListener checkListener;
    /**
     * Reassigned on every bind, so afterwards it refers only to the inner adapter of the group
     * bound last.
     */
    private BaseQuickAdapter<ProjectBean, BaseViewHolder> beanAdapter;

    public ProjectGroupAdapter(@Nullable List<ProjectList> data) {
        super(R.layout.item_dialog_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectList item) {
        helper.setText(R.id.tv_project_group_name, item.getMap());
        // The group hint is always hidden in this list.
        helper.getView(R.id.tv_group_hint).setVisibility(View.GONE);

        // ROW direction with WRAP lets chips of different widths flow onto new lines, aligned to
        // the start.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        ((RecyclerView) helper.getView(R.id.rv_option)).setLayoutManager(layoutManager);
        // Chips are bound from item.getList(), and the tap handler looks up the tapped bean in
        // that same getList() result by position.
        beanAdapter = new BaseQuickAdapter<ProjectBean, BaseViewHolder>(R.layout.item_dialog_project_datail, item.getList()) {
            @Override
            protected void convert(BaseViewHolder helper, ProjectBean item) {
                helper.setText(R.id.tv_projectArkName, item.getItemName());
                helper.setBackgroundRes(R.id.tv_projectArkName, item.isChecked() ? R.drawable.bg_blue_stroke : R.drawable.bg_grey_stroke);
                helper.setTextColor(R.id.tv_projectArkName, item.isChecked() ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.color_40));
                helper.addOnClickListener(R.id.tv_projectArkName);
            }
        };
        ((RecyclerView) helper.getView(R.id.rv_option)).setAdapter(beanAdapter);
        beanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_projectArkName:
                    if (checkListener != null) {
                        // The group position is read at tap time. For example, tapping the third
                        // chip in the second group reports (its bean, 1, 2).
                        checkListener.onProjectChecked(item.getList().get(position), helper.getAdapterPosition(), position);
                    }
                    break;
            }
        });
    }

    public void setCheckListener(ProjectCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface ProjectCheckListener {
        void onProjectChecked(ProjectBean item, int groupPosition, int position);
    }

}
