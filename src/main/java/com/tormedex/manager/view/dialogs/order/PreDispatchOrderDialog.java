/*
 * Bottom dialog listing pre-dispatch records; tapping a child view in a row opens
 * OrderDetailActivity for that record's order. The window height grows with the record count.
 * While the dialog is showing, the "preDispatchOrderDialog" preference is true: show sets it and
 * dismiss clears it, so other code can check whether the dialog is on screen.
 */
package com.tormedex.manager.view.dialogs.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.agreement.PatientScheduleAdapter;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.utils.UserPrefs;

import java.util.List;
import java.util.Objects;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PreDispatchOrderDialog extends Dialog {
    private final Context context;
    private RecyclerView recyclerView;
    private TextView closeText;
    private ImageView closeIcon;

    private PatientScheduleAdapter adapter;
    private List<PreDispatchRecordList> records;

    public PreDispatchOrderDialog(Context context, List<PreDispatchRecordList> records) {
        super(context, R.style.Base_Theme_TormeDex);
        this.context = context;
        this.records = records;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void setListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
        closeText.setOnClickListener(v -> dismiss());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderNum", records.get(position).getOrderId());
                context.startActivity(intent);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PatientScheduleAdapter(records);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the flag in dismiss covers every close path: both close controls, touching
        // outside and any direct dismiss call.
        UserPrefs.putBoolean("preDispatchOrderDialog", false);
    }

    private void afterInit() {

    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pre_dispatch_order, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        closeText = view.findViewById(R.id.close_text);
        closeIcon = view.findViewById(R.id.close_icon);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams marginParams = getWindow().getAttributes();
        marginParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Heights step with the count: 1 record 380 dp, 2 records 530 dp, 3 records 685 dp, 4 or
        // more 700 dp. An empty list leaves the height untouched, and records must not be null.
        if (!records.isEmpty()) {
            if (records.size() == 1) {
                marginParams.height = (int) DisplayUtils.dpToPx(context, 380.0F);
            }

            if (records.size() == 2) {
                marginParams.height = (int) DisplayUtils.dpToPx(context, 530.0F);
            }

            if (records.size() == 3) {
                marginParams.height = (int) DisplayUtils.dpToPx(context, 685.0F);
            }

            if (records.size() > 3) {
                marginParams.height = (int) DisplayUtils.dpToPx(context, 700.0F);
            }
        }
        show();

        setupRecyclerView();
        // Must run after setupRecyclerView, since it attaches the click listener to adapter.
        setListeners();
        afterInit();
    }

    @Override
    public void show() {
        super.show();
        UserPrefs.putBoolean("preDispatchOrderDialog", true);
    }
}
