/*
 * Searches refund notes by keyword and opens an order's detail when a row is tapped. Typing drives
 * RefundPresenter queries for page 1 with only the keyword set and the final flag true. A search
 * runs at once if more than 500 ms have passed since the last one; otherwise a delayed run is
 * rescheduled. Results arrive through showRefunds, which also enables load more, while
 * pull-to-refresh stays off. onDestroy clears both the EventBus registration and any pending
 * search.
 */
package com.tormedex.manager.activitys.order.refundNote;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.refund.RefundAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.RefundActions;
import com.tormedex.manager.contract.RefundView;
import com.tormedex.manager.model.refundNote.RefundList;
import com.tormedex.manager.presenter.RefundPresenter;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_search_refund)
public class SearchRefundActivity extends BaseActivity implements ToolBarBackListener, RefundView {

    @BindView
    EditText mSearch_tv_search;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    private RecyclerView mRecyclerView;
    @BindView
    private SmartRefreshLayout refreshLayout;
    private RefundAdapter refundAdapter;
    private RefundPresenter searchPresenter;
    private List<RefundList> refundLists = new ArrayList<>();

    /**
     * Trimmed text of the search box; null until the first text change.
     */
    private String keyword;//关键词
    /**
     * Time in ms of the last search sent, shared by the immediate path and searchRunnable to space
     * out requests.
     */
    long lastSearchTime;//上次搜索时间
    /**
     * Reads keyword when it runs, not when it is posted, so a delayed run always searches the
     * latest text.
     */
    private final Runnable searchRunnable = () -> {
        lastSearchTime = System.currentTimeMillis();
        searchPresenter.loadRefundRecords(1, keyword, "", "", 0, 0, true);
    };

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        //退费单列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        refundAdapter = new RefundAdapter(refundLists);
        // The adapter's listener hook hides the soft keyboard.
        refundAdapter.setListener(() -> UiUtils.hideKeyboard(mSearch_tv_search));
        mRecyclerView.setAdapter(refundAdapter);

        searchPresenter = new RefundPresenter(this);
        searchPresenter.addView(this);

        //显示键盘
        UiUtils.showKeyboardForEditText(mSearch_tv_search, this);
        //事件
        initListeners();
    }

    @Override
    protected void initData() {
    }

    //事件
    private void initListeners() {
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull-down is off on this screen. The setting turned off by setEnableLoadMore(false) below is turned on
        // again in showRefunds once results arrive.
        refreshLayout.setEnableRefresh(false);//禁止下拉
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {//下拉
            refreshLayout.finishRefresh(200);
            searchPresenter.refreshRefunds();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {//加载更多
            refreshLayout.finishLoadMore(200);
            searchPresenter.loadRefunds();
        });
        //搜索
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = mSearch_tv_search.getText().toString().trim();
                // Any pending delayed search is dropped first, so at most one is ever queued.
                mSearch_tv_search.removeCallbacks(searchRunnable);
                //查询
                if (System.currentTimeMillis() - lastSearchTime > 500 && keyword.length() > 0) {
                    lastSearchTime = System.currentTimeMillis();
                    searchPresenter.loadRefundRecords(1, keyword, "", "", 0, 0, true);
                } else if (keyword.length() > 0) {
                    mSearch_tv_search.postDelayed(searchRunnable, 500);
                }
            }
        });
        //列表
        refundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UiUtils.hideKeyboard(mSearch_tv_search);
                Intent intent = new Intent(SearchRefundActivity.this, OrderDetailActivity.class);
                // position indexes refundLists, the list the adapter was given in showRefunds.
                intent.putExtra("orderNum", refundLists.get(position).getOrderId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void BackClick(View view) {
        UiUtils.hideKeyboard(mSearch_tv_search);
        finish();
    }


    //加载订单列表请求
    @Override
    public void onRefundSubmitted() {
        RefundActions.loadRefunds(this);
    }

    //获取订单列表
    @Override
    public void showRefunds(List<RefundList> refundLists) {
        // Copied into the activity's own list so that positions used by the item click match the
        // adapter's data.
        this.refundLists.clear();
        this.refundLists.addAll(refundLists);
        refundAdapter.setNewData(this.refundLists);
        refreshLayout.setEnableLoadMore(true);

    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a delayed search so it cannot run after the screen is gone.
        mSearch_tv_search.removeCallbacks(searchRunnable);
        if (searchPresenter != null) {
            searchPresenter.removeView(this);
        }
    }

    //成功处理退费单
    @Subscriber(tag = "SUCCESSFULLY_PROCESSED_REFUND")
    void successfullyProcessedRefund(Object object) {
        // Repeats the current search; keyword is null if nothing has been typed yet.
        searchPresenter.loadRefundRecords(1, keyword, "", "", 0, 0, true);
    }


}
