/*
 * Shows a promotion screen with a promoted amount, a share QR code, and either a sign-in entry or
 * a live countdown to the next collection time. Data arrives through presenter callbacks: the
 * promotion load started in initData leads to showTransshipmentPromotion, which stores the QR code
 * and asks for the collection time, and onCollectionTimeLoaded then picks countdown or sign-in.
 * The countdown is a Timer that posts a message each second to a Handler, which redraws hours,
 * minutes and seconds from collectionTime and reloads once that time has passed. Share and invite
 * clicks also send one click-record request through a shared task, named by the buttonName field.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import app.widget.shadow.CardStyler;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.TransshipmentView;
import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.presenter.promoter.EditView;
import com.tormedex.manager.presenter.promoter.CheckView;
import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.view.promotion.PromotionDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//转运推广
@ContentView(R.layout.activity_transshipment_promotion)
public class TransshipmentPromotionActivity extends BaseActivity implements ToolBarBackListener, TransshipmentView, BaseView2,ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ConstraintLayout cl_sign_in;
    /**
     * 签到Dialog
     */
    private PromotionDialog signInDialog;
    /**
     * Share dialog for qrCode, kept as a field so a later click can dismiss the open one before
     * creating another.
     */
    QrCodeShareDialog shareDialog;

    @BindView
    ConstraintLayout cl_money, cl_time;
    @BindView
    TextView tvMoney, tv_hour, tv_minute, tv_seconds,tv_btn_content;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TransshipmentPromotionActivity.class));
    }

    private CheckView transshipmentPresenter;
    private EditView collectionPresenter;
    /**
     * Non-null exactly while a countdown is scheduled; startCountdown and stopCountdown rely on
     * this to avoid stacking timers or cancelling twice.
     */
    private Timer countdownTimer;
    /**
     * Collection time in milliseconds, as passed to new Date(long), compared against ClockTimer's
     * time on each load and on each tick.
     */
    private long collectionTime;
    /**
     * QR code content for the share dialog; it stays empty until showTransshipmentPromotion stores
     * the value from the promotion data.
     */
    private String qrCode = "";
    private boolean needsRefresh = false; // 用于标记是否需要刷新

    @Override
    public void MenuClick(View view) {
        MyPurseActivity.start(this);
    }

    @Override
    public void onCollectionTimeLoaded(CollectionTimeBean collectionTimeBean) {
        collectionTime = collectionTimeBean.getCollectionTime();
        // Countdown runs only while the collection time is still ahead of the clock; equal or
        // earlier times fall to the sign-in branch and stop any running timer.
        if (DateUtil2.isAfter(new Date(collectionTime), new Date(ClockTimer.getInstance().getTime()))) {
            cl_time.setVisibility(View.VISIBLE);
            cl_sign_in.setVisibility(View.GONE);
            startCountdown();
        } else {
            cl_time.setVisibility(View.GONE);
            cl_sign_in.setVisibility(View.VISIBLE);
            stopCountdown();
        }
    }

    // 格式化时间为两位数（如 05）
    private String formatTwoDigits(long value) {
        String str = String.valueOf(value);
        // Pads single-character values with a zero: 5 becomes "05", 12 stays "12", and 123 stays
        // "123" since only length one is padded.
        return str.length() == 1 ? "0" + str : str;
    }

    @Override
    public void onTransshipmentRefreshed(TransshipmentPromotionBean transshipmentBean) {

    }

    @Override
    public void onMyPromotionLoaded(MyPromotionBean myPromotionBean) {

    }


    /**
     * Built on the thread that initialises the activity, so ticks posted from the Timer thread are
     * handled on that thread's looper, where updating the TextViews is allowed.
     */
    private Handler tickHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs once per second while the countdown is active. Once the collection time is no
            // longer in the future, every tick calls loadCollectionTime again until the countdown
            // is stopped.
            if (msg.what == 1) {
                if (!DateUtil2.isAfter(new Date(collectionTime), new Date(ClockTimer.getInstance().getTime()))) {
                    if (collectionPresenter != null) {
                        collectionPresenter.loadCollectionTime();
                    }
                }
                long[] result = null;
                String nowTime = null,collectionTimeText = null;
                try {
                    // Both instants go through the same full date-time pattern so the difference
                    // below is computed from matching string forms.
                    nowTime = DateUtil2.reformatDate(ClockTimer.getInstance().getTime(), DateUtil2.fullDateTimePattern);
                    collectionTimeText = DateUtil2.reformatDate(collectionTime, DateUtil2.fullDateTimePattern);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Indexes 0, 1 and 2 of the result are shown as hours, minutes and seconds, each
                // padded to two digits.
                result = DateUtil2.getHourMinuteSecondDiff(collectionTimeText, nowTime);
                for (int i = 0; i < result.length; i++) {
                    tv_hour.setText(formatTwoDigits(result[0]));
                    tv_minute.setText(formatTwoDigits(result[1]));
                    tv_seconds.setText(formatTwoDigits(result[2]));
                }
            }
            return false;
        }

    });


    // 启动倒计时
    private void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            // A delay of 0 gives an immediate first tick so the display fills without waiting a
            // second, then one tick follows every 1000 ms.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts what = 1 to
                    // tickHandler instead of touching views.
                    Message message = new Message();
                    message.what = 1;
                    tickHandler.sendMessage(message);
                }
            }, 0, 1000);
        }
    }

    // 停止倒计时
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onRedEnvelopeAmountLoaded(RedEnvelopeAmountBean redEnvelopeAmountBean) {

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void showTransshipmentPromotion(TransshipmentPromotionBean transshipmentBean) {
        // The amount is formatted by NumberFormats before display, and qrCode is saved here for
        // later share clicks.
        String money = NumberFormats.formatFloatSimple(transshipmentBean.getGetAmount());

        tvMoney.setText(money);
        qrCode = transshipmentBean.getQRCode();

        // The collection time is requested only once promotion data has been shown; this activity
        // is passed to the presenter's onSuccess before the load.
        collectionPresenter = ServiceRegistry.getInstance().getPromotionPresenter();
        collectionPresenter.onSuccess(this);
        if (collectionPresenter != null) {
            collectionPresenter.loadCollectionTime();
        }
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; this registration lets refresh_sign_in receive
        // REFRESH_SIGN_IN events.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the layout extends under the status bar and the status bar icons are
            // drawn dark.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mSimpleToolBar.setListeners(this,this);

        // cl_money gets a card style built from two colours and two 10 dp sizes converted to
        // pixels.
        CardStyler.apply(cl_money, getResources().getColor(R.color.button_yellow_color), (int) DisplayUtils.dpToPx(this, 10),
                getResources().getColor(R.color.color_F9),  (int) DisplayUtils.dpToPx(this, 10), 0, 0);

        SpannableString text = new SpannableString("邀请好友立马得红包");
        // Span end indexes are exclusive: the first span styles all 9 characters, and the second
        // overrides characters 3 and 4 with the second style.
        text.setSpan(new TextAppearanceSpan(this, R.style.txt_content_line_1), 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new TextAppearanceSpan(this, R.style.txt_content_line_2), 3, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_btn_content.setText(text);
    }

    @Override
    protected void initData() {
        // This activity is passed to the presenter's onSuccess before loading promotion data for
        // the current user id; onDestroy later passes it to onFailure.
        transshipmentPresenter = ServiceRegistry.getInstance().getTransshipmentPresenter();
        transshipmentPresenter.onSuccess(this);
        if (transshipmentPresenter != null) {
            transshipmentPresenter.loadTransshipmentPromotion(UserPrefs.getUserId());
        }

        // One task is reused by both click handlers, and compute reads buttonName only when it
        // runs, so each handler assigns buttonName before executeTasks.
        spreadClickRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("buttonName", buttonName);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    // The click is recorded with the button name as its only parameter, sent with
                    // the user's DES token.
                    baseResponse = request.execute("http://service.example/api/agent/escortor/record/spread/button/click", params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // The loading dialog opened by the click handler is dismissed on every result;
                // only a failed response shows the server message.
                dismissLoadingSafe();
                if (result.isSuccess()) {

                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void hideLoading() {
        showLoadingDialog();
    }

    @OnClick
    void clShare() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new QrCodeShareDialog(this, qrCode);
        shareDialog.showDialog();
        // Assigned before executeTasks so the shared task records this button.
        buttonName = "推广转运订单";
        showLoadingDialog();
        executeTasks(spreadClickRequest);
    }

    @OnClick
    void cl_invite_button() {
        // The invitation screen is started first, then the click is recorded under its own button
        // name.
        InvitationRegisterActivity.start(this, "TransshipmentPromotionActivity");
        buttonName = "分享注册代理商";
        showLoadingDialog();
        executeTasks(spreadClickRequest);
    }

    @OnClick
    void cl_sign_in() {
        // Any open sign-in dialog is closed before a new one is created and shown.
        if (signInDialog != null && signInDialog.isShowing()) {
            signInDialog.dismiss();
        }
        signInDialog = new PromotionDialog(this);
        signInDialog.showDialog();
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    @Override
    public void showEmpty() {
        dismissLoadingSafe();
    }

    @Override
    public void showLoading() {
    }

    @OnClick
    void iv_to_wallet() {
        MyPurseActivity.start(this);
    }

    Task<BaseResponse> spreadClickRequest;
    private String buttonName = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from initView and hands this activity to each
        // presenter's onFailure.
        EventBus.getDefault().unregister(this);
        if (transshipmentPresenter != null) {
            transshipmentPresenter.onFailure(this);
        }
        if (collectionPresenter != null) {
            collectionPresenter.onFailure(this);
        }
        // Cancelling the timer here stops it posting ticks to tickHandler after the activity is
        // destroyed.
        stopCountdown();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            // 重新加载领用时间
            collectionPresenter = ServiceRegistry.getInstance().getPromotionPresenter();
            collectionPresenter.onSuccess(this);
            if (collectionPresenter != null) {
                collectionPresenter.loadCollectionTime();
            }
        }
    }

    /**
     * Runs on each REFRESH_SIGN_IN event; isShow is ignored and the collection time is reloaded,
     * so the choice between countdown and sign-in can be made again.
     */
    @Subscriber(tag = "REFRESH_SIGN_IN")
    void  refresh_sign_in(boolean isShow){
        // 重新加载领用时间
        collectionPresenter = ServiceRegistry.getInstance().getPromotionPresenter();
        collectionPresenter.onSuccess(this);
        if (collectionPresenter != null) {
            collectionPresenter.loadCollectionTime();
        }
    }
}
