/*
 * Builds a picture-grid cell. The last cell is an add button, and every other cell shows a picture
 * with a delete badge. Every tap goes to the DragSwipeListener presenter as onItemMove with the
 * position and an action code.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.adapter.DragSwipeListener;

import java.util.Map;

@LayoutRes(2131493556)
public class PictureItem extends BaseHolder<DragSwipeListener> {
    @BindView
    ImageView mPicture;
    @BindView
    ImageView mDelet;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        String picture = (String) data;
        // Position count − 1 is the add cell whatever its data holds. It loads a fixed drawable
        // resource instead of a URL and reports code 0. For example, with count 4, positions 0 to
        // 2 are pictures and 3 is the add cell.
        if(position == count-1){
            mPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            mDelet.setVisibility(View.INVISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(2131624040);
            Glide.with(context).load(2131624052).apply(options).into(mPicture);
            mPicture.setOnClickListener(v -> {
                if (presenter != null) {
                    presenter.onItemMove(position,0);
                }
            });
        }else {
            // Picture cells don't set a scale type, so a view recycled from the add cell keeps
            // FIT_XY; picture taps report code 1.
            mDelet.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(2131624040);
            Glide.with(context).load(picture).apply(options).into(mPicture);
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.onItemMove(position,1);
                    }
                }
            });
        }
        // Set on every cell, but the add cell's badge is INVISIBLE and receives no taps, so code 2
        // comes only from picture cells.
        mDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onItemMove(position,2);
                }
            }
        });
    }
}
