/*
 * Builds and shows a modal dialog with a title, an optional message and up to two buttons, all
 * taken from one inflated layout. Callers set text and click listeners on the Builder, call
 * create() to get a wired dialog, then call showWithSize() to display it at a size derived from
 * the screen. The dialog cannot be cancelled by back key or outside touch, and it consumes the
 * search key, so a button listener has to close it.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;

public class CustomDialog2 extends Dialog implements DialogInterface.OnKeyListener{
    public CustomDialog2(Context context, int theme) {
        super(context, theme);

    }

    /**
     * context must be an Activity because of the casts below. Example: if getScreenSize returns
     * 1080 as its first value, the window becomes 899 wide (1080 × 0.833 = 899.6, truncated) and
     * 1296 high (1080 × 1.2). Both sides scale from that same first value.
     */
    public void showWithSize(Context context){
        setCancelable(false);
        setOnKeyListener(this);
        show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenSize((Activity) context)[0] * 0.833);
        layoutParams.height = (int) (ScreenUtils.getScreenSize((Activity) context)[0] * 1.2);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Returning true consumes KEYCODE_SEARCH so it never reaches the dialog; every other key falls
     * through to default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Collects texts and listeners, and nothing is inflated until create(), so the setters may be
     * called in any order. OnClickListener here resolves to DialogInterface.OnClickListener
     * through Dialog.
     */
    public static class Builder{
        private Context context;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context){
            this.context = context;
        }

        /**
         * A null positive or negative text hides that button, while a text with a null listener
         * shows the button but attaches no handler here. Listeners receive the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE and must dismiss it themselves, since create() never
         * does. A null title gives an empty title view, and a null message keeps the layout's own
         * text.
         */
        public CustomDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog2 dialog = new CustomDialog2(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog2, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public CustomDialog2.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomDialog2.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomDialog2.Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog2.Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
    }



}
