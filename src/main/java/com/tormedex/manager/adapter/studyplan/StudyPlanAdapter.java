/*
 * Fills one item_study_plan row per plan: Glide loads the cover, and the holder sets the name, the
 * description and the watch and upload counts, each count followed by its label text.
 */
package com.tormedex.manager.adapter.studyplan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.StudyPlansList;

import java.util.List;

/**
 * The study plans of the learning classroom; 查看 (tv_look) is a child click that opens the plan.
 */
public class StudyPlanAdapter extends BaseQuickAdapter<StudyPlansList, BaseViewHolder> {

    public StudyPlanAdapter(List<StudyPlansList> data) {
        super(R.layout.item_study_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyPlansList item) {
        // Glide loads into the ImageView itself, so the view is fetched from the holder and cast.
        Glide.with(mContext).load(item.getCover()).into((ImageView) helper.getView(R.id.iv_plan_cover));
        helper.setText(R.id.tv_plan_name, item.getPlanName());
        helper.setText(R.id.tv_plan_des, item.getPlanDes());
        // For example, a watch count of 12 shows as "12人已观看".
        helper.setText(R.id.tv_plan_watch, item.getWatchNum() + "人已观看");
        helper.setText(R.id.tv_plan_upload, item.getUploadNum() + "人已上传");
        helper.addOnClickListener(R.id.tv_look);
    }
}
