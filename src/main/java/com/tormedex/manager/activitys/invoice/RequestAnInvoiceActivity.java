/*
 * Collects invoice details for an order or purchase record and submits them to the server once the
 * user confirms. launch passes the target id and amount as extras and keeps the calling context in
 * a static field. initView reads those extras and applies the electronic and personal defaults.
 * The four toggle handlers keep invoiceType, applyType and the two flags in step with what is
 * visible. btn_submit checks only the visible fields and copies them into fields, and on
 * confirmation runs submitTask. Its compute reads those fields, and its deliverResult shows a
 * success dialog or the server's message.
 */
package com.tormedex.manager.activitys.invoice;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.projectServer.ItemPurchaseRecordActivity;
import com.tormedex.manager.model.invoice.Invoice;
import com.tormedex.manager.model.invoice.RequestAnInvoice;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Implements ToolBarBackListener so the toolbar's back button closes the screen through BackClick.
 */
@ContentView(R.layout.ac_request_an_invoice)
public class RequestAnInvoiceActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout cl_personal_name;
    @BindView
    ConstraintLayout cl_company;
    @BindView
    Button btn_company;
    @BindView
    Button btn_personal;
    @BindView
    Button btn_electronic;
    @BindView
    ConstraintLayout cl_courier_information;
    @BindView
    Button btn_paper;
    @BindView
    TextView tv_order_amount;
    @BindView
    EditText et_tax_number;
    @BindView
    EditText et_recipient_name;
    @BindView
    EditText et_phone_number;
    @BindView
    EditText et_address;
    @BindView
    EditText et_remark;
    @BindView
    EditText et_personal_name;
    @BindView
    EditText et_company_name;
    private MessageDialog2 successDialog;
    /**
     * False means paper delivery, and btn_submit then requires the courier fields.
     */
    private boolean electronicInvoice;
    /**
     * Sent to the server as invoiceType: 1 for electronic, 0 for paper, always set together with
     * electronicInvoice.
     */
    private int invoiceType;
    /**
     * Chooses which name fields btn_submit checks, while applyType is what the server receives.
     */
    private boolean isPersonal;
    /**
     * Holds Invoice.PERSONAL or Invoice.COMPANY; compute also uses it to pick which name goes into
     * invoiceName.
     */
    private int applyType;
    /**
     * Set by each launch call and read in compute to choose the endpoint, so it reflects the most
     * recent caller.
     */
    private static Context context;
    /**
     * Courier and tax fields start empty, so an electronic or personal request sends empty
     * strings, not null. remark has no default, but btn_submit sets it before the only path that
     * runs submitTask.
     */
    private String addressee = "", addresseeMobile = "", addresseeAddress = "", remark, taxNo = "";
    private String personalName = "";
    private String companyName = "";
    private Task<RequestAnInvoice> submitTask;
    @Override
    public void BackClick(View v) {
        finish();
    }
    /**
     * targetId is a purchase record id when context is an ItemPurchaseRecordActivity and an order
     * id otherwise; orderAmount is only displayed.
     */
    public static void launch(Context context, String targetId, float orderAmount) {
        RequestAnInvoiceActivity.context = context;
        context.startActivity(
                new Intent(context, RequestAnInvoiceActivity.class)
                        .putExtra("cid", targetId)
                        .putExtra("orderAmount", orderAmount)
        );
    }
    private String targetId;
    private float orderAmount;
    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Running both handlers here makes electronic and personal the starting state, so the
        // flags and types are set before any click.
        btn_electronic();
        btn_personal();
        Intent intent = getIntent();
        targetId = intent.getStringExtra("cid");
        // A missing amount extra reads as 0.
        orderAmount = intent.getFloatExtra("orderAmount",0);
        tv_order_amount.setText(NumberFormats.formatFloatSimple(orderAmount) + "元");
    }
    
    @Override
    protected void initData() {
        // Built once and reused on every submit; compute reads the fields at run time, so
        // btn_submit must copy the form into them before executeTasks.
        submitTask = new Task<RequestAnInvoice>() {
            @Override
            public RequestAnInvoice compute() {
                RequestAnInvoice invoice;
                // With a blank base address, no request is made and a successful result is built
                // locally; otherwise the form is posted.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    invoice = new RequestAnInvoice();
                    invoice.setSuccess(true);
                    return invoice;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "007");
                    params.put("invoiceType", invoiceType);
                    params.put("addressee", addressee);
                    params.put("addresseeMobile", addresseeMobile);
                    params.put("addresseeAddress", addresseeAddress);
                    params.put("applyType", applyType);
                    // Only the name that matches applyType is sent; a name typed under the other
                    // type is left out.
                    params.put("invoiceName", applyType == Invoice.COMPANY ? companyName : personalName);
                    params.put("taxNo", taxNo);
                    params.put("remark", remark);
                    // The caller decides the endpoint and the id key: purchase record screens send
                    // recordIds to the hospital purchase endpoint, and all others send orderId to
                    // the order endpoint.
                    if(context instanceof ItemPurchaseRecordActivity){
                        params.put("recordIds",targetId);
                        invoice = new SecureRequest<>(RequestAnInvoice.class).execute("http://api.example/api/company/finance/hospital/buy/crate/invoice", params, UserPrefs.getDesToken());
                    }else {
                        params.put("orderId", targetId);
                        invoice = new SecureRequest<>(RequestAnInvoice.class).execute("http://api.example/api/order/crate/invoice", params, UserPrefs.getDesToken());
                    }
                    return invoice;
                }
            }
            
            @Override
            public void deliverResult(RequestAnInvoice value) {
                // Pairs with showLoadingDialog in onConfirm and runs on both success and failure.
                dismissLoadingSafe();
                if (value.isSuccess()) {
                    // Replaces a dialog left from an earlier success instead of stacking a second
                    // one.
                    if (successDialog != null && successDialog.isShowing()) {
                        successDialog.dismiss();
                    }
                    successDialog = new MessageDialog2(RequestAnInvoiceActivity.this, "提交成功", "前往查看");
                    successDialog.showDialog();
                    // Not cancelable, so the confirm button, which leads to the detail screen, is
                    // the only way out.
                    successDialog.setCancelable(false);
                    successDialog.setCanceledOnTouchOutside(false);
                    successDialog.setConfirmListener(() -> {
                        successDialog.dismiss();
                        // Posts true under the ELIMINATE_MULTIPLE_SELECTION tag to EventBus
                        // subscribers before leaving.
                        EventBus.getDefault().post(true,"ELIMINATE_MULTIPLE_SELECTION");
                        startActivity(new Intent(RequestAnInvoiceActivity.this, InvoiceDetailActivity.class)
                                .putExtra("invoiceId", value.getInvoiceId()));
                        // Finishing removes the form, so going back from the detail screen does
                        // not return to it.
                        finish();
                    });
                } else {
                    // On failure the form stays as filled, so the user can correct it and submit
                    // again.
                    showMessage(value.getMessage());
                }
    
            }
        };
    
    }
    /**
     * Hides the courier block, so btn_submit skips the recipient, phone and address checks.
     */
    @OnClick
    void btn_electronic() {
        btn_electronic.setBackgroundResource(R.drawable.borders_blue2);
        btn_electronic.setTextColor(getResources().getColor(R.color.CFFFFFF));
        btn_paper.setBackgroundResource(R.drawable.borders_gray3);
        btn_paper.setTextColor(getResources().getColor(R.color.C333333));
        cl_courier_information.setVisibility(View.GONE);
        electronicInvoice = true;
        invoiceType = 1;
    }
    
    /**
     * Shows the courier block; while it is selected, btn_submit requires recipient name, phone and
     * address.
     */
    @OnClick
    void btn_paper() {
        btn_electronic.setBackgroundResource(R.drawable.borders_gray3);
        btn_electronic.setTextColor(getResources().getColor(R.color.C333333));
        btn_paper.setBackgroundResource(R.drawable.borders_blue2);
        btn_paper.setTextColor(getResources().getColor(R.color.CFFFFFF));
        cl_courier_information.setVisibility(View.VISIBLE);
        electronicInvoice = false;
        invoiceType = 0;
    }
    
    /**
     * Shows only the personal name field, so btn_submit asks for the name alone.
     */
    @OnClick
    void btn_personal() {
        btn_personal.setBackgroundResource(R.drawable.borders_blue2);
        btn_personal.setTextColor(getResources().getColor(R.color.CFFFFFF));
        btn_company.setBackgroundResource(R.drawable.borders_gray3);
        btn_company.setTextColor(getResources().getColor(R.color.C333333));
        cl_company.setVisibility(View.GONE);
        cl_personal_name.setVisibility(View.VISIBLE);
        isPersonal = true;
        applyType = Invoice.PERSONAL;
    }
    
    /**
     * Shows the company block; btn_submit then needs both a company name and a tax number.
     */
    @OnClick
    void btn_company() {
        btn_personal.setBackgroundResource(R.drawable.borders_gray3);
        btn_personal.setTextColor(getResources().getColor(R.color.C333333));
        btn_company.setBackgroundResource(R.drawable.borders_blue2);
        btn_company.setTextColor(getResources().getColor(R.color.CFFFFFF));
        cl_company.setVisibility(View.VISIBLE);
        cl_personal_name.setVisibility(View.GONE);
        isPersonal = false;
        applyType = Invoice.COMPANY;
    }
    
    /**
     * Checks fields in display order and stops at the first empty one with a message. For example,
     * a company request with an empty tax number shows the tax prompt and never opens the dialog.
     * Values are trimmed, so whitespace-only input counts as empty.
     */
    @OnClick
    void btn_submit() {
        if (isPersonal) {
            personalName = et_personal_name.getText().toString().trim();
            if (TextUtils.isEmpty(personalName)) {
                showMessage("请填写您的姓名！");
                return;
            }
        } else {
            companyName = et_company_name.getText().toString().trim();
            if (TextUtils.isEmpty(companyName)) {
                showMessage("请填写公司名称！");
                return;
            }
            taxNo = et_tax_number.getText().toString().trim();
            if (TextUtils.isEmpty(taxNo)) {
                showMessage("请填写纳税人识别号！");
                return;
            }
        }
    
        // The courier fields are read and checked only for paper invoices.
        if (!electronicInvoice) {
            addressee = et_recipient_name.getText().toString().trim();
            if (TextUtils.isEmpty(addressee)) {
                showMessage("请输入收件人姓名！");
                return;
            }
            addresseeMobile = et_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(addresseeMobile)) {
                showMessage("请输入手机号码！");
                return;
            }
            addresseeAddress = et_address.getText().toString().trim();
            if (TextUtils.isEmpty(addresseeAddress)) {
                showMessage("请输入收件地址！");
                return;
            }
        }
        // The remark is optional and may be sent as an empty string.
        remark = et_remark.getText().toString().trim();
        // Dismisses any earlier confirm dialog, so repeated taps leave a single one.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "您确定要提交申请？");
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                // the dialog's 确定 (its first button) submits
                showLoadingDialog();
                executeTasks(submitTask);
            }
        });
    }
    /**
     * Kept in a field so the next btn_submit can dismiss it.
     */
    private ConfirmDialog2 confirmDialog;
    
}
