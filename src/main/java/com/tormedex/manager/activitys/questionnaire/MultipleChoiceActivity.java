/*
 * Edits the text and answer options of one single- or multiple-choice question, either from
 * scratch or starting from a serialized question passed in the launching intent. Startup reads the
 * intent extras first because the toolbar title, the question text and the first option rows all
 * depend on them. The options live in one list shared with the adapter, and the per-row dialog,
 * dragging and the add button all change that list and then refresh the adapter. Saving checks the
 * title and options, copies them into a new question object, posts it on the event bus under
 * "OPTION_TAGS" and closes the screen.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import common.event.bus.EventBusHelper;
import common.event.bus.EventFactory;
import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.questionnaire.MultipleChoiceEditAdapter;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.model.questionnaire.InitiateModifyQuestionnaire;
import com.tormedex.manager.model.questionnaire.MultipleChoiceBean;
import com.tormedex.manager.view.questionnaire.dialog.AddQuestionDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName MultipleChoiceActivity
 * @Description 单选、多选题编辑界面
 */


@ContentView(R.layout.activity_multiple_choice)
public class MultipleChoiceActivity extends BaseActivity implements ToolBarBackListener, MultipleChoiceEditAdapter.OptionClickListener, DragStarter {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    EditText mEd_text;


    /**
     * Read from the "isTitleType" extra. "SINGLE" and "MULTIPLE" choose the toolbar title, and a
     * new question saves this value as its type.
     */
    private String questionType;  //创建的问题类型


    private AddQuestionDialog dialog;

    /**
     * Taken from the "optionNum" extra, defaulting to 0. It becomes the saved serial number only
     * when no existing question was passed in.
     */
    private int serialNumber;  //序列号

    /**
     * The same list instance is handed to the adapter, so swaps, adds and removals made here show
     * up after a notify call without setting a new adapter.
     */
    private List<MultipleChoiceBean> options;
    private MultipleChoiceEditAdapter optionAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Null when creating a new question. When set, it supplies the starting text and options, and
     * its own serial number and type are kept on save.
     */
    private InitiateModifyQuestionnaire questionnaire;  //修改单选/多选题

