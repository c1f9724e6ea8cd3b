/*
 * Shows a paged list of records waiting for audit and opens the audit screen for a tapped row.
 * loadData builds pendingLoader, which posts the current pageNumber and the stored planId; its
 * deliverResult replaces the rows on page 1, appends them on later pages, or shows an empty view
 * when rollCount is zero. Pull-to-refresh and the REFRESH_PENDING_REVIEW_LIST event reset
 * pageNumber to 1 before rerunning the same task, while load-more reruns it with the current page.
 * pendingList is shared with the adapter, so it is changed in place and each change is followed by
 * notifyDataSetChanged. Every listener reuses pendingLoader, so loadData must have run before any
 * of them fires.
 */
package com.tormedex.manager.review;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.task.Task;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.studyPlan.AuditActivity;
import com.tormedex.manager.adapter.studyplan.PendingReviewAdapter;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.PendingReviewBean;
import com.tormedex.manager.model.studyPlan.PendingReviewList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PendingReviewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private PendingReviewAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Total reported by the last successful response; zero selects the empty state instead of
     * updating the rows.
     */
    private int rollCount = 1;
    /**
     * Next page to request. It is reset to 1 by refreshes and grows only when a page brings rows:
     * after pages 1 and 2 return rows it is 3, so load-more asks for page 3.
     */
    private int pageNumber = 1;
    /**
     * The adapter is built on this same instance, so it must be cleared and filled in place, never
     * reassigned.
     */
    private List<PendingReviewList> pendingList = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_pending_review, null);
        initViews(view);
        return view;
    }

    //展示没数据情况
    private void showEmptyState() {
        // Rows are cleared first so the adapter has no items and the empty view set below becomes
        // visible.
        pendingList.clear();
        adapter.notifyDataSetChanged();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_null, null);
        adapter.setEmptyView(view);
    }

    /**
     * Receives the refresh event between registration in initViews(View) and unregistration in
     * onDestroyView. It resets to page 1 so the reload replaces the rows rather than appending to
     * them.
     */
    @Subscriber(tag = "REFRESH_PENDING_REVIEW_LIST")
    void refresh_pending_review_list(Object obj) {
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(pendingLoader);
    }

    private void initViews(View view) {
        EventBus.getDefault().register(this);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PendingReviewAdapter(pendingList);
        recyclerView.setAdapter(adapter);

        // Listeners are attached only after the adapter exists, because the item click listener is
        // set on it.
        initViews();
    }

    @Override
    public void initViews() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh spinner closes after 200 ms whatever the request does; the loading
            // dialog covers the actual wait.
            refreshLayout.finishRefresh(200);
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(pendingLoader);
        });
        // Load-more keeps pageNumber, so it fetches the page after the last one that returned
        // rows.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);//200毫秒后上拉加载结束
            showLoadingDialog();
            executeTasks(pendingLoader);
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), AuditActivity.class);
            // position indexes pendingList directly, which matches the adapter rows because both
            // use the same list.
            intent.putExtra("pendingReviewList", pendingList.get(position));
            Objects.requireNonNull(getActivity()).startActivity(intent);

            EscortSession escortSession = new EscortSession("1w4l1y");
            escortSession.initTask();
        });
    }

    @Override
    public void loadData() {
        Log.i("dev", "待审核: ");
        pendingLoader = new Task<PendingReviewBean>() {

            @Override
            public PendingReviewBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(PendingReviewBean.class);
                }
                SecureRequest request = new SecureRequest(PendingReviewBean.class);
                Map<String, Object> params = new HashMap<>();
                params.put("pageNumber", pageNumber);
                params.put("planId", UserPrefs.getString("planId"));
                return (PendingReviewBean) request.execute("http://service.example/api/escort/study/get/record/wait/audit/page/list", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PendingReviewBean pendingReviewBean) {
                dismissLoading();
                // An unsuccessful response only closes the loading dialog and leaves the current
                // rows as they are.
                if (pendingReviewBean.isSuccess()) {
                    rollCount = pendingReviewBean.getRollCount();
                    if (rollCount != 0) {
                        // On page 1 the old rows are dropped first so that a refresh does not
                        // duplicate them.
                        if (1 == pageNumber) {
                            pendingList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page leaves pageNumber unchanged, so the next load-more asks
                        // for the same page again.
                        if (!pendingReviewBean.getList().isEmpty()) {
                            pendingList.addAll(pendingReviewBean.getList());
                            pageNumber++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showEmptyState();
                    }
                }
            }
        };
        showLoadingDialog();
        executeTasks(pendingLoader);
    }

    Task<PendingReviewBean> pendingLoader;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
