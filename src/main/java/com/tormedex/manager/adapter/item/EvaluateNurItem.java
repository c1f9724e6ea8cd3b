/*
 * Binds one caregiver evaluation. It shows the caption "评价护工" with the caregiver name after it in
 * a highlight colour, plus the comment text when present. It maps star levels to labels and icons
 * as EvaluateItem does.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.EvaluateNur;

import java.util.Map;

/**
 * 订单下评价的
 */
@LayoutRes(2131493559)
public class EvaluateNurItem extends BaseHolder {

    @BindView
    TextView mName;
    @BindView
    TextView tvType;

    @BindView
    TextView tvContent;

    /**
     * Kept because highlightPrefix has no context parameter; it must be set before that method
     * runs, as bindPosition does.
     */
    Context context;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);

        this.context = context;
        EvaluateNur evaluateNur = (EvaluateNur) data;
        // An empty name leaves mName unchanged, so it keeps whatever text it last showed.
        if (!TextUtils.isEmpty(evaluateNur.getNurName())){
            mName.setText(highlightPrefix("评价护工" + evaluateNur.getNurName(),evaluateNur.getNurName().length()));
        }
        if(!TextUtils.isEmpty(evaluateNur.getContent()) ){
            tvContent.setVisibility(View.VISIBLE);
        }else {
            tvContent.setVisibility(View.GONE);
        }
        // Set even when hidden, so a null or empty comment clears the old text.
        tvContent.setText(evaluateNur.getContent());
        int starType = evaluateNur.getStarLevel();
        String ratingText = "";
        int iconId = 0;
        switch (starType) {
            case 3:
                ratingText = "很满意";
                iconId = 2131624252;
                break;
            case 2:
                ratingText = "一般";
                iconId = 2131624253;
                break;
            case 1:
                ratingText = "不满意";
                iconId = 2131624254;
                break;
        }
        // A star level other than 1 to 3 leaves iconId at 0, giving a null drawable that removes
        // the icon next to an empty label.
        Drawable drawable = iconId == 0 ? null : context.getResources().getDrawable(iconId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvType.setCompoundDrawables(null, null, drawable, null);
        tvType.setText(ratingText);
    }

    /**
     * Colours from index 4 to 4 + length, which covers the name after a four-character prefix. For
     * example, "评价护工" plus a three-character name is seven characters long, and indices 4 to 6 get
     * the colour. The length must not exceed content.length() − 4.
     */
    private SpannableString highlightPrefix(String content , int length){
        SpannableString highlighted = new SpannableString(content) ;
        highlighted.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131099651)),4,4+length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlighted;
    }

}
