/*
 * Edits a single text field and returns the result; the extra type selects which one. initView
 * configures the title, hint and input limits and pre-fills the existing value. The text watcher
 * keeps inputText in step with the field, and the save button validates it and posts it on
 * EventBus under a per-type tag. In onlyShow mode, saving an introduction (type 3) goes to the
 * server through the requestCallback task built in initData. Leaving that mode may first show a
 * confirm popup if the text was changed.
 */
package com.tormedex.manager.activitys.nurs;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.StringValidator;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 修改基础信息
 */

@ContentView(R.layout.activity_nurs_base_msg)
public class ChangeNurBaseMsgActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, TextWatcher, View.OnClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    NOPasteEditText mNurse_et_content;
    @BindView
    TextView msg_sign;
    /**
     * Drives both initViewsAndData (title, hint, filters) and MenuClick (validation and event
     * tag); values outside 0–5 get no setup, and saving them just closes the screen.
     */
    @Extra
    int type;
    @Extra
    String content;
    /**
     * When true, back and toolbar-back go through exitWithConfirm, and saving type 3 calls the
     * server instead of only posting a local event.
     */
    @Extra
    boolean onlyShow;
    /**
     * Once set to true it is never reset, so reverting the text afterwards still leads to the
     * confirm popup.
     */
    boolean contentChanged;
    ConfirmPopup2 popupWindow;
    /**
     * Trimmed current text of the field, refreshed in afterTextChanged; it stays null until the
     * first text change, which the null checks in MenuClick and exitWithConfirm rely on.
     */
    String inputText;
    Task<BaseResponse> requestCallback;
    //type：0：修改姓名、1：设置工龄、2：设置当前城市详细地址、3：设置个人介绍、4：设置身份证详细地址、5：备注信息


    @Override
    public void BackClick(View mView) {
        if (onlyShow) {
            exitWithConfirm();
        } else {
            this.finish();
        }
    }

    @Override
    public void MenuClick(View mView) {

        // Type 3 may be saved empty, which clears the introduction; every other type rejects empty
        // or whitespace-only input. For type 3 inputText can still be null here, hence the later
        // null checks.
        if (TextUtils.isEmpty(inputText) && type != 3) {
            showMessage("请输入后保存");
            return;
        }
        switch (type) {
            case 0:
                // inputText is non-null here because the isEmpty guard returned otherwise; the
                // ten-character upper bound comes from the LengthFilter set in initViewsAndData.
                if (inputText.length() < 2 || !StringValidator.isChineseOnly(inputText)) {
                    showMessage("请输入正确的姓名");
                    return;
                }
                EventBus.getDefault().post(inputText, "EDIT_NAME");
                break;
            case 1:

                // isDigitsOnly runs first, so valueOf only parses digit strings, and the
                // two-character filter keeps the number small. Accepted range is 1–98: "05" gives
                // 5 and passes, while "0" and "99" are rejected.
                if (StringValidator.isDigitsOnly(inputText) && Integer.valueOf(inputText) > 0 && Integer.valueOf(inputText) < 99) {
                    EventBus.getDefault().post(inputText, "EDIT_WORKAGE");
                } else {
                    showMessage("请输入正确的工龄");
                    return;
                }

                break;
            case 2:
                if (inputText != null) {
                    EventBus.getDefault().post(inputText, "EDIT_ADDRESS");
                }
                break;
            case 3:
                // The return skips the finish below, so the screen stays open until deliverResult
                // reports success.
                if (onlyShow) {
                    showLoadingDialog();
                    executeTasks(requestCallback);
                    return;
                } else {
                    if (inputText != null) {
                        EventBus.getDefault().post(inputText, "EDIT_PERSONAL_PROFILE");
                    }
                }
                break;
            case 4:
                if (inputText != null) {
                    EventBus.getDefault().post(inputText, "MODIFY_ID_CARD_DETAILED_ADDRESS");
                }
                break;
            case 5:
                if (inputText != null) {
                    EventBus.getDefault().post(inputText, "REMARKS_INFORMATION");
                }
                break;
            default:
                break;
        }
        // Every path that gets here closes right after posting; listeners receive the value
        // through the EventBus tag.
        finish();

    }

    @Override
    protected void initData() {
        // Built once and reused; compute reads inputText when it runs, so it sends the latest
        // text, not the text present when the task was created.
        requestCallback = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                Map<String, Object> data = new HashMap<>();
                data.put("personalProfile", inputText);
                SecureRequest httpRequest = new SecureRequest(BaseResponse.class);
                return httpRequest.execute(ApiUrls.escorterUpdateIntroduce, data, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // Only success posts the new introduction plus a refresh event and closes. On
                // failure the loading dialog is still dismissed and the user stays with the text
                // intact.
                if (result.isSuccess()) {
                    EventBus.getDefault().post(inputText, "NUR_EDIT_PERSONAL_PROFILE");
                    EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
                    finish();
                }
            }
        };
    }

    private void initViewsAndData() {

        // Limits set here pair with the checks in MenuClick. Types 2, 4 and 5 get no length filter
        // here.
        switch (type) {
            case 0:

                mSimpleToolBar.setTitleText("更改姓名");
                msg_sign.setText("输入2-10字的汉字");
                mNurse_et_content.setAdress(true);
                mNurse_et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case 1:

                mSimpleToolBar.setTitleText("设置工龄");
                msg_sign.setText("输入至多两位数字");
                mNurse_et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                mNurse_et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                break;
            case 2:

                mSimpleToolBar.setTitleText("设置当前城市详细地址");
                msg_sign.setText("输入2-20字的汉字、字母、数字");
                mNurse_et_content.setAdress(true);
                break;
            case 3:

                mSimpleToolBar.setTitleText("设置个人介绍");
                msg_sign.setText("输入2-500字的汉字、字母、数字");
                mNurse_et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

                break;
            case 4:

                mSimpleToolBar.setTitleText("设置身份证详细地址");
                msg_sign.setText("输入2-20字的汉字、字母、数字");
                mNurse_et_content.setAdress(true);
                break;
            case 5:

                mSimpleToolBar.setTitleText("设置备注信息");
                msg_sign.setText("输入2-20字的汉字、字母、数字");
                mNurse_et_content.setAdress(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        initViewsAndData();

        // The watcher is added before setText, so pre-filling with content also fills inputText.
        // In the other order inputText would stay null until the user types, so saving would
        // prompt for input and back would skip the confirmation.
        mSimpleToolBar.setListeners(this, this);
        mNurse_et_content.addTextChangedListener(this);

        if (!TextUtils.isEmpty(content)) {
            mNurse_et_content.setText(content);
            mNurse_et_content.setSelection(content.length());
        }
        // Passing this as the click listener routes the popup's confirm button to onClick.
        popupWindow = new ConfirmPopup2(this, this);
        popupWindow.showFireMessage(4);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means leading or trailing spaces alone do not count as content.
        inputText = mNurse_et_content.getText().toString().trim();
    }

    @Override
    public void onBackPressed() {
        if (onlyShow) {
            exitWithConfirm();
        } else {
            finish();
        }
    }

    /**
     * The popup appears only when the text differs from content, the popup exists and the
     * toolbar's getMoreEnable() is true; otherwise the screen closes directly. Example: content
     * "abc" edited to "abcd" sets contentChanged and shows the popup.
     */
    private void exitWithConfirm() {
        if (inputText != null) {
            if (!inputText.equals(content)) {
                contentChanged = true;
            }
            if (popupWindow != null && contentChanged && mSimpleToolBar.getMoreEnable()) {
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirming in the popup discards the edit and closes without saving.
        if (v.getId() == R.id.tv_confirm) {
            finish();
        }
    }
}
