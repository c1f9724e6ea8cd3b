/*
 * Builds styled text spans, watches a TextView for an ellipsized last line, and shortens strings.
 * The span builders style one range [start, end) of the text and return it wrapped in a new
 * SpannableStringBuilder. Clicks and ellipsis results are not returned; they are posted on the
 * default EventBus under fixed tags, so listeners must subscribe to those tags.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import org.simple.eventbus.EventBus;

public class SpanUtils {
    // 设置颜色
    public static SpannableStringBuilder buildColoredSpan(Context context, String text, int colorId,
                                                          int start, int end,int textSize,boolean isBold) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString sp = new SpannableString(text);
        // 设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorId));
        // start and end must lie within text, with start not after end. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge unstyled.
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置加粗
        if(isBold){
            sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The true flag makes textSize a dp value rather than pixels.
        sp.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(sp);
        return ssb;
    }

    // 设置点击事件
    public static SpannableStringBuilder buildSpanWithClick(Context context, String text, int colorId,int start, int end,
                                                            int textSize,boolean isBold,boolean isUnderLine,boolean isClick) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString sp = new SpannableString(text);

        //设置加粗
         if(isBold){
            sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sp.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置下划线
        if (isUnderLine) {
            sp.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置点击事件
        if (isClick) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Subscribers to CLICKABLE_SPAN receive a bare Object, so they cannot tell
                    // which span was clicked. The TextView also needs a movement method such as
                    // LinkMovementMethod for onClick to fire.
                    EventBus.getDefault().post(new Object(), "CLICKABLE_SPAN");
                }
            };
            sp.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorId));
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(sp);
        return ssb;
    }


    // 监听省略（折叠）
    public static void detectEllipsis(TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 先移除监听，避免重复调用
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Runs once, after the next layout pass. If the layout is still null at that
                // point, nothing is posted and the listener is not added again.
                Layout layout = textView.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    // Only the last line is inspected; an ellipsis on an earlier line would not
                    // count. Posting true means the text was cut.
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);

                    if (ellipsisCount > 0) {
                        EventBus.getDefault().post(true, "TEXT_ELLIPSED");
                    }else {
                        EventBus.getDefault().post(false, "TEXT_ELLIPSED");
                    }
                }
            }
        });
    }


    //取最后四位
    public static String lastFour(String str){
        // Null, empty or shorter than four characters gives an empty string; e.g. "A1B2C3D4"
        // yields "C3D4".
        if(TextUtils.isEmpty(str)||str.length()<4){
            return "";
        }
        return str.substring(str.length()-4);
    }

    //字符串截取
    public static String truncate(String input, int maxLength) {
        // input must be non-null. The suffix is added after the cut, so the result can be three
        // characters longer than maxLength: truncate("abcdef", 4) gives "abcd...", and a string of
        // exactly maxLength is returned unchanged.
        if (input.length() > maxLength) {
            return input.substring(0, maxLength) + "...";
        } else {
            return input;
        }
    }
}
