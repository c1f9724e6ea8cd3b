/*
 * Binds a Meal card: the cover image loaded by Glide with a placeholder, the name, and two price
 * lines whose amount part is coloured through SpanUtils. The select button reports the row
 * position to the OnItemClickListener presenter. The holder keeps nothing between binds; the
 * adapter works out which meal was picked from the position.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderPresenter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.NumberFormats;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Meal;
import com.tormedex.manager.utils.SpanUtils;

import java.util.Map;

@LayoutRes(R.layout.recycler_item_meal)
public class MealHolder extends BaseHolder<OnItemClickListener> implements HolderPresenter {
    @BindView
    TextView mName;
    @BindView
    TextView mOneToOne;
    @BindView
    TextView mOneToMore;
    @BindView
    Button btnSelect;
    @BindView
    ImageView ivAvatar;

    @Override
    protected void bindPosition(final Context context, Object item, Map<Object, Object> map, final int position, int extra) {
        super.bindPosition(context, item, map, position, extra);
        Meal meal = (Meal) item;
        RequestOptions options = new RequestOptions();
        // The user_header placeholder fills ivAvatar until Glide has loaded the cover.
        options.placeholder(R.mipmap.user_header);
        Glide.with(context).load(meal.getCover()).apply(options).into(ivAvatar);
        mName.setText(meal.getName());
        // Each price line is a five-character label, then the formatted amount, then a
        // one-character unit. The span runs from index 5 to the end, so only the amount and unit
        // are coloured. If the amount formats as 120, the line has 5+3+1 = 9 characters and
        // indexes 5 to 9 are styled.
        String multi = "轮班照护：" + NumberFormats.formatFloatSimple(meal.getOneToMore()) + "元";
        String unique = "专人照护：" + NumberFormats.formatFloatSimple(meal.getOneToOne()) + "元";
        mOneToMore.setText(SpanUtils.buildColoredSpan(context, multi, R.color.font_additional12, 5, multi.length(), 13, false));
        mOneToOne.setText(SpanUtils.buildColoredSpan(context, unique, R.color.font_additional12, 5, unique.length(), 13, false));
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    // position is the value captured at this bind, which is why the parameter is
                    // final.
                    presenter.onItemClick(position);
                }
            }
        });

    }


}
