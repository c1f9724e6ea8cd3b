/*
 * Binds Nur records to the nurse_info row. Each row shows the avatar loaded with Glide and a
 * default header placeholder, the name shortened by SpanUtils.truncate with 4, the gender, the age
 * with a 岁 suffix, and the phone number from getTel, which goes into the view with id time.
 */
package com.tormedex.manager.adapter.nurse;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class NurseAdapter2 extends BaseQuickAdapter<Nur, BaseViewHolder> {


    public NurseAdapter2(List<Nur> data) {
        super(R.layout.nurse_info, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Nur item) {

        // The default header image shows while the avatar request is loading.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.default_header);
        Glide.with(mContext)
                .load(item.getHeadUrl())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.nurse_icon));
        helper.setText(R.id.nurse_name, SpanUtils.truncate(item.getName(), 4));
        helper.setText(R.id.sex, item.getGender());
        // Concatenation turns the age into text, so an age of 30 is shown as "30岁".
        helper.setText(R.id.age, item.getAge() + "岁");
        helper.setText(R.id.time, item.getTel());



    }
}
