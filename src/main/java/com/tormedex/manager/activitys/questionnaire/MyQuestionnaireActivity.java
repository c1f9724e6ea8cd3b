/*
 * Shows the user's questionnaires as a paged list with pull-to-refresh and pull-up loading, and
 * handles opening, sharing, editing and deleting them. Two background tasks built in initData do
 * the work. questionListLoader fetches the page named by pageNumber and replaces or appends rows,
 * and deleteLoader removes the row at selectedPosition on the server and then locally. The tasks,
 * the adapter and the click handlers share the questions list, pageNumber and selectedPosition, so
 * a child click must set selectedPosition before the menu or a delete uses it. Creating a
 * questionnaire is gated by the "021" permission, and a "REFRESH_QUERY_QUESTIONNAIRE_LIST" event
 * reloads from page 1.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.questionnaire.Questionnaire;
import com.tormedex.manager.model.questionnaire.QuestionnaireList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.questionnaire.dialog.ShareMenuDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName MyQuestionnaireActivity
 * @Description 我的问卷列表页面
 */


@ContentView(R.layout.activity_my_questionnaire)
public class MyQuestionnaireActivity extends BaseActivity implements ToolBarBackListener
        , ToolBarMenuListener {


    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SmartRefreshLayout refreshLayout;

    /**
     * The backing list handed to the adapter. It is only assigned once in initViewsAndData and
     * afterwards changed in place, so the adapter keeps seeing every change.
     */
    private List<Questionnaire> questions;
    private BaseQuickAdapter<Questionnaire, BaseViewHolder> questionAdapter;

    /**
     * Set from the response's roll count on each successful load. Zero means there is nothing to
     * list and the empty view is shown.
     */
    private int totalPages = 1;
    /**
     * Number of the next page to request, starting at 1. It advances only after a page adds rows,
     * and it is reset to 1 by pull-to-refresh, by deleting the last row and by the refresh event.
     */
    private int pageNumber = 1;


    private ShareMenuDialog actionMenuDialog;
    Task<QuestionnaireList> questionListLoader;


    private ConfirmDialog2 confirmDialog;     //  删除dialog
    Task<BaseResponse> deleteLoader;

    /**
     * Index of the row whose child view was last clicked. The menu dialog and deleteLoader read it
     * later.
     */
    private int selectedPosition;

    /**
     * toolBar  返回键监听
     */
    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * toolBar 创建问卷回调
     */
    @Override
    public void MenuClick(View v) {
        startMakeQuestionnaire();
    }

    /**
     * 启动创建问卷容器
     */
    private void startMakeQuestionnaire() {
        // The same "021" code is sent as appFunctionCode when deleting.
        if (PermissionUtils.isPermissionGranted("021")) {
            startActivity(new Intent(this, MakeQuestionnaireActivity.class));                       // 本公司 添加问卷
            new EscortSession("pxuip0").initTask();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }


    @Override
    protected void initData() {
        // 问卷列表
        questionListLoader = new Task<QuestionnaireList>() {
            @Override
            public QuestionnaireList compute() {
                QuestionnaireList questionnaireList;
                // When the base address is blank, the result is built by ModelUtils instead of
                // being requested from the server.
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    questionnaireList = ModelUtils.buildModel(QuestionnaireList.class);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // pageNumber is read when the task runs, not when it is queued, so it reflects
                    // any reset made just before executeTasks.
                    params.put("pageNumber", pageNumber);
                    SecureRequest secureRequest = new SecureRequest(QuestionnaireList.class);
                    questionnaireList = (QuestionnaireList) secureRequest.execute("http://backend.example/api/questionnaire/page/list", params, UserPrefs.getDesToken());

                }
                return questionnaireList;
            }

            @Override
            public void deliverResult(QuestionnaireList questionnaireList) {
                dismissLoadingSafe();
                if (questionnaireList.isSuccess()) {
                    totalPages = questionnaireList.getRollCount();
                    // Page 1 replaces the whole list, and later pages append to it.
                    if (pageNumber == 1) {        // 首页
                        questions.clear();
                    }
                    // Example: with 3 pages, loading pages 1 to 3 leaves pageNumber at 4. A
                    // further pull-up still requests page 4, but 4 exceeds totalPages, so nothing
                    // is appended and pageNumber stays 4. An empty page also leaves pageNumber
                    // unchanged, so the same page is requested next time.
                    if (totalPages != 0) {      // 总页数
                        if (pageNumber <= totalPages) {
                            List<Questionnaire> dataList;
                            if (!(dataList = questionnaireList.getList()).isEmpty()) {
                                questions.addAll(dataList);
                                pageNumber++;
                            }
                        }
                    } else {
                        // With zero total pages, page 1 has already cleared the list, so the
                        // adapter falls back to the empty view with its add button.
                        showEmptyView();
                    }
                    // Runs whether or not rows were added, so a cleared list is redrawn as well.
                    questionAdapter.notifyDataSetChanged();
                } else {
                    showMessage(questionnaireList.getMessage());
                }
            }
        };

        // 删除问卷
        deleteLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "021");
                    // selectedPosition is read when the task runs, so it must still index the row
                    // chosen from the menu.
                    params.put("cid", questions.get(selectedPosition).getCid());
                    SecureRequest secureRequest = new SecureRequest(BaseResponse.class);
                    baseResponse = (BaseResponse) secureRequest.execute("http://backend.example/api/questionnaire/del", params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                dismissLoadingSafe();
                if (baseResponse.isSuccess()) {
                    // The row is removed locally only after the server reports success. If this
                    // empties the list, page 1 is requested again so that remaining rows or the
                    // empty view take its place.
                    questions.remove(selectedPosition);
                    questionAdapter.notifyDataSetChanged();
                    if (questions.size() == 0) {
                        pageNumber = 1;
                        showLoadingMessage("");
                        executeTasks(questionListLoader);
                    }
                } else {
                    showMessage(baseResponse.getMessage());
                }
            }
        };

    }

    /**
     * 数据列表界面及监听初始化
     */
    private void initViewsAndData() {
        questions = new ArrayList<>();
        // With automatic load-more turned off, further pages load only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // finishRefresh(200) closes the header after 200 ms. The reload itself is shown by the
            // loading message, not by the refresh header.
            refreshlayout.finishRefresh(200);
            // Pull-to-refresh restarts at page 1, which clears the list when the response arrives.
            // Load-more keeps pageNumber, so it asks for the next page.
            pageNumber = 1;
            showLoadingMessage("");
            executeTasks(questionListLoader);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(200);
            showLoadingMessage("");
            executeTasks(questionListLoader);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 问卷列表 adapter监听器初始化
     */
    private void initAdapter() {
        questionAdapter = new BaseQuickAdapter<Questionnaire, BaseViewHolder>(R.layout.item_my_questionnaire, questions) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Questionnaire questionnaire) {
                baseViewHolder.setText(R.id.tv_title, questionnaire.getTitle());
                String dataTime = null;
                try {
                    // If the date cannot be parsed, dataTime stays null and that null is set as
                    // the text.
                    dataTime = DateUtil2.reformatDate(questionnaire.getCreateDate(), DateUtil2.fullDateTimePattern);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                baseViewHolder.setText(R.id.tv_release_data, dataTime);
                // The counts are turned into strings because an int passed to setText would be
                // taken as a string resource id.
                baseViewHolder.setText(R.id.tv_share_amount, questionnaire.getShares() + "");
                baseViewHolder.setText(R.id.tv_recovery_amount, questionnaire.getRecoveries() + "");
                int showHospitalNum = questionnaire.getShowHospitalNum();
                baseViewHolder.setText(R.id.tv_locked_hospital, String.valueOf(showHospitalNum));
                // With zero hospitals the count is hidden and the label reads "请选择" in goldEx.
                // With, for example, 3 hospitals it shows "3" followed by "家医院" in the primary
                // color.
                boolean hasHospitals = showHospitalNum > 0;
                baseViewHolder.setVisible(R.id.tv_locked_hospital, hasHospitals);
                baseViewHolder.setText(R.id.textView78, hasHospitals ? "家医院" : "请选择");
                baseViewHolder.setTextColor(R.id.textView78, ContextCompat.getColor(mContext, hasHospitals ? R.color.colorPrimary : R.color.goldEx));
                // Registering these two child ids sends their taps to onItemChildClick rather than
                // to the whole-row click.
                baseViewHolder.addOnClickListener(R.id.iv_more, R.id.bt_statistics);
            }
        };
        mRecyclerView.setAdapter(questionAdapter);
        questionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so that showItemMenu, and any later delete, act on this
                // row.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.bt_statistics:
                        Intent intent = new Intent(MyQuestionnaireActivity.this, SelectAutomaticDisplayActivity.class);
                        intent.putExtra("questionId", questions.get(position).getCid());
                        startActivity(intent);
                        new EscortSession("19x754").initTask();
                        break;
                    case R.id.iv_more:
                        showItemMenu();
                        break;
                }
            }
        });
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere else on the row opens statistics, passing the questionnaire's cid
                // and target.
                Intent intent = new Intent(MyQuestionnaireActivity.this, QuestionnaireStatisticsActivity.class);
                intent.putExtra("cid", questions.get(position).getCid());
                intent.putExtra("target", questions.get(position).getTarget());
                startActivity(intent);
            }
        });
    }

    /**
     * 数据为空时，显示空视图
     */
    private void showEmptyView() {
        // The empty view's button goes through the same permission check as the toolbar menu.
        View view = LayoutInflater.from(this).inflate(R.layout.question_empty_view, null, false);
        Button button = (Button) view.findViewById(R.id.bt_next_step);
        button.setText("添加问卷");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMakeQuestionnaire();
            }
        });
        questionAdapter.setEmptyView(view);
    }

    /**
     * 显示列表中Item的操作菜单： 分享，修改，统计，删除
     */
    private void showItemMenu() {
        List<String> menuTitles = new ArrayList<>();        // 弹出菜单
        menuTitles.add("分享");
        menuTitles.add("修改");
        menuTitles.add("统计");
        menuTitles.add("删除");
        // Any menu still open from an earlier click is dismissed before a new one is built for the
        // selected row.
        if (actionMenuDialog != null && actionMenuDialog.isShowing()) {
            actionMenuDialog.dismiss();
        }
        actionMenuDialog = new ShareMenuDialog(this, menuTitles, questions.get(selectedPosition), "QUESTIONNAIRE");
        actionMenuDialog.display();
        actionMenuDialog.setDeleteListener(new ShareMenuDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                // A confirm dialog left over from an earlier delete is likewise dismissed before a
                // new one is created.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog2(MyQuestionnaireActivity.this, "您确定要删除该问卷？");
                confirmDialog.initView();
                confirmDialog.setConfirmText("我再想想");
                confirmDialog.setCancelText("确定");
                confirmDialog.setOnConfirmListener(new QuestionnaireReloadListener(MyQuestionnaireActivity.this));

            }
        });
    }

    /**
     * 页面初始化，监听注册，初始化listener，adapter
     */
    @Override
    protected void initView() {
        // This registration is balanced by the unregister in onDestroy. questionListLoader must
        // already have been built by initData, since it is executed here.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        initViewsAndData();
        initAdapter();
        showLoadingMessage("");
        executeTasks(questionListLoader);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 问卷有修改，删除，添加等操作的回调
     */
    @Subscriber(tag = "REFRESH_QUERY_QUESTIONNAIRE_LIST")
    void refresh_query_questionnaire_list(Object m) {
        // The event payload is ignored, and any change to questionnaires made elsewhere reloads
        // the list from the first page.
        pageNumber = 1;
        showLoadingMessage("");
        executeTasks(questionListLoader);
    }

    /**
     * 教程回调
     */
    @OnClick
    void rlTutorial() {
        TutorialLoader loader = new TutorialLoader(this, "019");
        loader.loadTutorialList();
    }
}
