/*
 * An EditText that wraps the IME's input connection and drops committed text that fails
 * StringValidator checks. Both flags are read on every commit, so setters called after creation
 * take effect on the next input. When address is set, only its three checks apply and canSpace is
 * ignored. Otherwise canSpace decides whether a commit of exactly one space is refused. A rejected
 * commit returns false and the text never reaches the field. Key events are passed on unfiltered.
 */
package com.tormedex.widget.single;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.tormedex.manager.R;
import app.sysinfo.StringValidator;

/**
 * 自定义edittext，过滤输入法提交的文字。
 */
public class NOPasteEditText extends AppCompatEditText {

    private boolean canSpace = false;
    private boolean address = false;

    //设置地址输入，只能中文，英文和数字
    public void setAdress(boolean address) {
        this.address = address;
    }

    public void setCanSpace(boolean canSpace) {
        this.canSpace = canSpace;
    }

    public NOPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // canSpace comes from the XML attribute and defaults to false when it is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NOPasteEditText);
        canSpace = typedArray.getBoolean(R.styleable.NOPasteEditText_canSpace, false);
        typedArray.recycle();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every IME connection for this view goes through the filter, so filtering covers all
        // input the IME sends as commitText.
        return new PasteFilterConnection(super.onCreateInputConnection(outAttrs), false);
    }

    class PasteFilterConnection extends InputConnectionWrapper {

        public PasteFilterConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            String sText = text.toString();
            // Each check is applied to the whole committed string, so a commit must pass one check
            // on its own; a string that passes none is dropped.
            if (address) {
                if (StringValidator.isChineseOnly(sText) || StringValidator.isDigitsOnly(sText) || StringValidator.isAlphabetic(sText)) {
                    return super.commitText(text, newCursorPosition);
                } else {
                    return false;
                }
            }
            if (canSpace) {
                if (StringValidator.isValidText(sText)) {
                    return super.commitText(text, newCursorPosition);
                }
            } else {
                //空格会出现，所以这里需要屏蔽一下。
                if (!TextUtils.isEmpty(sText) && StringValidator.isValidText(sText) && !sText.equals(" ")) {
                    return super.commitText(text, newCursorPosition);
                }
            }

            // Reached when canSpace is true but isValidText fails, and this return stops the text
            // from being inserted.
            return false;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
    }
}
