/*
 * Shows a paged list of identity-check records and opens InspectionResultActivity with the tapped
 * record. recordLoader fetches the page named by pageNumber. Pull-to-refresh resets pageNumber to
 * 1, while load-more reuses the value the last delivery left. deliverResult clears records for
 * page 1, appends the other pages, and advances pageNumber only after a non-empty page, so records
 * and pageNumber together hold the paging state.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.instantService.IdentityVerificationB;
import com.tormedex.manager.model.instantService.IdentityVerificationL;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_historical_query_record)
public class HistoricalQueryRecordActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SmartRefreshLayout refreshLayout;


    private Activity activity;
    private BaseQuickAdapter recordAdapter;
    private List<IdentityVerificationL> records = new ArrayList<>();
    /**
     * Overwritten by each successful response. A negative value stops the page from being applied.
     */
    private int rollCount = 1;
    private int pageNumber = 1;
    private Task<IdentityVerificationB> recordLoader;


    private void initRefreshAndListeners() {
        // Auto load-more is off, so paging happens only through the explicit load-more gesture.
        // Both gestures close their indicator after 200 ms, whatever the request does.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            // Going back to page 1 makes deliverResult clear records before adding the new rows.
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(recordLoader);
        });
        // Load-more leaves pageNumber alone. An empty page never advanced it, so the next
        // load-more asks for the same page again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            showLoadingDialog();
            executeTasks(recordLoader);
        });

        recordAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Intent intent = new Intent(activity, InspectionResultActivity.class)
                    .putExtra("identityVerificationL", records.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Maps bizCode to a status icon: 1 is success, 2 failed, 3 exception and 0 pending. Any
        // other code sets no icon.
        recordAdapter = new BaseQuickAdapter<IdentityVerificationL, BaseViewHolder>(R.layout.item_history_query, records) {
            @Override
            protected void convert(final BaseViewHolder viewHolder, IdentityVerificationL item) {
                viewHolder.setText(R.id.tv_check_name, "查验姓名：" + item.getName());
                viewHolder.setText(R.id.tv_check_id_card, "身份证号：" + item.getIdCardNum());
                viewHolder.setText(R.id.tv_query_time, "查询时间：" + DateUtil2.formatDateOrZeros(item.getQueryTime(), DateUtil2.minutePattern));
                viewHolder.setText(R.id.tv_query_name, "查询人：" + item.getQueryName());
                int bizCode = item.getBizCode();
                switch (bizCode) {
                    case 1:
                        viewHolder.setImageResource(R.id.img_query_state, R.mipmap.ic_query_success);
                        break;
                    case 2:
                        viewHolder.setImageResource(R.id.img_query_state, R.mipmap.ic_query_failed);
                        break;
                    case 3:
                        viewHolder.setImageResource(R.id.img_query_state, R.mipmap.ic_query_exception);
                        break;
                    case 0:
                        viewHolder.setImageResource(R.id.img_query_state, R.mipmap.ic_query_pending);
                        break;

                }

            }
        };

        mRecyclerView.setAdapter(recordAdapter);

        // The first page is requested before the listeners are attached, and recordLoader must
        // already have been built by initData.
        showLoadingDialog();
        executeTasks(recordLoader);
        initRefreshAndListeners();
    }

    @Override
    protected void initData() {
        recordLoader = new Task<IdentityVerificationB>() {
            @Override
            public IdentityVerificationB compute() {
                IdentityVerificationB res;
                if (TextUtils.isEmpty("http://api.example")) {
                    res = ModelUtils.buildModel(IdentityVerificationB.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("pageNumber", pageNumber);
                    res = new SecureRequest<>(IdentityVerificationB.class).execute("http://api.example/api/authentication/realName/IdNum/check/record", params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(IdentityVerificationB result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // A negative rollCount leaves records untouched, but the adapter is still
                    // refreshed with them.
                    rollCount = result.getRollCount();
                    if (rollCount >= 0) {
                        if (1 == pageNumber) {
                            records.clear();
                        }
                        if (!result.getList().isEmpty()) {
                            records.addAll(result.getList());
                            // For example, page 1 returning 10 rows sets pageNumber to 2 for the
                            // next load-more.
                            pageNumber++;
                        }
                    }
                    recordAdapter.setNewData(records);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }
}
