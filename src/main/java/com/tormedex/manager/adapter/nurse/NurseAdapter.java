package com.tormedex.manager.adapter.nurse;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class NurseAdapter extends b_2<Nur,c_2> {

    public NurseAdapter(List<Nur> data) {
        super(R.layout.item_nur_nur, data);
    }

    @Override
    protected void q(c_2 helper, Nur nurse) {

        // The default avatar shows while the image is loading.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_avater);
        Glide.with(Z).load(nurse.getAvater()).apply(options).into((ImageView) helper.e(R.id.img_nur_avater));

        // The name is limited to 4 characters here.
        helper.n(R.id.tv_nur_name,SpanUtils.limitLength(nurse.getName(),4));
        helper.n(R.id.tv_nur_gender,nurse.getGender());
        // Any value other than exactly "男" takes the red colour, including an empty gender. Gender
        // and age always get the same colour.
        if(nurse.getGender().equals("男")){
            helper.o(R.id.tv_nur_gender, ContextCompat.getColor(Z,R.color.man_gender));
            helper.o(R.id.tv_nur_age,ContextCompat.getColor(Z,R.color.man_gender));
        }else{
            helper.o(R.id.tv_nur_gender,ContextCompat.getColor(Z,R.color.warn_red));
            helper.o(R.id.tv_nur_age,ContextCompat.getColor(Z,R.color.warn_red));
        }
        helper.n(R.id.tv_nur_age,nurse.getAge()+"岁");
        helper.i(R.id.cb_select,nurse.isChecked());

    }
}
