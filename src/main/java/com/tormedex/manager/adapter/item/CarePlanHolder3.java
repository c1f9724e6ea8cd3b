/*
 * Fills a list row with a care plan's title and a one-line requirement summary built from its
 * count, day span and claim text.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.CarePlanList;

import java.util.Map;

@LayoutRes(2131493547)
public class CarePlanHolder3 extends BaseHolder {

    @BindView
    TextView tv_title;
    @BindView
    TextView tv_description;

    @Override
    protected void bindPosition(Context context, Object data, Map options, int position, int count) {
        super.bindPosition(context, data, options, position, count);
        CarePlanList carePlanList = (CarePlanList) data;
        tv_title.setText(carePlanList.getTitle());
        // The summary joins times, 次/, days, 天，, then the claim; for example times 3, days 1 and
        // claim text C give "3次/1天，C".
        tv_description.setText(carePlanList.getTimes() + "次/" + carePlanList.getDays() + "天，" + carePlanList.getClaim());
    }
}
