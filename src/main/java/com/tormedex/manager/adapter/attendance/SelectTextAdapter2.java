package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectText;

import java.util.List;

public class SelectTextAdapter2 extends b_2<SelectText, c_2> {
    public SelectTextAdapter2(List<SelectText> data) {
        super(R.layout.select_text_item2,data);
    }

    @Override
    protected void q(c_2 helper, SelectText item) {
        helper.n(R.id.tv_text,item.getText());
        // Each branch sets both text colour and background, so a rebound row never keeps the other
        // state's look.
        if(item.isCheck()){
            helper.o(R.id.tv_text, ContextCompat.getColor(Z,R.color.radioColor));
            helper.h(R.id.tv_text,R.drawable.rect_check);
        } else {
            helper.o(R.id.tv_text,ContextCompat.getColor(Z,R.color.color_zanwu));
            helper.h(R.id.tv_text,R.drawable.rect_uncheck);
        }
    }
}
