/*
 * Full-screen, centred dialog that reports a red-envelope reward amount. showDialog binds the
 * views and wires the close area. It then attaches the shared promotion presenter from
 * ServiceRegistry, which triggers receiveRedEnvelope, and shows the window. The reply arrives in
 * showRedEnvelopeAmount and fills the amount text. The QR, promotion, collection-time and
 * showLoading callbacks are left empty. Every dismissal posts a REFRESH_SIGN_IN event on EventBus,
 * and the loading hooks need the context to be a BaseActivity.
 */
package com.tormedex.manager.view.promotion;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;
import com.tormedex.manager.presenter.promoter.EditView;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.Objects;

import org.simple.eventbus.EventBus;

public class PromotionDialog extends Dialog implements BaseView2 {

    private EditView presenter;
    /**
     * Kept for inflating, toasts and the BaseActivity casts in the loading hooks, so it has to be
     * an activity deriving from BaseActivity.
     */
    private Context context;
    private TextView amountText;
    private ConstraintLayout closeLayout;

    public PromotionDialog(Context context) {
        super(context, R.style.BaseDialog);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);

        this.context = context;

    }

    private void bindClickListeners() {
        closeLayout.setOnClickListener(v -> dismiss());
    }

    /**
     * Same shared presenter as ShareQrDialog. After registering this view it calls
     * receiveRedEnvelope.
     */
    private void attachPresenter() {
        presenter = ServiceRegistry.getInstance().getPromotionPresenter();
        presenter.onSuccess(this);
        if (presenter != null) presenter.receiveRedEnvelope();
    }

    /**
     * Casts the context to BaseActivity to close its loading dialog, so any other context type
     * fails here with ClassCastException.
     */
    @Override
    public void showEmpty() {
        ((BaseActivity) context).dismissLoadingSafe();
    }

    @Override
    public void dismiss() {
        // Dialog.cancel from the back key or an outside touch also ends in dismiss, so both cancel
        // paths run the steps below.
        super.dismiss();

        // The null check covers a dismiss before showDialog has attached the presenter.
        if(presenter != null) presenter.onFailure(this);

        // Posted on every dismissal, with the boxed value true and the tag REFRESH_SIGN_IN.
        EventBus.getDefault().post(true, "REFRESH_SIGN_IN");

    }

    public void showDialog(){
        // 填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.get_bonus_success_dialog, null);

        // 视图绑定
        amountText = view.findViewById(R.id.amountText);
        closeLayout = view.findViewById(R.id.closeLayout);

        // 绑定视图
        setContentView(view);

        // 可以按返回键关闭
        setCancelable(true);
        // 可以点击边缘返回
        setCanceledOnTouchOutside(true);

        setupEmpty();

        // 绑定事件
        bindClickListeners();

        // 绑定presenter
        attachPresenter();

        // 自设布局样式
        Window window = getWindow();
        // Fails fast with NullPointerException if the dialog has no window, before its attributes
        // are read.
        Objects.requireNonNull(window);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With both dimensions at MATCH_PARENT the window fills the screen, and the layout is
        // placed by the centre gravity set in the constructor.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f; // 窗口透明度
        window.setAttributes(params);

        // show runs after attachPresenter, so the red-envelope request is already sent. amountText
        // was bound earlier, so an early reply still has a view to write into.
        show();

    }

    @Override
    public void showError(String errorMsg) {
        // Shows the error text passed in as a toast built from the stored context.
        TopAnimatedToast.create(context)
                .setMessage(errorMsg)
                .show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showQrCode(TransshipmentPromotionBean data) {

    }

    @Override
    public void showMyPromotion(MyPromotionBean data) {

    }

    @Override
    public void showRedEnvelopeAmount(RedEnvelopeAmountBean data) {

        // data must be non-null. Its float amount is turned into display text by
        // NumberFormats.formatFloatSimple.
        float money = data.getMoney();

        amountText.setText(NumberFormats.formatFloatSimple(money));

        // Posted only after the amount is on screen, with an empty Object payload under the tag
        // REFRESH_GET_COLLECTION_TIME.
        EventBus.getDefault().post(new Object(), "REFRESH_GET_COLLECTION_TIME");

    }

    /**
     * Calls the host activity's showLoadingDialog. Like showEmpty, it needs a BaseActivity
     * context.
     */
    @Override
    public void hideLoading() {
        ((BaseActivity) context).showLoadingDialog();
    }

    @Override
    public void show() {

        super.show();

    }

    @Override
    public void showCollectionTime(CollectionTimeBean data) {

    }

    private void setupEmpty() {

    }
}
