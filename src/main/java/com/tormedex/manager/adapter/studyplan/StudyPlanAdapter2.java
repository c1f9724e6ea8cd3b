/*
 * Binds study plans into item_study_plan2 with a title, a Glide-loaded cover, a description, and
 * the watch and upload counts suffixed with 人.
 */
package com.tormedex.manager.adapter.studyplan;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.StudyPlanList;

import java.util.List;

public class StudyPlanAdapter2 extends BaseQuickAdapter<StudyPlanList, BaseViewHolder> {

    /**
     * Read on each bind, so a change shows only on rows bound afterwards.
     */
    private boolean showEditButton;


    public StudyPlanAdapter2(List<StudyPlanList> data) {
        super(R.layout.item_study_plan2,data);
    }

    public void setShowEditButton(boolean showEdit){
        this.showEditButton = showEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyPlanList item) {

        helper.setText(R.id.tv_plan_title,item.getPlanName());

        ImageView imageView = helper.getView(R.id.imageview);
        Glide.with(mContext).load(item.getCover()).into(imageView);

        helper.setText(R.id.tv_plan_description,item.getPlanDes());

        helper.setText(R.id.tv_done_count,item.getWatchNum()+"人");

        helper.setText(R.id.tv_study_count,item.getUploadNum()+"人");

        // The same flag shows the edit view and switches tv_plan_count between 修改 and 详情, so both
        // follow one mode.
        helper.getView(R.id.tv_edit_plan).setVisibility(showEditButton ? View.VISIBLE : View.GONE);

        // Taps on both views go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_plan_count, R.id.tv_edit_plan);

        helper.setText(R.id.tv_plan_count ,showEditButton ? "修改" : "详情");

    }

}
