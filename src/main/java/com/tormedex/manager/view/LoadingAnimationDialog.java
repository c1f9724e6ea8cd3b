/*
 * Builds a non-cancellable loading dialog whose image starts its frame animation as soon as the
 * dialog is constructed.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tormedex.manager.R;

public class LoadingAnimationDialog extends Dialog {
    private ImageView animationImage;
    private View rootView;

    public LoadingAnimationDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);
        AnimationUtils.loadAnimation(context,R.anim.loading);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        animationImage = rootView.findViewById(R.id.iv_load);

        animationImage.clearAnimation();
        // The cast below requires main_loading to be an animation-list drawable, otherwise it
        // throws ClassCastException.
        animationImage.setImageResource(R.drawable.main_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) animationImage.getDrawable();
        animationDrawable.start();

        // Neither the back key nor touches outside close it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }
}
