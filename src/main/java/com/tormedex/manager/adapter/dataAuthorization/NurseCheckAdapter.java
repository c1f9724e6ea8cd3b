/*
 * Renders selectable nurse rows: name, phone, a head image loaded by Glide with a default
 * placeholder, and a selected or unselected icon chosen by the item's checked flag. The checked
 * flag is only read here; changing it and refreshing rows are left to the list's owner.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;

import java.util.List;

public class NurseCheckAdapter extends BaseQuickAdapter<NurseInfo, BaseViewHolder> {

    public NurseCheckAdapter(@Nullable List<NurseInfo> data) {
        super(R.layout.item_select_nurse_by, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NurseInfo item) {
        helper.setText(R.id.tv_nurse_name, item.getNurseName());
        helper.setText(R.id.tv_tel, item.getTel());
        RequestOptions options = new RequestOptions();
        // The placeholder shows until the image loads; calling into() on a reused view replaces
        // Glide's earlier request for that view.
        options.placeholder(R.mipmap.default_head_icon);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_head_img));
        helper.setImageResource(R.id.iv_select, item.isChecked() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);
    }
}
