/*
 * Binds a News row: the creation time formatted with DateUtil2's minute pattern, the title, and an
 * icon chosen from the item's numeric type.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.News;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_news)
public class NewsHolder extends BaseHolder {
    @BindView
    TextView mTitle;
    @BindView
    ImageView mTypeImage;
    @BindView
    TextView mCreateTime;
    @BindView
    LinearLayout mMain;

    @Override
    protected void bindPosition(Context context, Object item, Map map, int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        News news = (News) item;
        mCreateTime.setText(DateUtil2.formatDateTime(news.getTime(), DateUtil2.minutePattern));
        mTitle.setText(news.getTitle());
        int type = news.getType();
        // Types 2, 4, 6, 8 and 9 each have their own icon. Every other value falls through to
        // iv_default, so each bind sets the icon and a reused holder never keeps an old one.
        switch (type) {
            case 2:
                mTypeImage.setImageResource(R.mipmap.news_order);
                break;
            case 4:
                mTypeImage.setImageResource(R.mipmap.news_pay);
                break;
            case 6:
                mTypeImage.setImageResource(R.mipmap.news_new_order);
                break;
            case 8:
                mTypeImage.setImageResource(R.mipmap.new_accu);
                break;
            case 9:
                mTypeImage.setImageResource(R.mipmap.news_people);
                break;

            default:
                mTypeImage.setImageResource(R.mipmap.iv_default);
                break;
        }
    }
}
