package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectTextAdapter extends BaseQuickAdapter<SelectText, BaseViewHolder> {
    public SelectTextAdapter(List<SelectText> data) {
        super(R.layout.item_select_text_layout, data);
    }

    @Override
    protected void q(BaseViewHolder helper, SelectText item) {
        helper.n(R.id.tv_late, item.getText());
        helper.e(R.id.iv_select).setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        // Checked rows get orange text on white plus the check icon. Unchecked rows get dark text
        // on a light grey background.
        if (item.isCheck()) {
            helper.o(R.id.tv_late, ContextCompat.getColor(Z, R.color.color_ff971a));
            helper.e(R.id.view).setBackgroundColor(ContextCompat.getColor(Z, R.color.white));
        } else {
            helper.o(R.id.tv_late, ContextCompat.getColor(Z, R.color.black_3));
            helper.e(R.id.view).setBackgroundColor(ContextCompat.getColor(Z, R.color.color_fafafa));
        }
    }
}
