package com.tormedex.manager.activitys.nurs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.nurse.MessageListAdapter;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderMessageView;
import com.tormedex.manager.model.nursr.order.MessageList;
import com.tormedex.manager.presenter.promoter.LoginView;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 通知页面
 */
@ContentView(R.layout.activity_notification)
public class NotificationActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, OrderMessageView {
    /**
     * Stays null until initData assigns it, so every callback and listener below checks it before
     * use.
     */
    private LoginView presenter;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mListRecycler;
    @BindView
    private SmartRefreshLayout refreshLayout;
    private MessageListAdapter adapter;
    /**
     * Index of the tapped item; onMessageRead marks the entry at this index as read, so it must
     * still point into the same list that was tapped.
     */
    private int selectedPosition;//已读项item位置
    /**
     * Starts empty and is later replaced by the list passed to showOrderMessages, not copied into.
     */
    private List<MessageList> messages = new ArrayList<>();

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onAllMessagesRead() {
        // Dismisses loading, repeats the reloadMessages request that initData makes, then posts
        // NURSE_HOME_MSG_RED with an empty payload, so subscribers get only the signal.
        dismissLoadingSafe();
        if(null != presenter) presenter.reloadMessages();
        EventBus.getDefault().post(new Object(), "NURSE_HOME_MSG_RED");
    }

    @Override
    public void MenuClick(View v) {
        if (presenter != null) {
            presenter.markAllRead();
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mListRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(R.layout.item_adapter_notification);
        mListRecycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(200);
                if(null != presenter) presenter.reloadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                if(null != presenter) presenter.loadNextPage();
            }
        });
        // The position is stored before the presenter call so that onMessageRead can find the
        // same item later.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if(null != presenter) {
                    selectedPosition = position;
                    // The position indexes this.messages, so the adapter must be showing that same
                    // list.
                    presenter.markRead(messages.get(position).getMessageCid());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Attach before the first request so its callbacks reach this view.
        presenter = ServiceRegistry.getInstance().getMessagePresenter();
        presenter.attach(this);
        //获取 服务消息
        presenter.reloadMessages();
    }

    @Override
    public void hideLoading() {
        showLoadingDialog();
    }

    @Override
    public void onLoadMoreEnd() {
        dismissLoadingSafe();
    }

    @Override
    public void showOrderMessages(List<MessageList> messages) {
        dismissLoadingSafe();
        // A null list is ignored and the previous list is kept; any other list, empty or not, is
        // handed to the adapter.
        if (null != messages) {
            this.messages = messages;
            if(null != adapter) {
                adapter.setNewData(messages);
            }
        }
    }

    @Override
    public void showError(String message) {
        dismissLoadingSafe();
        this.showMessage(message);
    }

    @Override
    public void showLoading() {
        dismissLoadingSafe();
        // Inflated with a null parent, so the root's layout_* attributes are not applied.
        View loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        adapter.setEmptyView(loadingView);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onMessageRead() {
        dismissLoadingSafe();
        // Marks the tapped entry as read, rebinds the whole list and posts the same red-dot tag as
        // onAllMessagesRead.
        messages.get(selectedPosition).setRead(true);
        adapter.setNewData(messages);
        EventBus.getDefault().post(new Object(), "NURSE_HOME_MSG_RED");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with attach(this) in initData.
        DataCallback<OrderMessageView> presenter = this.presenter;
        if (presenter != null) {
            presenter.onFailure(this);
        }
    }
}
