/*
 * Shows a paged list of account fund entries, with pull-to-refresh and load-more. initViews builds
 * the fundsLoader task, and initData creates the backing list and adapter and then submits the
 * first request. Pull-to-refresh, load-more and two EventBus tags all resubmit that same task. The
 * shared pageNumber field sets which page compute asks for, and deliverResult either replaces the
 * list (page 1) or appends to it and then advances the page. initData submits fundsLoader, which
 * initViews assigns, so initViews has to have run first.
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
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.Funds;
import com.tormedex.manager.model.nursr.order.FundsBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.nurs_order_funds)
public class FundsDetailFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter by reference, so deliverResult changes it in place and
     * then calls notifyDataSetChanged rather than giving the adapter a new list.
     */
    private List<FundsBean> bills;

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Holds the latest response's rollCount; it is only tested against zero to decide whether to
     * show the empty view.
     */
    private int rollCount = 1;
    /**
     * Next page to request. Refresh and the two events reset it to 1, and it grows only when a
     * page returns rows. For example, after pages 1 and 2 load it is 3, so load-more asks for page
     * 3.
     */
    private int pageNumber = 1;

    @BindView
    RefreshLayout refreshLayout;

    Task<Funds> fundsLoader;

    private BaseQuickAdapter<FundsBean, BaseViewHolder> adapter;

    /**
     * bills must already exist here, because the adapter keeps that list instance.
     */
    private void setupAdapter() {
        adapter = new BaseQuickAdapter<FundsBean, BaseViewHolder>(R.layout.item_fund_bill, bills) {

            @Override
            protected void convert(BaseViewHolder helper, FundsBean item) {
                // Types 0, 1 and 2 pick the label, the sign prefix (none, "+" or "-") and the
                // colour of the amount; other type values set none of these.
                if (item.getType() == 0) {
                    helper.setText(R.id.item_2, "无变化");
                    helper.setText(R.id.amount, "" + NumberFormats.formatFloatSimple(item.getAmount()));
                    helper.setTextColor(R.id.amount, getResources().getColor(R.color.btn));
                } else if (item.getType() == 1) {
                    helper.setText(R.id.item_2, "收入");
                    helper.setText(R.id.amount, "+" + NumberFormats.formatFloatSimple(item.getAmount()));
                    helper.setTextColor(R.id.amount, getResources().getColor(R.color.color_24c5a5));
                }else if (item.getType() == 2) {
                    helper.setText(R.id.item_2, "支出");
                    helper.setText(R.id.amount, "-" + NumberFormats.formatFloatSimple(item.getAmount()));
                    helper.setTextColor(R.id.amount, getResources().getColor(R.color.color_ff0606));
                }

                // If createTime fails to parse, only the time text is skipped; the description
                // below is still set.
                try {
                    helper.setText(R.id.time, DateUtil2.reformatDate(item.getCreateTime(), DateUtil2.fullDateTimePattern));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.describe, item.getDiscription());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the spinner after 200 ms whatever the request does; the loading dialog
                // shows the real progress.
                refreshLayout.finishRefresh(200);
                // Going back to page 1 makes deliverResult clear the old rows instead of
                // appending.
                pageNumber = 1;
                showLoadingDialog();
                addRequests(fundsLoader);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多；
                refreshLayout.finishLoadMore(200);
                // pageNumber is left unchanged here, so the task fetches the page after the last
                // one that returned rows.
                showLoadingDialog();
                addRequests(fundsLoader);
            }
        });
    }

    @Override
    protected void initData() {
        // Registration lets the two @Subscriber methods receive events; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // Created before setupAdapter, which passes this list to the adapter.
        bills = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupAdapter();
        showLoadingDialog();
        addRequests(fundsLoader);
        setupRefresh();
    }

    @Override
    protected void initViews() {
        fundsLoader = new Task<Funds>() {
            @Override
            public Funds compute() {
                Funds funds;
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    funds = ModelUtils.buildModel(Funds.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Sends the current pageNumber; only deliverResult advances it.
                    params.put("pageNumber",pageNumber);

                    SecureRequest<Funds> request = new SecureRequest<>(Funds.class);
                    funds = request.execute("http://backend.example/api/escorter/finice/account/detail", params, UserPrefs.getDesToken());
                }
                return funds;
            }

            @Override
            public void deliverResult(Funds res) {
                hideLoadingDialog();
                if (res.isSuccess()) {
                    rollCount = res.getRollCount();
                    // A zero rollCount shows the empty view and leaves the existing rows and
                    // pageNumber as they are.
                    if (rollCount != 0) {
                        // Page 1 means a fresh load, so earlier rows are dropped before the new
                        // ones are added.
                        if (pageNumber == 1) {
                            bills.clear();
                        }
                        // An empty page neither advances pageNumber nor notifies the adapter, so
                        // the next load-more asks for the same page again.
                        if (!res.getFundsBean().isEmpty()) {
                            bills.addAll(res.getFundsBean());
                            pageNumber++;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        View notDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
                        adapter.setEmptyView(notDataView);
                    }
                } else {
                    // On failure only the server message is shown; the list and pageNumber keep
                    // their values.
                    showMessage(res.getMessage());
                }
            }
        };
    }

    /**
     * Reloads from page 1, the same as a pull-to-refresh but without the spinner.
     */
    @Subscriber(tag = "NURSE_REFRESH_FUNDING_DETAILS")
    void nurse_refresh_funding_details(Object o) {
        pageNumber = 1;
        showLoadingDialog();
        addRequests(fundsLoader);
    }

    /**
     * Same reset and reload as the tag above.
     */
    @Subscriber(tag = "NURSE_WALLET_RECHARGE_REFRESH")
    void nurse_wallet_recharge_refresh(Object o) {
        pageNumber = 1;
        showLoadingDialog();
        addRequests(fundsLoader);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so events stop reaching a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
