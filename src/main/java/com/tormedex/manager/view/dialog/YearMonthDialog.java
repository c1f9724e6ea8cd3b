/*
 * Top-anchored dialog, with no dimming behind it, that shows the twelve months of one year in a
 * four-column grid, with arrows to step the year back or forward. currentTime is the shared state:
 * initView copies it from initialTime, the arrows move it by one year, and refreshMonths rebuilds
 * the title and month list from it. Tapping a month dismisses the dialog and reports the time
 * parsed back from that month's label to the listener.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.SelectDateAdapter;
import com.tormedex.manager.model.SelectDateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YearMonthDialog extends Dialog {


    /**
     * The same list instance backs the adapter and is refilled in place by refreshMonths.
     */
    List<SelectDateBean> months = new ArrayList<>();
    private Context context;
    private RecyclerView monthList;
    private SelectDateAdapter monthAdapter;
    private float offsetDp = 105f;
    private long initialTime;
    /**
     * Year currently shown; its month is kept when the arrows step the year.
     */
    private long currentTime;
    private TextView titleText;
    private ImageView prevButton;
    private ImageView nextButton;
    private OnDateSelectListener listener;

    public YearMonthDialog(@NonNull Context context, float offsetDp, long initialTime) {
        super(context, R.style.customDialog);
        this.context = context;
        this.offsetDp = offsetDp;
        this.initialTime = initialTime;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initRecycler() {
        // Four columns, so the twelve months form three rows.
        monthList.setLayoutManager(new GridLayoutManager(context, 4));
        monthAdapter = new SelectDateAdapter(months);
        monthList.setAdapter(monthAdapter);
    }


    private void bindListeners() {
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one whole year and rebuilds the grid for that year.
                currentTime = DateUtil2.subtractYears(1, currentTime);
                refreshMonths();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTime = DateUtil2.addYears(1, currentTime);
                refreshMonths();
            }
        });

        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Without a listener, the tap does nothing and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    // Turns the month label back into milliseconds with the year-month pattern;
                    // the label must match that pattern exactly.
                    long time = DateUtil2.parseToMillis(months.get(position).getDate(), DateUtil2.chineseYearMonthPattern);
                    listener.onDateSelect(time);
                }
            }
        });

    }

    private void refreshMonths() {
        titleText.setText(DateUtil2.formatDateOrZeros(currentTime, DateUtil2.chineseYearPattern));
        months.clear();
        // Builds entries 01 to 12; for example, i = 3 gives the label year text + "03月" and the
        // short text "03月".
        for (int i = 1; i <= 12; i++) {
            SelectDateBean date = new SelectDateBean();
            date.setDate(DateUtil2.formatDateOrZeros(currentTime, DateUtil2.chineseYearPattern) + DateUtil2.padTwoDigits(i) + "月");
            date.setDay(DateUtil2.padTwoDigits(i) + "月");
            date.setSelected(false);
            months.add(date);
        }
        // Marks only the entry whose label equals currentTime's own year-month; if currentTime is
        // in month 05, the 05 entry stays marked after stepping a year.
        String selectedMonth = DateUtil2.formatDateOrZeros(currentTime, DateUtil2.chineseYearMonthPattern);
        for (SelectDateBean date : months) {
            if (date.getDate().equals(selectedMonth)) {
                date.setSelected(true);
            }
        }

        // Hands the same refilled list back so the adapter redraws with the new year.
        monthAdapter.setNewData(months);
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }


    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_month, null);
        monthList = view.findViewById(R.id.recyclerView);
        titleText = view.findViewById(R.id.text_centered_title);
        prevButton = view.findViewById(R.id.btn_prev);
        nextButton = view.findViewById(R.id.btn_next);
        setContentView(view);
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = (int) DisplayUtils.dpToPx(context, offsetDp);
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        show();
        // currentTime is set and the adapter built before refreshMonths, which reads both.
        currentTime = initialTime;
        initRecycler();
        bindListeners();
        refreshMonths();

    }


    public interface OnDateSelectListener {
        void onDateSelect(long date);
    }
}
