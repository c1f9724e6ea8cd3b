/*
 * A centered dialog shows a title, a message and optional highlighted or styled text. Tapping the
 * message view confirms, and tapping the secondary view closes the dialog. The constructor only
 * stores the title and message; showDialog inflates dialog_message, looks up the views, fills the
 * stored texts, wires the clicks and shows the dialog. Every setter that touches a view works only
 * after showDialog, because the view fields stay null until then.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;

public class MessageDialog2 extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private TextView primaryView;
    private TextView secondaryView;
    private ImageView iconView;
    private String title;
    private String message;
    private Context context;
    private String pendingText;
    private OnConfirmListener confirmListener;

    public interface OnConfirmListener{
        public void onConfirm();
    }

    /**
     * Replaces the shown message directly and leaves the stored message field unchanged.
     */
    public void setMessage(String message){
        messageView.setText(message);
    }

    /**
     * The null checks make this harmless before the views are looked up. showDialog calls it right
     * after the lookup.
     */
    private void fillTexts(){
        if (titleView != null){
            titleView.setText(title);
        }
        if (messageView != null){
            messageView.setText(message);
        }
    }

    public MessageDialog2(Context context,String title,String message) {
        super(context, R.style.dialog);
        getWindow().setGravity(Gravity.CENTER);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    /**
     * Null or empty text is ignored. Otherwise the text is kept in pendingText so that applySpan
     * can color part of it later.
     */
    public void setHighlightText(String text){
        if (!TextUtils.isEmpty(text)){
            pendingText = text;
            primaryView.setVisibility(View.VISIBLE);
            primaryView.setText(text);
        }
    }

    /**
     * pTextSize goes to setTextSize(float), so it is in sp. sViewVisible is a View visibility
     * constant for the secondary view, and pViewColor and iconViewRes are resource ids. The title
     * and message are pushed down to 102dp and 27dp top margins. pendingText is not set here.
     */
    public void setStyledText(String text,int pTextSize,int sViewVisible,int pViewColor,int iconViewRes){
        if (!TextUtils.isEmpty(text)){
            primaryView.setVisibility(View.VISIBLE);
            primaryView.setText(text);
            primaryView.setTextSize(pTextSize);
            secondaryView.setVisibility(sViewVisible);
            primaryView.setTextColor(getContext().getResources().getColor(pViewColor));
            iconView.setImageResource(iconViewRes);
            //设置主标题的margin
            RelativeLayout.LayoutParams titleViewParam = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleViewParam.topMargin = (int) DisplayUtils.dpToPx(context,102.0f);
            RelativeLayout.LayoutParams msgViewParam = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            msgViewParam.topMargin = (int) DisplayUtils.dpToPx(context,27.0f);
        }
    }

    /**
     * Colors part of the text last passed to setHighlightText, so setHighlightText must run first.
     */
    public void applySpan(int start,int endFactor,int color){
        primaryView.setText(buildSpan(pendingText,start,endFactor,color));
    }

    /**
     * The colored range runs from start to length minus endFactor, with the end excluded. For "Pay
     * 12 items" (length 12), start 4 and endFactor 6 color indices 4 and 5, which is "12".
     */
    private SpannableString buildSpan(String pendingText, int start, int endFactor, int color) {

        SpannableString spanString = new SpannableString(pendingText);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
        spanString.setSpan(span, start, pendingText.length() - endFactor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }



    private void bindClicks(){
        // Tapping the message confirms only when a listener is set. The dialog closes first, then
        // onConfirm runs.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null){
                    dismiss();
                    confirmListener.onConfirm();
                }
            }
        });
        secondaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmListener(OnConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }


    /**
     * Overwrites the primary text without changing its visibility or pendingText.
     */
    public void setContentText(String text){
        primaryView.setText(text);
    }

    /**
     * Every view lookup happens here, so this must be called after construction and before any
     * setter that touches a view.
     */
    public void showDialog(){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        messageView = (TextView) dialogView.findViewById(R.id.message_text_view);
        primaryView = (TextView) dialogView.findViewById(R.id.message_text_view2);
        secondaryView = (TextView) dialogView.findViewById(R.id.message_text_view3);
        iconView = (ImageView) dialogView.findViewById(R.id.iv_icon);
        fillTexts();
        setContentView(dialogView);
        bindClicks();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        show();
    }

    public void show(){
        super.show();
    }

    public void dismiss(){
        super.dismiss();
    }

}
