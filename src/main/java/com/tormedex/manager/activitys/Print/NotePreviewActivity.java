/*
 * Shows a printable service bill for one order and lets the user save it as an image or go on to
 * printing. initView parses the institution, order and order-detail JSON kept in UserPrefs, fills
 * the bill's text views, builds a QR code and works out arrears or prepaid days, then starts
 * paymentRecordsTask. initData defines that task, which fetches the order's payment records and,
 * on delivery, refills the shared list and totals the paid and refunded amounts. The btnModify
 * click asks ProtocolPresenter for agreements, and onProtocolListLoaded either opens a protocol
 * dialog or passes the shared payment list to the device-selection screen. Saving captures the
 * scroll layout into a bitmap once storage permission is granted.
 */
package com.tormedex.manager.activitys.Print;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.DisplayUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.misc.PaymentRecordAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.contract.ProtocolViewUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.res.PaymentRecordsRes;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.view.dialogs.order.PrintProtocolDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_print_note)
public class NotePreviewActivity extends BaseActivity implements ToolBarBackListener, ProtocolView {

    @BindView()
    SimpleToolBar mSimpleToolBar;
    @BindView()
    ImageView ivOrderStatus;
    @BindView()
    TextView tvServiceProvider;
    @BindView()
    TextView tvCompletionTime;
    @BindView()
    TextView tvReceiver;
    @BindView()
    TextView tvServiceUser;
    @BindView()
    TextView tvContactNumber;
    @BindView()
    TextView tvReservationPackage;
    @BindView()
    TextView tvServiceAddress;
    @BindView()
    TextView tvOrderTime;
    @BindView()
    TextView tvOrderNumber;
    @BindView()
    TextView tvDaysServed;
    @BindView()
    TextView tvAmountPayable;
    @BindView()
    TextView tvAmountArrears;
    @BindView()
    TextView tvAmountPaid;
    @BindView()
    TextView tvRefundAmount;
    @BindView()
    TextView tvServiceNurse;

    @BindView()
    TextView tvActualPayment;
    @BindView()
    TextView tvArrears;
    @BindView()
    TextView tvRemainingExpenses;
    @BindView()
    ImageView ivQrCode;
    @BindView()
    NestedScrollView svSaveLayout;

    @BindView()
    TextView tvPrintTime;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Created and registered at the end of initView and unregistered in onDestroy, so it stays
     * null until initView completes.
     */
    private ProtocolPresenter printPresenter;

    /**
     * Set to this activity first in initView and used as the context for the agreement request,
     * the preview dialog and the device-selection intent.
     */
    private Activity activity;

    /**
     * Last capture of svSaveLayout; saveImage only overwrites it when svSaveLayout is non-null.
     */
    private Bitmap screenshot;
    /**
     * Each instance holds its own list; each successful load clears and refills it, and
     * the adapter, the preview dialog and the device-selection intent all receive this same list.
     */
    private List<PaymentRecord> paymentRecords = new ArrayList();
    private PaymentRecordAdapter paymentAdapter;
    /**
     * Built in initData and started in initView, so initData must have run before initView starts
     * it.
     */
    private Task<PaymentRecordsRes> paymentRecordsTask;
    /**
     * Parsed from UserPrefs in initView; the task's compute reads its order id, so it must be set
     * before the task starts, as initView does.
     */
    private Order order;
    /**
     * At most one preview dialog is kept; showPrintPreviewDialog replaces it on each call.
     */
    private PrintProtocolDialog printPreviewDialog;

    @OnClick
    void btnModify() {
        // Relies on printPresenter, which initView creates last, so this click must not be handled
        // before initView completes.
        printPresenter.loadAgreements(activity, 0);
    }

    private void showPrintPreviewDialog() {
        // A visible earlier dialog is dismissed first so two previews never stack; the new one is
        // built over the current paymentRecords.
        if (null != printPreviewDialog && printPreviewDialog.isShowing()) {
            printPreviewDialog.dismiss();
        }

        printPreviewDialog = new PrintProtocolDialog(activity, paymentRecords);
        printPreviewDialog.initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView never reached its end; otherwise this undoes the addView made there.
        if (this.printPresenter != null) {
            this.printPresenter.removeView(this);
        }
    }

