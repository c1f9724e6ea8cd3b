/*
 * Lists the businesses an agent can promote and lets the user submit one. PromoteDataManager loads
 * the list for agentId and reports back through showPromote and showPromoteAuth, because this
 * activity registers itself as its listener. Pull-to-refresh reloads the list, and a row tap opens
 * TransitPromotionCodeActivity for that business. A share tap shows a ConfirmPopup with the item's
 * prompt; confirming submits that item, and a successful submit loads the list again. promoteList
 * mirrors what the adapter shows, and it is what taps index into.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.PromoteAdapter;
import com.tormedex.manager.contract.PromoteView;
import com.tormedex.manager.model.PromoteBean;
import com.tormedex.manager.model.PromoteList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.presenter.PromoteDataManager;
import com.tormedex.manager.view.ConfirmPopup;
import app.sysinfo.DisplayUtils;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.List;

@ContentView(R.layout.activity_business_list)
public class BusinessListActivity extends BaseActivity implements PromoteView,
        ToolBarBackListener, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mListRecycler;
    @BindView
    SmartRefreshLayout refreshLayout;//刷新
    private PromoteDataManager presenter;
    private PromoteAdapter adapter;
    private String agentId;
    private ConfirmPopup promptPopup;
    /**
     * Null until the first successful non-empty load; both click listeners and the popup confirm
     * index into it.
     */
    private List<PromoteList> promoteList;
    /**
     * Position of the item whose share popup was last opened, used when the user confirms.
     */
    private int selectedPosition;

    public static void start(Context context, String agentId) {
        Intent intent = new Intent(context, BusinessListActivity.class);
        intent.putExtra("agentId", agentId);
        context.startActivity(intent);
    }

    /**
     * The presenter is fetched and this activity added as its listener here, so onDestroy and the
     * refresh and popup handlers depend on this having run.
     */
    private void loadPromotions() {
        presenter = PromoteDataManager.getInstance();
        presenter.addListener(this);
        showLoadingDialog();
        presenter.loadPromote(agentId);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        Intent intent = getIntent();
        agentId = intent.getStringExtra("agentId");
        mListRecycler = (RecyclerView)findViewById(R.id.list_recyclerView);
        mListRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Each row gets 18dp of space below, left and right, and none above.
        mListRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = (int) DisplayUtils.dpToPx(view.getContext(), 18);
                outRect.left = (int) DisplayUtils.dpToPx(view.getContext(), 18);
                outRect.right = (int) DisplayUtils.dpToPx(view.getContext(), 18);
            }
        });
        adapter = new PromoteAdapter();
        mListRecycler.setAdapter(adapter);
        // Starts the first load; the list stays empty until showPromote delivers items.
        loadPromotions();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(200) closes the pull header after 200 ms, and the loading dialog
                // then stays up until showPromote.
                refreshlayout.finishRefresh(200);
                showLoadingDialog();
                presenter.reloadPromote();
            }
        });
        adapter.setItemListener(new PromoteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                TransitPromotionCodeActivity.start(BusinessListActivity.this, promoteList.get(pos).getTitle(),promoteList.get(pos).getBusinessId(), agentId);
            }
        });
        adapter.setShareListener(new PromoteAdapter.ShareClickListener() {
            @Override
            public void onShareClick(int pos) {
                // The popup shows the tapped item's prompt, and its position is stored for the
                // confirm button; e.g. a share tap on row 2 makes confirm submit
                // promoteList.get(2).
                if (promptPopup != null) {
                    promptPopup.setRemindMessage(promoteList.get(pos).getPrompt());
                    promptPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    selectedPosition = pos;
                }
            }
        });

        promptPopup = new ConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remind_next_time only closes the popup; remind_yes also submits the item at
                // selectedPosition, with the reply arriving in showPromoteAuth.
                switch(view.getId()) {
                    case R.id.remind_next_time:
                        if (promptPopup != null) {
                            promptPopup.dismiss();
                        }
                        break;
                    case R.id.remind_yes:
                        if (promptPopup != null) {
                            promptPopup.dismiss();
                        }
                        showLoadingDialog();
                        presenter.submitPromote(promoteList.get(selectedPosition),agentId);
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in loadPromotions so the presenter no longer calls this
        // activity.
        presenter.removeListener(this);
    }

    @Override
    public void showPromoteAuth(BaseResponse authBean) {
        dismissLoadingSafe();
        // A null or failed response only clears the loading dialog; success reloads the list
        // without showing a loading dialog for that reload.
        if (authBean != null) {
            if (authBean.isSuccess()) {
                //再次刷新推销列表
                presenter.loadPromote(agentId);
            }
        }
    }

    @Override
    public void showPromote(PromoteBean promoteBean) {
        dismissLoadingSafe();
        // Null or failed results leave the list and promoteList unchanged.
        if (promoteBean != null && promoteBean.isSuccess()) {
            // An empty result leaves the adapter showing its previous items, and promoteList
            // keeps them too, so a tap on a shown item still indexes it.
            if (promoteBean.getList().size() > 0) {
                promoteList = promoteBean.getList();
                adapter.setItems(promoteBean.getList());
            }
        }
    }

    @Override
    public void MenuClick(View view) {

    }
}
