/*
 * Binds a price entry row with type, time and price text, striped backgrounds, and a selection
 * icon chosen from isSelect. Tapping the icon only reports the row position to the
 * OnItemClickListener presenter; the holder never changes the select flag, so the icon changes
 * only when the row is bound again.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Price;

import java.util.Map;

@LayoutRes(R.layout.node_item_price_apply)
public class PriceHolder extends BaseHolder<OnItemClickListener> {


    @BindView
    TextView mType;
    @BindView
    TextView mTime;
    @BindView
    TextView mPrice;
    @BindView
    ImageView mEdit;
    @BindView
    LinearLayout mMain;
    Price price;


    @Override
    protected void bindPosition(final Context context, Object object, Map extras, final int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        price = (Price) object;
        // alternating row background
        if ((position + 1) % 2 == 0)
            mMain.setBackgroundColor(context.getResources().getColor(R.color.white_fa));
        else
            mMain.setBackgroundColor(context.getResources().getColor(R.color.white));
        mType.setText(price.getType());
        mTime.setText(price.getTime());
        mPrice.setText(price.getPrice());
        if (price.isSelect())
            mEdit.setImageResource(R.mipmap.select_green);
        else
            mEdit.setImageResource(R.mipmap.not_select);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) presenter.onItemClick(position);
            }
        });
    }
}
