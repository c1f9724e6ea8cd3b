/*
 * Shows a bottom sheet where the user picks a coverage length in months and a start day, gets the
 * price for that choice and places the order. display() inflates the layout, then builds the two
 * tasks, the month grid and the click handlers. The month grid and priceTask share dateItems and
 * selectedMonths. orderTask reads selectedMonths together with startTime, which the date picker
 * updates. A successful order closes the dialog, finishes the hosting activity and posts a
 * RETURN_MY_POLICY_PAGE event.
 */
package com.tormedex.manager.view.dialogs.insurance;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.insuranceServices.InsurancePackageDetailActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class InsurancePurchaseDialog extends Dialog {
    private final Context context;

    /**
     * Sent unchanged with both the price request and the order request.
     */
    String mealId;

    private ImageView closeView;
    private RecyclerView dateRecycler;
    private Button submitButton;
    TextView tipText;
    private TextView dateText;
    private TextView priceText;

    /**
     * Rows of the month grid, each a JsonMap holding dateNum, dateStr and a dateSelected flag. The
     * click handler keeps exactly one row flagged, and requestPrice reads that flag to choose the
     * months.
     */
    private List<JsonMap> dateItems;
    private JsonMap selectedDate;

    /**
     * Set only by requestPrice from the flagged row, and sent as dateNum by both tasks.
     */
    private int selectedMonths;
    /**
     * initialTime is the earliest day the picker allows and also its default. startTime is the
     * start sent with the order: setupDateItems sets it to initialTime, and each picker selection
     * replaces it.
     */
    private long initialTime;
    private long startTime;

    private BaseQuickAdapter dateAdapter;

    /// 任务
    Task<TaInsuranceList> priceTask;
    Task<InsureBean> orderTask;

    public InsurancePurchaseDialog(Context context, String mealId) {
        super(context, R.style.ActionSheetDialogStyle);
        dateItems = new ArrayList<>();
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);

        this.context = context;
        this.mealId = mealId;
    }

    /// 绑定点击事件
    private void bindListeners() {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsurancePurchaseDialog.this.showDatePicker();
            }
        });
        // Moves the flag to the tapped row and clears every other row, then hands the same list
        // back so the grid redraws. It then re-prices so the shown amount matches the new month
        // count.
        dateAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedDate = dateItems.get(position);
            for (JsonMap m : dateItems) m.put("dateSelected", false);
            selectedDate.put("dateSelected", true);
            adapter.setNewData(dateItems);

            requestPrice();
        });
        // Orders with the current selectedMonths and startTime. Every month tap runs requestPrice
        // first, so selectedMonths always matches the highlighted cell.
        submitButton.setOnClickListener(view -> {
            ((BaseActivity)context).showLoadingMessage("投保中...");
            ((BaseActivity)context).executeTasks(orderTask);
        });
        closeView.setOnClickListener(view -> this.dismiss());
    }

    /// 初始化任务
    private void initTasks() {
        // Prices coverage for one escorter for mealId and selectedMonths. One branch builds the
        // model locally through ModelUtils; the other posts the fields with the stored token.
        priceTask = new Task<TaInsuranceList>() {
            @Override public TaInsuranceList compute() {
                TaInsuranceList insuranceList;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    insuranceList = ModelUtils.buildModel(TaInsuranceList.class);
                } else {
                    Map<String, Object> fields = new HashMap<>();
                    fields.put("mealId", mealId);
                    fields.put("dateNum", selectedMonths);
                    fields.put("escorterNum", 1);
                    insuranceList = new SecureRequest<>(TaInsuranceList.class).execute("http://service.example/api/escorter/insure/calculate/price", fields, UserPrefs.getDesToken());
                }
                return insuranceList;
            }

            // Hides the loading message that requestPrice showed, then shows either the formatted
            // amount or the server's message.
            @Override public void deliverResult(TaInsuranceList result) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    priceText.setText(NumberFormats.formatFloatSimple(result.getAmount()));
                } else {
                    ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };

        // Creates the order from mealId, selectedMonths and startTime. The local branch only logs
        // those values.
        orderTask = new Task<InsureBean>() {
            @Override public InsureBean compute() {
                InsureBean insureBean;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    insureBean = ModelUtils.buildModel(InsureBean.class);
                    Log.i("aaaaa", "月: " + selectedMonths);
                    Log.i("aaaaa", "开始时间: " + DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern));
                } else {
                    Map<String, Object> fields = new HashMap<>();
                    fields.put("mealId", mealId);
                    fields.put("dateNum", selectedMonths);
                    fields.put("startTime", startTime);
                    insureBean = new SecureRequest<>(InsureBean.class).execute("http://service.example/api/escortor/insure/self/crate/order", fields, UserPrefs.getDesToken());
                }
                return insureBean;
            }

            // A success closes this dialog and finishes the host, so the host must be an
            // InsurancePackageDetailActivity or the cast fails. It then posts an empty object
            // under the RETURN_MY_POLICY_PAGE tag for subscribers.
            @Override public void deliverResult(InsureBean result) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    InsurancePurchaseDialog.this.dismiss();
                    ((InsurancePackageDetailActivity)context).finish();
                    EventBus.getDefault().post(new Object(), "RETURN_MY_POLICY_PAGE");
                } else {
                    ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };
    }

    /// 打开日期选择器
    private void showDatePicker() {
        // The picker opens at initialTime, and initialTime is also the lower bound, so no earlier
        // day can be chosen. The upper bound is the last day of the year two years ahead: a dialog
        // opened in year Y allows dates up to the end of Y+2.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(initialTime);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 2);
        endDate.set(Calendar.DAY_OF_YEAR, endDate.getActualMaximum(Calendar.DAY_OF_YEAR));

        // A selection updates both the shown text and startTime, which orderTask sends.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override public void onTimeSelect(Date date, View v) {
                dateText.setText(DateUtil2.formatDateOrZeros(date.getTime(), DateUtil2.datePattern));
                startTime = date.getTime();
            }
        });
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setRangDate(selectedDate, endDate);
        // The picker is attached to this dialog's own decor view, so it is drawn inside the dialog
        // window.
        timePickerBuilder.setDecorView((ViewGroup) getWindow().getDecorView());
        timePickerBuilder.build().show();
    }

    /**
     * Builds the default start day and the month grid, then requests the first price. The views
     * from display() and priceTask from initTasks must already exist.
     */
    private void setupDateItems() {
        long timestamp = ClockTimer.getInstance().getTime();
        // The default start is the clock time passed through DateUtil2.addDays(1, …). startTime
        // starts out equal to it, so an order placed without opening the picker still carries a
        // start.
        timestamp = DateUtil2.addDays(1, timestamp);
        initialTime = timestamp;
        startTime = initialTime;
        dateText.setText(DateUtil2.formatDateOrZeros(initialTime, DateUtil2.datePattern));

        // Offers 1 to 11 months with only the 1-month row flagged, so the first price request is
        // for one month.
        for (int i = 1; i <= 11; i++) {
            JsonMap item = new JsonMap();
            item.put("dateNum", i);
            item.put("dateStr", i + "个月");
            item.put("dateSelected", false);
            if (i == 1) item.put("dateSelected", true);
            dateItems.add(item);
        }

        String insuredCompanyName = UserPrefs.getString("insureCompany", "insureCompanyName", "");
        // For one specific stored insurer name, the list is cut to 1, 2, 3 and 6 months and the
        // tip is shown. The 1-month row survives the filter, so index 0 below is still the flagged
        // row. The four rows fill exactly one row of the four-column grid.
        if (insuredCompanyName.equals("携保")) {
            /* 携保保险仅开放1、2、3、6个月保险状态 */
            tipText.setVisibility(View.VISIBLE);
            List<JsonMap> tempDateItems = new ArrayList<>();
            for (JsonMap item : dateItems) {
                Integer num = item.getInteger("dateNum");
                if (num == 1 || num == 2 || num == 3 || num == 6) {
                    tempDateItems.add(item);
                }
            }
            dateItems = tempDateItems;
        }
        selectedDate = dateItems.get(0);

        // Each cell shows dateStr and takes the selected or unselected style from the row's flag,
        // so setting the data again after a tap redraws the highlight.
        dateAdapter = new BaseQuickAdapter<JsonMap, BaseViewHolder>(R.layout.number_item, dateItems) {
            @Override protected void convert(BaseViewHolder helper, JsonMap item) {
                helper.setText(R.id.date_button, item.getString("dateStr"));
                if (item.getBoolean("dateSelected")) {
                    helper.setBackgroundRes(R.id.date_button, R.drawable.orange_style_selected);
                    helper.setTextColor(R.id.date_button, ContextCompat.getColor(context, R.color.white));
                } else {
                    helper.setBackgroundRes(R.id.date_button, R.drawable.orange_style_no_selected);
                    helper.setTextColor(R.id.date_button, ContextCompat.getColor(context, R.color.primary_text));
                }
            }
        };

        dateRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        dateRecycler.setAdapter(dateAdapter);

        requestPrice();
    }

    /**
     * Takes the month count from the flagged row. If several rows were flagged, the last one would
     * win; if none were, selectedMonths keeps its old value. The loading message shown here is
     * hidden by priceTask's deliverResult.
     */
    private void requestPrice() {
        for (JsonMap item : dateItems) {
            if (item.getBoolean("dateSelected")) {
                selectedMonths = item.getInteger("dateNum");
            }
        }

        ((BaseActivity)context).showLoadingMessage("加载中...");
        ((BaseActivity)context).executeTasks(priceTask);
    }

    /**
     * The order of steps matters. Views are found before setupDateItems uses them, tasks are built
     * before setupDateItems fires the first price request, and listeners are bound after the
     * adapter exists.
     */
    public void display() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_date, null);
        closeView = (ImageView) v.findViewById(R.id.close_view);
        dateRecycler = (RecyclerView) v.findViewById(R.id.recycler2);
        submitButton = (Button) v.findViewById(R.id.button_submit);
        tipText = (TextView) v.findViewById(R.id.tip);
        dateText = (TextView) v.findViewById(R.id.date_view);
        priceText = (TextView) v.findViewById(R.id.price_text);

        this.setContentView(v);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.show();
        this.initTasks();
        this.setupDateItems();
        this.bindListeners();
        this.initTasks();
    }

}
