/*
 * Binds people in a choose-person list: an avatar loaded through Glide with a placeholder, plus
 * name, gender, age and phone. A selection button icon is driven by the item's selected flag. No
 * child click targets are registered, so the button only reflects that flag on each bind.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.PersonList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonAdapter extends BaseQuickAdapter<PersonList, BaseViewHolder> {
    public PersonAdapter(List<PersonList> data) {
        super(R.layout.item_choose_person_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonList item) {
        RequestOptions options=new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher_round);
        Glide.with(mContext).load(item.getAvater()).apply(options).into((ImageView) helper.getView(R.id.iv_person));
        helper.setText(R.id.tv_person_name, item.getName());
        helper.setText(R.id.tv_gender, item.getGender());
        // Age gets the 岁 suffix, so 25 becomes 25岁.
        helper.setText(R.id.tv_age, item.getAge() + "岁");
        helper.setText(R.id.tv_person_phone, item.getPhone());
        // Both states set an icon, so changing the flag and rebinding the item is enough to update
        // the button.
        if(item.isSelected()){
            helper.setImageResource(R.id.iv_button,R.mipmap.ic_product_choose);
        }else{
            helper.setImageResource(R.id.iv_button,R.mipmap.un_select_button);
        }
        // Only 男 gets the first colour; every other gender value, including an empty one, uses the
        // second.
        if (item.getGender().equals("男")) {
            helper.setTextColor(R.id.tv_gender, ContextCompat.getColor(mContext, R.color.color_ff6666));
            helper.setTextColor(R.id.tv_age, ContextCompat.getColor(mContext, R.color.color_ff6666));
        } else {
            helper.setTextColor(R.id.tv_gender, ContextCompat.getColor(mContext, R.color.color_f71268));
            helper.setTextColor(R.id.tv_age, ContextCompat.getColor(mContext, R.color.color_f71268));
        }
    }
}
