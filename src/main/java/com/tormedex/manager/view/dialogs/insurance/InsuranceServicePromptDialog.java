/*
 * Prompts the user about insurance services and records, per user, when the prompt was last closed
 * and whether it should stop appearing. The overridden dismiss writes that record after each
 * close, and every button dismisses, so each path saves it; only the close icon sets the no-prompt
 * flag first. The service button sends admin accounts through a permission check to the insurance
 * service screen and everyone else to the nurse service screen. Records are kept as a JSON list
 * under one DataCenter key, one entry per user id.
 */
package com.tormedex.manager.view.dialogs.insurance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.InsuranceServiceActivity;
import com.tormedex.manager.activitys.insuranceServices.NurseInsuranceServiceActivity;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.SaveBx;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog3;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 弹窗
 */
public class InsuranceServicePromptDialog extends Dialog {


    private final Context context;

    //ui
    private ImageView closeButton;
    private Button cancelButton;
    private Button serviceButton;

    public InsuranceServicePromptDialog(@NonNull Context context) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // dismiss runs before this check, so the record is already saved when navigation
                // starts.
                if (UserPrefs.getAccountType() == AccountType.Admin) {
                    rlInsuranceServices();
                } else {
                    context.startActivity(new Intent(context, NurseInsuranceServiceActivity.class));
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismiss so the saved record carries it; cancel and the service button
                // leave it unchanged.
                noPrompt = true;
                dismiss();
            }
        });
    }

    /**
     * Starts false and becomes true only through the close icon; it is written into the user's
     * record on every save.
     */
    private boolean noPrompt;
    private long viewTime;

    /**
     * 保存提示状态
     */
    private void saveViewRecord() {
        // Taken when the record is saved, that is, on each dismiss rather than when the dialog is
        // shown.
        viewTime = ClockTimer.getInstance().getTime();
        String userId = UserPrefs.getUserId();
        String recordStr = DataCenter.getString("save_bx_dialog_info");
        // No stored list yet: a new list is written holding only this user's entry.
        if (TextUtils.isEmpty(recordStr)) {
            //首次存
            List<SaveBx> dataList = new ArrayList<>();
            SaveBx data = new SaveBx();
            data.setUserId(userId);
            data.setViewTime(viewTime);
            data.setNoPrompt(noPrompt);
            dataList.add(data);
            recordStr = new Gson().toJson(dataList);
            DataCenter.putString("save_bx_dialog_info", recordStr);
        } else {
            //有记录
            List<SaveBx> saveRecordList = new Gson().fromJson(recordStr, new TypeToken<List<SaveBx>>() {
            }.getType());
            boolean isSaved = false;
            //存在更新
            for (SaveBx record : saveRecordList) {
                // Every entry with this user id is updated, so duplicate entries all get the same
                // values; each stored entry needs a non-null user id, or equals throws.
                if (record.getUserId().equals(userId)) {
                    isSaved = true;
                    record.setNoPrompt(noPrompt);
                    record.setViewTime(viewTime);
                }
            }
            //不存在添加
            if (!isSaved) {
                SaveBx record = new SaveBx();
                record.setUserId(userId);
                record.setNoPrompt(noPrompt);
                record.setViewTime(viewTime);
                saveRecordList.add(record);
            }
            //保存列表
            recordStr = new Gson().toJson(saveRecordList);
            DataCenter.putString("save_bx_dialog_info", recordStr);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        saveViewRecord();
    }

    /**
     * Must be called after construction; the close view is looked up by the closeIcon id.
     */
    public void displayDialog() {
        // 使用自定义布局作为对话框内容
        View dialogView = LayoutInflater.from(context).inflate(2131493377, null);
        closeButton = dialogView.findViewById(R.id.closeIcon);
        cancelButton = dialogView.findViewById(R.id.cancelButton);
        serviceButton = dialogView.findViewById(R.id.serviceButton);

        setContentView(dialogView);
        // 设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        show();
        bindListeners();
    }

    /**
     * Called from the service button's listener for admin accounts; with permission "030" it opens
     * the insurance screen and starts an EscortSession task, otherwise it shows a one-button
     * notice.
     */
    @OnClick
    void rlInsuranceServices() {
        if (PermissionUtils.isPermissionGranted("030")) {
            context.startActivity(new Intent(context, InsuranceServiceActivity.class));
            new EscortSession("khychi").initTask();
        } else {
            ConfirmDialog3.create(context,
                    "暂无权限，请联系本公司管理员授权",
                    "我知道了",
                    null
            );
        }
    }
}
