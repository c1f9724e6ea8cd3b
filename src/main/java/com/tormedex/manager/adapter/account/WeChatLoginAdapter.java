/*
 * Binds each WeChatLoginList to an item_wechatmember row. Glide loads the head image, and three
 * text views show name, phone and company. The un_bind and login children are exposed to the
 * host's child-click listener.
 */
package com.tormedex.manager.adapter.account;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.accounts.WeChatLoginList;

import java.util.List;

public class WeChatLoginAdapter extends BaseQuickAdapter<WeChatLoginList, BaseViewHolder> {
    public WeChatLoginAdapter(List<WeChatLoginList> data) {
        super(R.layout.item_wechatmember, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeChatLoginList item) {

        // ic_headmen fills iv_head while the remote image loads, so a recycled row does not keep
        // showing another member's picture during that time.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_headmen);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_head));

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getTel());
        helper.setText(R.id.tv_company_name, item.getCompanyName());

        helper.addOnClickListener(R.id.un_bind, R.id.login);
    }
}
