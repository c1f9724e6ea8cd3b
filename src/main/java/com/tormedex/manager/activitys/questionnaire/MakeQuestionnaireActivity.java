/*
 * Collects a questionnaire's title and purpose, capping them at 30 and 200 characters as they are
 * typed, and hands them to EditQuestionnaireActivity. Launched normally, the next button starts a
 * new editing screen with pageType 0. Launched with intentType true, the fields are prefilled and
 * the button saves instead: it brings the existing editing screen back to the top, sends the new
 * values as a TITLE_TARGET event and closes itself.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import common.event.bus.EventBusHelper;
import common.event.bus.EventFactory;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_make_questionnaire)
public class MakeQuestionnaireActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText mEd_Questionnaire;
    @BindView
    EditText mEd_purpose;
    @BindView
    Button mBtn_next;

    private String questionnaireTitle;
    private String purpose;
    /**
     * Set from the intentType extra; it selects the prefilled save flow over the next-step flow.
     */
    private boolean isEditMode = false;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        initViewsAndData();
        // Runs after the watchers are attached, so text prefilled in edit mode passes through the
        // same length caps.
        initIntentData();
    }

    private void initViewsAndData() {
        mEd_Questionnaire.addTextChangedListener(new TextWatcher() {
            @Override//输入前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override//文本输入时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses the trimmed length but cuts the raw text, so 35 characters become
                // the first 30 with the cursor at the end. The new text has length 30, so the
                // watcher call triggered by setText does not cut again.
                if (s.toString().trim().length() > 30) {
                    mEd_Questionnaire.setText(s.toString().substring(0, 30));
                    mEd_Questionnaire.setSelection(30);
                    showMessage("可输入30字以内！");
                }
            }

            @Override//文本输入后
            public void afterTextChanged(Editable editable) {
            }
        });
        mEd_purpose.addTextChangedListener(new TextWatcher() {
            @Override//输入前
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override//文本输入时
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the title with a cap of 200; a trimmed length above 200 means the
                // raw text is long enough for the substring.
                if (s.toString().trim().length() > 200) {
                    mEd_purpose.setText(s.toString().substring(0, 200));
                    mEd_purpose.setSelection(200);
                    showMessage("可输入200字以内！");
                }
            }

            @Override//文本输入后
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initIntentData() {
        Intent intentFrom = getIntent();
        questionnaireTitle = intentFrom.getStringExtra("questionnaire");
        purpose = intentFrom.getStringExtra("purpose");
        isEditMode = intentFrom.getBooleanExtra("intentType", false);
        if (isEditMode) {
            mBtn_next.setText("保存");
            mEd_Questionnaire.setText(questionnaireTitle);
            mEd_purpose.setText(purpose);
        } else {
            mBtn_next.setText("下一步");
            // For a new questionnaire the keyboard opens on the title field.
            ScreenUtils.showKeyboard(mEd_Questionnaire, this);
        }
    }

    @OnClick
    void mBtn_next() {
        if (isEditMode) {
            String titleText = mEd_Questionnaire.getText().toString().trim();
            // Blank or whitespace-only input is rejected before anything leaves this screen.
            if (TextUtils.isEmpty(titleText)) {
                showMessage("问卷标题不能为空！");
                return;
            }
            String purposeText = mEd_purpose.getText().toString().trim();
            if (TextUtils.isEmpty(purposeText)) {
                showMessage("调查目的不能为空！");
                return;
            }
            Intent intent = new Intent(this, EditQuestionnaireActivity.class);
            intent.putExtra("questionnaire", mEd_Questionnaire.getText().toString().trim());
            intent.putExtra("purpose", mEd_purpose.getText().toString().trim());
            intent.putExtra("pageType", 0);
            // SINGLE_TOP together with CLEAR_TOP returns to the EditQuestionnaireActivity already
            // in the back stack and closes what lies above it, so its question list is kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            //发布事件
            EventBusHelper.post(EventFactory.create("TITLE_TARGET", new String[]{mEd_Questionnaire.getText().toString().trim(), mEd_purpose.getText().toString().trim()}));
            finish();
        } else {
            //问卷标题
            String titleText = mEd_Questionnaire.getText().toString().trim();
            if (TextUtils.isEmpty(titleText)) {
                showMessage("问卷标题不能为空！");
                return;
            }
            //调查目的
            String purposeText = mEd_purpose.getText().toString().trim();
            if (TextUtils.isEmpty(purposeText)) {
                showMessage("调查目的不能为空！");
                return;
            }
            Intent intent = new Intent(this, EditQuestionnaireActivity.class);
            intent.putExtra("questionnaire", titleText);
            intent.putExtra("purpose", purposeText);
            intent.putExtra("pageType", 0);
            startActivity(intent);
        }
        // Reached only after both checks pass, since each empty field returns early.
        new EscortSession("5q3vrp").initTask();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }
}