    @Override
    public void onProtocolListLoaded(List<ProtocolList> data) {
        // Counts agreements that are both new and in status 1, e.g. two such items plus one old
        // item give 2, which opens the dialog; with none, or an empty list, the device-selection
        // screen opens with paymentRecords as the paymentRecord extra, and the cast holds because
        // the field is an ArrayList.
        int needSignNum = 0;
        for (ProtocolList item : data) {
            if (item.isNew() && item.getStatus() == 1) {
                needSignNum++;
            }
        }
        if (needSignNum > 0) {
            showPrintPreviewDialog();
        } else
            startActivity(new Intent(activity, SelectPrintingDeviceActivity.class).putExtra("paymentRecord", (Serializable) paymentRecords));
    }

    @Override
    public void onPrintDeviceSelected() {
        ProtocolViewUtils.onPrintDeviceSelected(this);
    }

    @Override
    public void onPrintDeviceUnbound() {
        ProtocolViewUtils.onPrintDeviceUnbound(this);
    }

    @OnClick
    void tvSave() {
        // Storage access is requested first; saveImage runs only from the granted callback.
        requestStoragePermission(QrCodeShareDialog.ShareTarget.SAVE_IMAGE);
    }

    private void saveImage(QrCodeShareDialog.ShareTarget shareTarget) {
        // If svSaveLayout is null the previous screenshot is reused, and with no screenshot at all
        // the method returns without feedback.
        if (svSaveLayout != null) {
            screenshot = ViewCapture.captureView(svSaveLayout);
        }

        if (screenshot == null) return;

        String filePath = StorageUtils.PathHelper.getDirPath("careapp/服务票据");
        StorageUtils.PathHelper.createDir(filePath);

        // Appends a random UUID to the same directory path, so repeated saves create separate .jpg
        // files instead of replacing one.
        String fileFullName = StorageUtils.PathHelper.getDirPath("careapp/服务票据") + UUID.randomUUID().toString() + ".jpg";

        if (BitmapSaver.saveBitmap(screenshot, this, fileFullName, filePath)) {
            // Feedback and the session task happen only for SAVE_IMAGE; a failed save shows
            // nothing.
            if (shareTarget == QrCodeShareDialog.ShareTarget.SAVE_IMAGE) {
                showMessage("保存成功！");
                EscortSession session = new EscortSession("sofhxy");
                session.initTask();
            }
        }
    }

    private void requestStoragePermission(QrCodeShareDialog.ShareTarget shareTarget) {
        // On denial a ConfirmDialog offers to open the page supplied by PermissionPageManager; the
        // save itself is not retried from here.
        AndPermission.with(this).runtime().permission(Group.STORAGE)
                .onGranted(data -> saveImage(shareTarget))
                .onDenied(list -> ConfirmDialog.create(this, "申请权限",
                        "需要储存权限才能使用!", "开启权限"
                        , () -> {
                            PermissionPageManager.getInstance(NotePreviewActivity.this).openPermissionPage();
                        }).show()).start();
    }

