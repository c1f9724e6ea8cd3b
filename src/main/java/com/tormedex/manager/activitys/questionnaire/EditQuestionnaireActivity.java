/*
 * Lets the user assemble a questionnaire's question list, either from scratch or starting from an
 * existing questionnaire loaded by its cid, and then submits it. Questions arrive from other
 * screens as OPTION_TAGS events and the title and purpose as TITLE_TARGET events. Both update the
 * shared questions list and header texts that the adapter and the submit task read. Items can be
 * reordered by dragging through ItemTouchHelper, or moved, deleted and reopened for editing
 * through a per-item dialog. Submission turns the list into JSON, sends it to create or update by
 * pageType, then opens the release screen and asks the questionnaire list to refresh.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import common.event.bus.EventBusHelper;
import common.event.bus.annotation.OnEvent;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.questionnaire.InitiateModifyAdapter;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.questionnaire.InitiateModifyQuestionnaire;
import com.tormedex.manager.model.questionnaire.ModifyQuestionnaire;
import com.tormedex.manager.model.questionnaire.Questionnaire;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.questionnaire.dialog.AddQuestionDialog;
import com.tormedex.manager.view.questionnaire.dialog.QuestionTypeDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_edit_questionnaire)
public class EditQuestionnaireActivity extends BaseActivity implements InitiateModifyAdapter.OnItemClickListener, DragStarter, ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView mTv_title;
    @BindView
    TextView mTv_content;

    private String questionnaireTitle;
    private String purpose;
    private String questionsJson;
    private String questionnaireId;
    private int pageType;//页面类型（0 = 新建，1 = 修改）

    private InitiateModifyAdapter questionAdapter;
    /**
     * The single question list shared by the adapter, the drag callback, the per-item dialog and
     * both event handlers; it is turned into JSON as a whole on submit.
     */
    private ArrayList<InitiateModifyQuestionnaire> questions;
    private ItemTouchHelper itemTouchHelper;

    private AddQuestionDialog optionDialog;
    private QuestionTypeDialog addQuestionDialog;

    Task<ModifyQuestionnaire> detailLoader;
    Task<Questionnaire> submitLoader;

    @Override
    protected void initView() {
        // Registered first so that OPTION_TAGS and TITLE_TARGET events reach this screen;
        // onDestroy unregisters the same two tags.
        EventBusHelper.register(this);
        mSimpleToolBar.setBackListener(this);
        initIntentData();
        initViewsAndData();
        // Without a cid the screen starts empty, as for a new questionnaire; with one, the
        // existing questions are loaded and appended.
        if (questionnaireId != null) {
            //初次加载执行
            showLoadingMessage("");
            executeTasks(detailLoader);
        }
        initAdapter();
    }

    @Override
    protected void initData() {
        detailLoader = new Task<ModifyQuestionnaire>() {
            @Override
            public ModifyQuestionnaire compute() {
                ModifyQuestionnaire modifyQuestionnaire = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    modifyQuestionnaire = ModelUtils.buildModel(ModifyQuestionnaire.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cid", questionnaireId);
                    modifyQuestionnaire = (ModifyQuestionnaire) new SecureRequest(ModifyQuestionnaire.class)
                            .execute("http://server.example/api/questionnaire/detail", params, UserPrefs.getDesToken());
                }
                return modifyQuestionnaire;
            }

            @Override
            public void deliverResult(ModifyQuestionnaire modifyQuestionnaire) {
                dismissLoadingSafe();
                if (modifyQuestionnaire.isSuccess()) {
                    // Loaded questions are appended after any already held rather than replacing
                    // them.
                    questions.addAll(modifyQuestionnaire.getList());
                    questionAdapter.notifyDataSetChanged();
                } else {
                    showMessage(modifyQuestionnaire.getMessage());
                }
            }
        };

        submitLoader = new Task<Questionnaire>() {
            @Override
            public Questionnaire compute() {
                Questionnaire questionnaire = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    questionnaire = ModelUtils.buildModel(Questionnaire.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "021");
                    // Title and purpose are read from the header views, so a change received
                    // through TITLE_TARGET is what gets submitted.
                    params.put("title", mTv_title.getText().toString());
                    params.put("target", mTv_content.getText().toString());
                    // questionsJson was set by submitQuestionnaire just before this task was
                    // started.
                    params.put("list", questionsJson);
                    // Create and update send the same fields; only update adds the cid of the
                    // questionnaire being changed.
                    if (pageType == 0) {
                        questionnaire = (Questionnaire) new SecureRequest(Questionnaire.class)
                                .execute("http://server.example/api/questionnaire/create", params, UserPrefs.getDesToken());
                    } else if (pageType == 1) {
                        params.put("cid", questionnaireId);
                        questionnaire = (Questionnaire) new SecureRequest(Questionnaire.class)
                                .execute("http://server.example/api/questionnaire/update", params, UserPrefs.getDesToken());
                    }
                }
                return questionnaire;
            }

            @Override
            public void deliverResult(Questionnaire result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The release screen receives the cid, title and target as the server returned
                    // them, not as typed here.
                    String cid = result.getCid();
                    String target = result.getTarget();
                    String title = result.getTitle();
                    Intent intent = new Intent(EditQuestionnaireActivity.this, QuestionnaireReleaseActivity.class);
                    intent.putExtra("cid", cid);
                    intent.putExtra("target", target);
                    intent.putExtra("title", title);
                    EditQuestionnaireActivity.this.startActivity(intent);
                    //通知问卷列表刷新
                    EventBus.getDefault().post(new Object(), "REFRESH_QUERY_QUESTIONNAIRE_LIST");
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private void initViewsAndData() {
        questions = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes rows redraw at once after notifyDataSetChanged, with no
        // change animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
    }

    private void initAdapter() {
        questionAdapter = new InitiateModifyAdapter(questions, this);
        mRecyclerView.setAdapter(questionAdapter);
        // The touch callback works on the same adapter, and onStartDrag below hands drags started
        // from a row to this helper.
        ItemTouchCallback callback = new ItemTouchCallback(questionAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        questionAdapter.setOnItemClickListener(this);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        questionnaireTitle = intent.getStringExtra("questionnaire");
        purpose = intent.getStringExtra("purpose");
        questionnaireId = intent.getStringExtra("cid");
        pageType = intent.getIntExtra("pageType", 0);
        mTv_title.setText(questionnaireTitle);
        mTv_content.setText(purpose);
    }

    @OnClick
    void mBtn_post_now() {
        // Submitting needs at least one question; an empty list only shows a message.
        if (!questions.isEmpty()) {
            submitQuestionnaire();
        } else {
            showMessage("至少添加一个问题！");
        }
    }

    //提交问卷
    private void submitQuestionnaire() {
        // The JSON must be built before the task starts, since compute reads questionsJson rather
        // than the live list.
        questionsJson = new Gson().toJson(questions);
        //执行后台任务
        showLoadingMessage("");
        executeTasks(submitLoader);
        // A different session code is started for create (pageType 0) and for update (pageType 1).
        if (pageType == 0) {
            new EscortSession("kiobw7").initTask();
        } else if (pageType == 1) {
            new EscortSession("39t83c").initTask();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only one option dialog is kept: a still-visible one is closed before a new one is made
        // for this position.
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        optionDialog = new AddQuestionDialog(this);
        optionDialog.createView(true);
        optionDialog.setTextListener(() -> {
            //删除
            questionAdapter.onItemSwiped(position);
        });
        optionDialog.setNumberListener(() -> {
            //上移
            int previous = position - 1;
            if (previous >= 0) {//位置小于0说明移到了顶部不能再移
                Collections.swap(questions, position, previous);
                questionAdapter.notifyDataSetChanged();
            }
        });
        optionDialog.setImageListener(() -> {
            //下移
            if (position != (questions.size() - 1)) {//位置等于questions.size() - 1说明移到了底部不能再移
                // With 3 questions, position 1 swaps with 2, while position 2 is already last and
                // stays put.
                Collections.swap(questions, position, position + 1);
                questionAdapter.notifyDataSetChanged();
            }
        });
        optionDialog.setDismissListener(() -> {
            //修改
            Intent intent = null;
            // SINGLE and MULTIPLE questions open the choice editor and BLANK opens the text-answer
            // editor; both receive the type and the question itself as extras.
            if (questions.get(position).getType().equals("SINGLE") || questions.get(position).getType().equals("MULTIPLE")) {//单选和多选问题
                intent = new Intent(EditQuestionnaireActivity.this, MultipleChoiceActivity.class);
            } else if (questions.get(position).getType().equals("BLANK")) {//文字回答问题
                intent = new Intent(EditQuestionnaireActivity.this, QuestionsAnswersActivity.class);
            }
            intent.putExtra("isTitleType", questions.get(position).getType());
            intent.putExtra("optionBean", questions.get(position));
            startActivity(intent);
        });
    }

    @OnClick
    void mRl_add_question() {
        //添加问卷题目
        if (addQuestionDialog != null && addQuestionDialog.isShowing())
            addQuestionDialog.dismiss();
        // The dialog is given the next question number: with 3 questions held it gets 4.
        addQuestionDialog = new QuestionTypeDialog(this, questions.size() + 1);
        addQuestionDialog.createView();
    }

    @OnClick
    void mTv_edit_btn() {
        // Reopens MakeQuestionnaireActivity in edit mode with the current values; the edited
        // values come back as a TITLE_TARGET event.
        Intent intent = new Intent(this, MakeQuestionnaireActivity.class);
        intent.putExtra("questionnaire", questionnaireTitle);
        intent.putExtra("purpose", purpose);
        intent.putExtra("intentType", true);
        startActivity(intent);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter to start a drag on a row through the helper attached in
        // initAdapter.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two event tags this screen listens to, matching the registration in
        // initView.
        EventBusHelper.unregister(this, "OPTION_TAGS");
        EventBusHelper.unregister(this, "TITLE_TARGET");
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Replaces the first question whose serial number equals the incoming one, so an edited
     * question keeps its place, and appends an unmatched one at the end. With questions numbered
     * 1, 2 and 3 held, an incoming number 2 overwrites the one numbered 2, while a number 4 is
     * added after them.
     */
    @OnEvent("OPTION_TAGS")
    void optionTags(InitiateModifyQuestionnaire question) {
        if (!questions.isEmpty()) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getSerialNumber() == question.getSerialNumber()) {
                    questions.set(i, question);
                    questionAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        questions.add(question);
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Index 0 is the title and index 1 the purpose, the order MakeQuestionnaireActivity posts them
     * in; fields and views are both updated so later edits and submits use the new values.
     */
    @OnEvent("TITLE_TARGET")
    void titleTarget(String[] titleTarget) {
        questionnaireTitle = titleTarget[0];
        purpose = titleTarget[1];
        mTv_title.setText(titleTarget[0]);
        mTv_content.setText(titleTarget[1]);
    }
}
