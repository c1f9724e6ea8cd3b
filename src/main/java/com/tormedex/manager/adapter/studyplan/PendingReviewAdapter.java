/*
 * Each bind fills a row from a PendingReviewList. Glide loads the avatar and the video cover, and
 * the nurse, hospital and course names are shown as text. Only tv_pending_review is registered as
 * a child click; unlike NursingVideoAdapter, the cover is not.
 */
package com.tormedex.manager.adapter.studyplan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.PendingReviewList;

import java.util.List;

/**
 * The study videos waiting for the reviewer: who uploaded it, where, for which course. 去审核 is a
 * child click that opens the review.
 */
public class PendingReviewAdapter extends BaseQuickAdapter<PendingReviewList, BaseViewHolder> {

    public PendingReviewAdapter(List<PendingReviewList> data) {
        super(R.layout.item_pending_review, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PendingReviewList item) {
        Glide.with(mContext).load(item.getHeadUrl()).into((ImageView) helper.getView(R.id.iv_pending_head));
        helper.setText(R.id.tv_pending_name, item.getNurseName());
        helper.setText(R.id.tv_pending_hospital, item.getHospitalName());
        helper.setText(R.id.tv_pending_course, item.getCourseName());
        Glide.with(mContext).load(item.getVideoCover()).into((ImageView) helper.getView(R.id.iv_pending_cover));
        // The screen's child-click handler gets the row position along with this view id.
        helper.addOnClickListener(R.id.tv_pending_review);
    }
}
