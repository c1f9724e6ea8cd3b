/*
 * Bottom dialog listing an order's pre-dispatch records, each row with a cancel and a confirm
 * button. Cancel opens a ConfirmDialog2 whose CancelConfirmListener calls notifyRecordCancel,
 * which passes the record id to the OnRecordCancelListener set by the host; this dialog does not
 * remove the record itself. Confirm stores the record id in preferences and opens
 * AddNurAttendanceActivity, prefilled from the record and the order. The records list must be
 * non-null and is shared with the adapter, so an item position indexes the same record here.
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

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.AddNurAttendanceActivity;
import com.tormedex.manager.adapter.agreement.WorkerScheduleAdapter;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PreDispatchDialog extends Dialog {
    private final Context context;
    private RecyclerView recyclerView;
    private TextView closeText;
    private ImageView closeIcon;

    private WorkerScheduleAdapter adapter;
    private ConfirmDialog2 cancelDialog;
    private OnRecordCancelListener listener;

    /**
     * Backs both the adapter and the click handlers; adapter positions are used directly as
     * indexes into it.
     */
    private List<PreDispatchRecordList> records;
    private Order order;

    public PreDispatchDialog(Context context, List<PreDispatchRecordList> records, Order order) {
        super(context, R.style.Base_Theme_TormeDex);
        this.context = context;
        this.records = records;
        this.order = order;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void setListeners() {
        closeIcon.setOnClickListener(v -> dismiss());
        closeText.setOnClickListener(v -> dismiss());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent;
            switch (view.getId()) {
                case R.id.tvCancelBtn:
                    // Any earlier confirm dialog still on screen is closed first, so only one is
                    // open at a time.
                    if (cancelDialog != null && cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    }
                    cancelDialog = new ConfirmDialog2(context, "是否确认取消预约");
                    cancelDialog.initView();
                    // Inside the lambda, this is the enclosing PreDispatchDialog, which
                    // CancelConfirmListener calls back with the tapped position.
                    cancelDialog.setOnConfirmListener(new CancelConfirmListener(this, position));
                    break;
                case R.id.tvConfirmBtn:
                    // The record id is saved under a fixed preference key, so later code can read
                    // which record was confirmed.
                    UserPrefs.putString("OrderPreDispatchDialog-recordId", records.get(position).getRecordId());
                    // A single Nur built from the record's name and escorter id is passed on as a
                    // one-element list.
                    Nur nur = new Nur();
                    nur.setName(records.get(position).getName());
                    nur.setcId(records.get(position).getEscorterId());
                    ArrayList<Nur> nurList = new ArrayList<>();
                    nurList.add(nur);
                    // firstTime is the start of the day of the record's pre time, and price is its
                    // amount formatted by NumberFormats.
                    intent = new Intent(context, AddNurAttendanceActivity.class)
                            .putExtra("Nur", nurList)
                            .putExtra("orderId", order.getOrderId())
                            .putExtra("pageTags", "考勤预派")
                            .putExtra("firstTime", DateUtil2.getDayStart(records.get(position).getPreTime()))
                            .putExtra("price", NumberFormats.formatFloatSimple(records.get(position).getAmount()))
                            .putExtra("order", order);
                    context.startActivity(intent);
                    break;
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WorkerScheduleAdapter(records);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void afterInit() {

    }

    public void notifyRecordCancel(int position) {
        // Without a listener, a confirmed cancel has no effect.
        if (listener != null) {
            listener.onRecordCancel(records.get(position).getRecordId());
        }
    }

    public void setListener(OnRecordCancelListener listener) {
        this.listener = listener;
    }

    public interface OnRecordCancelListener {
        void onRecordCancel(String recordId);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pre_dispatch, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        closeText = view.findViewById(R.id.close_text);
        closeIcon = view.findViewById(R.id.close_icon);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // With 5 records, the height is fixed at 700 dp and the bottom close text is hidden. With
        // 1 to 3 records, the height stays unchanged and the close text is shown. An empty list
        // runs neither branch, so the close text keeps its layout visibility.
        if (!records.isEmpty()) {
            if (records.size() > 3) {
                params.height = (int) DisplayUtils.dpToPx(context, 700.0F);
                closeText.setVisibility(View.GONE);
            } else {
                closeText.setVisibility(View.VISIBLE);
            }
        }
        show();

        setupRecyclerView();
        // setListeners uses adapter, so it must run after setupRecyclerView.
        setListeners();
        afterInit();
    }

    @Override
    public void show() {
        super.show();
    }
}
