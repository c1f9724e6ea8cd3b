/*
 * Shows each Avatar name as an underlined PDF file name and registers the name and one other view
 * as child click targets.
 */
package com.tormedex.manager.adapter.contract;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Avatar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PdfFileAdapter extends BaseQuickAdapter<Avatar, BaseViewHolder> {

    public PdfFileAdapter(List<Avatar> data) {
        super(R.layout.item_pdf_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Avatar item) {
        // The .pdf suffix is appended, so the name Contract displays as Contract.pdf.
        String fileName = item.getName()+".pdf";
        helper.setText(R.id.tv_content, fileName);
        TextView mTvContent = (TextView) helper.getView(R.id.tv_content);
        SpannableString spanStr = new SpannableString(fileName);
        // The span end uses the TextView's length. That equals the length of fileName only because
        // the setText above ran first.
        spanStr.setSpan(new UnderlineSpan(), 0, mTvContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(spanStr);
        helper.addOnClickListener(2131296870, R.id.tv_content);
    }
}
