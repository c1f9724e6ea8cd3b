/*
 * Shows a paged list of withdrawal records, each row a status label and color, the amount, the
 * creation time and an underlined detail link that opens a WithdrawDetailDialog for that record.
 * initViews builds the loader task that requests the page numbered by pageNumber, and
 * deliverResult adds it to withdrawBeans, the list the adapter reads. Pull-to-refresh and a tagged
 * event bus message both restart at page 1, while load-more asks for the next page.
 */
package com.tormedex.manager.finance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.Withdraw;
import com.tormedex.manager.model.nursr.order.WithdrawBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.urgepayment.WithdrawDetailDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_withdraw)
public class WithdrawFragment extends BaseFragment {
  @BindView
  RefreshLayout refreshLayout;
  @BindView
  RecyclerView mRecyclerView;
  Task<Withdraw> loader;
  private BaseQuickAdapter<WithdrawBean, BaseViewHolder> adapter;
  /**
   * Replaced by a new list in initData before initAdapter runs, so the adapter and this field end
   * up holding the same list object.
   */
  private List<WithdrawBean> withdrawBeans = new ArrayList<>();
  private int totalCount = 1;
  private int pageNumber = 1;
  /**
   * Kept so a dialog still showing can be dismissed before the next one opens.
   */
  private WithdrawDetailDialog detailDialog;

  /**
   * Underlines the whole link text and colors it with the primary color; a new instance is built
   * for every bound row.
   */
  private SpannableString buildDetailLink() {
    SpannableString sp = new SpannableString("详情");
    sp.setSpan(new UnderlineSpan(), 0, "详情".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    sp.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary)),
      0, "详情".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return sp;
  }

  private void initAdapter() {
    adapter = new BaseQuickAdapter<WithdrawBean, BaseViewHolder>(R.layout.item_widthdrawrecord, withdrawBeans) {
      @Override
      protected void convert(BaseViewHolder helper, WithdrawBean item) {
        // Each known state sets a label and color; an unknown state reaches default and leaves the
        // status view unset.
        switch (item.getState()) {
          case "COMPLETE":
            helper.setTextColor(R.id.withdraw_status, getResources().getColor(R.color.sectionHeaderTextColor));
            helper.setText(R.id.withdraw_status, "已完成");
            break;
          case "AUDITFAIL":
            helper.setTextColor(R.id.withdraw_status, getResources().getColor(R.color.newColor8));
            helper.setText(R.id.withdraw_status, "审核失败");
            break;
          case "AUDITING":
            helper.setTextColor(R.id.withdraw_status, getResources().getColor(R.color.newColor7));
            helper.setText(R.id.withdraw_status, "审核中");
            break;
          case "PAYING":
            helper.setTextColor(R.id.withdraw_status, getResources().getColor(R.color.newColor7));
            helper.setText(R.id.withdraw_status, "待放款");
            break;
          default:
            break;
        }
        helper.setText(R.id.withdraw_money, NumberFormats.formatAmount(item.getAmount()));
        try {
          helper.setText(R.id.funds_time_issuefund, DateUtil2.reformatDate(item.getCreateTime(), DateUtil2.chineseMinutePattern));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        TextView tv = helper.getView(R.id.withdraw_detail);
        tv.setText(buildDetailLink());
        // Registering the child click here routes taps on the link to the item child click
        // listener set below.
        helper.addOnClickListener(R.id.withdraw_detail);
      }
    };
    mRecyclerView.setAdapter(adapter);
    // position indexes withdrawBeans directly, which matches the adapter's rows because both hold
    // the same list.
    adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
      if (detailDialog != null && detailDialog.isShowing()) {
        detailDialog.dismiss();
      }
      detailDialog = new WithdrawDetailDialog(getContext(), withdrawBeans.get(position), 0);
      detailDialog.showDialog();
    });
  }

  private void initRefreshLayout() {
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setOnRefreshListener(rl -> {
      rl.finishRefresh(200);
      // Back to page 1 so deliverResult clears the old records before adding fresh ones.
      pageNumber = 1;
      showLoadingDialog();
      addRequests(loader);
    });
    refreshLayout.setOnLoadMoreListener(rl -> {
      rl.finishLoadMore(200);
      showLoadingDialog();
      addRequests(loader);
    });
  }

  @Override
  protected void initData() {
    EventBus.getDefault().register(this);
    // Must run before initAdapter: the adapter takes the list that withdrawBeans holds when it is
    // built.
    withdrawBeans = new ArrayList<>();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    initAdapter();
    initRefreshLayout();
    showLoadingDialog();
    addRequests(loader);
  }

  @Override
  protected void initViews() {
    loader = new Task<Withdraw>() {
      @Override
      public Withdraw compute() {
        Withdraw withdraw;
        // Falls back to a locally built model when no server address is set
        if (StringUtils.isNullOrBlank("http://service.example")) {
          withdraw = ModelUtils.buildModel(Withdraw.class);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("pageNumber", pageNumber);
          withdraw = new SecureRequest<>(Withdraw.class)
            .execute("http://service.example/api/company/finance/settlement/list", params, UserPrefs.getDesToken());
        }
        return withdraw;
      }

      @Override
      public void deliverResult(Withdraw withdraw) {
        hideLoadingDialog();
        if (withdraw.isSuccess()) {
          totalCount = withdraw.getRollCount();
          if (totalCount != 0) {
            if (pageNumber == 1) {
              withdrawBeans.clear();
            }

            // Rows are added to the shared list in place, so notifyDataSetChanged is enough to
            // redraw them; pageNumber advances only on a non-empty page, so an empty one is
            // requested again on the next load-more.
            List<WithdrawBean> beanList = withdraw.getWithdrawBean();
            if (!beanList.isEmpty()) {
              withdrawBeans.addAll(beanList);
              ++pageNumber;
              adapter.notifyDataSetChanged();
            }
          } else {
            // A zero roll count shows the empty page view and leaves the list as it was.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.emptypage, null);
            adapter.setEmptyView(emptyView);
          }
        } else {
          showMessage(withdraw.getMessage());
        }
      }
    };
  }

  @Subscriber(tag = "NURSE_REFRESH_WITHDRAWALS_RECORD")
  void nurse_refresh_withdrawals_record(Object obj) {
    // Reloads page 1 directly without the refresh layout's animation, unlike the funds list which
    // calls autoRefresh.
    pageNumber = 1;
    showLoadingDialog();
    addRequests(loader);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register in initData so the bus stops delivering once the view is gone.
    EventBus.getDefault().unregister(this);
  }
}