    /**
     * Written only while rows are built in edit mode, and it ends up pointing at the last option
     * created.
     */
    private MultipleChoiceBean currentOption;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // readIntentExtras must run first, because the title, text and adapter setup read
        // questionType and questionnaire. initToolBarTitle calls equals on questionType, so the
        // "isTitleType" extra has to be present.
        readIntentExtras();
        initToolBarTitle();
        initViewsAndData();
        initAdapter();
    }

    /**
     * 初始化RecyclerView,EditText
     */
    private void initViewsAndData() {
        LinearLayoutManager manager = new LinearLayoutManager(MultipleChoiceActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // A zero change duration makes notifyDataSetChanged after swaps and adds redraw rows
        // without the change cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        mEd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured after trimming, so spaces around the text do not count.
                // Once the trimmed length passes 30, the raw text is at least 31 characters, and
                // it is cut to its first 30 with the cursor moved to the end. The setText call
                // fires this listener again, but the shortened text no longer passes the check, so
                // it does not loop.
                if (s.toString().trim().length() > 30) {
                    mEd_text.setText(s.toString().substring(0, 30));
                    mEd_text.setSelection(30);
                    showMessage("可输入30字以内！");

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (questionnaire != null) {
            mEd_text.setText(questionnaire.getQuestion());
        }
    }

    /**
     * 初始化Adapter  设置Item监听器
     */
    private void initAdapter() {
        options = new ArrayList<>();
        if (questionnaire != null) {
            // In edit mode one row is built per stored option, in stored order. With no question
            // passed, two blank rows are created instead.
            for (int i = 0; i < questionnaire.getOptions().length; i++) {
                currentOption = new MultipleChoiceBean();
                currentOption.setOption(questionnaire.getOptions()[i]);
                options.add(currentOption);
            }
        } else {
            MultipleChoiceBean optionBean = new MultipleChoiceBean();
            optionBean.setOption("");
            options.add(optionBean);
            optionBean = new MultipleChoiceBean();
            optionBean.setOption("");
            options.add(optionBean);
        }
        optionAdapter = new MultipleChoiceEditAdapter(options, this);
        mRecyclerView.setAdapter(optionAdapter);
        // The touch helper's callback wraps the adapter, and onStartDrag hands row holders to this
        // helper to begin a drag.
        ItemTouchCallback callback = new ItemTouchCallback(optionAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        optionAdapter.setOnItemClickListener(this);
    }

    /**
     * 根据界面传传递的参数确定界面标题
     */
    private void initToolBarTitle() {
        mSimpleToolBar.setBackListener(this);
        if (questionType.equals("SINGLE")) {
            mSimpleToolBar.setTitleText("单选题");
        } else if (questionType.equals("MULTIPLE")) {
            mSimpleToolBar.setTitleText("多选题");
        }

    }

    /**
     * 得到intent的参数
     */
    private void readIntentExtras() {
        Intent mIntent = getIntent();
        questionType = mIntent.getStringExtra("isTitleType");
        questionnaire = (InitiateModifyQuestionnaire) mIntent.getSerializableExtra("optionBean");
        serialNumber = mIntent.getIntExtra("optionNum", 0);
        if (questionnaire == null) {
            // The keyboard for the title field is opened only when creating a new question.
            ScreenUtils.showKeyboard(mEd_text, MultipleChoiceActivity.this);
        }

    }


    /**
     * toolbar back 回调
     */
    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Item 点击监听
     */
    @Override
    public void onItemClick(final int position) {
        // Any dialog still showing from an earlier row click is dismissed before a new one is
        // built for this row.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AddQuestionDialog(MultipleChoiceActivity.this);
        dialog.createView(false);
        dialog.setTextListener(new AddQuestionDialog.OnTextRowClickListener() {
            @Override
            public void onTextSelected() {
                // position is the index captured when the row was clicked, and the text row passes
                // it to the adapter's onItemSwiped.
                optionAdapter.onItemSwiped(position);
            }
        });
        dialog.setNumberListener(new AddQuestionDialog.OnNumberRowClickListener() {
            @Override
            public void onNumberSelected() {
                // Moves the option up one place, and nothing happens for the first row. For
                // example, position 2 swaps with index 1, while position 0 fails the check.
                if (position - 1 >= 0) {
                    Collections.swap(options, position, position - 1);
                    optionAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.setImageListener(new AddQuestionDialog.OnImageRowClickListener() {
            @Override
            public void onImageSelected() {
                // Moves the option down one place and leaves the last row as it is. With 3
                // options, position 2 returns early while position 1 swaps with 2.
                if (position == options.size() - 1) {
                    return;
                }
                Collections.swap(options, position, position + 1);
                optionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 保存回调
     */
    @OnClick
    void mBtn_save() {
        String question = mEd_text.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            showMessage("请输入标题！");
            return;
        }
        final MultipleChoiceBean emptyOption = new MultipleChoiceBean();
        // contains compares with MultipleChoiceBean.equals against a newly built bean, so saving
        // is refused whenever any row equals that bean.
        if (!options.contains(emptyOption)) {
            InitiateModifyQuestionnaire questionnaire = new InitiateModifyQuestionnaire();
            // The local questionnaire and options shadow the fields, which is why this and
            // MultipleChoiceActivity.this are written out. When editing, the original serial
            // number and type are kept and only the text and options change.
            questionnaire.setSerialNumber(this.questionnaire == null ? serialNumber : this.questionnaire.getSerialNumber());
            questionnaire.setQuestion(question);
            questionnaire.setType(this.questionnaire == null ? questionType : this.questionnaire.getType());
            String[] options = new String[MultipleChoiceActivity.this.options.size()];
            for (int i = 0; i < MultipleChoiceActivity.this.options.size(); i++) {
                options[i] = MultipleChoiceActivity.this.options.get(i).getOption();
            }
            questionnaire.setOptions(options);
            EventBusHelper.post(EventFactory.create("OPTION_TAGS", questionnaire));
            finish();
        } else {
            showMessage("选项不能为空！");
        }

    }

    /**
     * 添加选项回调
     */
    @OnClick
    void mRl_add() {
        // A row is added only while the list holds 6 or fewer rows, so the cap is 7. With 6 rows a
        // seventh is added, and with 7 the message is shown.
        if (options.size() <= 6) {
            MultipleChoiceBean optionBean = new MultipleChoiceBean();
            optionBean.setOption("");
            options.add(optionBean);
            // focusPending is a static adapter field, set before the refresh that rebinds the
            // rows.
            MultipleChoiceEditAdapter.focusPending = true;
            optionAdapter.notifyDataSetChanged();
        } else {
            showMessage("最多可以添加7个选项！");
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
