/*
 * Presents a bottom-anchored payment sheet that shows an amount, lets the user pick WeChat Pay or
 * Alipay, and starts a payment for a target id and name through AlipayPresenter. Callers construct
 * it and then call buildView, which inflates the layout, shows the window, fills the amount and
 * wires the clicks, then creates the presenter with WeChat as the default method. The presenter
 * reports back through onPayResult, which shows a message, posts a refresh event on success and
 * closes the dialog. dismiss unregisters this dialog from the presenter whenever a presenter
 * exists.
 */
package com.tormedex.manager.view.g3.purchase;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PayCallback;
import com.tormedex.manager.presenter.AlipayPresenter;
import com.tormedex.manager.receiver.PaymentManager;

import org.simple.eventbus.EventBus;

public class PayDialog extends Dialog implements PayCallback {

    private final Context context;
    /**
     * Only displayed; the payment request is built from the target id and name, not from this
     * amount.
     */
    private float amount;
    private TextView amountText;
    private ImageView alipayCheck,closeButton,wechatCheck;
    private Button payButton;
    private AlipayPresenter presenter;
    /**
     * Null until initPresenter runs, then switched by the two option rows.
     */
    private PayType payType;
    private RelativeLayout alipayOption,wechatOption;
    private String targetName;
    private int targetId;


    public PayDialog(Context context, float amount, int targetId,String targetName) {
        super(context, R.style.DimmedDialog);
        this.context=context;
        this.amount=amount;
        this.targetName=targetName;
        this.targetId = targetId;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The two option rows act as a radio pair: each shows its own check mark, hides the other
        // and records the matching PayType.
        wechatOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatCheck.setVisibility(View.VISIBLE);
                alipayCheck.setVisibility(View.GONE);
                payType=PayType.WECHAT_PAY;
            }
        });
        alipayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatCheck.setVisibility(View.GONE);
                alipayCheck.setVisibility(View.VISIBLE);
                payType=PayType.PAY_BY_ALIPAY;
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request combines the target id and name with the selected method's getPay()
                // value, and the dialog closes right after starting it.
                presenter.startDisplayScreenPay(context,targetId,targetName,payType.getPay(),"DisplayScreen");
                dismiss();
            }
        });
    }
    private void initPresenter() {
        // WeChat is the default, so pressing pay without touching an option still has a method;
        // registering this dialog as observer is what routes results to onPayResult.
        payType=PayType.WECHAT_PAY;
        presenter = new AlipayPresenter();
        presenter.addObserver(this);
    }

    private void showAmount() {
        amountText.setText(NumberFormats.formatMinDecimals(amount));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check covers a dismiss before buildView has created the presenter.
        if(presenter!=null){
            presenter.removeObserver(this);
        }
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus status, String message) {
        // Both branches close the dialog; only success also posts the tagged refresh event, while
        // failure shows the presenter's message. context must be a BaseActivity for either cast to
        // succeed.
        if(status==PaymentManager.PayStatus.SUCCESS){
            ((BaseActivity)context).showMessage("支付完成！");
            EventBus.getDefault().post(new Object(), "REFRESH_DATA_DISPLAY_INFORMATION");
            dismiss();
        }else{
            ((BaseActivity)context).showMessage(message);
            dismiss();
        }
    }

    public void buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.nurse_purchase_dialog_pay, null);
        payButton=view.findViewById(R.id.payButton);
        closeButton=view.findViewById(R.id.closeButton);
        wechatOption=view.findViewById(R.id.wechatOption);
        wechatCheck=view.findViewById(R.id.wechatCheck);
        alipayCheck=view.findViewById(R.id.alipayCheck);
        alipayOption=view.findViewById(R.id.alipayOption);
        amountText=view.findViewById(R.id.amountText);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // show() runs before the amount and clicks are set up; initPresenter comes last because
        // only the pay click needs the presenter, and no click can arrive before buildView
        // returns.
        show();
        showAmount();
        bindClicks();
        initPresenter();
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

}
