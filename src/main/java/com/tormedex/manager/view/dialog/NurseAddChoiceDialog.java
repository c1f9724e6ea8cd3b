/*
 * Offers a bottom sheet with three ways to add caregivers: open AddNursActivity, share a
 * registration page over WeChat, or open ImportProcessActivity. Each choice dismisses the sheet
 * first, then starts its action and an EscortSession task under its own fixed code. showDialog
 * inflates the layout and shows the window, and only then creates the NativeAdManager inside the
 * banner container and binds the clicks. The overridden dismiss destroys that ad manager, so every
 * choice and the cancel button release it when the sheet closes.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.AddNursActivity;
import com.tormedex.manager.excel.ImportProcessActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.NativeAdManager;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;

import java.util.Objects;

public class NurseAddChoiceDialog extends Dialog implements NativeAdManager.AdShownListener {
    private TextView addNurseText, registerText, importText;
    private NativeAdManager bannerLoader;
    private ViewGroup container;
    private RelativeLayout helpLayout;
    private Context context;
    private Button cancelButton;

    /**
     * Requesting the window fails at once if the dialog has none, before gravity is set to the
     * bottom of the screen.
     */
    public NurseAddChoiceDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindEvents() {
        // 添加护工
        addNurseText.setOnClickListener(v -> {
            // Dismissing first means the ad manager is already destroyed when the next activity
            // starts.
            dismiss();

            Intent intent = new Intent(context, AddNursActivity.class);
            context.startActivity(intent);
            new EscortSession("vu5jn3").initTask();
        });

        // 邀请护工注册
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                WeChatShare weChatShare = WeChatShare.getInstance((Activity) context);
                // The share and its session task happen only when WeChat is installed; otherwise
                // the tap just closes the sheet.
                if (weChatShare.checkWeChatInstalled()) {
                    // The organ id stored in UserPrefs is embedded in the share path, so each
                    // shared page carries the sender's organ id.
                    String orgId = UserPrefs.getString("organId");
                    String path = "https://weixin.service.example/page/to/all/nurse/nurseSubmit/%22" + orgId + "%22";
                    weChatShare.shareWebpage(context, R.drawable.img_share_fix, path, "您有一份护工注册信息需要填写","点击填写", 0);
                    new EscortSession("fa7r3u").initTask();
                }
            }
        });

        // 导入护工
        importText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent intent = new Intent(context, ImportProcessActivity.class);
                context.startActivity(intent);
                new EscortSession("cedpuv").initTask();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The help row leaves the sheet open and asks TutorialLoader for the tutorial list under
        // its fixed code.
        helpLayout.setOnClickListener(v -> {
            TutorialLoader tutorialLoader = new TutorialLoader(context, "012");
            tutorialLoader.loadTutorialList();
        });
    }

    /**
     * Must run after setContentView, since container comes from the inflated layout; passing this
     * as shown listener routes ad callbacks to onShown.
     */
    private void initBanner() {
        bannerLoader = new NativeAdManager(context, container, false, true, 375);
        bannerLoader.setShownListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a dismiss that happens before showDialog has created the ad
        // manager.
        if (bannerLoader != null) {
            bannerLoader.destroy();
        }
    }

    @Override
    public void onShown() {
        if (container != null) {
            container.post(() -> {
            });
        }
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_add_nurse, null);
        addNurseText = view.findViewById(R.id.tv_add_nurse);
        registerText = view.findViewById(R.id.tv_register);
        importText = view.findViewById(R.id.tv_import);
        helpLayout = view.findViewById(R.id.rl_help);
        cancelButton = view.findViewById(R.id.btn_cancel);
        setContentView(view);

        // Looked up through the dialog rather than the inflated view, which works because the
        // content view was set just above.
        container = findViewById(R.id.bannerContainer);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0F;
        getWindow().setAttributes(params);
        show();
        initBanner();
        bindEvents();
    }
}
