/*
 * Each bind fills a row from a NursingVideoList. Glide loads the avatar and the cover, the name
 * and course are shown as given, and the upload time is formatted by DateUtil2. Only the cover is
 * registered as a child click, so the screen's child-click listener has just one view id to handle
 * here.
 */
package com.tormedex.manager.adapter.studyplan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.NursingVideoList;

import java.util.List;

/**
 * The videos other nurses uploaded for a course; the cover is a child click that plays the video.
 */
public class NursingVideoAdapter extends BaseQuickAdapter<NursingVideoList, BaseViewHolder> {

    public NursingVideoAdapter(List<NursingVideoList> data) {
        super(R.layout.item_nursing_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NursingVideoList item) {
        Glide.with(mContext).load(item.getHeadUrl()).into((ImageView) helper.getView(R.id.iv_nursing_head));
        helper.setText(R.id.tv_nursing_name, item.getName());
        // The upload time uses the same minute pattern as the other lists, so times line up across
        // screens.
        helper.setText(R.id.tv_nursing_time, DateUtil2.formatDateOrZeros(item.getUploadTime(), DateUtil2.minutePattern));
        helper.setText(R.id.tv_nursing_course, item.getCourseName());
        Glide.with(mContext).load(item.getVideoCover()).into((ImageView) helper.getView(R.id.iv_nursing_cover));
        helper.addOnClickListener(R.id.iv_nursing_cover);
    }
}
