/*
 * Shows a centered two-option menu dialog. Its title, icons, labels and click behavior all depend
 * on an integer mode from 1 to 8, fixed at construction. Callers construct it, optionally set an
 * ActionListener, then call buildView, which inflates the layout, shows the dialog, applies the
 * mode's labels and binds the clicks. Every option click dismisses the dialog first. In modes 1 to
 * 4 the options then open screens (some behind permission checks) or share a link, while in modes
 * 5 to 8 both options are handed to the listener. The mode field is the state that the setup and
 * the click handlers share.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.MiniProgramCodeActivity;
import com.tormedex.manager.activitys.PublicMenuActivity;
import com.tormedex.manager.activitys.nurs.AddNursActivity;
import com.tormedex.manager.activitys.report.PersonnelStatementActivity;
import com.tormedex.manager.activitys.report.UserAnalysisReportActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;

import java.util.Objects;

public class ActionMenuDialog extends Dialog {

    private Context context;
    /**
     * Selects the menu variant. A value outside 1 to 8 sets no labels in applyMode, and both
     * options then only dismiss the dialog.
     */
    private int mode;
    private TextView firstOption;
    private TextView secondOption;
    private TextView titleText;
    private TextView hintText;
    private LinearLayout optionsLayout;
    private ImageView closeView;
    /**
     * Receives both option clicks in modes 5 to 8. It may stay null, and those clicks then only
     * dismiss the dialog.
     */
    private ActionListener actionListener;
    /**
     * Extra entry that applyMode makes visible in mode 4; clicking it opens the mini-program code
     * screen.
     */
    private ConstraintLayout miniProgramEntry;
    private TextView footerText;

    // Trigger when user clicks the first option
    private void bindClicks() {
        // The dialog is dismissed before any branch runs, so even a denied permission or a missing
        // listener closes the menu.
        firstOption.setOnClickListener(v -> {
            dismiss();

            if (mode == 1) {
                Intent intent = new Intent(context, AddNursActivity.class);
                context.startActivity(intent);

            } else if (mode == 2) {
                // Each report option is gated by its own permission code. Without that permission,
                // a notice dialog is shown instead of the screen.
                if (PermissionUtils.isPermissionGranted("013005")) {
                    Intent intent = new Intent(context, UserAnalysisReportActivity.class);
                    // reportType true opens the first (company statistics) report, and the second
                    // option passes false for the hospital statistics one. Mode 3 uses the same
                    // flag for its own screen.
                    intent.putExtra("reportType", true);
                    context.startActivity(intent);
                    // An EscortSession task is started after each screen launch, with a code that
                    // differs per mode and per option.
                    new EscortSession("0wkji1").initTask();
                } else {
                    ConfirmDialog3.create(context, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                }

            } else if (this.mode == 3) {
                if (PermissionUtils.isPermissionGranted("013007")) {
                    Intent intent = new Intent(context, PersonnelStatementActivity.class);
                    intent.putExtra("reportType", true);
                    context.startActivity(intent);
                    new EscortSession("iaiovy").initTask();
                } else {
                    ConfirmDialog3.create(context, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                }

            } else if (mode == 4) {
                context.startActivity(new Intent(context, PublicMenuActivity.class));
                new EscortSession("kv555t").initTask();
            } else if (mode == 5) {
                // Modes 5 to 8 all forward to the listener in the same way; here they differ only
                // in the labels applyMode gave them.
                if (actionListener != null){
                    actionListener.onPrimaryAction();
                }
            } else if (mode == 6) {
                if (actionListener != null){
                    actionListener.onPrimaryAction();
                }
            } else if (mode == 7) {
                if (actionListener != null){
                    actionListener.onPrimaryAction();
                }
            } else if (mode == 8) {
                if (actionListener != null){
                    actionListener.onPrimaryAction();
                }
            }
        });

        // Trigger when user clicks the second option
        secondOption.setOnClickListener(v -> {
            dismiss();

            if (mode == 1) {
                // The cast requires the dialog's context to be an Activity; any other Context
                // throws ClassCastException on this click.
                WeChatShare wechat = WeChatShare.getInstance((Activity) context);
                boolean weChatInstalled = wechat.checkWeChatInstalled();
                // If WeChat is not installed, nothing else happens, so the click just closes the
                // menu.
                if (weChatInstalled) {
                    // The organization id read from UserPrefs is embedded in the shared page link.
                    // The title and description ask the recipient to tap and fill in carer
                    // registration details.
                    String organId = UserPrefs.getString("organId");
                    wechat.shareWebpage(context, R.mipmap.app_logo, "https://portal.example/page/to/all/nurse/nurseSubmit/%22" + organId + "%22", "您有一份护工注册信息需要填写", "点击填写", 0);
                }
            } else if (mode == 2) {
                if (PermissionUtils.isPermissionGranted("013004")) {
                    Intent intent = new Intent(context, UserAnalysisReportActivity.class);
                    intent.putExtra("reportType", false);
                    context.startActivity(intent);
                    new EscortSession("fdoujg").initTask();
                } else {
                    ConfirmDialog3.create(context, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                }
            } else if (mode == 3) {
                if (PermissionUtils.isPermissionGranted("013006")) {
                    // Same as the first option's mode 3 branch, but with reportType false and its
                    // own permission and session codes.
                    context.startActivity(new Intent(context, PersonnelStatementActivity.class).putExtra("reportType", false));
                    new EscortSession("kre0nt").initTask();
                } else {
                    ConfirmDialog3.create(context, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                }
            } else if (mode == 4) {
                context.startActivity(new Intent(context, MiniProgramCodeActivity.class));
                new EscortSession("enss0c").initTask();
            } else if (mode == 5) {
                if (actionListener != null){
                    actionListener.onSecondaryAction();
                }
            } else if (mode == 6) {
                if (actionListener != null){
                    actionListener.onSecondaryAction();
                }
            } else if (mode == 7) {
                if (actionListener != null){
                    actionListener.onSecondaryAction();
                }
            } else if (mode == 8) {
                if (actionListener != null){
                    actionListener.onSecondaryAction();
                }
            }

        });

        // The close icon only dismisses the dialog, with no mode-specific action.
        closeView.setOnClickListener(v -> dismiss());

        // Starts the mini-program code screen with the typeS extra. It dismisses after the start,
        // whereas the option buttons dismiss before acting.
        miniProgramEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MiniProgramCodeActivity.class)
                        .putExtra("typeS", "独立小程序"));
                dismiss();
            }
        });
    }

    /**
     * Places the drawable above the view's text at its intrinsic size, with 13 dp of padding
     * between the icon and the text.
     */
    private void applyDrawable(int drawableRes, TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(null,
                context.getResources().getDrawable(drawableRes), null, null);
        view.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(context, 13));

    }

    // Configure UI based on current mode
    private void applyMode() {
        // Mode 1 also reveals the hint text. Modes 2 and 3 keep the title, while modes 4 to 8 hide
        // it.
        if (mode == 1) {
            titleText.setText("添加方式");
            setOptions(R.mipmap.auc_add_guly, R.mipmap.auc_add_guar, "管理员录入", "护工自己录入");
            hintText.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            titleText.setText("用户分析报表");
            setOptions(R.mipmap.person, R.mipmap.hospital, "公司统计", "医院统计");
        } else if (mode == 3) {
            titleText.setText("人事报表");
            setOptions(R.mipmap.person, R.mipmap.hospital, "公司统计", "医院统计");
        } else if (mode == 4) {
            // Mode 4 also shows the footer text and the mini-program entry, giving the dialog a
            // third entry next to the two options.
            titleText.setVisibility(View.GONE);
            titleText.setText("");
            footerText.setVisibility(View.VISIBLE);
            miniProgramEntry.setVisibility(View.VISIBLE);
            setOptions(R.mipmap.qwe_gzh, R.mipmap.qwe_gzhewm, "公众号菜单", "小程序码");
        } else if (mode == 5) {
            titleText.setVisibility(View.GONE);
            titleText.setText("");
            setOptions(R.mipmap.qd_edite, R.mipmap.qd_zfxy, "修改协议", "作废协议");
        } else if (mode == 6) {
            titleText.setVisibility(View.GONE);
            titleText.setText("");
            setOptions(R.mipmap.qd_edite, R.mipmap.wsk_delete, "修改", "删除");
        } else if (mode == 7) {
            titleText.setVisibility(View.GONE);
            titleText.setText("");
            setOptions(R.mipmap.jsypc_yjsb, R.mipmap.dialog_delete, "更换绑定", "解除绑定");
        } else if (mode == 8) {
            titleText.setVisibility(View.GONE);
            setOptions(R.mipmap.desox, R.mipmap.wsk_delete, "多选删除", "全部删除");
        }
    }

    /**
     * The first drawable and label go to the first option and the second pair to the second
     * option; both icons are set before the texts.
     */
    private void setOptions(int drawable1, int drawable2, String text1, String text2) {
        applyDrawable(drawable1, firstOption);
        applyDrawable(drawable2, secondOption);
        firstOption.setText(text1);
        secondOption.setText(text2);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The click handlers read this field on each click, so a listener set at any time before a
     * click in modes 5 to 8 receives it.
     */
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Only stores the arguments and centers the window. Views are created in buildView, so the
     * other methods that touch views must not run before it. requireNonNull throws if the dialog
     * has no window.
     */
    public ActionMenuDialog(Context context, int mode) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.mode = mode;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
    }

    /**
     * Builds and shows the dialog. The view fields are assigned here, and applyMode and bindClicks
     * must follow the findViewById calls or they would hit null views. The dialog is shown first;
     * its labels and listeners are set immediately after, in the same call.
     */
    public void buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_selector, null);
        closeView = view.findViewById(R.id.iv_close);
        firstOption = view.findViewById(R.id.tv_first_option);
        secondOption = view.findViewById(R.id.tv_second_option);
        titleText = view.findViewById(R.id.tv_center_title);
        hintText = view.findViewById(R.id.tv_3);
        optionsLayout = view.findViewById(R.id.ll_end);
        footerText = view.findViewById(R.id.tv_gzh);
        miniProgramEntry = view.findViewById(R.id.cs_miniprogram_code);
        setContentView(view);

        // Gives the window a fixed width and full opacity; the height is left as the theme and
        // layout produce it.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) DisplayUtils.dpToPx(context, 325); // 325dp
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);

        show();
        applyMode();
        bindClicks();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback used in modes 5 to 8. onPrimaryAction fires from the first option and
     * onSecondaryAction from the second, each after the dialog is dismissed.
     */
    public interface ActionListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }
}
