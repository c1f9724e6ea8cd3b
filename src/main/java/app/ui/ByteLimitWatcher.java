/*
 * Caps an EditText's content at maxBytes, measured in GBK bytes. onTextChanged records the encoded
 * length of the whole text, and afterTextChanged reads that value to decide whether to cut the
 * text back to its longest fitting prefix and show the hint. The watcher must be added to the same
 * EditText passed to the constructor, because it measures and rewrites that field rather than only
 * the callback arguments.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

public class ByteLimitWatcher implements TextWatcher {

    private Context context;
    private EditText editText;
    private int byteCount;
    private String hint;
    private Toast toast;
    private final int maxBytes;

    public ByteLimitWatcher(Context context, EditText editText, int maxBytes, String hint) {
        this.context = context;
        this.maxBytes = maxBytes;
        this.hint = hint;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Provisional figure from the change's character counts; it only decides whether to move
        // the cursor before the real byte length below replaces it.
        byteCount = count + before;
        // 当前文本字节大小大于上限
        if (byteCount > maxBytes) {
            // 将光标移至最后一位
            editText.setSelection(editText.length());
        }
        try {
            byteCount = editText.getText().toString().getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (byteCount > maxBytes) {
            CharSequence text = null;
            // 逐字截取前缀，寻找字节数不超过上限的最长文本
            for (int i = 0; i < s.length(); i++) {
                // Worked case with maxBytes 4 and text ab中文 (GBK 1+1+2+2 bytes): prefixes a, ab
                // and ab中 fit, ab中文 is 6 bytes, so ab中 is set. That setText fires this watcher
                // again, now at 4 bytes, so no further cut happens.
                text = s.subSequence(0, i);
                try {
                    if (s.subSequence(0, i + 1).toString().getBytes("GBK").length > maxBytes) {
                        editText.setText(text.toString());
                        break;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(hint)) {
                showToast(hint);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editText.setText(text.toString());
            }
            return;
        }
    }

    private void showToast(String text) {
        // One Toast is kept and updated, so repeated overflows reuse it instead of stacking new
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
