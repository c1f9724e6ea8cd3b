/*
 * Bottom sheet for ending an order. The user picks an end date in an embedded wheel picker and a
 * reason from a list loaded by FinishApplyPresenter; a free-text field is used only for the
 * appended "other" entry. initView must run once: it shows the sheet, then builds the list and the
 * picker, binds listeners and only then starts the reason load, because the listeners and
 * showReasonEnds both use the adapter. Confirm passes the order id, the reason and endTime to
 * applyFinish. onEndSuccess posts refresh events and closes the sheet.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.nurse.ReasonEndAdapter;
import com.tormedex.manager.contract.ReasonEndView;
import com.tormedex.manager.presenter.FinishApplyPresenter;
import com.tormedex.manager.presenter.promoter.VideoCompressView;
import com.tormedex.manager.model.nursr.ReasonEndList;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ReasonEndDialog extends Dialog implements ReasonEndView {
    private ImageView closeView;
    private RecyclerView recyclerView;
    private EditText inputEdit;
    private Button confirmButton;
    private TextView titleView;

    private LinearLayout pickerContainer;
    private Context context;
    /**
     * Order start in milliseconds, compared with endTime to position the picker.
     */
    private String orderId;
    private long startTime;
    /**
     * Chosen end time in milliseconds. It is set in initDatePicker from the clock, updated on each
     * wheel change and sent on confirm.
     */
    private long endTime;
    private List<ReasonEndList> reasonList = new ArrayList<>();
    private ReasonEndAdapter adapter;
    /**
     * Text of the checked reason. It is empty until the list arrives, and it is compared with the
     * "other" label to decide whether the typed text is sent instead.
     */
    private String selectedReason = "";
    private VideoCompressView presenter;
    private TimePickerView timePicker;

    public ReasonEndDialog(Context context, String orderId, long startTime) {
        super(context, R.style.CustomDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        this.orderId = orderId;
        this.startTime = startTime;
    }

    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {

        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: the clicked row becomes checked, every other row is unchecked and
                // the whole list is redrawn.
                selectedReason = reasonList.get(position).getReasonContent();
                for (int i = 0; i < reasonList.size(); i++) {
                    if (i == position) {
                        reasonList.get(i).setChecked(true);
                    } else {
                        reasonList.get(i).setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();

                // only the "other" reason allows typing a custom reason
                if (reasonList.get(position).getReasonContent().equals("其他")) {
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.setEnabled(true);
                    UiUtils.showKeyboardForEditText(inputEdit, inputEdit.getContext());
                } else {
                    inputEdit.setFocusable(false);
                    inputEdit.setEnabled(false);
                    inputEdit.setFocusableInTouchMode(false);
                    UiUtils.hideKeyboard(inputEdit);
                }
            }
        });
        // Nothing is sent until the presenter exists. For the "other" entry the trimmed typed text
        // is required; for any other entry its own text is sent. An empty choice shows a toast
        // instead.
        confirmButton.setOnClickListener(view -> {
            if(presenter != null) {
                if(selectedReason.equals("其他")) {
                    String otherReason = inputEdit.getText().toString().trim();
                    if(!TextUtils.isEmpty(otherReason))  {
                        presenter.applyFinish(orderId, otherReason, endTime);
                    } else {
                        TopAnimatedToast.create(context)
                                .setMessage("请填写结束原因！")
                                .show();
                    }

                } else {
                    if(!TextUtils.isEmpty(selectedReason))  {
                        presenter.applyFinish(orderId, selectedReason, endTime);
                    } else {
                        TopAnimatedToast.create(context)
                                .setMessage("请选择或填写结束原因！")
                                .show();
                    }

                }
            }
        });
    }

    /**
     * attachView gives the presenter this dialog as its view before the reason load starts.
     */
    private void initPresenter() {
        presenter = new FinishApplyPresenter();
        if(presenter != null) {
            presenter.attachView(this);
            presenter.loadFinishReasons();
        }
    }

    private void initRecycler() {
        // The free-text field starts locked and is unlocked only when the "other" entry is
        // clicked.
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        inputEdit.setEnabled(false);
        // The list is looked up again through the dialog, which works because setContentView has
        // already run in initView.
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Adds 15 dp above every row.
                outRect.top = (int) DisplayUtils.dpToPx(view.getContext(), 15);
            }
        });
        adapter = new ReasonEndAdapter(R.layout.item_reason, reasonList);
        recyclerView.setAdapter(adapter);
        initDatePicker();
    }

    /**
     * Keeps the picker index from going negative. A day count of -3 gives -2, which is returned as
     * 0; 4 is returned unchanged.
     */
    private int clampIndex(int index) {
        if (index < 0) {
            return 0;
        } else {
            return index;
        }
    }

    private void initDatePicker() {
        // Today's date from ClockTimer seeds endTime before the wheel is touched, so confirming
        // without scrolling sends today.
        Date selectDate = new Date(ClockTimer.getInstance().getTime());

        Log.i("timmm", "selectDate: " + selectDate);

        // the end time is always taken at 08:10 of the chosen day
        selectDate.setHours(8);
        selectDate.setMinutes(10);
        selectDate.setSeconds(0);

        endTime = selectDate.getTime();

        // The selectable range runs from this date in 2016 to now, and the wheel starts at now.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 2016);
        Calendar endDate = Calendar.getInstance();
        // The select callback only logs. endTime is kept up to date by the change listener.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("chen", "onTimeSelect: ");
            }
        });
        timePickerBuilder.isCyclic(false);
        timePickerBuilder.setItemVisibleCount(3);
        timePickerBuilder.setContentTextSize(21);
        timePickerBuilder.setTextColorOut(Color.parseColor("#b2b2b2"));
        timePickerBuilder.setTextColorCenter(Color.parseColor("#0784dc"));
        timePickerBuilder.setBgColor(Color.WHITE);
        timePickerBuilder.setLineSpacingMultiplier(2f);
        // With a decor view and isDialog(false), the picker is drawn into pickerContainer inside
        // this sheet instead of in its own window.
        timePickerBuilder.setDecorView(pickerContainer);
        timePickerBuilder.setDividerColor(Color.parseColor("#ecf0f1"));
        timePickerBuilder.isDialog(false);
        timePickerBuilder.setDate(endDate);
        timePickerBuilder.setRangDate(startDate, endDate);
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Each change rewrites endTime and then moves the picker to the index for the new
                // day difference.
                date.setHours(8);
                date.setMinutes(10);
                date.setSeconds(0);
                endTime = date.getTime();

                // The index is the day count from daysBetween plus one, clamped at zero.
                int days = DateUtil2.daysBetween(endTime, startTime);
                timePicker.setSelectedIndex(clampIndex(days + 1));

            }
        });

        timePicker = timePickerBuilder.build();

        timePicker.setCyclic(false);
        timePicker.setEmbedded(true);
        // The initial position uses the same rule, applied to the endTime set from ClockTimer
        // above.
        int days = DateUtil2.daysBetween(endTime, startTime);
        timePicker.setSelectedIndex(clampIndex(days + 1));

        timePicker.setOutSideCancelable(false);

        timePicker.show();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity)context).showLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showReasonEnds(List<ReasonEndList> reasonEndLists) {
        // An "other" entry is appended to the loaded list, which the caller's list also receives,
        // and the first row is preselected. Confirming without a click therefore sends the first
        // reason. If the load is empty, "other" is the only row and is the one preselected.
        ReasonEndList reasonEndList = new ReasonEndList();
        reasonEndList.setReasonContent("其他");
        reasonEndLists.add(reasonEndList);
        reasonList.addAll(reasonEndLists);
        if(reasonList.size() > 0) {
            selectedReason = reasonList.get(0).getReasonContent();
            reasonList.get(0).setChecked(true);
        }
        adapter.setNewData(reasonList);
    }

    @Override
    public void onFinishApplyAudited() {

    }

    @Override
    public void showEmpty() {
        ((BaseActivity)context).dismissLoadingSafe();
    }

    @Override
    public void dismiss() {
        // The presenter is handed this dialog through onFailure after the window closes, on every
        // dismiss, including the one after success.
        super.dismiss();
        if(presenter != null) {
            presenter.onFailure(this);
        }

    }

    @Override
    public void showError(String error) {
        TopAnimatedToast.create(context)
                .setMessage(error)
                .show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onEndSuccess() {
        // Both posts carry an empty Object, so subscribers to these tags only receive a signal.
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_PROCESSING");
        EventBus.getDefault().post(new Object(), "TAKE_ORDERS_INDEPENDENTLY_DETAILS");
        dismiss();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.reason_mian, null);
        closeView = view.findViewById(R.id.close);
        recyclerView = view.findViewById(R.id.rv);
        inputEdit = view.findViewById(R.id.et);
        confirmButton = view.findViewById(R.id.button);
        titleView = view.findViewById(R.id.tv_title);
        pickerContainer = view.findViewById(R.id.tp);
        titleView.setText("选择订单结束时间和原因");
        setContentView(view);
        // Back and outside touches cannot cancel the sheet. The ways to close it shown here are
        // the close icon and onEndSuccess.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        initRecycler();
        bindListeners();
        initPresenter();
    }
}
