/*
 * Binds a selectable nurse list. For each Nur row it loads the avatar with Glide, passes the name
 * through SpanUtils.truncate with a limit of 4, and shows gender and age tinted by gender. The
 * checkbox mirrors the model's isChecked flag.
 */
package com.tormedex.manager.adapter.nurse;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class NurseAdapter extends BaseQuickAdapter<Nur,BaseViewHolder> {

    public NurseAdapter(List<Nur> data) {
        super(R.layout.item_nur_nur, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Nur nurse) {

        // The options are rebuilt on each bind, and the default avatar shows while the image
        // loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_avater);
        Glide.with(mContext).load(nurse.getAvater()).apply(options).into((ImageView) helper.getView(R.id.img_nur_avater));

        helper.setText(R.id.tv_nur_name,SpanUtils.truncate(nurse.getName(),4));
        helper.setText(R.id.tv_nur_gender,nurse.getGender());
        // Only the exact string 男 gets man_gender, and any other value gets warn_red. A null
        // gender throws here.
        if(nurse.getGender().equals("男")){
            helper.setTextColor(R.id.tv_nur_gender, ContextCompat.getColor(mContext,R.color.man_gender));
            helper.setTextColor(R.id.tv_nur_age,ContextCompat.getColor(mContext,R.color.man_gender));
        }else{
            helper.setTextColor(R.id.tv_nur_gender,ContextCompat.getColor(mContext,R.color.warn_red));
            helper.setTextColor(R.id.tv_nur_age,ContextCompat.getColor(mContext,R.color.warn_red));
        }
        helper.setText(R.id.tv_nur_age,nurse.getAge()+"岁");
        // The checked state is reapplied from the model on every bind, so a recycled row can't
        // keep a stale tick.
        helper.setChecked(R.id.cb_select,nurse.isChecked());

    }
}
