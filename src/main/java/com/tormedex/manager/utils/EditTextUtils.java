/*
 * EditText helpers that detect whether the text can scroll vertically, switch the field between
 * editable and a read-only state that shows a message on touch, and block a dot as the first
 * character.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tormedex.manager.activitys.BaseActivity;

public class EditTextUtils {
    public static boolean canScroll(EditText editText) {
        //EditText 当前的垂直滚动距离
        int mScrollY = editText.getScrollY();
        // Overflow is the full text layout height minus the visible text area; e.g. a layout of
        // 500 in a view of 300 with 20 top and 20 bottom padding gives 240. Zero overflow returns
        // false, and negative overflow returns false at scroll 0. getLayout is null before the
        // first layout pass, so call this only after the view is laid out.
        int scrollYMore = editText.getLayout().getHeight() - ((editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom()));
        return scrollYMore != 0 && (mScrollY > 0 || mScrollY < scrollYMore - 1);
    }

    public static void setEditable(Context context, EditText editText, boolean status, String msg) {
        if (status) {
            editText.setFocusable(true);
            //支持获取焦点
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
            editText.setOnTouchListener(null);
        } else {
            // 禁用 EditText
            editText.setFocusable(false);
            editText.setClickable(false);

            // 设置 OnTouchListener 拦截触摸事件
            editText.setOnTouchListener((v, event) -> {
                // 只对按下动作做出响应
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((BaseActivity) context).showMessage(msg);
                }
                // 返回 true，表示事件已被处理，不再传递给其他组件
                return true;
            });

        }
    }

    public static void preventLeadingDot(EditText editText) {
        if (editText == null) return;
        // setFilters replaces every filter already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The check compares the whole inserted text, so pasting ".5" into an empty field
                // passes; returning null keeps the input as typed.
                if (dest.length() == 0 && ".".equals(source.toString())) {
                    return "";
                }
                return null;
            }
        }});
    }
}
