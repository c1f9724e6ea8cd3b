package com.tormedex.manager.adapter.studyplan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.ReviewList;

import java.util.List;

/**
 * The nurses whose study videos the reviewer has reviewed; the whole row (review_root) is a child
 * click that opens the nurse's learning detail.
 */
public class ReviewAdapter extends BaseQuickAdapter<ReviewList, BaseViewHolder> {

    public ReviewAdapter(List<ReviewList> data) {
        super(R.layout.item_review, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewList item) {
        Glide.with(mContext).load(item.getHeadUrl()).into((ImageView) helper.getView(R.id.iv_review_head));
        helper.setText(R.id.tv_review_name, item.getNurseName());
        helper.setText(R.id.tv_review_hospital, item.getHospitalName());
        helper.addOnClickListener(R.id.review_root);
    }
}
