/*
 * Lists the nurse's withdrawal records page by page in a pull-to-refresh list, showing each
 * record's status, amount and creation time. One reusable Task built in initViews fetches the page
 * named by pageNumber and appends its records to withdrawBeans, the list the adapter renders.
 * Pull-down refresh and the NURSE_REFRESH_WITHDRAWALS_RECORD event restart at page 1, while
 * pull-up loads the next page. initData registers on the EventBus, builds the adapter and queues
 * the first request; onDestroyView unregisters.
 */
package com.tormedex.manager.nurse.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.task.Task;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.Withdraw;
import com.tormedex.manager.model.nursr.order.WithdrawBean;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.network.SecureRequest;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(2131493526)
public class WithdrawalRecordFragment extends BaseFragment {
    /**
     * Reassigned in initData before the adapter is built, then only cleared and appended to, so
     * the adapter keeps rendering this same list.
     */
    private List<WithdrawBean> withdrawBeans = new ArrayList<>();
    @BindView RecyclerView mRecyclerView;
    Task<Withdraw> dataLoader;
    @BindView RefreshLayout refreshLayout;
    private BaseQuickAdapter<WithdrawBean, BaseViewHolder> withdrawAdapter;
    /**
     * Copied from each successful result; a value of 0 shows the empty view instead of adding
     * rows.
     */
    private int rollCount = 1;
    /**
     * Next page to request. Refresh and the event set it to 1, and it moves on only after a
     * non-empty page arrives.
     */
    private int pageNumber = 1;

    private void initAdapter() {
        withdrawAdapter = new BaseQuickAdapter<WithdrawBean, BaseViewHolder>(2131493804, withdrawBeans) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawBean item) {
                // A null state throws NullPointerException in the string switch. An unknown state
                // leaves statusIndex at -1, so tv_status is not set and a recycled row keeps its
                // previous status.
                String status = item.getState();
                int statusIndex = -1;
                switch (status) {
                    case "AUDITING":
                        statusIndex = 0;
                        break;
                    case "AUDITFAIL":
                        statusIndex = 1;
                        break;
                    case "PAYING":
                        statusIndex = 2;
                        break;
                    case "PAYED":
                        statusIndex = 3;
                        break;
                    case "PAYFAIL":
                        statusIndex = 4;
                        break;
                    case "COMPLETE":
                        statusIndex = 5;
                        break;
                }
                // AUDITING and PAYING share one color resource, and AUDITFAIL and PAYFAIL share
                // another, so only the text tells those states apart.
                switch (statusIndex) {
                    case 0: // 审核中
                        helper.setTextColor(R.id.tv_status, getResources().getColor(2131099812));
                        helper.setText(R.id.tv_status, "审核中");
                        break;
                    case 1: // 审核失败
                        helper.setTextColor(R.id.tv_status, getResources().getColor(2131100000));
                        helper.setText(R.id.tv_status, "审核失败");
                        break;
                    case 2: // 待放款
                        helper.setTextColor(R.id.tv_status, getResources().getColor(2131099812));
                        helper.setText(R.id.tv_status, "待放款");
                        break;
                    case 3: // 已放款
                        helper.setTextColor(R.id.tv_status, getResources().getColor(2131099907));
                        helper.setText(R.id.tv_status, "已放款，等待到账");
                        break;
                    case 4: // 放款失败
                        helper.setTextColor(R.id.tv_status, getResources().getColor(2131100000));
                        helper.setText(R.id.tv_status, "放款失败");
                        break;
                    case 5: // 已完成
                        helper.setTextColor(R.id.tv_status, getResources().getColor(2131099906));
                        helper.setText(R.id.tv_status, "已完成");
                        break;
                }

                helper.setText(R.id.txv_withdrawal_amount, "提现额：￥" + NumberFormats.formatFloatSimple(item.getAmount()));
                try {
                    // On ParseException only the stack trace is printed, and tv_creat_time keeps
                    // whatever text the row had.
                    helper.setText(R.id.tv_creat_time, DateUtil2.reformatDate(item.getCreateTime(), DateUtil2.fullDateTimePattern));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        mRecyclerView.setAdapter(withdrawAdapter);
    }

    /**
     * 刷新监听
     */
    private void initRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                // Setting pageNumber to 1 before queuing makes compute request the first page and
                // makes deliverResult clear the old rows.
                refreshlayout.finishRefresh(200);
                pageNumber = 1;
                showLoadingDialog();
                addRequests(dataLoader);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            // Load-more keeps pageNumber, so it requests the page after the last non-empty one;
            // after an empty page it asks for the same page again.
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                showLoadingDialog();
                addRequests(dataLoader);
            }
        });
    }

    @Override protected void initViews() {
        dataLoader = new Task<Withdraw>() {
            @Override public Withdraw compute() {
                Withdraw withdraw;
                // When the base address string is null or blank, a locally built Withdraw is
                // returned instead of calling the server.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    withdraw = ModelUtils.buildModel(Withdraw.class);
                } else {
                    Map<String, Object> requestParams = new HashMap<>();
                    // compute reads pageNumber as it is when the task runs, so callers set it
                    // before queuing.
                    requestParams.put("pageNumber", pageNumber);
                    withdraw = (Withdraw) new SecureRequest(Withdraw.class)
                            .execute("http://server.example/api/escorter/finice/withdraw/detail", requestParams, UserPrefs.getDesToken());
                }
                return withdraw;
            }
            @Override public void deliverResult(Withdraw result) {
                hideLoadingDialog();
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    // Example: page 1 returns 10 records, so the list is cleared, the 10 are added
                    // and pageNumber becomes 2; the next load-more requests page 2 and appends to
                    // them.
                    if (rollCount != 0) {
                        if (pageNumber == 1) {
                            withdrawBeans.clear();
                        }
                        if (!result.getWithdrawBean().isEmpty()) {
                            withdrawBeans.addAll(result.getWithdrawBean());
                            pageNumber = pageNumber + 1;
                            withdrawAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With a roll count of 0 the empty view is set and withdrawBeans is left
                        // as it was.
                        View view = LayoutInflater.from(getContext()).inflate(2131493492, null);
                        withdrawAdapter.setEmptyView(view);
                    }
                } else {
                    // A failed result only shows its message; pageNumber and the list stay
                    // unchanged.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override protected void initData() {
        EventBus.getDefault().register(this);
        // The new list must be made before initAdapter, which hands withdrawBeans to the adapter.
        // If it were made afterwards, the adapter would keep the old list and appended records
        // would not appear.
        withdrawBeans = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
        initRefreshListeners();
        // dataLoader must already exist from initViews, since it is queued here for page 1.
        showLoadingDialog();
        addRequests(dataLoader);
    }
    @Subscriber(tag = "NURSE_REFRESH_WITHDRAWALS_RECORD") void nurse_refresh_withdrawals_record(Object data) {
        // Same restart as a pull-down refresh, triggered by another screen's post.
        pageNumber = 1;
        showLoadingDialog();
        addRequests(dataLoader);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
