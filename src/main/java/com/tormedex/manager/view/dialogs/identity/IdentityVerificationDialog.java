/*
 * Shows a bottom-anchored, full-width dialog with the result of an identity check. The caller
 * builds it with a result entity, may set a confirm callback, then calls displayDialog.
 * displayDialog inflates the layout, looks up the views, shows the dialog, then fills the texts
 * and icon from the entity and wires the buttons. The view fields stay null until that lookup, so
 * bindData and bindClickListeners only work after it. Every button dismisses the dialog first; the
 * detail button then opens the result screen with the entity, and the confirm button then notifies
 * the callback if one is set.
 */
package com.tormedex.manager.view.dialogs.identity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.instantService.InspectionResultActivity;
import com.tormedex.manager.model.instantService.IdentityVerificationL;

import java.util.Objects;

/**
 * 身份核验结果提示框
 */
public class IdentityVerificationDialog extends Dialog {


    /**
     * Optional; while it is null, confirming only dismisses the dialog.
     */
    private OnConfirmListener callback;
    /**
     * Used both to inflate the layout and to start the detail screen, so it must be able to start
     * activities.
     */
    private final Context context;

    /**
     * Feeds every displayed field and is handed on unchanged to the detail screen as an Intent
     * extra.
     */
    private IdentityVerificationL identity;//传入业务实体类

    //ui
    private ImageView closeButton;
    private ImageView resultIcon;                      //不同业务代码图标
    /**
     * Package-private, unlike the other views; like them, assigned only in displayDialog.
     */
    TextView nameText, idCardText, queryTimeText, queryNameText;
    private TextView detailButton;
    private Button confirmButton;


    public IdentityVerificationDialog(@NonNull Context context, IdentityVerificationL identity) {
        // Only the gravity is set here; the full width is applied later in displayDialog.
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.identity = identity;
    }

    private void bindClickListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Starts the activity through the stored context after dismissing; the entity goes
                // in under the key identityVerificationL, which the result screen must read with
                // the same key.
                context.startActivity(new Intent(context, InspectionResultActivity.class).putExtra("identityVerificationL", identity));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null){
                    callback.onConfirm();
                }
            }
        });

    }

    private void bindData(){
        nameText.setText("查验姓名：" + identity.getName());
        idCardText.setText("身份证号：" + identity.getIdCardNum());
        // The query time is formatted with the minute-level pattern before the label text is
        // added.
        String timeStr = DateUtil2.formatDateOrZeros(identity.getQueryTime(), DateUtil2.minutePattern);
        queryTimeText.setText("查询时间：" + timeStr);
        queryNameText.setText("查询人：" + identity.getQueryName());
        // 按核验结果代码显示对应图标
        int balanceBizCode = identity.getBizCode();
        // Codes 0 to 3 each pick their own icon; any other code sets nothing, so the icon stays as
        // the layout defined it.
        switch (balanceBizCode) {
            case 0: {
                resultIcon.setImageResource(2131624434);
                break;
            }
            case 1: {
                resultIcon.setImageResource(2131624633);
                break;
            }
            case 2: {
                resultIcon.setImageResource(2131624012);
                break;
            }
            case 3: {
                resultIcon.setImageResource(2131624555);
                break;
            }
        }
    }


    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


    /**
     * Order matters here: views are looked up before setContentView and show, and data and
     * listeners are bound only after show, so the texts are filled while the dialog is already
     * visible.
     */
    public void displayDialog() {
        // 使用自定义布局作为对话框内容
        View dialogView = LayoutInflater.from(context).inflate(2131493414, null);
        closeButton =  dialogView.findViewById(R.id.closeButton);
        nameText =  dialogView.findViewById(R.id.nameText);
        idCardText =  dialogView.findViewById(R.id.idCardText);
        queryTimeText =  dialogView.findViewById(R.id.queryTimeText);
        queryNameText =  dialogView.findViewById(R.id.queryNameText);
        resultIcon =  dialogView.findViewById(R.id.resultIcon);
        detailButton =  dialogView.findViewById(R.id.detailButton);
        confirmButton =  dialogView.findViewById(R.id.confirmButton);

        setContentView(dialogView);
        // 设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width lets the bottom-gravity dialog span the screen like a sheet.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        bindData();
        bindClickListeners();
    }
}
