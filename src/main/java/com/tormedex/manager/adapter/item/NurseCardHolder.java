/*
 * Binds a Nur item into a card: an avatar loaded by Glide over a placeholder, the name, an
 * underlined phone number, a badge driven by isHasSafe and a gift counter. Tapping the phone
 * number calls it through UiUtils and then runs an EscortSession task.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.single.CornerImageView;

import java.util.Map;

@LayoutRes(2131493572)
public class NurseCardHolder extends BaseHolder<DragSwipeListener> {
    @BindView
    CornerImageView mAvater;
    @BindView
    TextView mName;
    @BindView
    TextView mContactPhone;
    @BindView
    ConstraintLayout clGif;
    @BindView
    TextView tvWlq;
    @BindView
    ImageView ivHasSafe;

    /**
     * The phone listener reads this field when tapped. A later bind replaces it, so a tap uses the
     * most recently bound item.
     */
    Nur nur;

    @Override
    protected void bindPosition(Context context, Object o, Map map, final int position, int count) {
        super.bindPosition(context, o, map, position, count);
        nur = (Nur) o;
        RequestOptions options = new RequestOptions();
        options.placeholder(2131624321);
        Glide.with(context).load(nur.getAvater()).apply(options).into(mAvater);
        mName.setText(nur.getName());
        mContactPhone.setText(nur.getPhone());
        mContactPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mContactPhone.getPaint().setAntiAlias(true);//抗锯齿

        mContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to BaseActivity, so a tap throws ClassCastException if the
                // holder was bound with any other context.
                UiUtils.callPhone((BaseActivity) context, nur.getPhone());
                new EscortSession("k6palc").initTask();
            }
        });
        ivHasSafe.setVisibility(nur.isHasSafe() ? View.VISIBLE : View.GONE);

        // The gift block appears only for a positive count; for example, 3 shows 共收到3份礼物. Zero or
        // a negative count hides the block.
        if (nur.getGiftNum() > 0) {
            clGif.setVisibility(View.VISIBLE);
            tvWlq.setText("共收到" + nur.getGiftNum() + "份礼物");
        } else {
            clGif.setVisibility(View.GONE);
        }
    }
}
