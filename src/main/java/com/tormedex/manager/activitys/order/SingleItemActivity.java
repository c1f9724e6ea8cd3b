/*
 * Shows the execution entries for one item, identified by the title, hospitalId and date extras,
 * and lets the user search them or open one entry's log detail. initView fills the header texts
 * and wires the list and refresh layout to the shared items list, then runs dataLoader, which
 * initData creates, so initData has to run before initView. The loader's result replaces the
 * contents of items in place, and the search popup holds the same list. A pull-to-refresh runs the
 * same loader again.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.SpecificProjectHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.SpecificProjectBean;
import com.tormedex.manager.model.SpecificProjectList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ProjectSearchPopup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.act_wait_execution_logs)
public class SingleItemActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, View.OnClickListener {
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView mListView;
    @BindView
    TextView tv_title, tv_time;
    @Extra
    String title;
    @Extra
    long date;
    @Extra
    String hospitalId;
    private ProjectSearchPopup searchPopup;

    private List<SpecificProjectList> items = new ArrayList<>();
    private BaseAdapter adapter;
    Task<SpecificProjectBean> dataLoader;

    @Override
    protected void initView() {
        tv_title.setText(title);
        try {
            // formatIsoDate can throw; the exception is only printed, so tv_time keeps its layout
            // text.
            tv_time.setText(DateUtil2.formatIsoDate(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRefreshLayout.setColorSchemeResources(R.color.red, R.color.blue);
        mRefreshLayout.setOnRefreshListener(this);
        // Empty header view used as top spacing for the list
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.toolbar_height)));
        // Passing false for isSelectable keeps the spacer header from being clicked or focused.
        mListView.addHeaderView(headerView, null, false);
        adapter = new HolderAdapter<>(items, SpecificProjectHolder.class, this);
        mListView.setAdapter(adapter);
        showLoadingDialog();
        executeTasks(dataLoader);
        // The popup gets the same items list object that the adapter uses, so it sees rows that
        // load later, because deliverResult refills that list rather than replacing it.
        searchPopup = new ProjectSearchPopup(this, items, this, title, date);

    }

    @OnClick
    void iv_back() {
        finish();
    }

    @OnClick
    void iv_search() {
        // Making the popup focusable lets views inside it take focus and keyboard input, and it is
        // anchored to the top of the window's decor view.
        searchPopup.setFocusable(true);
        searchPopup.setTouchable(true);
        searchPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    protected void initData() {
        dataLoader = new Task<SpecificProjectBean>() {

            @Override
            public SpecificProjectBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(SpecificProjectBean.class);
                } else {
                    // The server filters by hospital, date and item title. The date is sent as the
                    // raw millis value from the extra, and the request is signed with the stored
                    // DES token.
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("date", date);
                    params.put("title", title);
                    return (SpecificProjectBean) new SecureRequest(SpecificProjectBean.class).execute(ApiUrls.taskMonitorByItem, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(SpecificProjectBean result) {
                // Both the loading dialog and the pull-to-refresh spinner are cleared, because a
                // result can follow either the first load or a refresh.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // If the call fails, the previous rows stay on screen.
                if (result.isSuccess()) {
                    items.clear();
                    items.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        executeTasks(dataLoader);
    }

    @Override
    public void onItemClick(int position) {
        Intent it = new Intent(this, ExecutionLogDetailActivity.class);
        it.putExtra("title", title);
        it.putExtra("dates", date);
        // The position is used as a direct index into items, so it must be counted without the
        // spacer header.
        it.putExtra("orderItemId", items.get(position).getOrderItemId());
        startActivity(it);
    }


    @Override
    public void onClick(View v) {
        // Other clicks passed to this listener are ignored.
        if (v.getId() == R.id.tv_cancel) {
            searchPopup.dismiss();
        }
    }
}
