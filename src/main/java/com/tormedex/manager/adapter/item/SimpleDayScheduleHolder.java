/*
 * Renders a day schedule row without swap controls. It formats the FilterParcel id as a date and
 * builds one sub-row per OrderInfo2 entry, showing the name, the rate and a completion checkbox.
 * It also sums a day total and alternates the background by position. Checkbox changes go to
 * OnItemCheckListener.onItemCheck with the new state, the day position and the entry index.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.adapter.FilterParcel;
import com.tormedex.manager.adapter.OnItemCheckListener;
import com.tormedex.manager.adapter.OrderInfo2;

import java.util.Map;

@LayoutRes(2131493539)
public class SimpleDayScheduleHolder extends BaseHolder<OnItemCheckListener> {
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
        mTime.setText(DateUtil2.formatDateTime(item.getId(), DateUtil2.dayPattern));
        // Sub-rows are rebuilt on each bind, so the old ones are removed first to avoid
        // duplicates.
        mNursLay.removeAllViews();
        float dayRates = 0;
        for (int i = 0; i < item.getItems().size(); i++) {
            OrderInfo2 entry = item.getItems().get(i);
            float rate = entry.getRate();
            // An entry ending at DateUtil2.getNoon of its own end time counts twice in the day
            // total; a rate of 150 adds 300, while the sub-row shows 150.
            if (entry.getEndTime() == DateUtil2.getNoon(entry.getEndTime())) {
                rate *= 2;
            }
            dayRates += rate;

            // The weight sums are fixed here and must be set before createNurseView, which copies
            // mNursLay's sum into each sub-row.
            mMainLay.setWeightSum(12.8f);
            mNursLay.setWeightSum(9.2f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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

    private View createNurseView(OrderInfo2 item, final Context context, final int pos, final int nursePos, Map map, LinearLayout mNursLay) {
        View view = LayoutInflater.from(context).inflate(2131493540, null);
        LinearLayout mNurseLayone = (LinearLayout) view.findViewById(2131298004);
        mNurseLayone.setWeightSum(mNursLay.getWeightSum());
        TextView mOutPraice = (TextView) view.findViewById(2131297985);
        TextView mNurseName = (TextView) view.findViewById(2131298063);


        CheckBox cbCompleted = (CheckBox) view.findViewById(2131297828);
        // The state is set on a freshly inflated box before its listener is attached, so this
        // initial setChecked reports nothing.
        cbCompleted.setChecked(item.isCompleted());
        mNurseName.setText(item.getRemark());
        mOutPraice.setText(NumberFormats.formatGrouped(item.getRate()));

        // Any later check change reports the new state together with the day position and entry
        // index captured at bind time.
        cbCompleted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (presenter!=null){
                    presenter.onItemCheck(isChecked,pos,nursePos);
                }
            }
        });

        return view;
    }
}
