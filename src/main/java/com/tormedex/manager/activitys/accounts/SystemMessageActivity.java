/*
 * Shows the signed-in user's system messages as a paged list, loaded with SecureRequest and the
 * saved token. Users can pull to refresh, drag at the list end to load the next page, clear all
 * messages from the toolbar menu, and tap a message to open the screen for its type. initData
 * builds the refresh, load-more and clear tasks, and initView starts refreshLoader, so the tasks
 * must exist before initView runs. All three tasks edit newsList, the adapter's backing list, then
 * call notifyDataSetChanged. pageNumber, pageCount and loadingMore together decide when another
 * page may be requested.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.NewsHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;
import com.tormedex.manager.activitys.quality.ComplaintDetailActivity;
import com.tormedex.manager.activitys.quality.EvaluateDetailActivity;
import com.tormedex.manager.model.News;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.NewsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_system_message)
public class SystemMessageActivity extends BaseActivity
        implements ToolBarBackListener, ToolBarMenuListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    @BindView
    ListView mMessgeLsit;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Backing list of the adapter built in initView; it is replaced on refresh, appended to on
     * load-more and emptied on a successful clear.
     */
    List<News> newsList = new ArrayList<>();
    BaseAdapter adapter;
    /**
     * Highest page already shown. It starts at 1, is reset to 1 by onRefresh and to 0 by a
     * successful clear.
     */
    int pageNumber = 1;
    /**
     * Page total from the last successful refresh (result.getRollCount()); while it is still 0,
     * the check in onScrollStateChanged blocks every load-more.
     */
    int pageCount;
    /**
     * True while a load-more request is running.
     */
    boolean loadingMore;

    /**
     * Created in initData and run by initView, MenuClick, onScrollStateChanged and onRefresh.
     */
    Task<NewsRes> refreshLoader;
    Task<NewsRes> loadMoreLoader;
    Task<BaseResponse> clearLoader;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        showLoadingDialog();
        executeTasks(clearLoader);
        // The menu stays disabled until clearLoader's deliverResult turns it back on, so a second
        // clear cannot start while one is running.
        mSimpleToolBar.setMoreEnable(false);
        EscortSession session = new EscortSession("26td6j");
        session.initTask();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.text_color, R.color.green);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new HolderAdapter<>(newsList, NewsHolder.class);
        mMessgeLsit.setAdapter(adapter);
        mMessgeLsit.setOnScrollListener(this);
        mMessgeLsit.setOnItemClickListener(this);
        // The first page is loaded with a blocking dialog; later refreshes rely on the swipe
        // spinner instead.
        showLoadingDialog();
        executeTasks(refreshLoader);
        EscortSession session = new EscortSession("hgics9");
        session.initTask();
    }

    @Override
    protected void initData() {
        // Fetches page pageNumber, which is 1 here after startup or onRefresh, and on success
        // replaces the whole list; a failed result leaves the list as it was.
        refreshLoader = new Task<NewsRes>() {
            @Override
            public NewsRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("pageNumber", pageNumber);
                return new SecureRequest<>(NewsRes.class)
                        .execute(ApiUrls.messageList, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NewsRes result) {
                dismissLoadingSafe();
                // The pull-to-refresh spinner is stopped whatever the outcome, so a failed refresh
                // does not leave it spinning.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    pageCount = result.getRollCount();
                    newsList.clear();
                    newsList.addAll(result.getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        loadMoreLoader = new Task<NewsRes>() {
            @Override
            public NewsRes compute() {
                Map<String, Object> map = new HashMap<>();
                // Asks for the page after pageNumber but only advances pageNumber on success, so a
                // failed load retries the same page: with pageNumber 2, page 3 is requested and
                // pageNumber becomes 3 only if it arrives.
                map.put("pageNumber", pageNumber + 1);
                return new SecureRequest<>(NewsRes.class)
                        .execute(ApiUrls.messageList, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NewsRes result) {
                dismissLoadingSafe();
                // The flag is cleared before the success check so that a failed request does not
                // block later drags.
                loadingMore = false;
                if (result.isSuccess()) {
                    pageNumber++;
                    newsList.addAll(result.getNews());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        clearLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                return new SecureRequest<>(BaseResponse.class)
                        .execute(ApiUrls.cleanMessage, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // The menu is re-enabled on both success and failure.
                mSimpleToolBar.setMoreEnable(true);
                if (result.isSuccess()) {
                    showMessage("清除成功");
                    newsList.clear();
                    adapter.notifyDataSetChanged();
                    // After a clear, pageNumber is 0, so the next load-more requests page 1 (0 +
                    // 1), if pageCount still allows it.
                    pageNumber = 0;
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page when the user drags at the end of the list
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
                view.getLastVisiblePosition() == view.getCount() - 1) {
            // Paging stops once pageNumber reaches pageCount. A drag at the end starts a new
            // request only when none is already running.
            if (!loadingMore && pageNumber < pageCount) {
                // The flag is set before the task starts, so further drags during the request are
                // ignored.
                loadingMore = true;
                showLoadingDialog();
                executeTasks(loadMoreLoader);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Picks the target screen from the message type: 4 opens ComplaintDetailActivity with "cId", 6
     * and 8 open WaitOrdersActivity with "currentId" 1 and 0, 9 opens EvaluateDetailActivity with
     * "cId", and any other type treats the id as "orderNum" for OrderDetailActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = newsList.get(position);
        Intent intent = new Intent();
        switch (news.getType()) {
            case 4:
                intent.setClass(this, ComplaintDetailActivity.class);
                intent.putExtra("cId", news.getId());
                break;
            case 6:
                intent.putExtra("currentId", 1);
                intent.setClass(this, WaitOrdersActivity.class);
                break;
            case 8:
                intent.putExtra("currentId", 0);
                intent.setClass(this, WaitOrdersActivity.class);
                break;
            case 9:
                intent.setClass(this, EvaluateDetailActivity.class);
                intent.putExtra("cId", news.getId());
                break;
            default:
                intent.setClass(this, OrderDetailActivity.class);
                intent.putExtra("orderNum", news.getId());
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 first makes refreshLoader request the first page again, discarding pages
        // loaded so far.
        pageNumber = 1;
        executeTasks(refreshLoader);
    }
}
