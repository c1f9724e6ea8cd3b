/*
 * Shows one care worker's salary breakdown for a month, lets a manager holding function code 020
 * confirm it or open deduct and reissue dialogs, and can save the page as an image and share it.
 * All loading goes through salaryDetailTask. initView starts it, and confirmation,
 * pull-to-refresh, the DEDUCTION_WAGES event and sharing each run it again, so its deliverResult
 * is the one place that fills the views and decides which buttons show. Both tasks are built in
 * initData and read the launch extras only when they compute. Sharing first asks for storage
 * permission, then hides the toolbar icons and action buttons, waits, captures clLayout to a file
 * and passes the path to the share helper.
 */
package com.tormedex.manager.activitys.carerSalary;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.carerSalary.SalaryDetailsList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.view.dialog.salary.SalaryAdjustDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as its own toolbar back listener, toolbar menu listener and swipe refresh listener, so
 * the calls in initView are all that connect these callbacks.
 */
@ContentView(R.layout.activity_all_worker_salary_details)
public class CareWorkersSalaryDetailsActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned once in initData and run again by every reload path, so replacing it elsewhere
     * would change what all of them run.
     */
    Task<SalaryDetailsList> salaryDetailTask;
    /**
     * Sends the manager confirmation for escorterSalaryDetailId and reloads the details when it
     * succeeds.
     */
    Task<BaseResponse> confirmTask;
    /**
     * Kept so that a second confirm tap dismisses the earlier dialog before it builds a new one.
     */
    private ConfirmDialog2 confirmDialog;
    /**
     * Shared by the deduct and reissue buttons, so at most one of these adjustment dialogs is open
     * at a time.
     */
    private SalaryAdjustDialog actionDialog;
    /**
     * Latest capture of clLayout; it is the content written to the image file.
     */
    private Bitmap screenshotBitmap;

    /**
     * Identifies the salary record used for confirmation and adjustment; the detail request uses
     * nurseId, year and month instead.
     */
    @Extra("escorterSalaryDetailId")
    String escorterSalaryDetailId;
    @Extra("nurseId")
    String nurseId;
    @Extra("year")
    int year;
    @Extra("month")
    int month;
    @BindView
    ImageView ivStatus; //状态
    @BindView
    RCRelativeLayout rlDistributionPlatform; //发放途径
    @BindView
    TextView tvDistribution; //发放途径
    @BindView
    TextView tvConfirmTime; //生成时间
    @BindView
    CircleImageView ivAvatar; //头像
    @BindView
    TextView tvName; //名字
    @BindView
    TextView tvTime; //x年x月份
    @BindView
    TextView tvDayNum; //天数
    @BindView
    TextView tvTotalAmount; //业绩
    @BindView
    TextView tvRateAmount; //工资
    @BindView
    TextView tvReduceAmount; //扣款
    @BindView
    TextView tvReduceRemark; //扣款原因
    @BindView
    LinearLayout llReduce;
    @BindView
    TextView increaseRemark; //补发备注
    @BindView
    LinearLayout llIncrease;
    @BindView
    TextView tvIncreaseAmount; //补发
    @BindView
    TextView tvRealAmount; //实发工资
    @BindView
    LinearLayout llCalculationDescription;
    @BindView
    TextView tvCalculationDescriptionRemark; //计算说明备注
    @BindView
    ConstraintLayout clBtn;
    @BindView
    ConstraintLayout clLayout;
    @BindView
    ConstraintLayout clDeduct;
    @BindView
    ConstraintLayout clReissue;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // The menu button starts the share flow, which goes on only after storage permission is
        // granted.
        requestStoragePermission(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the DEDUCTION_WAGES subscriber can
        // fire only while this screen is alive.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.coral_red, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        // Built straight from the extras with no padding; for month 3 the label ends in 3月份.
        tvTime.setText(year + "年" + month + "月份");
        showLoadingMessage("");
        // salaryDetailTask is assigned in initData, so initData must already have run when this
        // line executes.
        executeTasks(salaryDetailTask);

    }

    @Override
    protected void initData() {

        salaryDetailTask = new Task<SalaryDetailsList>() {
            @Override
            public SalaryDetailsList compute() {
                SalaryDetailsList response;
                if (StringUtils.isNullOrBlank("http://api.example"))
                    response = ModelUtils.buildModel(SalaryDetailsList.class);
                else {
                    // The detail is looked up by nurse and period, so the result is that nurse's
                    // record for the given year and month.
                    Map<String, Object> map = new HashMap<>();
                    map.put("nurseId", nurseId);
                    map.put("year", year);
                    map.put("month", month);
                    // Posted through SecureRequest with the token held in UserPrefs.
                    response = new SecureRequest<SalaryDetailsList>(SalaryDetailsList.class).execute("http://api.example/api/salary/detail/of/escorter", map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(SalaryDetailsList result) {
                // The loading dialog and the refresh spinner are both cleared first, so whichever
                // path started the task ends its indicator, even when the result is a failure.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    String confirmTime = "";
                    // A create time that cannot be parsed is only logged, and the label then shows
                    // the prefix followed by an empty time.
                    try {
                        confirmTime = DateUtil2.reformatDate(result.getCreateTime(), DateUtil2.chineseDatePattern);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvConfirmTime.setText("生成时间：" + confirmTime);
                    // Status controls the action area. Paid and manager-confirmed records hide the
                    // buttons, and only the unconfirmed state makes confirm, deduct and reissue
                    // visible again, which is how they come back after sharing has hidden them.
                    if (result.isPayed()) {
                        ivStatus.setImageResource(R.mipmap.payed);
                        // payType 1 sets the platform label and its colour, and 2 sets the
                        // other-method label and colour; any other value leaves both the label and
                        // the background as they were.
                        if (result.getPayType() == 1) {
                            rlDistributionPlatform.setBackgroundColor(ContextCompat.getColor(CareWorkersSalaryDetailsActivity.this, R.color.color528aff));
                            tvDistribution.setText("平台发放");
                        } else if (result.getPayType() == 2) {
                            rlDistributionPlatform.setBackgroundColor(ContextCompat.getColor(CareWorkersSalaryDetailsActivity.this, R.color.colorfa8irc));
                            tvDistribution.setText("其它方式");
                        }
                        hideActionButtons();
                    } else {
                        if (result.isManagerConfirmed()) {
                            ivStatus.setImageResource(R.mipmap.yiqueren);
                            // The payout badge is hidden in both unpaid states; it is never made
                            // visible here, so on paid records it keeps its layout visibility.
                            rlDistributionPlatform.setVisibility(View.GONE);
                            hideActionButtons();
                        } else {
                            ivStatus.setImageResource(R.mipmap.daiqueren);
                            clBtn.setVisibility(View.VISIBLE);
                            clDeduct.setVisibility(View.VISIBLE);
                            clReissue.setVisibility(View.VISIBLE);
                            rlDistributionPlatform.setVisibility(View.GONE);
                        }
                    }
                    // Glide shows the default avatar while the head image loads and keeps it there
                    // if the image does not load.
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_default_avatar);
                    Glide.with(CareWorkersSalaryDetailsActivity.this).load(result.getHeadUrl()).apply(options).into(ivAvatar);
                    tvName.setText(result.getNurseName());
                    tvDayNum.setText("服务天数：" + result.getServiceDays() + "天");
                    tvTotalAmount.setText("业绩：" + result.getTotalAmount() + "元");
                    tvRateAmount.setText(result.getRateAmount() + "元");
                    tvReduceAmount.setText(result.getReduceAmount() + "元");
                    tvIncreaseAmount.setText(result.getIncreaseAmount() + "元");
                    tvRealAmount.setText(result.getRealAmount() + "元");
                    tvReduceRemark.setText(result.getReduceRemark());
                    // Visibility depends on the trimmed text as shown, so a remark made only of
                    // spaces hides the deduction row. The calculation remark further down is
                    // checked untrimmed, so a remark of only spaces still shows that section.
                    String reduceRemarkText = tvReduceRemark.getText().toString().trim();
                    llReduce.setVisibility(TextUtils.isEmpty(reduceRemarkText) ? View.GONE : View.VISIBLE);
                    increaseRemark.setText(result.getIncreaseRemark());
                    String increaseRemarkText = increaseRemark.getText().toString().trim();
                    llIncrease.setVisibility(TextUtils.isEmpty(increaseRemarkText) ? View.GONE : View.VISIBLE);
                    String remark = result.getRemark();
                    if (TextUtils.isEmpty(remark)) {
                        llCalculationDescription.setVisibility(View.GONE);
                    } else {
                        llCalculationDescription.setVisibility(View.VISIBLE);
                        tvCalculationDescriptionRemark.setText(remark);
                    }
                } else {
                    // On failure the views keep whatever the previous successful load set.
                    showMessage(result.getMessage());
                }

            }
        };
        confirmTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // The same function code checked by the click handlers is sent along with the
                    // request.
                    map.put("appFunctionCode", "020");
                    map.put("escorterSalaryDetailIds", escorterSalaryDetailId);
                    response = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://api.example/api/salary/manager/confirm", map, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Other subscribers on this tag are told to refresh, with false as the posted
                    // payload.
                    EventBus.getDefault().post(false, "REFRESH_ADMIN_CONFIRMS_SALARY");
                    showLoadingMessage("");
                    // The reload redraws the status; once the server reports the record as
                    // confirmed, deliverResult hides the action buttons.
                    executeTasks(salaryDetailTask);
                } else {
                    showMessage(result.getMessage());
                }

            }
        };
    }

    @OnClick
    void btn_confirm() {
        // Without function code 020 the user gets only a notice dialog, and no confirmation dialog
        // is built.
        if (PermissionUtils.isPermissionGranted("020")) {
            showConfirmDialog();
        } else {
            ConfirmDialog3.create(CareWorkersSalaryDetailsActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void clDeduct() {
        if (PermissionUtils.isPermissionGranted("020")) {
            // Any open adjustment dialog is dismissed before the reference is replaced, so the old
            // dialog is not left on screen.
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            actionDialog = new SalaryAdjustDialog(CareWorkersSalaryDetailsActivity.this, "扣除", escorterSalaryDetailId);
        } else {
            ConfirmDialog3.create(CareWorkersSalaryDetailsActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void clReissue() {
        if (PermissionUtils.isPermissionGranted("020")) {
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            // Uses the same dialog class as deduction, told apart only by the action label it is
            // given.
            actionDialog = new SalaryAdjustDialog(CareWorkersSalaryDetailsActivity.this, "补发", escorterSalaryDetailId);
        } else {
            ConfirmDialog3.create(CareWorkersSalaryDetailsActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }

    }

    /**
     * Any post on this tag reloads the details; the message itself is not read.
     */
    @Subscriber(tag = "DEDUCTION_WAGES")
    void deduction_wages(Object message) {
        showLoadingMessage("");
        executeTasks(salaryDetailTask);

    }

    private void showConfirmDialog() {
        // Closes an existing confirmation dialog before building a new one, so two never stack.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(CareWorkersSalaryDetailsActivity.this, "确认工资后您将不能更改\n是否确认？");
        // initView is called before the button texts and the listener are set on the new dialog.
        confirmDialog.initView();
        new EscortSession("2cl2s5").initTask();
        confirmDialog.setCancelText("取消");
        confirmDialog.setConfirmText("确认");

        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                showLoadingMessage("");
                executeTasks(confirmTask);
                new EscortSession("920pf5").initTask();
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    private void captureAndShare(QrCodeShareDialog.ShareTarget target) {

        showLoadingDialog();

        // 截图前隐藏返回、菜单及操作按钮
        mSimpleToolBar.getBackView().setVisibility(View.GONE);
        // These are hidden before the capture so that navigation icons and action buttons stay out
        // of the saved image.
        mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        clDeduct.setVisibility(View.GONE);
        clReissue.setVisibility(View.GONE);
        clBtn.setVisibility(View.GONE);

        // 延迟截图，等待界面刷新
        new Handler().postDelayed(() -> {
            // The 300 ms delay gives the layout time to redraw without the hidden views before
            // clLayout is drawn into a bitmap.
            if (clLayout != null) {
                screenshotBitmap = ViewCapture.captureViewCache(clLayout);
            }


            if (screenshotBitmap != null) {
                dismissLoadingSafe();
                // The folder is created before the file is written, and each image gets a random
                // UUID name so that repeated shares do not overwrite one another.
                String dirPath = PathHelper.getDirPath("demoapp/工资详情");
                PathHelper.createDir(dirPath);

                String imagePath = PathHelper.getDirPath("demoapp/工资详情")
                        + UUID.randomUUID().toString() + ".jpg";


                boolean saved = BitmapSaver.saveBitmap(
                        screenshotBitmap,
                        this,
                        imagePath,
                        dirPath
                );

                if (saved) {
                    // Only the chat session target leads to a share; any other target ends after
                    // the image is saved.
                    if (target == QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION) {

                        WeChatShare weChatShare = WeChatShare.getInstance(CareWorkersSalaryDetailsActivity.this);

                        if (weChatShare.checkWeChatInstalled()) {
                            // Toolbar icons come back and the details are reloaded, which shows
                            // the action buttons again for an unconfirmed record, before the image
                            // path is shared.
                            mSimpleToolBar.getBackView().setVisibility(View.VISIBLE);
                            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                            showLoadingMessage("");
                            executeTasks(salaryDetailTask);

                            weChatShare.shareImage(CareWorkersSalaryDetailsActivity.this, imagePath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                            new EscortSession("l24wmd").initTask();
                        }
                    }
                }
            }
        }, 300);
    }


    // 隐藏操作按钮
    private void hideActionButtons() {
        clBtn.setVisibility(View.GONE);
        clDeduct.setVisibility(View.GONE);
        clReissue.setVisibility(View.GONE);
    }

    private void requestStoragePermission(QrCodeShareDialog.ShareTarget target) {
        // Storage permission gates the capture; if it is refused, a dialog offers to open the
        // app's permission page.
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(data -> captureAndShare(target))
                .onDenied(data -> ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!", "开启权限", () -> PermissionPageManager.getInstance(this).openPermissionPage()).show())
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that events stop reaching this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh also shows the loading dialog, and deliverResult clears both indicators.
        showLoadingMessage("");
        executeTasks(salaryDetailTask);
    }
}
