/*
 * Lists study plans page by page, with pull-to-refresh and load-more, and opens
 * NurseLearningDetailActivity for a plan when its tv_look child is tapped. A single listTask
 * serves the first load, refresh and load-more. The pageNumber field decides which page it
 * requests and is advanced only when a page returns rows. Refresh resets pageNumber to 1, and
 * deliverResult clears planList only for page 1, so later pages are appended.
 */
package com.tormedex.manager.activitys.studyPlan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.studyplan.StudyPlanAdapter;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.StudyPlansBean;
import com.tormedex.manager.model.studyPlan.StudyPlansList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_learning_classroom)
public class LearningClassroomActivity extends BaseActivity implements ToolBarBackListener {

  @BindView
  SimpleToolBar mSimpleToolBar;
  @BindView
  RecyclerView mRecyclerView;
  @BindView
  SmartRefreshLayout refreshLayout;

  private Task<StudyPlansBean> listTask;

  private StudyPlanAdapter studyPlanAdapter;

  /**
   * Overwritten by each successful response's rollCount and only compared with 0 to choose between
   * the list and the empty view.
   */
  private int totalCount = 1;
  /**
   * The next page to request; 1 means the list is rebuilt from scratch.
   */
  private int pageNumber = 1;

  /**
   * Rows for studyPlanAdapter. Click positions are used directly as indexes into this list.
   */
  private List<StudyPlansList> planList = new ArrayList<>();

  private void setItemClickListener() {
    studyPlanAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.tv_look) {
        Intent intent = new Intent(LearningClassroomActivity.this, NurseLearningDetailActivity.class);
        intent.putExtra("planId", planList.get(position).getPlanId());
        startActivity(intent);
        new EscortSession("xn7igh").initTask();
      }
    });
  }

  private void initRefresh() {

    refreshLayout.setEnableLoadMore(true);

    refreshLayout.setOnRefreshListener(refreshLayout -> {
      // finishRefresh(200) closes the header after 200 ms, whether or not the request has
      // completed.
      refreshLayout.finishRefresh(200);
      pageNumber = 1;
      showLoadingDialog();
      executeTasks(listTask);
    });

    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
      // Load-more keeps pageNumber as it is, so it requests the page after the last one that
      // returned rows; for example, after pages 1 and 2 have loaded, pageNumber is 3.
      refreshLayout.finishLoadMore(200);
      showLoadingDialog();
      executeTasks(listTask);
    });
  }

  private void showEmptyView() {
    // Clears the rows before attaching the empty view, so plans from an earlier load are not left
    // on screen.
    planList.clear();
    studyPlanAdapter.notifyDataSetChanged();
    View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
    studyPlanAdapter.setEmptyView(emptyView);
  }

  @Override
  public void BackClick(View v) {
    finish();
  }

  @Override
  protected void initView() {
    mSimpleToolBar.setBackListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    studyPlanAdapter = new StudyPlanAdapter(planList);
    mRecyclerView.setAdapter(studyPlanAdapter);

    // Relies on initData having built listTask before initView runs.
    showLoadingDialog();
    executeTasks(listTask);
    initRefresh();
    setItemClickListener();
  }

  @Override
  protected void initData() {

    listTask = new Task<StudyPlansBean>() {
      @Override
      public StudyPlansBean compute() {
        StudyPlansBean r;
        // Without a configured server, build a local model
        if (TextUtils.isEmpty("http://server.example")) {
          r = ModelUtils.buildModel(StudyPlansBean.class);
        } else {
          Map<String, Object> map = new HashMap<>();
          map.put("pageNumber", pageNumber);
          r = new SecureRequest<>(StudyPlansBean.class).execute("http://server.example/api/escorter/study/get/plan/page/list", map, UserPrefs.getDesToken());
        }
        return r;
      }

      @Override
      public void deliverResult(StudyPlansBean result) {
        dismissLoadingSafe();

        if (result.isSuccess()) {
          totalCount = result.getRollCount();
          // Trace: a first load with rollCount 25 and 10 rows clears the list, adds the 10 rows
          // and sets pageNumber to 2. A later page with no rows leaves pageNumber unchanged, so
          // the next load-more asks for the same page again. A rollCount of 0 shows the empty view
          // instead.
          if (totalCount != 0) {
            if (1 == pageNumber)
              planList.clear();
            if (!result.getList().isEmpty()) {
              planList.addAll(result.getList());
              pageNumber++;
              studyPlanAdapter.notifyDataSetChanged();
            }
          } else {
            showEmptyView();
          }
        } else {
          showMessage(result.getMessage());
        }
      }
    };
  }
}
