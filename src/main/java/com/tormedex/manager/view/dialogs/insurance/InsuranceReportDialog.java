/*
 * Bottom sheet that lets the user choose a date range, fetch either insurance orders or surcharge
 * records for it, and write them to an .xls file that can then be shared through WeChatShare. The
 * preset radios set the range in startRequest and endRequest. applyRange copies it into startTime
 * and endTime and rebuilds two embedded date wheels, which overwrite those two fields as they
 * scroll. queryOrders checks startTime and endTime, then runs orderTask or surchargeTask depending
 * on reportType. Each task's deliverResult fills its list and calls the matching export method.
 * shouldExport, set by whichever button was tapped, decides whether the written file is shared.
 */
package com.tormedex.manager.view.dialogs.insurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.surcharge.SurchargeBean;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.utils.ExcelExportUtils;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InsuranceReportDialog extends Dialog {
    private final Context context;

    private ImageView closeView;
    private RadioGroup rangeGroup;
    private TextView exportButton;
    private ConstraintLayout queryLayout;
    private ConstraintLayout startLayout;
    private ConstraintLayout endLayout;
    private RadioButton monthRadio;
    private RadioButton halfYearRadio;
    private RadioButton thisYearRadio;
    private RadioButton yearRadio;
    private TextView typeHint;

    /**
     * startTime and endTime are what the queries send. The presets write startRequest and
     * endRequest, which applyRange copies across; wheel changes write startTime and endTime
     * directly.
     */
    private long startTime;
    private long endTime;
    /**
     * Captured once in each constructor, so every preset range ends at the dialog's creation time,
     * not at the moment of the tap.
     */
    private long now;
    private List<InsuranceOrderList> orderList;
    /**
     * True when the export button started the query and false for the query area. Both paths write
     * the file, but only true goes on to share it.
     */
    private boolean shouldExport;

    long startRequest;
    long endRequest;

    /**
     * Only the value SurchargeReportActivity switches queries to surchargeTask and shows the hint.
     * The one-argument constructor leaves it empty, which always selects orderTask.
     */
    private String reportType;
    List<SurchargeList> surchargeList;

    /// 文件保存路径
    private String dirPath;
    private String fileName;

    // 网络请求
    Task<InsuranceOrderBean> orderTask;
    Task<SurchargeBean> surchargeTask;

    /**
     * type is compared against SurchargeReportActivity in setupDefaults and queryOrders.
     */
    public InsuranceReportDialog(Context context, String type) {
        super(context, R.style.ActionSheetDialogStyle);

        now = ClockTimer.getInstance().getTime();
        orderList = new ArrayList<>();

        shouldExport = false;
        reportType = "";
        surchargeList = new ArrayList<>();

        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        reportType = type;
    }

    public InsuranceReportDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);

        now = ClockTimer.getInstance().getTime();
        orderList = new ArrayList<>();

        shouldExport = false;
        reportType = "";
        surchargeList = new ArrayList<>();


        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
    }

    /**
     * Shares dirPath with fileName only when checkWeChatInstalled is true; otherwise nothing
     * happens and no message is shown. The EscortSession task here starts only after a share.
     */
    private void shareExportedFile() {
        WeChatShare weChatShare = WeChatShare.getInstance((Activity)context);
        if (weChatShare.checkWeChatInstalled()) {
            weChatShare.shareFile(dirPath, fileName);

            EscortSession escortSession = new EscortSession("ttexze");
            escortSession.initTask();
        }
    }

    /**
     * 导出已购买的保单
     * @param context 上下文
     */
    private void exportInsuranceOrders(Context context) {
        // Writes the whole file while the loading dialog is shown. It needs orderList to be filled
        // already and context to be a BaseActivity.
        BaseActivity activity = (BaseActivity)context;

        activity.showLoadingDialog();

        // Creates the folder, including any missing parents, when it does not exist yet.
        dirPath = StorageUtils.PathHelper.getDirPath("保险相关");
        File fileParent = new File(dirPath);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }

        // The file name carries the current clock time formatted with compactMinutePattern.
        String date = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.compactMinutePattern);
        String fullName = "/护工保险列表-" + date + ".xls";
        fileName = "护工保险列表-" + date;

        // createSheetWithHeaders creates the sheet at the final path with these ten headers, and
        // exportInsuranceOrders then writes orderList into the same path, so the header call must
        // come first.
        String[] headers = {"护工姓名",
                "身份证号码",
                "所属医院",
                "已购保险类型",
                "保单号",
                "状态",
                "下单时间",
                "开始时间",
                "结束时间",
                "保障期限"};
        dirPath += fullName;
        ExcelExportUtils.createSheetWithHeaders(dirPath, "护工保险列表", headers);
        ExcelExportUtils.exportInsuranceOrders(orderList, dirPath, context);

        activity.dismissLoadingSafe();
        activity.showMessage("保存成功！");

        // Only the export button shares; a query started from the query area stops after saving.
        if (shouldExport) shareExportedFile();

        EscortSession escortSession = new EscortSession("6tllsk");
        escortSession.initTask();
    }

    /**
     * 绑定各控件点击事件
     */
    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());

        // Each preset ends its range at now, the time captured in the constructor, then rebuilds
        // the pickers. This one starts one month back; half year is -6 and year is -12. thisYearRadio
        // starts at the beginning of the current year.
        monthRadio.setOnClickListener(v -> {
            monthRadio.setChecked(true);

            startRequest = DateUtil2.addMonthsMillis(- 1, now);
            endRequest = now;
            applyRange();
        });

        halfYearRadio.setOnClickListener(v -> {
            halfYearRadio.setChecked(true);

            startRequest = DateUtil2.addMonthsMillis(-6, now);
            endRequest = now;
            applyRange();
        });

        thisYearRadio.setOnClickListener(v -> {
            thisYearRadio.setChecked(true);

            startRequest = DateUtil2.getCurrentYearStart().getTime();
            endRequest = now;
            applyRange();
        });

        yearRadio.setOnClickListener(v -> {
            yearRadio.setChecked(true);

            startRequest = DateUtil2.addMonthsMillis(-12, now);
            endRequest = now;
            applyRange();
        });

        // Both actions run the same query. The flag set here is read only later, by the export
        // method, after the asynchronous result arrives.
        queryLayout.setOnClickListener(v -> {
            shouldExport = false;
            queryOrders();
        });
        exportButton.setOnClickListener(v -> {
            shouldExport = true;
            queryOrders();
        });
    }


    /**
     * 获取保单数据进行导出
     */
    private void queryOrders() {
        // Dates are formatted as ISO strings only for the one-year check; the tasks send the raw
        // millisecond values.
        String formattedStartTime = DateUtil2.formatDateOrZeros(startTime, DateUtil2.isoDatePattern);
        String formattedEndTime = DateUtil2.formatDateOrZeros(endTime, DateUtil2.isoDatePattern);

        // A positive daysBetween result is treated as the end lying before the start, and it stops
        // the query with a message.
        int result = DateUtil2.daysBetween(startTime, endTime);
        if (result > 0) {
            ((BaseActivity)context).showMessage("结束时间不能小于开始时间！");
            return;
        }
        // Ranges longer than a year are refused. Within the limit, the loading message is shown
        // before the task runs so that deliverResult can dismiss it.
        boolean isInOneYear = DateUtil2.isWithinOneYear(formattedStartTime, formattedEndTime);
        if (isInOneYear) {
            if (reportType.equals("SurchargeReportActivity")) {
                ((BaseActivity)context).showLoadingMessage("");
                ((BaseActivity)context).executeTasks(surchargeTask);
            } else {
                ((BaseActivity)context).showLoadingMessage("");
                ((BaseActivity)context).executeTasks(orderTask);
            }
        }
        else {
            ((BaseActivity)context).showMessage("请选择一年之内的时间！");
        }
    }

    /**
     * 初始化网络请求任务
     */
    private void initTasks() {
        // Posts startTime and endTime as buyStartTime and buyEndTime. They are read when compute
        // runs, so they reflect the wheels at that moment.
        orderTask = new Task<InsuranceOrderBean>() {
            @Override
            public InsuranceOrderBean compute() {
                InsuranceOrderBean orderBean;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    orderBean = ModelUtils.buildModel(InsuranceOrderBean.class);
                } else {
                    Map<String, Object> fields = new HashMap<>();
                    fields.put("buyStartTime", startTime);
                    fields.put("buyEndTime", endTime);

                    orderBean = new SecureRequest<>(InsuranceOrderBean.class).execute("http://service.example/api/escorter/insure/get/escorter/insure/order/detail/list/from/escorter/angle",
                            fields, UserPrefs.getDesToken());
                }
                return orderBean;
            }

            @Override
            public void deliverResult(InsuranceOrderBean result) {
                ((BaseActivity)context).dismissLoadingSafe();

                // The list is cleared before the new rows are added, so a second query does not
                // export rows from the first. An empty result shows a message and writes no file.
                if (result.isSuccess()) {
                    orderList.clear();
                    orderList.addAll(result.getList());
                    if (orderList.isEmpty()) {
                        ((BaseActivity)context).showMessage("该时间段暂无数据！");
                    } else {
                        exportInsuranceOrders(context);
                    }
                } else {
                    ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };

        // Follows the same flow as orderTask, but sends startTime and endTime under their own
        // names to ApiUrls.additionalFeeOrderList.
        surchargeTask = new Task<SurchargeBean>() {
            @Override
            public SurchargeBean compute() {
                SurchargeBean surcharge;

                if (StringUtils.isNullOrBlank("http://service.example")) {
                    surcharge = ModelUtils.buildModel(SurchargeBean.class);
                } else {
                    Map<String, Object> fields = new HashMap<>();
                    fields.put("startTime", startTime);
                    fields.put("endTime", endTime);

                    surcharge = new SecureRequest<>(SurchargeBean.class).execute(ApiUrls.additionalFeeOrderList,
                            fields, UserPrefs.getDesToken());
                }
                return surcharge;
            }

            @Override
            public void deliverResult(SurchargeBean result) {
                ((BaseActivity)context).dismissLoadingSafe();

                if (result.isSuccess()) {
                    surchargeList.clear();
                    surchargeList.addAll(result.getList());

                    if (surchargeList.isEmpty()) {
                        ((BaseActivity) context).showMessage("该时间段暂无数据！");
                    } else {
                        exportSurcharges(context);
                    }

                    // Unlike the order path, this EscortSession task starts after every successful
                    // response, whether empty or not.
                    EscortSession escortSession = new EscortSession("cuqqlk");
                    escortSession.initTask();
                } else {
                    ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * 初始化默认选择近一个月
     */
    private void setupDefaults() {
        // Shows the hint only for the surcharge report, then applies the same one-month range as
        // monthRadio without checking that radio.
        if (reportType.equals("SurchargeReportActivity")) {
            typeHint.setVisibility(View.VISIBLE);
        }

        startRequest = DateUtil2.addMonthsMillis(-1, now);
        endRequest = now;
        applyRange();
    }

    /**
     * Builds a year-month-day wheel embedded in startLayout that cannot be cancelled by the back
     * key or an outside tap. Every applyRange rebuilds it around startRequest. onTimeSelect is
     * left empty, so scrolling reports only through the change listener.
     */
    private void showStartPicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(startRequest);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        });
        timePickerBuilder.setDecorView(startLayout);
        timePickerBuilder.setCancelText("");
        timePickerBuilder.setSubmitText("");
        timePickerBuilder.setOutSideCancelable(false);
        timePickerBuilder.setType(new boolean[]{  true,
                                true,
                                true,
                                false,
                                false,
                                false});
        timePickerBuilder.isCenterLabel(false);
        timePickerBuilder.setLabel("", "", "", "", "", "");
        timePickerBuilder.setBgColor(0xFFFFFFFF);
        timePickerBuilder.setLineSpacingMultiplier(2f);
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setRangDate(null, null);
        // Each scroll writes startTime directly and unchecks the preset radio, since the range no
        // longer matches a preset; startRequest is left unchanged.
        timePickerBuilder.setTimeSelectChangeListener(date -> {
            startTime = date.getTime();
            clearRangeCheck();
        });

        TimePickerView dialog = timePickerBuilder.build();
        dialog.setKeyBackCancelable(false);
        dialog.setOutSideCancelable(false);
        dialog.show();
    }

    /**
     * 清空RadioButton选择
     */
    public void clearRangeCheck() {
        rangeGroup.clearCheck();
    }

    /**
     * Same embedded wheel as the start picker, placed in endLayout. Its upper bound is endRequest,
     * which every preset and the default set to now, so the end cannot be scrolled past the
     * dialog's creation time.
     */
    private void showEndPicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(endRequest);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        });
        timePickerBuilder.setDecorView(endLayout);
        timePickerBuilder.setOutSideCancelable(false);
        timePickerBuilder.setCancelText("");
        timePickerBuilder.setSubmitText("");
        timePickerBuilder.setType(new boolean[]{  true,
                                true,
                                true,
                                false,
                                false,
                                false});
        timePickerBuilder.isCenterLabel(false);
        timePickerBuilder.setLabel("", "", "", "", "", "");
        timePickerBuilder.setBgColor(0xFFFFFFFF);
        timePickerBuilder.setLineSpacingMultiplier(2f);
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.setRangDate(null, selectedDate);
        timePickerBuilder.setTimeSelectChangeListener(date -> {
            endTime = date.getTime();
            clearRangeCheck();
        });

        TimePickerView dialog = timePickerBuilder.build();
        dialog.setKeyBackCancelable(false);
        dialog.setOutSideCancelable(false);
        dialog.show();
    }

    /**
     * 应用所选时间范围
     */
    private void applyRange() {
        startTime = startRequest;
        endTime = endRequest;
        showStartPicker();
        showEndPicker();
    }

    /**
     * 导出附加费明细
     * @param context 上下文
     */
    private void exportSurcharges(Context context) {
        // Same steps as exportInsuranceOrders, but with the surcharge folder, seventeen headers
        // and surchargeList. No EscortSession task is started here; surchargeTask starts its own.
        BaseActivity activity = (BaseActivity)context;

        activity.showLoadingDialog();

        dirPath = StorageUtils.PathHelper.getDirPath("附加费明细表");
        File fileParent = new File(dirPath);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }

        String date = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.compactMinutePattern);
        String fullName = "/附加费明细表-" + date + ".xls";
        fileName = "附加费明细表-" + date;

        String[] headers = {"患者姓名",
                "联系方式",
                "订单号",
                "附加费项目",
                "创建人",
                "创建时间",
                "客户支付方式",
                "支付时间",
                "支付金额",
                "关联人",
                "附加费备注",
                "退款",
                "退款人",
                "退款方式",
                "退款创建时间",
                "退款完成时间",
                "退款备注"};
        dirPath += fullName;
        ExcelExportUtils.createSheetWithHeaders(dirPath, "附加费明细表", headers);
        ExcelExportUtils.exportSurcharges(surchargeList, dirPath, context);

        activity.dismissLoadingSafe();
        activity.showMessage("保存成功！");

        if (shouldExport) shareExportedFile();
    }

    /**
     * Views must be found before setupDefaults, which reads typeHint and builds the wheels in
     * startLayout and endLayout. Tasks are built last, which is enough because they only run after
     * a tap.
     */
    public void display() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_report, null);

        closeView = (ImageView) v.findViewById(R.id.close_view);
        rangeGroup = (RadioGroup) v.findViewById(R.id.group);
        exportButton = (TextView) v.findViewById(R.id.export);
        queryLayout = (ConstraintLayout) v.findViewById(R.id.query);
        startLayout = (ConstraintLayout) v.findViewById(R.id.start);
        endLayout = (ConstraintLayout) v.findViewById(R.id.end);
        monthRadio = (RadioButton) v.findViewById(R.id.range_radio1);
        halfYearRadio = (RadioButton) v.findViewById(R.id.range_radio2);
        thisYearRadio = (RadioButton) v.findViewById(R.id.range_radio3);
        yearRadio = (RadioButton) v.findViewById(R.id.range_radio4);
        typeHint = (TextView) v.findViewById(R.id.tip);

        this.setContentView(v);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.show();

        setupDefaults();

        bindListeners();
        initTasks();
    }
}