    /**
     * Loading and empty states map onto BaseViewHelper calls, as do hideLoading and showError
     * below.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }


    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        // Three JSON blobs under informationBean, orderInfo and orderRelatedInfo are parsed with
        // Gson; the code below dereferences all three, so each key must hold a valid object.
        String json = UserPrefs.getString("informationBean");
        InstitutionInformationBean informationBean = new Gson().fromJson(json, InstitutionInformationBean.class);

        json = UserPrefs.getString("orderInfo");
        order = new Gson().fromJson(json, Order.class);

        json = UserPrefs.getString("orderRelatedInfo");
        OrderInfo orderInfo = new Gson().fromJson(json, OrderInfo.class);

        // paymentRecordsTask comes from initData; its compute reads order, which is parsed just
        // above this line.
        showLoadingDialog();
        executeTasks(paymentRecordsTask);

        tvServiceProvider.setText("服务方：" + informationBean.getName());
        tvReceiver.setText("接单人：" + order.getTakerName() + "-" + order.getTakerPhone());
        String username = order.getPatientName();
        tvServiceUser.setText(username);

        String phone = order.getPatientPhone();
        tvContactNumber.setText("联系电话：" + UiUtils.maskPhoneNumber(phone));
        String mealName = order.getMealName();
        tvReservationPackage.setText("预约套餐：" + mealName + "（" + NumberFormats.formatFloatSimple(order.getMealPrice()) + "元/天）");

        String serviceAddress = UserPrefs.getString("serviceAddress");
        tvServiceAddress.setText("服务地址：" + serviceAddress);

        String createTime = DateUtil2.formatDateTime(order.getCreateTime(), DateUtil2.fullDateTimePattern);
        tvOrderTime.setText("下单时间：" + createTime);

        String endTime = DateUtil2.formatDateOrZeros(order.getEndTime(), DateUtil2.fullDateTimePattern);
        tvCompletionTime.setText("完成时间：" + endTime);

        String orderNumber = order.getOrderNumber();
        tvOrderNumber.setText("订单号：" + orderNumber);

        int servicedDays = order.getServicedDays();
        tvDaysServed.setText("已服务" + servicedDays + "天");

        String cope = orderInfo.getCope();
        // cope, arrears and paid arrive as strings; Float.valueOf and Double.parseDouble here and
        // below throw NumberFormatException on non-numeric text.
        tvAmountPayable.setText("应付金额：" + NumberFormats.formatFloatSimple(Float.valueOf(cope)));

        String arrears = orderInfo.getArrears();
        tvAmountArrears.setText("欠费金额：" + NumberFormats.formatFloatSimple(Float.valueOf(arrears)));

        List<Nur> nurs = orderInfo.getNurs();
        // Names are joined with a trailing slash that is then cut at the last "/": nurses A and B
        // give "A/B/" and then "A/B"; an empty list leaves tvServiceNurse unchanged.
        if (!nurs.isEmpty()) {
            StringBuffer nameBuffer = new StringBuffer();
            for (Nur nurse : nurs) {
                nameBuffer.append(nurse.getName());
                nameBuffer.append("/");
            }
            if (!TextUtils.isEmpty(nameBuffer)) {
                String nurseNames = nameBuffer.substring(0, nameBuffer.toString().lastIndexOf("/"));
                tvServiceNurse.setText(nurseNames);
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the same paymentRecords list that deliverResult clears and refills.
        paymentAdapter = new PaymentRecordAdapter(paymentRecords);
        mRecyclerView.setAdapter(paymentAdapter);

        Float paid = Float.valueOf(orderInfo.getPaid());
        tvActualPayment.setText("￥" + NumberFormats.formatMinDecimals(paid));

        // A 218dp square converted to pixels, black on white, built from the order's bill QR
        // content; it is set on ivQrCode after the day calculations.
        Bitmap qrBitmap = QrCodeUtils.createQrCodeWithOptions(
                order.getOrderBaseInfoQrCodeForBill(),
                (int) DisplayUtils.dpToPx(NotePreviewActivity.this, 218),
                (int) DisplayUtils.dpToPx(NotePreviewActivity.this, 218),
                "UTF-8",
                "H",
                "0",
                Color.BLACK,
                Color.WHITE);

        double unitPrice = Double.parseDouble(orderInfo.getUnitPrice());
        double arrearsAmount = Double.parseDouble(arrears);
        double copeAmount = Double.parseDouble(cope);
        double paidAmount = Double.parseDouble(orderInfo.getPaid());
        // Day notes need a positive daily price; at or below zero neither tvArrears nor
        // tvRemainingExpenses is touched, which also avoids dividing by zero.
        if (unitPrice > 0) {
            if (arrearsAmount > 0) {
                tvArrears.setVisibility(View.VISIBLE);
                tvRemainingExpenses.setVisibility(View.GONE);
                // Days in arrears, rounded up
                int arrearsDays = (int) Math.ceil(arrearsAmount / unitPrice);
                // The prefix "（已欠费" is 4 characters, so the colored span covers only the digits;
                // arrears 250 with unit price 100 give ceil(2.5) = 3 and color "3".
                tvArrears.setText(SpanUtils.buildColoredSpan(this,
                        "（已欠费" + arrearsDays + "天）",
                        R.color.color_fc394f,
                        4,
                        4 + String.valueOf(arrearsDays).length(),
                        18,
                        true));
            } else {
                tvArrears.setVisibility(View.GONE);
                tvRemainingExpenses.setVisibility(View.VISIBLE);
                // Whole days still covered by the amount paid beyond the amount payable
                int prepaidDays = (int) ((paidAmount - copeAmount) / unitPrice);
                // The cast truncates toward zero: paid 500, payable 250 and unit price 100 give
                // 2.5 and then 2 days; anything under one day, including paid below payable,
                // clears the text.
                if (prepaidDays < 1) {
                    tvRemainingExpenses.setText("");
                } else {
                    // "（预计费用剩余" is 7 characters, so the span starts at 7 and covers only the
                    // digits of prepaidDays.
                    tvRemainingExpenses.setText(SpanUtils.buildColoredSpan(this,
                            "（预计费用剩余" + prepaidDays + "天）",
                            R.color.color_fc394f,
                            7,
                            7 + String.valueOf(prepaidDays).length(),
                            18,
                            true));
                }
            }
        }
        ivQrCode.setImageBitmap(qrBitmap);

        tvPrintTime.setText("打印时间：" + DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.minutePattern));

        boolean isOrderEnded = UserPrefs.getBoolean("isEnd");
        // A true isEnd value shows the ended stamp; any false value shows the cancelled stamp.
        int statusResId = isOrderEnded ? R.drawable.print_order_end : R.drawable.print_order_cancel;
        ivOrderStatus.setImageResource(statusResId);

        // Registered last so btnModify and onDestroy find a presenter; onDestroy removes this view
        // again.
        printPresenter = new ProtocolPresenter();
        printPresenter.addView(this);
    }

    @Override
    protected void initData() {
        // The request is made in compute and applied in deliverResult; initView starts the task.
        paymentRecordsTask = new Task<PaymentRecordsRes>() {
            @Override
            public PaymentRecordsRes compute() {

                Map<String, Object> params = new HashMap<>();
                // Sends the order id with the token from UserPrefs.getDesToken through
                // SecureRequest to ApiUrls.paymentRecord.
                params.put("orderId", order.getOrderId());
                SecureRequest<PaymentRecordsRes> request = new SecureRequest<>(PaymentRecordsRes.class);
                return request.execute(ApiUrls.paymentRecord, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PaymentRecordsRes paymentRecordsRes) {
                // The loading dialog is dismissed whatever the outcome; on failure the records and
                // totals stay as they were.
                dismissLoadingSafe();
                if (paymentRecordsRes.isSuccess()) {
                    // Clearing before refilling keeps the shared list, and so the adapter and
                    // later dialogs, at the latest server result instead of appending duplicates.
                    paymentRecords.clear();
                    if (!paymentRecordsRes.getPaymentRecords().isEmpty()) {
                        paymentRecords.addAll(paymentRecordsRes.getPaymentRecords());
                    }
                    paymentAdapter.setNewData(paymentRecords);

                    float paidTotal = 0;
                    float refundTotal = 0;
                    for (PaymentRecord paymentRecord : paymentRecords) {
                        // Type 1 counts as a payment and every other type as a refund: records of
                        // 300 with type 1 and 100 with type 2 show 300 paid and 100 refunded;
                        // amounts are strings parsed with Float.valueOf.
                        if (paymentRecord.getType() == 1) {
                            paidTotal += Float.valueOf(paymentRecord.getAmount());
                        } else {
                            refundTotal += Float.valueOf(paymentRecord.getAmount());
                        }
                    }
                    tvAmountPaid.setText("已付金额：" + NumberFormats.formatFloatSimple(paidTotal));
                    tvRefundAmount.setText("退款金额：" + NumberFormats.formatFloatSimple(refundTotal));
                }
            }
        };
    }
}
