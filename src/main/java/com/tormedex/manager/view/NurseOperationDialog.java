/*
 * A bottom-anchored, full-width choice dialog for one nurse record, with two action rows and a
 * cancel row. Construction only stores data; setupView() must then be called to inflate the
 * layout, apply row visibility, wire the buttons and show the dialog. The first action opens
 * ChangeNurBaseMsgActivity in display-only mode and the second opens
 * NursePersonalInformationActivity with the Nur object. Every button dismisses the dialog after
 * acting.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.ChangeNurBaseMsgActivity;
import com.tormedex.manager.activitys.nurs.NursePersonalInformationActivity;
import com.tormedex.manager.model.Nur;

import java.util.Objects;

public class NurseOperationDialog extends Dialog {

    private Context context;
    private TextView firstButton;
    private TextView thirdButton;
    private TextView secondButton;
    private Nur nur;

    private ConstraintLayout firstLayout;
    private ConstraintLayout secondLayout;
    private String firstText;
    private String secondText;
    public NurseOperationDialog(Context context, String firstText, String secondText, Nur nur) {
        super(context, R.style.NurseOperationDialog);
        // Gravity is set on the window here, before setupView widens it, so the dialog sits at the
        // bottom edge.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.firstText = firstText;
        this.secondText = secondText;
        this.nur = nur;
    }



    private void bindClickListeners() {
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ChangeNurBaseMsgActivity.class);
                // The activity is started with type 3, onlyShow true and empty content, and the
                // dialog closes right after startActivity returns.
                intent.putExtra("type",3);
                intent.putExtra("onlyShow",true);
                intent.putExtra("content","");
                context.startActivity(intent);
                dismiss();

            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //打开护士个人信息
                Intent intent = new Intent(context, NursePersonalInformationActivity.class);
                // The Nur record travels as an Intent extra under the key "Nur".
                intent.putExtra("Nur",nur);
                context.startActivity(intent);
                dismiss();

            }
        });
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Each row is shown when its text is empty and hidden when it has text, while a null text
     * leaves the row as the layout declares it. Example: firstText "" shows firstLayout, "abc"
     * hides it, and null keeps it unchanged.
     */
    private void updateVisibility() {
        if(firstText!=null){
            if (TextUtils.isEmpty(firstText)) {
                firstLayout.setVisibility(View.VISIBLE);
            } else {
                firstLayout.setVisibility(View.GONE);
            }
        }

        if(secondText!=null){
            if (TextUtils.isEmpty(secondText)) {
                secondLayout.setVisibility(View.VISIBLE);
            } else {
                secondLayout.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Views must be looked up before updateVisibility and bindClickListeners, which use them
     * without null checks. Calling this again inflates a fresh layout and shows the dialog again.
     */
    public void setupView() {
        //绑定布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_changeinfor_select, null);
        firstLayout = contentView.findViewById(R.id.firstRl);
        secondLayout = contentView.findViewById(R.id.secondRemindRl);
        firstButton = contentView.findViewById(R.id.firstRemind_tv);
        secondButton = contentView.findViewById(R.id.secondRemind_tv);
        thirdButton = contentView.findViewById(R.id.cancel_tv);
        updateVisibility();
        setContentView(contentView);
        bindClickListeners();
        //获得dialog的window窗口
        Window window = Objects.requireNonNull(getWindow());
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口透明度 1为不透明  0为透明
        lp.alpha = 1f;
        //将属性设置给窗口
        window.setAttributes(lp);
        //点击Dialog外部区域不关闭Dialog
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    @Override
    public void show() {
        super.show();
    }
}
