/*
 * Shows a photo grid in which each item is either a real image loaded with Glide or an add-photo
 * tile. A delete icon can be shown on real images.
 */
package com.tormedex.manager.adapter.contract;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DetailPhotoAdapter extends BaseQuickAdapter<DetailPhotoBean, BaseViewHolder> {
    public DetailPhotoAdapter(List<DetailPhotoBean> data) {
        super(R.layout.item_detail_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailPhotoBean item) {
        // The delete icon follows isShowDelete, but the add-tile branch hides it again. As a
        // result, an add tile never shows delete whatever the flag says.
        helper.getView(R.id.iv_delete).setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);
        if (item.isAddImage()) {
            helper.getView(R.id.iv_photo).setVisibility(View.GONE);
            helper.getView(R.id.iv_add_photo).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_photo).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_add_photo).setVisibility(View.GONE);
            // Only real images are loaded; an add tile shows its static add icon instead.
            Glide.with(mContext)
                    .load(item.getImageUrl())
                    .into((ImageView) helper.getView(R.id.iv_photo));
        }
        // Delete taps go to the item-child-click listener.
        helper.addOnClickListener(R.id.iv_delete);
    }

}
