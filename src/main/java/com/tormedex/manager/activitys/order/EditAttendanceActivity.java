/*
 * Edits the income rate of one attendance record passed in as an OrderInfo2, and shows its remark,
 * its time range and its current rate. The menu checks the typed amount, writes it into the model
 * and runs saveLoader, which sends the model's title as cId with the rate and the times. Success
 * posts ADD_EDIT_ATTENDANCE and closes the screen. Code "206" posts LOST_ATTENDANCE and closes it.
 * Other failures restore the old rate and keep the screen open. The text watcher keeps at most two
 * digits after the decimal point.
 */
package com.tormedex.manager.activitys.order;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringValidator;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnTextChanged;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OrderInfo2;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 编辑考勤记录
 */

@ContentView(R.layout.activity_edit_attendance)
public class EditAttendanceActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView mIncome;

    @BindView
    TextView mTime;

    @BindView
    TextView mName;

    @BindView
    NOPasteEditText mInput;

    @Extra
    OrderInfo2 model;

    Task<BaseResponse> saveLoader;

    /**
     * Set only in MenuClick and read back only when a save fails with a code other than "206".
     */
    float previousRate;

    @Override
    public void BackClick(View v) {
        finish();
    }


    @Override
    public void MenuClick(View v) {
        String input = mInput.getText().toString().trim();
        // Accepts amounts above 0 and up to 9999.99 that pass isDecimalWithTwoPlaces, so "0" and
        // "10000" are rejected and "9999.99" is accepted.
        if (TextUtils.isEmpty(input) || !StringValidator.isDecimalWithTwoPlaces(input) || Float.valueOf(input) <= 0f || Float.valueOf(input) > 9999.99f) {
            showMessage("只能输入0-10000的金额！");
            return;
        } else {
            // The comparison uses the parsed float, so "12.50" counts as unchanged when the rate
            // is 12.5.
            if (Float.valueOf(input).floatValue() == model.getRate()) {
                showMessage("数据未修改");
                return;
            }
        }
        // The rate is written to the model before the request because compute reads it from there.
        // The previous value is restored if saving fails and the screen stays open.
        previousRate = model.getRate();
        model.setRate(Float.valueOf(input));
        showLoadingDialog();
        executeTasks(saveLoader);
        new EscortSession("v36iva").initTask();
    }

    @Override
    protected void initView() {
        SpannableString spanString = new SpannableString("收入(元)：");
        // "收入(元)：" has six characters; indexes 0 to 2 cover "收入" at 17sp, 2 to 4 cover "(元" at
        // 13sp, 4 to 5 cover ")" at 17sp, and the final "：" keeps the default size.
        spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_17sp)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_13sp)), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_17sp)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIncome.setText(spanString, TextView.BufferType.SPANNABLE);

        mSimpleToolBar.setListeners(this, this);

        mName.setText(model.getRemark());

        mTime.setText(DateUtil2.formatDateTime(model.getStartTime(), DateUtil2.chineseMinutePattern) + "~" + DateUtil2.formatDateTime(model.getEndTime(), DateUtil2.chineseMinutePattern));

        if (model != null) {
            mInput.setText(NumberFormats.formatFloatSimple(model.getRate()));
            // Puts the cursor after the prefilled rate.
            mInput.setSelection(mInput.getText().length());
        }

        new EscortSession("0l9804").initTask();
    }

    @Override
    protected void initData() {
        saveLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map dto = new HashMap();
                dto.put("appFunctionCode", "004001");
                // The record's id is taken from the model's title field.
                dto.put("cId", model.getTitle());
                // The rate is sent as a string built from the float, for example 12.5f becomes
                // "12.5".
                dto.put("inCome", "" + model.getRate());
                dto.put("startTime", model.getStartTime());
                dto.put("endTime", model.getEndTime());
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.editCheckworkRecord12, dto, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    showMessage("修改成功");
                    EventBus.getDefault().post(true, "ADD_EDIT_ATTENDANCE");
                    finish();
                } else {
                    // A "206" code shows the expired-data message, tells listeners through
                    // LOST_ATTENDANCE and closes without restoring the rate.
                    if (res.getCode().equals("206")) {
                        showMessage("当前数据已过期");
                        EventBus.getDefault().post(new Object(), "LOST_ATTENDANCE");
                        finish();
                    } else {
                        model.setRate(previousRate);
                        showToast(res.getMessage());
                    }
                }
            }
        };
    }

    @OnTextChanged
    void mInput() {
        Editable editable = mInput.getEditableText();
        String content = editable.toString();
        int pos = content.indexOf(".");
        if (pos <= 0) return;
        // Deletes the third digit after the dot, so "12.345" with the dot at index 2 has 3
        // decimals, and the character at index 5 is removed to leave "12.34".
        if (content.length() - pos - 1 > 2) {
            editable.delete(pos + 3, pos + 4);
        }
    }
}
