/*
 * Runs real-name verification for a nurse: the form takes a name and an ID card number, an
 * optional fee confirmation follows, then camera permission and an Alibaba Cloud face scan.
 * Control passes through the presenter in a chain of callbacks: submitRealName answers in
 * onRealNameSubmitted, which calls submitCertify, answered in onCertifySubmitted, where the face
 * scan runs and checkCertify answers in onCertifyChecked. goToCertification stores the form values
 * in fields before the chain starts, and showPrepareInfo keeps payType and authenticationInfo
 * current. A pass opens CertificationCompletedActivity and closes this screen, while a failure
 * reloads the fee info and keeps the form.
 */
package com.tormedex.manager.activitys.authentication;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringValidator;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.AuthenticationView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.model.authentication.AuthenticationInfo;
import com.tormedex.manager.presenter.AuthenticationPresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.dialog.authentication.BalanceConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_nurse_recharge)
public class RechargeActivity extends BaseActivity implements ToolBarBackListener, AuthenticationView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView personAuthenticatePrice;
    @BindView
    EditText etName;
    @BindView
    EditText etCard;
    private ConfirmDialog2 confirmDialog;
    private String idCardNum;
    private String realName;
    private Activity activity;
    private AuthenticationInfo authenticationInfo;
    /**
     * 2 means the fee is still due and 1 means it is already paid, as set in showPrepareInfo.
     * Starting at 2 makes a click before the first load go through the balance dialog.
     */
    private int payType = 2;

    private BalanceConfirmDialog balanceDialog;
    private AuthenticationPresenter presenter;
    /**
     * Counts showPrepareInfo calls. Only the first call fills the form, so later reloads do not
     * overwrite what the user typed.
     */
    int infoUpdateCount = 0;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Called only from the granted branch of requestCameraPermission. It sends the form values
     * with the current payType and the face SDK's device meta info, and the presenter answers
     * through onRealNameSubmitted.
     */
    private void submitVerification() {
        String metaInfo = ZIMFacade.getMetaInfos(activity);
        presenter.submitRealName(realName, idCardNum, "ID_PRO", payType, metaInfo);
        new EscortSession("aqitf1").initTask();


    }

    @Override
    public void onCertifySubmitted(String certifyId) {
        // Subscribers to this tag reload nurse information as soon as a certify id exists, before
        // the scan result is known; onCertifyChecked posts it again on a pass.
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");//阿里云人脸核身模块API

        // Every response code ends in checkCertify(certifyId), including success (1000) and codes
        // with no message. The result is therefore always reported with the certifyId, and the
        // callback always returns true.
        ZIMFacadeBuilder.create(activity).verify(certifyId, true, null, new ZIMCallback() {
            public boolean response(ZIMResponse zimResponse) {
                int code = zimResponse.code;
                if (1000 == code) {

                    //人脸验证成功
                } else if (1001 == code) {
                    Log.e("chen", "系统错误！");
                    showMessage("系统错误！");
                } else if (1003 == code) {
                    Log.e("chen", "验证中断！");
                    showMessage("验证中断！");
                } else if (2002 == code) {
                    Log.e("chen", "网络错误！");
                    showMessage("网络错误！");
                } else if (2003 == code) {
                    Log.e("chen", "客户端设备时间错误！");
                    showMessage("客户端设备时间错误！");
                } else if (2006 == code) {
                    Log.e("chen", "刷脸失败！");
                    showMessage("刷脸失败！");
                }
                presenter.checkCertify(certifyId);
//                完成扫脸后的所需要执行的操作
                return true;
            }
        }); //ZIMCallback回调，处理验证结果
    }


    /**
     * Goes on to face verification only when payWay is 1 or 2 and the record is paid. In any other
     * case nothing further happens here, so no certify request is sent.
     */
    @Override
    public void onRealNameSubmitted(AuthenticationInfo authenticationInfo) {
        if (authenticationInfo.getPayWay() == 1 || authenticationInfo.getPayWay() == 2) {
            if (authenticationInfo.isPayed()) {
                presenter.submitCertify(authenticationInfo.getRecordId());
            }
        }
    }


    /**
     * When the "canEdit" preference is true, a ConfirmDialog2 is prepared whose cancel closes this
     * screen and whose confirm does nothing. A dialog still showing from an earlier call is
     * dismissed first, so the field never loses track of a visible dialog.
     */
    @Override
    protected void initData() {
        if (UserPrefs.getBoolean2("canEdit", false)) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = new ConfirmDialog2(this, "你当前不在护理公司无法使用！");
            confirmDialog.initView();
            confirmDialog.applySource("OrderCheckActivity");
            confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                public void onCancel() {
                    DialogListenerBinder.bindListener(this);
                    RechargeActivity.this.finish();
                }

                public void onConfirm() {
                }
            });
        }

    }

    /**
     * On a pass, the name and number from the form go to CertificationCompletedActivity, and
     * finish removes this form from the back stack. On a failure, loadPrepareInfo runs again so
     * that payType and the price text follow the server; because infoUpdateCount is then above 1,
     * the typed values are kept.
     */
    @Override
    public void onCertifyChecked(boolean passed) {
        if (passed) {
            Log.d("chen", "认证成功！");
            EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");//护士认证

            startActivity(new Intent(activity, CertificationCompletedActivity.class)
                    .putExtra("realName", realName)
                    .putExtra("idCardNum", idCardNum)
            );
            finish();
        } else {
            presenter.loadPrepareInfo();
            showMessage("认证失败！");
        }

    }


    @OnClick
    void goToCertification() {
        // realName and idCardNum are stored as they are read, because submitVerification and
        // onCertifyChecked use these fields later. The checks run in order (empty name, empty
        // number, then ID format), and the first failure shows its message and stops.
        realName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            showMessage("请输入姓名！");
            return;
        }
        idCardNum = etCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNum)) {
            showMessage("请输入身份证号码！");
            return;
        }
        if (!StringValidator.isIdCardNumber(idCardNum)) {
            showMessage("请输入正确的身份证号！");
            return;
        }

        // With payType 2 the fee must be confirmed first, and the camera request runs only from
        // the dialog's confirm listener; with payType 1 it runs at once. A balance dialog that is
        // already showing is dismissed, so repeated taps do not stack dialogs.
        if (payType == 2) {
            if (balanceDialog != null && balanceDialog.isShowing()) {
                balanceDialog.dismiss();
            }
            balanceDialog = new BalanceConfirmDialog(activity, authenticationInfo);
            balanceDialog.showDialog();
            balanceDialog.setConfirmListener(() -> requestCameraPermission());
        } else {
            requestCameraPermission();
        }

    }

    private void requestCameraPermission() {
        // A grant leads to submitVerification. A denial shows a dialog whose button calls
        // PermissionPageManager.openPermissionPage, and nothing is submitted.
        AndPermission.with(this).runtime().permission(Group.CAMERA).onGranted(stringList -> submitVerification())
                .onDenied(stringList -> ConfirmDialog.create(activity, "申请权限", "相机权限被拒绝，前往开启！", "开启权限", () -> PermissionPageManager.getInstance(activity).openPermissionPage()).show()).start();
    }


    /**
     * Receives the tag that RechargeAmountActivity posts after a successful payment and reloads
     * the fee info, which can switch payType from 2 to 1.
     */
    @Subscriber(tag = "NURSE_WALLET_RECHARGE_REFRESH")
    void nurse_wallet_recharge_refresh(Object data) {
        presenter.loadPrepareInfo();
    }

    private void register() {
        EventBus.getDefault().register(this);


    }


    @Override
    protected void initView() {
        // The presenter is created and this view attached before loadPrepareInfo, because the
        // reply arrives through showPrepareInfo; ZIMFacade.install runs here, before any face scan
        // can start.
        register();
        mSimpleToolBar.setBackListener(this);
        activity = this;
        presenter = new AuthenticationPresenter(this);
        presenter.addView(this);
        presenter.loadPrepareInfo();

        ZIMFacade.install(activity);


        // If any inserted character falls outside U+4E00–U+9FA5, the whole insertion is rejected
        // (""). Returning null accepts it unchanged. For example, pasting "张三a" inserts nothing.
        // These filters also apply to setText in showPrepareInfo, so a stored name with other
        // characters is not filled in.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[\u4e00-\u9fa5]").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Filters run in array order, so each character passes the Chinese-only check before the
        // length cap; every allowed character is one UTF-16 unit, so the cap means 10 characters.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
        etName.setFilters(new InputFilter[]{filter, lengthFilter});

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView created the presenter; unregistering
        // pairs with register in initView.
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showPrepareInfo(AuthenticationInfo authenticationInfo) {
        // Stores the latest info for the balance dialog. Example: the first load fills in the name
        // and number; after a wallet recharge the reload is call 2, so only the price text and
        // payType change (to 1 if no payment is needed) and the user's input stays.
        this.authenticationInfo = authenticationInfo;
        ++infoUpdateCount;
        if (authenticationInfo.isNeedPay()) {
            personAuthenticatePrice.setText("认证需要支付" + NumberFormats.formatFloatSimple(authenticationInfo.getPersonAuthenticatePrice()) + "元的认证费");
            payType = 2;
        } else {
            personAuthenticatePrice.setText("您已支付，当前无需支付");
            payType = 1;
        }
        if (infoUpdateCount == 1) {
            etName.setText(authenticationInfo.getRealName());
            etCard.setText(authenticationInfo.getIdCardNum());
        }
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
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }
}
