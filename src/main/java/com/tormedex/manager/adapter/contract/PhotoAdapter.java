/*
 * Shows a list of image strings as photos, each loaded into its row with Glide, with no
 * placeholder and no click targets.
 */
package com.tormedex.manager.adapter.contract;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PhotoAdapter(List<String> data) {
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(mContext)
                .load(item)
                .into((ImageView) helper.getView(R.id.iv_photo));
    }

}
