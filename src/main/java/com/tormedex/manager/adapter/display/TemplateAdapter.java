package com.tormedex.manager.adapter.display;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.model.displayScreen.TemplateItem;

import java.util.List;

public class TemplateAdapter extends b_2<TemplateItem, c_2> {
    public TemplateAdapter(List<TemplateItem> data) {
        super(R.layout.template_item,data);
    }

    @Override
    protected void q(c_2 helper, TemplateItem item) {

        // The placeholder fills the image view until Glide finishes loading getContent().
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.placeholder);
        Glide.with(Z)
                .load(item.getContent())
                .apply(options)
                .into((ImageView) helper.e(R.id.iv_template_img));
        // The check icon, underline and name colour switch together so the selected template
        // stands out.
        if(item.ismCheck()){
            helper.h(R.id.iv_check_status_img,R.drawable.check_yes);
            ((TextView)helper.e(R.id.tv_template_name)).setBackgroundResource(R.drawable.bottom_line_blue);
            helper.o(R.id.tv_template_name,ContextCompat.getColor(Z, R.color.radioColor));
        }else{
            helper.h(R.id.iv_check_status_img,R.drawable.check_no);
            ((TextView)helper.e(R.id.tv_template_name)).setBackgroundResource(R.drawable.bottom_line_gray2);
            helper.o(R.id.tv_template_name,ContextCompat.getColor(Z, R.color.textGray));
        }

        // Reset on every bind so the full-size view opens the same content string this row loaded,
        // passed as the "bigImageStr" extra.
        helper.e(R.id.fl_img_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Z.startActivity(new Intent(Z,BigImageActivity.class)
                        .putExtra("bigImageStr",item.getContent()));
            }
        });
    }
}
