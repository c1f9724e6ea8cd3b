/*
 * Shows the gifts the current user has received in a vertical list and lets the user open one. Two
 * tasks share the gifts list and selectedPosition. giftRequest loads the list. receiveRequest is
 * started by tapping an item's child view and sends the chosen gift's giftOrderId. After a
 * successful open, the activity shows a GiftDialog for that gift, reloads the list through
 * giftRequest and posts a refresh event on the default EventBus. Both tasks are created in
 * initData and started from initView and the click handler, so they rely on initData having run
 * first.
 */
package com.tormedex.manager.activitys.gift;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.gift.GiftListAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.gift.GiftBean;
import com.tormedex.manager.model.gift.GiftList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.gift.GiftDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_receivedgift)
public class ReceivedGiftActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    private GiftListAdapter adapter;
    /**
     * Backing list handed to the adapter; giftRequest replaces its contents in place, and
     * receiveRequest reads the tapped entry from it.
     */
    private List<GiftList> gifts = new ArrayList<>();
    private GiftDialog giftDialog;
    /**
     * Set on each tap before receiveRequest is executed; the task reads it when building the
     * request and again when building the dialog.
     */
    private int selectedPosition;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        adapter = new GiftListAdapter(gifts);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // The loading message is dismissed in giftRequest's deliverResult, on success and failure
        // alike.
        showLoadingMessage("");
        executeTasks(giftRequest);
        bindGiftItemClick();
        new EscortSession("ht844u").initTask();
    }

    private void bindGiftItemClick() {
        // Listens on item child views rather than whole rows; the position is stored before
        // receiveRequest starts so its compute step picks the tapped gift.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            showLoadingMessage("");
            executeTasks(receiveRequest);
            new EscortSession("mvzchw").initTask();
        });
    }

    @Override
    protected void initData() {
        giftRequest = new Task<GiftBean>() {
            @Override
            public GiftBean compute() {
                // When the checked string is null or blank, the task skips the network and returns
                // a GiftBean built by ModelUtils; otherwise it calls the gift list endpoint with
                // no parameters and the stored token.
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    return ModelUtils.buildModel(GiftBean.class);
                } else {
                    return new SecureRequest<GiftBean>(GiftBean.class).execute(ApiUrls.escorterGiftList, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(GiftBean result) {
                dismissLoadingSafe();
                // On success the list is cleared and refilled, so entries the server no longer
                // returns disappear; on failure the old list stays and the server message is
                // shown.
                if (result.isSuccess()) {
                    gifts.clear();
                    gifts.addAll(result.getList());
                    adapter.setNewData(gifts);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        receiveRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // Same switch as giftRequest: with a null or blank string, a successful
                // BaseResponse is built locally, so the success path runs without any request.
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("giftOrderId", gifts.get(selectedPosition).getGiftOrderId());
                    return new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.escorterOpenGift, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // A dialog still showing from an earlier open is dismissed before a new one
                // replaces the reference.
                if (result.isSuccess()) {
                    if (giftDialog != null && giftDialog.isShowing()) {
                        giftDialog.dismiss();
                    }
                    // The dialog takes its gift from gifts before giftRequest is started again, so
                    // it shows the entry that was tapped rather than one from the reloaded list.
                    giftDialog = new GiftDialog(ReceivedGiftActivity.this, gifts.get(selectedPosition));
                    giftDialog.buildView();
                    showLoadingMessage("");
                    executeTasks(giftRequest);
                    // Posted right after the reload is started, so it does not wait for the
                    // refreshed list; the payload is a plain new Object.
                    EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    Task<GiftBean> giftRequest;
    Task<BaseResponse> receiveRequest;

    @Override
    public void BackClick(View view) {
        finish();
    }
}
