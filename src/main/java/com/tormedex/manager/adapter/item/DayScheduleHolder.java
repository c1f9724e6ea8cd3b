/*
 * Renders one day of a schedule from a FilterParcel: its id is formatted as the date, and each
 * OrderInfo2 item becomes an inflated sub-row. While building the sub-rows it sums a day total,
 * sizes them by the map flag "isOver" and alternates the row background by position. Each sub-row
 * shows a name and a rate, and tapping the name opens NurInformationActivity. Unless isOver is
 * true, each sub-row also has a swap icon that reports the day position and entry index to
 * OnItemSwapListener.
 */
package com.tormedex.manager.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.adapter.FilterParcel;
import com.tormedex.manager.adapter.OnItemSwapListener;
import com.tormedex.manager.adapter.OrderInfo2;

import java.util.Map;

@LayoutRes(2131493537)
public class DayScheduleHolder extends BaseHolder<OnItemSwapListener> {
    @BindView
    LinearLayout mMain;
    @BindView
    TextView mTime;
    @BindView
    TextView mDayPraice;
    @BindView
    LinearLayout mNursLay;
    @BindView
    LinearLayout mMainLay;

    @Override
    protected void bindPosition(Context context, Object o, Map map, final int position, int count) {
        super.bindPosition(context, o, map, position, count);
        FilterParcel item = (FilterParcel) o;
        Resources res = context.getResources();
        mTime.setText(DateUtil2.formatDateTime(item.getId(), DateUtil2.dayPattern));
        // Sub-rows are rebuilt on each bind, so the old ones are cleared first; otherwise a rebind
        // would append duplicates.
        mNursLay.removeAllViews();
        float dayRates = 0;
        for (int i = 0; i < item.getItems().size(); i++) {
            OrderInfo2 entry = item.getItems().get(i);
            float rate = entry.getRate();
            // An entry whose end time equals DateUtil2.getNoon of that time counts double in the
            // day total. For example, rates 100 and 80, with only the first ending at that value,
            // give 200 + 80 = 280. The sub-row itself still shows the single rate.
            if (entry.getEndTime() == DateUtil2.getNoon(entry.getEndTime())) {
                rate *= 2;
            }
            dayRates += rate;
            LinearLayout.LayoutParams params = null;
            // When isOver is true, sub-rows get a fixed width of 0.6785 × (screen width minus a
            // dimension offset) and weight sums 11.2 and 7.6, and the context must be an Activity.
            // When the key is absent or false, sub-rows use full width and weight sums 12.8 and
            // 9.2.
            if (map.containsKey("isOver") && map.get("isOver").equals(true)) {
                mMainLay.setWeightSum(11.2f);
                mNursLay.setWeightSum(7.6f);
                //当前屏幕像素
                int[] wh = ScreenUtils.getScreenSize((Activity) context);
                params = new LinearLayout.LayoutParams((int) ((wh[0] - res.getDimensionPixelOffset(2131165397)) * 0.6785), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mMainLay.setWeightSum(12.8f);
                mNursLay.setWeightSum(9.2f);
            }
            // The weight sums are set before this call because createNurseView copies mNursLay's
            // weight sum into the new sub-row.
            mNursLay.addView(createNurseView(entry, context, position, i, map, mNursLay), params);
        }
        mDayPraice.setText(NumberFormats.formatGrouped(dayRates));

        // Positions 1, 3, 5 get the first color and positions 0, 2, 4 get the second.
        if ((position + 1) % 2 == 0) {
            mMain.setBackgroundColor(context.getResources().getColor(2131100241));
        } else {
            mMain.setBackgroundColor(context.getResources().getColor(2131099982));
        }
    }

    /**
     * Builds the sub-row for entry nursePos of day pos; these two indexes are what the swap
     * callback reports.
     */
    private View createNurseView(OrderInfo2 item, final Context context, final int pos, final int nursePos, Map map, LinearLayout mNursLay) {
        View view = LayoutInflater.from(context).inflate(2131493538, null);
        LinearLayout mNurseLayone = (LinearLayout) view.findViewById(2131298004);
        mNurseLayone.setWeightSum(mNursLay.getWeightSum());
        TextView mOutPraice = (TextView) view.findViewById(2131297985);
        TextView mNurseName = (TextView) view.findViewById(2131298063);
        ImageView mImageView = (ImageView) view.findViewById(2131297910);
        TextView overdue = (TextView) view.findViewById(2131297767);
        TextView count = (TextView) view.findViewById(2131300135);
        if (item.isEnabled()) {
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
        // An expanded entry shows one of two icons depending on its visible flag; otherwise,
        // completed and not-completed entries each get their own icon.
        if (item.isExpanded()) {
            if (item.isVisible()) {
                mImageView.setImageResource(2131624099);
            } else {
                mImageView.setImageResource(2131624101);
            }
        } else if (item.isCompleted()) {
            mImageView.setImageResource(2131623960);
        } else {
            mImageView.setImageResource(2131623959);
        }
        //标记订单的时间是否过期
        if (item.getSelected() && map.containsKey("isOver") && map.get("isOver").equals(false)) {
            overdue.setVisibility(View.VISIBLE);
        } else {
            overdue.setVisibility(View.GONE);
        }
        RelativeLayout mImage = (RelativeLayout) view.findViewById(2131297913);
        mNurseName.setText(item.getRemark());
        mNurseName.setPaintFlags(mNurseName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mNurseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NurInformationActivity.class);
                intent.putExtra("onlyShow", false);
                intent.putExtra("nurId", item.getLabel());
                context.startActivity(intent);
            }
        });
        mOutPraice.setText(NumberFormats.formatGrouped(item.getRate()));
        if (map.containsKey("isOver") && map.get("isOver").equals(true)) {
            mImage.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.VISIBLE);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.onItemSwap(pos, nursePos);
                    }
                }
            });
        }

        return view;
    }
}
