/*
 * Binds each service record to a row showing its index, nurse avatar, contact, start time, amount
 * and a status label whose text, colour and action set depend on the record state. The state
 * switch only sets local flags, and views are updated afterwards. This lets a later rule, a nurse
 * viewing someone else's record, cancel the in-service flags before they are applied. The account
 * type, whether the record is the user's own, and the source screen named at construction further
 * decide which sections appear. Tapping the phone number dials it and starts an EscortSession; the
 * other actions go through the child-click listener.
 */
package com.tormedex.manager.adapter.instantservice;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ServiceOrderStatus;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.instantService.ServiceRecordList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.List;

/**
 * 根据传进来的不同的参数  做处理
 */
public class ServiceRecordAdapter extends BaseQuickAdapter<ServiceRecordList, BaseViewHolder> {

    /**
     * Must not be null, since convert calls equals on it. Only an exact match with
     * "RealTimeOrderDetailActivity" shows img_check.
     */
    private String sourceActivity;

    public ServiceRecordAdapter(List<ServiceRecordList> list, String activity) {
        super(R.layout.list_item_service_record_info, list);
        this.sourceActivity = activity;
    }

    private SpannableString applyColorSpan(String originalString) {
        SpannableString spannableString = new SpannableString(originalString);
        int color = ContextCompat.getColor(mContext, R.color.CFE636D);
        // The span colours the text between "第" and "次服务". For "第12次服务" (6 characters) it covers
        // indices 1 to 3, which is "12". For "第3次服务" it covers only "3".
        spannableString.setSpan(new ForegroundColorSpan(color), 1, originalString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceRecordList serviceRecord) {
        if (sourceActivity.equals("RealTimeOrderDetailActivity")) {
            baseViewHolder.getView(R.id.img_check).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.img_check).setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.txt_time, applyColorSpan("第" + serviceRecord.getIndex() + "次服务"));

        baseViewHolder.setText(R.id.txt_cancel, serviceRecord.getCancelName());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_nurse_avatar);
        Glide.with(mContext).load(serviceRecord.getHeadUrl()).apply(options).into((ImageView) baseViewHolder.getView(R.id.img_nurse));

        baseViewHolder.setText(R.id.txt_name, "服务护工：" + serviceRecord.getEscortName());
        // Wrapped in u tags so that Html.fromHtml renders the number underlined.
        baseViewHolder.setText(R.id.txt_telephine, Html.fromHtml("<u>" + serviceRecord.getEscortTel() + "</u>"));

        baseViewHolder.setText(R.id.txt_starttime, "开始时间：" + DateUtil2.formatDateOrZeros(serviceRecord.getStartTime(), DateUtil2.minutePattern));

        baseViewHolder.setText(R.id.txt_amount, NumberFormats.formatFloatSimple(serviceRecord.getAmount()));

        // Only admins see the avatar and the nurse-info block; every other account type hides
        // both.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            baseViewHolder.getView(R.id.img_nurse).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.rl_nurse_info).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.img_nurse).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.rl_nurse_info).setVisibility(View.GONE);
        }

        // statusColor holds a colour resource id, where 0 means no colour is applied.
        // statusText holds the status text.
        String statusText = "";
        int statusColor = 0;
        String timeLabel = "";
        long finishTime = 0;
        boolean isShowCancel = false;
        boolean isShowAddMoney = false;
        boolean isShow = false;
        boolean isShowTime = false;
        boolean isInService = false;

        // Each case fills flags that are applied after the switch. State 1 with startTime 0 shows
        // "未开始" in CFE636D, overriding the CF99736 set just before; any non-zero start time shows
        // "进行中". An unhandled state leaves the text empty, the colour at 0 and every flag false.
        switch (serviceRecord.getState()) {//进行中 1    已完成 2  已取消 3
            case 1:
                statusColor = R.color.CF99736;
                if (serviceRecord.getStartTime() == 0) {
                    statusColor = R.color.CFE636D;
                    statusText = "未开始";
                } else {
                    statusText = "进行中";
                }
                isShowAddMoney = true;
                isShow = true;
                isInService = true;
                break;
            case 2:
                statusColor = R.color.service_finished;
                finishTime = serviceRecord.getFinishTime();
                statusText = "已完成";
                timeLabel = "完成时间";
                isShowTime = true;
                break;
            case 3:
                statusColor = R.color.service_cancelled;
                finishTime = serviceRecord.getCancelTime();
                statusText = "已取消";
                timeLabel = "取消时间";
                isShowCancel = true;
                isShowTime = true;
                break;
        }
        boolean isMy = serviceRecord.isMy();
        boolean showNurseManual = false;
        //护工查看别人的服务记录
        if (!isMy && UserPrefs.getAccountType() == AccountType.Nurse) {
            showNurseManual = true;
            isShow = false;
            isInService = false;
        }
        baseViewHolder.getView(R.id.img_nursenaul).setVisibility(showNurseManual ? View.VISIBLE : View.GONE);
        baseViewHolder.setText(R.id.txt_name_escort, serviceRecord.getEscortName());

        baseViewHolder.setText(R.id.txt_nursestatu, statusText);
        // When statusColor is 0, the text colour is not set, so the view keeps the colour from its
        // previous binding.
        if (statusColor != 0) {
            baseViewHolder.setTextColor(R.id.txt_nursestatu, ContextCompat.getColor(mContext, statusColor));
        }
        baseViewHolder.getView(R.id.txt_cancel).setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.txt_addmoney).setVisibility(isShowAddMoney ? View.VISIBLE : View.GONE);
        baseViewHolder.getView(R.id.txt_service_action).setVisibility(isShow ? View.VISIBLE : View.GONE);

        // The text is built even when hidden. For state 1, finishTime is still 0 and the label is
        // empty.
        baseViewHolder.setText(R.id.txt_finishtime,timeLabel + "：" + DateUtil2.formatDateOrZeros(finishTime, DateUtil2.minutePattern));
        baseViewHolder.getView(R.id.txt_finishtime).setVisibility(isShowTime?View.VISIBLE:View.GONE);

        // The bottom bar appears only for a nurse viewing their own finished record.
        if(serviceRecord.getState() == ServiceOrderStatus.已完成.getLabel() && UserPrefs.getAccountType() == AccountType.Nurse && isMy){
            //护工查看自己已完成的服务记录
            baseViewHolder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.ll_bottom).setVisibility(View.GONE);
        }

        baseViewHolder.getView(R.id.ll_in_service).setVisibility(isInService?View.VISIBLE:View.GONE);

        // True for an admin on state 0 or 1. State 0 is not handled by the switch above, so such a
        // row shows an empty status label.
        boolean isAdmin = (UserPrefs.getAccountType() == AccountType.Admin && (serviceRecord.getState() == 0 || serviceRecord.getState() == 1));
        baseViewHolder.getView(R.id.img_fire).setVisibility(isAdmin?View.VISIBLE:View.GONE);
        baseViewHolder.getView(R.id.txt_update_record).setVisibility(isAdmin?View.VISIBLE:View.GONE);

        baseViewHolder.addOnClickListener(R.id.img_remove, R.id.img_fire, R.id.txt_service_action,R.id.txt_addmoney);
        // Like the other views, this listener is replaced on every bind, so it dials this row's
        // escort. It then starts an EscortSession with a fixed key.
        baseViewHolder.getView(R.id.txt_telephine).setOnClickListener(view -> {
            UiUtils.callPhone((Activity) mContext, serviceRecord.getEscortTel());
            EscortSession task = new EscortSession("0kmg6g");
            task.initTask();
        });
    }
}
