/*
 * Edits a question title of at most 30 characters and hands it back to the caller as an
 * InitiateModifyQuestionnaire posted under "OPTION_TAGS". When the Intent carries an existing
 * optionBean, its text prefills the field and its serial number and type are kept. Otherwise the
 * new item takes optionNum and the isTitleType extra.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import common.event.bus.EventBusHelper;
import common.event.bus.EventFactory;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.questionnaire.InitiateModifyQuestionnaire;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * 添加问题答案Activity
 */
@ContentView(R.layout.activity_questions_answers)
public class QuestionsAnswersActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    EditText mEd_text;


    private String titleType;
    private InitiateModifyQuestionnaire optionBean;
    /**
     * Serial number for a new item; getIntExtra makes it 0 when the caller passes none.
     */
    private int optionNum;

    @Override
    protected void initView() {
        readIntentExtras();

        mSimpleToolBar.setBackListener(this);
        initTextWatcher();


    }

    @Override
    protected void initData() {

    }

    private void initTextWatcher() {
        mEd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The limit is checked on the trimmed text, but the cut is made on the raw text.
                // Typing a 31st character keeps the first 30 and puts the cursor at the end; the
                // setText call runs this method again, but at 30 characters it stops.
                if (s.toString().trim().length() > 30) {
                    mEd_text.setText(s.toString().substring(0, 30));
                    mEd_text.setSelection(30);
                    showMessage("可输入30字以内！");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefilling happens after the watcher is attached, so an existing question longer than 30
        // characters is cut down at once.
        if (optionBean != null) {
            mEd_text.setText(optionBean.getQuestion());
        }
        ScreenUtils.showKeyboard(mEd_text, this);
    }

    @OnClick
    void mBtn_save() {
        String string = mEd_text.getText().toString().trim();
        // Whitespace-only input counts as empty: nothing is posted and the screen stays open.
        if (TextUtils.isEmpty(string)) {
            showMessage("请输入标题！");
            return;
        }

        InitiateModifyQuestionnaire bean = new InitiateModifyQuestionnaire();
        // An existing bean keeps its own serial number and type, so the receiver can match it to
        // the item being edited.
        bean.setSerialNumber(optionBean == null ? optionNum : optionBean.getSerialNumber());
        bean.setQuestion(string);
        bean.setType(optionBean == null ? titleType : optionBean.getType());


        // The result goes back through the event bus rather than setResult, so the caller must be
        // subscribed to "OPTION_TAGS" before this screen finishes.
        EventBusHelper.post(EventFactory.create("OPTION_TAGS", bean));
        finish();
    }


    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 读取Intent额外数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        titleType = intent.getStringExtra("isTitleType");
        optionBean = (InitiateModifyQuestionnaire) intent.getSerializableExtra("optionBean");
        optionNum = intent.getIntExtra("optionNum", 0);

    }
}
