/*
 * Shows the paged list of text answers submitted to one questionnaire, whose id and title arrive
 * in the launching intent. initData builds one reusable task. initView wires the toolbar, list and
 * adapter, runs that task for the first page, then installs pull-to-refresh and pull-up paging,
 * and both of these rerun the same task. The task reads the shared pageNumber when it computes and
 * advances it when it delivers. answerList is the one list the adapter draws, so each load changes
 * what is on screen only through that list.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.questionnaire.QuestionsAndAnswersAllBean;
import com.tormedex.manager.model.questionnaire.ReplyBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.TimeAgoFormatter;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_answer_list)
public class AnswerListActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mTv_title;
    @BindView
    TextView mTv_dataSize;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RefreshLayout refreshLayout;

    private String title;
    private String questionnaireId;

    /**
     * Holds the value reported by the last delivered page; it starts at 1, and a reported 0 makes
     * that delivery add no rows.
     */
    private int rollCount = 1;
    /**
     * Next page to request; it starts at 1, refresh resets it to 1, and it only advances after a
     * page has actually added rows.
     */
    private int pageNumber = 1;
    private List<ReplyBean> answerList;
    private BaseQuickAdapter<ReplyBean, BaseViewHolder> answerAdapter;
    Task<QuestionsAndAnswersAllBean> dataLoader;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Must run before the first load, because compute sends questionnaireId as the cid
        // parameter.
        initIntentData();
        // Creates answerList before initAdapter hands it to the adapter, so the adapter and
        // deliverResult share the same list instance.
        initViewsAndData();
        initAdapter();
        //初次加载执行
        showLoadingMessage("");
        // dataLoader is built in initData, so initData must have run before initView for this call
        // to have a task.
        executeTasks(dataLoader);
        initRefreshLayout();
    }

    @Override
    protected void initData() {
        dataLoader = new Task<QuestionsAndAnswersAllBean>() {
            @Override
            public QuestionsAndAnswersAllBean compute() {
                QuestionsAndAnswersAllBean questionsAndAnswers = null;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    questionsAndAnswers = ModelUtils.buildModel(QuestionsAndAnswersAllBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cid", questionnaireId);
                    // pageNumber is read at compute time, so after a refresh has set it to 1 the
                    // first page is requested again.
                    params.put("pageNumber", pageNumber);
                    questionsAndAnswers = (QuestionsAndAnswersAllBean) new SecureRequest(QuestionsAndAnswersAllBean.class)
                            .execute("http://server.example/api/questionnaire/blank/answer/page/list", params, UserPrefs.getDesToken());
                }
                return questionsAndAnswers;
            }

            @Override
            public void deliverResult(QuestionsAndAnswersAllBean questionsAndAnswersAll) {
                dismissLoadingSafe();
                if (questionsAndAnswersAll.isSuccess()) {
                    // The count line shows the server's total on each successful load, whether or
                    // not this delivery added rows.
                    mTv_dataSize.setText(questionsAndAnswersAll.getDataSize() + "个回答");
                    // Page 1 replaces the list rather than extending it, which is how a refresh
                    // drops the rows it had.
                    if (pageNumber == 1) {
                        answerList.clear();
                    }
                    rollCount = questionsAndAnswersAll.getRollCount();
                    // Only a page with rows moves pageNumber on. After pages 1 and 2 have loaded
                    // it is 3; if page 3 comes back empty it stays 3, and the next pull-up asks
                    // for page 3 again.
                    if (rollCount != 0 && !questionsAndAnswersAll.getList().isEmpty()) {
                        answerList.addAll(questionsAndAnswersAll.getList());
                        pageNumber++;
                    }
                    answerAdapter.notifyDataSetChanged();
                } else {
                    showMessage(questionsAndAnswersAll.getMessage());
                }
            }
        };
    }

    private void initViewsAndData() {
        answerList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        answerAdapter = new BaseQuickAdapter<ReplyBean, BaseViewHolder>(R.layout.rc_notice_answer_item, answerList) {

            @Override
            protected void convert(BaseViewHolder helper, ReplyBean bean) {
                helper.setText(R.id.tv_answer, bean.getBlankAnswer());
                helper.setText(R.id.tv_time, TimeAgoFormatter.formatTimeAgo(bean.getCreateDate()));
                helper.setText(R.id.tv_name, bean.getNickName());
                // The avatar shows a bundled drawable until the image at the head URL has loaded.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.maniu);
                Glide.with(AnswerListActivity.this).load(bean.getHeadUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_head));
            }
        };
        mRecyclerView.setAdapter(answerAdapter);
    }

    private void initRefreshLayout() {
        //启用下拉刷新
        refreshLayout.setEnableRefresh(true);
        // Auto load-more is off, so a next page is requested only when the user pulls up past the
        // end.
        refreshLayout.setEnableAutoLoadMore(false);
        //刷新：回到第一页重新加载
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The header closes after 200 ms regardless of the request, while the loading message
            // covers the actual wait.
            refreshLayout.finishRefresh(200);
            pageNumber = 1;
            //刷新数据
            showLoadingMessage("");
            executeTasks(dataLoader);
        });
        //加载下一页
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more leaves pageNumber as deliverResult last set it, so it asks for the page
            // after the last one that returned rows.
            refreshLayout.finishLoadMore(200);
            //加载数据
            showLoadingMessage("");
            executeTasks(dataLoader);
        });
    }

    private void initIntentData() {
        Intent intentFrom = getIntent();
        title = intentFrom.getStringExtra("title");
        questionnaireId = intentFrom.getStringExtra("cid");
        mTv_title.setText(title);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }
}
