/*
 * Shows a grid of insurance month counts, lets the user pick one and hands the chosen entry to a
 * listener on confirm. displayDialog shows the dialog, runs initData to build the options and the
 * adapter, and only then bindListeners, which needs that adapter. Each option is a JsonMap with
 * dateNum, dateStr and a dateSelected flag. Tapping an item moves the flag to it and redraws, and
 * the adapter highlights the flagged item. The first option starts selected, so confirming without
 * a tap still returns a value.
 */
package com.tormedex.manager.view.dialogs.insurance;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.JsonMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 投保月数选择框
 */
public class MonthPickerDialog extends Dialog {
    private final Context context;

    /**
     * May be replaced by a filtered list in initData; the adapter and the click handler both use
     * the list as it stands after that.
     */
    private List<JsonMap> dateList = new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * Set to the first option in initData, so confirm passes a non-null entry even if nothing was
     * tapped.
     */
    private JsonMap selectedItem;
    private OnMonthSelectedListener listener;

    private ImageView closeButton;
    private RecyclerView recyclerView;
    private Button confirmButton;
    TextView tipText;

    public MonthPickerDialog(@NonNull Context context) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
    }

    private void bindListeners() {
        // Clears every flag and sets only the tapped one, so exactly one option stays flagged;
        // setNewData redraws with the same list.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            selectedItem = dateList.get(position);
            for (JsonMap option : dateList) {
                option.put("dateSelected", false);
            }
            selectedItem.put("dateSelected", true);
            adapter1.setNewData(dateList);
        });
        confirmButton.setOnClickListener(v -> {
            // The listener receives the stored JsonMap itself, whose dateSelected is true; it is
            // called before the dialog closes.
            if (listener != null) {
                listener.onSelected(selectedItem);
            }
            dismiss();
        });
        closeButton.setOnClickListener(v -> dismiss());

    }

    public interface OnMonthSelectedListener {
        void onSelected(JsonMap month);
    }

    private void initData() {
        // Builds options for 1 to 11 months, e.g. dateNum 3 labelled 3个月; only month 1 starts
        // selected.
        for (int i = 1; i <= 11; i++) {
            JsonMap r = new JsonMap();
            r.put("dateNum", i);
            r.put("dateStr", i + "个月");
            r.put("dateSelected", false);
            if (i == 1) {
                r.put("dateSelected", true);
            }
            dateList.add(r);
        }
        //如果是“携保”，只保留1、2、3、6个月
        if (UserPrefs.getString("insureCompany","insureCompanyName","").equals("携保")){
            tipText.setVisibility(View.VISIBLE);
            List<JsonMap> newList = new ArrayList<>();
            for (JsonMap r : dateList) {
                int num = r.getInteger("dateNum");
                if (num == 1 || num == 2 || num == 3 || num == 6) {
                    newList.add(r);
                }
            }
            dateList = newList;
        }

        // Index 0 is month 1 in both the full and the filtered list.
        selectedItem = dateList.get(0);
        adapter = new BaseQuickAdapter<JsonMap, BaseViewHolder>(2131493659, dateList) {
            @Override
            protected void convert(BaseViewHolder helper, JsonMap item) {
                helper.setText(R.id.dateStrText, item.getString("dateStr"));
                // The flagged item gets the selected background and text colour; all others get
                // the plain style.
                if (item.getBoolean("dateSelected")) {
                    helper.setBackgroundRes(R.id.dateStrText, 2131231377);
                    helper.setTextColor(R.id.dateStrText, ContextCompat.getColor(context, 2131100007));
                } else {
                    helper.setBackgroundRes(R.id.dateStrText, 2131231531);
                    helper.setTextColor(R.id.dateStrText, ContextCompat.getColor(context, 2131099948));
                }
            }
        };
        // Four columns: the 11 options fill three rows, the 4 filtered options one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置月数选择确认后的回调
     */
    public void setOnSelectListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }


    public void displayDialog() {
        // 使用自定义布局作为对话框内容
        View dialogView = LayoutInflater.from(context).inflate(2131493347, null);
        closeButton = dialogView.findViewById(R.id.closeButton);
        recyclerView = dialogView.findViewById(R.id.datePickerRecyclerView);
        confirmButton = dialogView.findViewById(R.id.confirmButton);
        tipText = dialogView.findViewById(R.id.tipText);

        setContentView(dialogView);
        // 设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        initData();
        bindListeners();
    }
}
