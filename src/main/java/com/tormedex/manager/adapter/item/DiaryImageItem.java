/*
 * Shows one diary image URL as a square thumbnail, three to a row within part of the screen width.
 * Taps pass the Diary stored under "diary" in the shared map, plus the position, to the presenter.
 */
package com.tormedex.manager.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.network.BaseHolder;
import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.adapter.OnDiaryPictureClickListener;
import com.tormedex.manager.model.Diary;
import com.tormedex.manager.utils.UserPrefs;

import java.util.Map;

@LayoutRes(2131493554)
public class DiaryImageItem extends BaseHolder<OnDiaryPictureClickListener> {

    @BindView
    ImageView mImage;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        String imageUrl = (String) data;

        // Side = (first element of getScreenSize × 0.653 − a dimension resource) / 3, truncated;
        // e.g. 1080 and 30 give (705.24 − 30) / 3 ≈ 225 px. The context must be an Activity for
        // the cast.
        int side = (int) ((ScreenUtils.getScreenSize((Activity) context)[0] * 0.653 - context.getResources().getDimension(2131165335)) / 3);
        mImage.getLayoutParams().width = side;
        mImage.getLayoutParams().height = side;
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(datas.containsKey("diary")){
                    if (presenter != null) {
                        presenter.showPictures((Diary)datas.get("diary"),position);
                    }
                }
            }
        });

        // Loads only when the isWifiShow preference is off or WiFi is on; otherwise it clears any
        // pending load and empties the image, so a recycled view shows no old picture.
        if(!UserPrefs.getBoolean("isWifiShow",false) || ScreenUtils.isWifi(context) ) {
            RequestOptions options = new RequestOptions();
            options.placeholder(2131624040);
            Glide.with(context).load(imageUrl).apply(options).into(mImage);
        } else {
            Glide.with(context).clear(mImage);
            mImage.setImageDrawable(null);
        }

    }
}
