/*
 * Binds a grid of photo or video thumbnails that may include an add tile. An add-image item shows
 * only the add icon. Other items load their URL with Glide and may show a delete badge and a video
 * marker. The delete badge is registered as a child click so the host can act on the tapped entry.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;

import java.util.List;

/**
 * 描述: 图片/视频 适配器
 */

public class PhotoAdapter extends BaseQuickAdapter<DetailPhotoBean, BaseViewHolder> {
    public PhotoAdapter(@Nullable List<DetailPhotoBean> data) {
        super(R.layout.gridview_item_report_remark, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailPhotoBean item) {
        // The delete badge is first set from the item's flag, then forced hidden in the add
        // branch, so an add tile never shows it even when the flag is true.
        helper.getView(R.id.tv_delHouseRec).setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);

        if (item.isAddImage()) {
            helper.getView(R.id.imageViewImgRec).setVisibility(View.GONE);
            helper.getView(R.id.imageViewAddImage).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_delHouseRec).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.imageViewImgRec).setVisibility(View.VISIBLE);
            helper.getView(R.id.imageViewAddImage).setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.imageViewImgRec));

        }
        // The video marker follows isVideo on its own, in both the add and thumbnail branches.
        helper.getView(R.id.iv_video).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.tv_delHouseRec);
    }
}
