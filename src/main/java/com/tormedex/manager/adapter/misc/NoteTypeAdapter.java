/*
 * Shows one row per note type with an image resource and a title from the record. The record's
 * label goes into the tvOrderRuleTips view through the view holder's setter helpers.
 */
package com.tormedex.manager.adapter.misc;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Print.NoteTypeBean;

import java.util.List;

public class NoteTypeAdapter extends BaseQuickAdapter<NoteTypeBean, BaseViewHolder> {

    public NoteTypeAdapter(List<NoteTypeBean> data) {
        super(R.layout.widget_item_note_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteTypeBean item) {
        // image
        helper.setImageResource(R.id.ivImage, item.getImage());

        // title
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvOrderRuleTips, item.getLabel());
    }
}
