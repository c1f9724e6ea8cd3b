/*
 * Lists file names from Avatar records in item_pdf_file_layout and routes checkbox taps to the
 * item-child-click listener instead of handling selection here.
 */
package com.tormedex.manager.adapter.contract;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Avatar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FileNameAdapter extends BaseQuickAdapter<Avatar, BaseViewHolder> {

    public FileNameAdapter(List<Avatar> data) {
        super(R.layout.item_pdf_file_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Avatar item) {
        helper.setText(R.id.tv_content, item.getName());
        helper.addOnClickListener(R.id.checkbox);
    }
}
