// Stand-in for VerificationCodeEditText (the library whose ids the app copies in ResourceIds): six boxes, one
// digit each, filled from a hidden edit field (v_edit_codeNum) as the user types; getCode() is what was typed.
package com.lanronor.verificationcodeedit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays six digit boxes in a row and covers them with a transparent, cursorless number field
 * limited to six characters, so taps and typing go to that field. After each edit, showDigits
 * copies character i into box i and colours the underline under the next empty box blue.
 */
public class VerificationCodeEditText extends FrameLayout {
    private static final int LENGTH = 6;
    private static final int[] TEXT_IDS = {ResourceIds.v_tv_code0, ResourceIds.v_tv_code1, ResourceIds.v_tv_code2,
            ResourceIds.v_tv_code3, ResourceIds.v_tv_code4, ResourceIds.v_tv_code5};
    private static final int[] LINE_IDS = {ResourceIds.v_img_code0, ResourceIds.v_img_code1, ResourceIds.v_img_code2,
            ResourceIds.v_img_code3, ResourceIds.v_img_code4, ResourceIds.v_img_code5};
    private static final int LINE_COLOR = Color.parseColor("#CCCCCC");
    private static final int CURRENT_LINE_COLOR = Color.parseColor("#4A7AFF");

    private final EditText edit;
    private final TextView[] digits = new TextView[LENGTH];
    private final View[] lines = new View[LENGTH];

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout main = new LinearLayout(context);
        main.setId(ResourceIds.v_ll_codeMain);
        for (int i = 0; i < LENGTH; i++) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            digits[i] = new TextView(context);
            digits[i].setId(TEXT_IDS[i]);
            digits[i].setGravity(Gravity.CENTER);
            digits[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            digits[i].setTextColor(Color.BLACK);
            lines[i] = new View(context);
            lines[i].setId(LINE_IDS[i]);
            box.addView(digits[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
            box.addView(lines[i], new LinearLayout.LayoutParams(dp(32), dp(2)));
            main.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(main, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        edit = new EditText(context);
        edit.setId(ResourceIds.v_edit_codeNum);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        edit.setTextColor(Color.TRANSPARENT);
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setCursorVisible(false);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits();
            }
        });
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showDigits();
    }

    private void showDigits() {
        String code = getCode();
        for (int i = 0; i < LENGTH; i++) {
            digits[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // The blue underline marks the next box to fill: with "123" typed it is box 3; with
            // all six digits, min(6, 5) keeps it on the last box.
            lines[i].setBackgroundColor(i == Math.min(code.length(), LENGTH - 1) ? CURRENT_LINE_COLOR : LINE_COLOR);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getCode() {
        return edit.getText().toString();
    }
}
