/*
 * Binds each escort record to one row of the escort list. It loads the head image with Glide, maps
 * the stored sex value to a Chinese label, and fills the name, sex, age and phone text views.
 */
package com.tormedex.manager.adapter.housepatrol;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.api.Gender;
import com.tormedex.manager.model.housePatrol.EscortList;

import java.util.List;

/**
 * 描述: 陪护人员列表适配器
 */

public class EscortAdapter extends BaseQuickAdapter<EscortList, BaseViewHolder> {
    public EscortAdapter(@Nullable List<EscortList> data) {
        super(R.layout.item_follow_up_records_inform, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EscortList item) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_old);
        // The default_old placeholder is shown while the head image loads into ivHead.
        Glide.with(mContext).load(item.getHeadUrl())
                .apply(options)
                .into((ImageView) helper.getView(R.id.ivHead));
        // Sex stays empty when the value equals neither enum name, so an unmatched value shows a
        // blank. The comparison calls equals on the item's value, so that value must be non-null.
        String sex = "";
        if (item.getSex().equals(Gender.FEMALE.name())) {
            sex = "女";
        } else if (item.getSex().equals(Gender.MALE.name())) {
            sex = "男";
        }
        helper.setText(R.id.tvEscortName, item.getEscorterName());
        helper.setText(R.id.tvSex, sex);
        // The age is followed by the unit 岁, so 72 is shown as "72岁".
        helper.setText(R.id.tvAge, item.getAge() + "岁");
        helper.setText(R.id.tvPhone, item.getMobile());
    }
}
