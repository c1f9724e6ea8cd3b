/*
 * Shows QuestionList rows in a vertical RecyclerView through a QuestionAdapter, and registers the
 * activity for both toolbar back and menu callbacks. The adapter is given the empty questionList,
 * and initData adds nothing to it.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.dataAuthorization.QuestionAdapter;
import com.tormedex.manager.model.DataAuthorization.QuestionList;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_a_auth_question)
public class AuthQuesActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    private QuestionAdapter adapter;
    /**
     * The adapter holds this same instance, so rows have to be added to this list and the adapter
     * then notified before they appear.
     */
    private List<QuestionList> questionList = new ArrayList<>();

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionAdapter(questionList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void MenuClick(View view) {
    }

    @Override
    public void BackClick(View view) {
    }
}
