package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectText;

import java.util.List;

public class BorderedSelectTextAdapter extends b_2<SelectText, c_2> {
    public BorderedSelectTextAdapter(List<SelectText> data) {
        super(R.layout.bordered_select_text_item,data);
    }

    @Override
    protected void q(c_2 helper, SelectText item) {
        helper.n(R.id.tv_option_text,item.getText());
        RCRelativeLayout containerLayout = helper.e(R.id.ll_container);
        // A checked option is filled with radioColor and has white text. An unchecked one is
        // white, with theme-coloured text and a radioColor stroke of width 1.
        if(item.isCheck()){
            containerLayout.setBackgroundColor(ContextCompat.getColor(Z,R.color.radioColor));
            helper.o(R.id.tv_option_text,ContextCompat.getColor(Z,R.color.white));
        } else {
            containerLayout.setBackgroundColor(ContextCompat.getColor(Z,R.color.white));
            helper.o(R.id.tv_option_text,ContextCompat.getColor(Z,R.color.theme));
            containerLayout.setStrokeWidth(1);
            containerLayout.setStrokeColor(ContextCompat.getColor(Z,R.color.radioColor));
        }
    }
}
