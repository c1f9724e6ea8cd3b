/*
 * Shows video tutorials, each with a thumbnail that Glide loads from the file URL and the tutorial
 * name. Taps on ll_item_video are registered as child clicks, so the host handles them through the
 * adapter's child click listener.
 */
package com.tormedex.manager.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.VideoTutorialList;

import java.util.List;

public class VideoTutorialAdapter extends BaseQuickAdapter<VideoTutorialList, BaseViewHolder> {

    public VideoTutorialAdapter(List<VideoTutorialList> videoTutorialLists) {
        super(R.layout.item_video_tutorial, videoTutorialLists);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoTutorialList item) {

        // The placeholder image is shown until the thumbnail has loaded.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.tutorial_default);
        Glide.with(mContext)
                .load(item.getFileUrl())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_tutor_icon));

        helper.setText(R.id.tv_tutor_title, item.getName());
        helper.addOnClickListener(R.id.ll_item_video);
    }

}
