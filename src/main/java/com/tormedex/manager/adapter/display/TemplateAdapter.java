/*
 * Shows display templates in a list from template_item. Each template's content string is loaded
 * as an image through Glide with a placeholder while it loads. The check flag switches the check
 * icon, the name underline and the name colour. Tapping the image opens BigImageActivity with the
 * same content string.
 */
package com.tormedex.manager.adapter.display;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.model.displayScreen.TemplateItem;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<TemplateItem, BaseViewHolder> {
    public TemplateAdapter(List<TemplateItem> data) {
        super(R.layout.template_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateItem item) {

        // The placeholder shows until the image finishes loading, so a recycled row does not keep
        // showing the previous template's picture.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.placeholder);
        // Glide.with(mContext) ties the request to the adapter's context, and into() replaces any
        // load still pending on the same ImageView.
        Glide.with(mContext)
                .load(item.getContent())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_template_img));
        // Both branches set icon, underline and text colour, so selection state is fully redrawn
        // on each bind.
        if(item.ismCheck()){
            helper.setBackgroundRes(R.id.iv_check_status_img,R.drawable.check_yes);
            ((TextView)helper.getView(R.id.tv_template_name)).setBackgroundResource(R.drawable.bottom_line_blue);
            helper.setTextColor(R.id.tv_template_name,ContextCompat.getColor(mContext, R.color.radioColor));
        }else{
            helper.setBackgroundRes(R.id.iv_check_status_img,R.drawable.check_no);
            ((TextView)helper.getView(R.id.tv_template_name)).setBackgroundResource(R.drawable.bottom_line_gray2);
            helper.setTextColor(R.id.tv_template_name,ContextCompat.getColor(mContext, R.color.textGray));
        }

        // The listener is set on each bind and replaces the recycled row's old one, so a tap opens
        // this row's image; the content string is passed under the key "bigImageStr", which
        // BigImageActivity has to read.
        helper.getView(R.id.fl_img_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,BigImageActivity.class)
                        .putExtra("bigImageStr",item.getContent()));
            }
        });
    }
}
