package com.tormedex.manager.adapter.ai;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;

import java.util.List;

/**
 * Each string is bound to tv_title as it is, untrimmed.
 */
public class StringAdapter extends b_2<String, c_2> {
    public StringAdapter(List<String> data) {
        super(R.layout.item_string, data);
    }

    @Override
    protected void q(c_2 helper, String item) {
        helper.n(R.id.tv_title, item);
    }
}
