/*
 * Each bind fills one row from a LearningDetailList. Glide loads both covers, and the watch and
 * approve codes become labels. Both cover views are registered as child clicks, so the screen's
 * child-click listener tells from the view id which of the two videos to play.
 */
package com.tormedex.manager.adapter.studyplan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.LearningDetailList;

import java.util.List;

/**
 * One nurse's learning: each standard video (video_standard) beside the nurse's own (video), both
 * child clicks that play them, with the watch and review state.
 */
public class LearningDetailAdapter extends BaseQuickAdapter<LearningDetailList, BaseViewHolder> {

    public LearningDetailAdapter(List<LearningDetailList> data) {
        super(R.layout.item_learning_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningDetailList item) {
        helper.setText(R.id.tv_learning_name, item.getStandardVideoName());
        Glide.with(mContext).load(item.getStandardVideoCover()).into((ImageView) helper.getView(R.id.video_standard));
        Glide.with(mContext).load(item.getVideoCover()).into((ImageView) helper.getView(R.id.video));
        // Only watch state 2 counts as fully watched; any other value shows 未看完.
        helper.setText(R.id.tv_learning_watch, item.getWatchState() == 2 ? "已看完" : "未看完");
        String approve;
        switch (item.getApproveState()) {
            case "1":
                approve = "待审核";
                break;
            case "2":
                approve = "不合格";
                break;
            case "3":
                approve = "合格";
                break;
            // Any approve code other than "1", "2" or "3", such as "0", shows 未上传.
            default:
                approve = "未上传";
                break;
        }
        helper.setText(R.id.tv_learning_approve, approve);
        helper.addOnClickListener(R.id.video, R.id.video_standard);
    }
}
