/*
 * Pops up a centered dialog announcing a gift reward: it shows the gift cover and the reward
 * amount, spins a badge, plays a frame animation, and offers a button that opens the purse screen.
 * Callers construct it with a GiftList and then call buildView, which inflates, shows, fills and
 * wires the views in that order.
 */
package com.tormedex.manager.view.gift;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.MyNursePurseActivity;
import com.tormedex.manager.model.gift.GiftList;
import com.tormedex.manager.utils.GlideImageLoader;

public class GiftDialog extends Dialog {

    private final Context context;
    private ImageView closeButton,coverImage,giftBadge,sparkleIcon;
    private ConstraintLayout purseButton;
    private TextView rewardText;
    private GiftList gift;

    public GiftDialog(Context context, GiftList gift) {
        super(context, R.style.DimmedDialog);
        this.context = context;
        this.gift=gift;
        getWindow().setGravity(Gravity.CENTER);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(v -> dismiss());
        // Dismisses first, then launches the purse activity from the stored context.
        purseButton.setOnClickListener(v -> {
            dismiss();
            Intent intent=new Intent(context,MyNursePurseActivity.class);
            context.startActivity(intent);
        });
    }

    private void fillData() {
        // The badge is scaled by 1.5 and turned 0 to 360 degrees every 2000 ms, repeating
        // indefinitely. sparkleIcon's drawable must be an AnimationDrawable, or the cast below
        // fails.
        giftBadge.setScaleX(1.5f);
        giftBadge.setScaleY(1.5f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(giftBadge, "rotation", 0f, 360f);
        rotation.setDuration(2000);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.start();

        ((AnimationDrawable) sparkleIcon.getDrawable()).start();

        // A null gift keeps both animations but leaves the cover and reward text at their layout
        // defaults.
        if(gift!=null){
            GlideImageLoader.loadImage(context,gift.getGiftCoverUrl(),coverImage);
            rewardText.setText("奖励："+ NumberFormats.formatMinDecimals(gift.getAmount())+"元");
        }

    }

    public void buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.nurse_my_dialog_gift, null);
        giftBadge=view.findViewById(R.id.giftBadge);
        sparkleIcon=view.findViewById(R.id.sparkleIcon);
        coverImage=view.findViewById(R.id.coverImage);
        rewardText=view.findViewById(R.id.rewardText);
        closeButton=view.findViewById(R.id.closeButton);
        purseButton=view.findViewById(R.id.purseButton);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // show() precedes fillData, so the animations start on a displayed window; clicks are
        // bound last.
        show();
        fillData();
        bindClicks();
    }
}
