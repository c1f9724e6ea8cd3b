package com.tormedex.manager.adapter.account;

import android.widget.ImageView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.accounts.WeChatLoginList;

import java.util.List;

public class WeChatLoginAdapter extends b_2<WeChatLoginList, c_2> {
    public WeChatLoginAdapter(List<WeChatLoginList> data) {
        super(R.layout.item_wechatmember, data);
    }

    @Override
    protected void q(c_2 helper, WeChatLoginList item) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_headmen);
        // ic_headmen shows in the avatar slot while the head URL loads.
        Glide.with(Z).load(item.getHeadUrl()).apply(options).into((ImageView) helper.e(R.id.iv_head));

        // Name, phone and company are shown exactly as received, with no formatting or fallback
        // text.
        helper.n(R.id.tv_name, item.getName());
        helper.n(R.id.tv_phone, item.getTel());
        helper.n(R.id.tv_company_name, item.getCompanyName());

        helper.c(R.id.tv_remove, R.id.tv_recommend);
    }
}
