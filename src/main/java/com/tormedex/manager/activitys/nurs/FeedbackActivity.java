/*
 * Feedback screen. The submit button trims and checks the text, stores it in content, shows a
 * loading dialog and runs submitTask. The task is built once in initData and sends content with
 * the user's token through a SecureRequest. In deliverResult it closes the dialog, then either
 * thanks the user and finishes or shows the server's message.
 */
package com.tormedex.manager.activitys.nurs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the carer writes an opinion or suggestion and sends it to the server (host +
 * /api/user/feedback, field "content"). A sent feedback closes the screen.
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements ToolBarBackListener {

    /**
     * With no id given, the view is found by the field name.
     */
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText etFeedback;

    Task<BaseResponse> submitTask;
    private String content;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText("意见反馈");
    }

    @Override
    protected void initData() {
        submitTask = new Task<BaseResponse>() {
            // Reads content when the task runs, so content must be set before executeTasks is
            // called.
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("content", content);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.host + "/api/user/feedback", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showMessage("感谢您的反馈！");
                    finish();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * With no id given, the clicked view is found by the method name btnSubmitFeedback.
     */
    @OnClick
    void btnSubmitFeedback() {
        // Trimmed first, so text of only spaces is refused like empty text and nothing is sent.
        content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showMessage("请输入反馈内容！");
            return;
        }
        showLoadingDialog();
        executeTasks(submitTask);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }
}
