/*
 * Lists project categories, each with a selected-over-total count and a wrapping grid of tag chips
 * whose look follows each tag's checked flag. Every bind builds a fresh FlexboxLayoutManager and
 * tag adapter for the row's inner RecyclerView. A tap on a chip is passed to the
 * OnTagSelectListener together with the row's position and the chip's position. The adapter itself
 * does not change any tag's checked state.
 */
package com.tormedex.manager.adapter.packages;

import android.support.v7.widget.RecyclerView;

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
 * @ClassName: ProjectAdapter
 * @Description: 项目分类适配器，子项为可选项目标签
 */

public class ProjectAdapter extends BaseQuickAdapter<ProjectList, BaseViewHolder> {

    /**
     * Holds only the tag adapter of the row bound most recently, because each convert call
     * replaces it.
     */
    private BaseQuickAdapter<ProjectBean, BaseViewHolder> tagAdapter;
    private OnTagSelectListener listener;

    public ProjectAdapter(List<ProjectList> list) {
        super(R.layout.item_project, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectList item) {
        holder.setText(R.id.tv_name, item.getMap());
        // With 2 selected out of 5, this shows "(2/5)".
        holder.setText(R.id.tv_count, "(" + item.getSelectItem() + "/" + item.getSumItem() + ")");

        // Chips flow left to right, wrap onto new lines and are packed at the start of each line.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        RecyclerView inner = holder.getView(R.id.recyclerChild);
        inner.setLayoutManager(layoutManager);

        tagAdapter = new BaseQuickAdapter<ProjectBean, BaseViewHolder>(R.layout.item_service_tag, item.getList()) {
            @Override
            protected void convert(BaseViewHolder helper, ProjectBean item) {
                helper.setText(R.id.tv_symptom, item.getItemName());
                // A checked tag gets the span_line background and white text, and an unchecked tag
                // gets span_gray_line with standard_blue text.
                helper.setBackgroundRes(R.id.tv_symptom, item.isChecked() ? R.drawable.span_line : R.drawable.span_gray_line);
                helper.setTextColor(R.id.tv_symptom, item.isChecked() ? mContext.getResources().getColor(R.color.white) :
                        mContext.getResources().getColor(R.color.standard_blue));
                helper.addOnClickListener(R.id.tv_symptom);
            }
        };
        inner.setAdapter(tagAdapter);

        // Inside this lambda, item is the outer category, so the tapped tag is looked up in that
        // category's list by the chip's index.
        tagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_symptom:
                    // The listener is read when the tap happens, so it may be set after rows are
                    // bound; the parent position is also taken at tap time.
                    if (listener != null) {
                        listener.onTagClick(item.getList().get(position), holder.getAdapterPosition(), position);
                    }
                    break;
            }
        });
    }

    public void setListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectListener {
        void onTagClick(ProjectBean model, int parentPosition, int position);
    }
}
