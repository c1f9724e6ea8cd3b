package com.tormedex.manager.adapter;

import android.widget.ImageView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.VideoTutorialList;

import java.util.List;

/**
 * Tutorial rows with a thumbnail from the file URL and a name, always using item_video_tutorial.
 */
public class VideoTutorialAdapter extends b_2<VideoTutorialList, c_2> {

    public VideoTutorialAdapter(List<VideoTutorialList> videoTutorialLists) {
        super(R.layout.item_video_tutorial, videoTutorialLists);
    }

    @Override
    protected void q(c_2 helper, VideoTutorialList item) {

        RequestOptions requestOptions = new RequestOptions();
        // Shown while Glide is still loading the thumbnail.
        requestOptions.placeholder(R.mipmap.tutorial_default);
        Glide.with(Z)
                .load(item.getFileUrl())
                .apply(requestOptions)
                .into((ImageView) helper.e(R.id.iv_tutor_icon));

        helper.n(R.id.tv_tutor_title, item.getName());
        helper.c(R.id.ll_item_video);
    }

}
