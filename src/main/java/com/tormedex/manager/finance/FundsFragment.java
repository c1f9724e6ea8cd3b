/*
 * Shows a paged list of fund movements, each row an amount signed and colored by its type, its
 * creation time and its description. initViews builds the loader task that requests the page
 * numbered by pageNumber, and deliverResult folds that page into fundBeans, the list the adapter
 * displays. Pull-to-refresh and a tagged event bus message restart at page 1, while load-more asks
 * for the next page.
 */
package com.tormedex.manager.finance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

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

@ContentLayout(R.layout.fragment_funds)
public class FundsFragment extends BaseFragment {
  @BindView
  RefreshLayout refreshLayout;
  @BindView
  RecyclerView mRecyclerView;
  /**
   * Created in initViews; initData and both refresh listeners hand whatever this holds to
   * addRequests, so initViews must have run before them.
   */
  Task<Funds> loader;
  private BaseQuickAdapter<FundsBean, BaseViewHolder> adapter;
  /**
   * Shared with the adapter: initAdapter passes this same list, so it must be created before
   * initAdapter runs, as initData does.
   */
  private List<FundsBean> fundBeans;
  private int totalCount = 1;
  /**
   * Next page to request; starts at 1, reset to 1 by refresh and advanced after each non-empty
   * page.
   */
  private int pageNumber = 1;

  private void initRefreshLayout() {
    refreshLayout.setEnableAutoLoadMore(false);
    refreshLayout.setOnRefreshListener(rl -> {
      rl.finishRefresh(200);
      // Going back to page 1 makes deliverResult clear the old rows before adding the fresh ones.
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

  private void initAdapter() {
    adapter = new BaseQuickAdapter<FundsBean, BaseViewHolder>(R.layout.item_fundsdetails, fundBeans) {
      @Override
      protected void convert(BaseViewHolder helper, FundsBean item) {
        // Type 0 shows the bare amount, 1 a plus sign and 2 a minus sign, each in its own color;
        // any other type leaves the amount view unset.
        switch (item.getType()) {
          case 0:
            helper.setText(R.id.funds_monety_issuefund, NumberFormats.formatAmount(item.getAmount()) + "元");
            helper.setTextColor(R.id.funds_monety_issuefund, getResources().getColor(R.color.textcolorcontentwhite));
            break;
          case 1:
            helper.setText(R.id.funds_monety_issuefund, "+" + NumberFormats.formatAmount(item.getAmount()) + "元");
            helper.setTextColor(R.id.funds_monety_issuefund, getResources().getColor(R.color.sectionHeaderTextColor));
            break;
          case 2:
            helper.setText(R.id.funds_monety_issuefund, "-" + NumberFormats.formatAmount(item.getAmount()) + "元");
            helper.setTextColor(R.id.funds_monety_issuefund, getResources().getColor(R.color.newColor8));
            break;
        }
        // A creation time that fails to parse only prints the stack trace and leaves the time view
        // unset.
        try {
          helper.setText(R.id.funds_time_issuefund, DateUtil2.reformatDate(item.getCreateTime(), DateUtil2.chineseMinutePattern));
        } catch (ParseException e) {
          e.printStackTrace();
        }
        helper.setText(R.id.funds_issuefund_reason, item.getDiscription());
      }
    };
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  protected void initData() {
    EventBus.getDefault().register(this);
    fundBeans = new ArrayList<>();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    initAdapter();
    showLoadingDialog();
    addRequests(loader);
    initRefreshLayout();
  }

  @Override
  protected void initViews() {
    loader = new Task<Funds>() {
      @Override
      public Funds compute() {
        Funds funds;
        // Falls back to a locally built model when no server address is set
        if (StringUtils.isNullOrBlank("http://service.example")) {
          funds = ModelUtils.buildModel(Funds.class);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("pageNumber", pageNumber);
          funds = new SecureRequest<>(Funds.class)
            .execute("http://service.example/api/company/finance/account/detail", params, UserPrefs.getDesToken());
        }
        return funds;
      }

      @Override
      public void deliverResult(Funds funds) {
        hideLoadingDialog();
        if (funds.isSuccess()) {
          totalCount = funds.getRollCount();
          if (totalCount != 0) {
            if (pageNumber == 1) {
              fundBeans.clear();
            }

            List<FundsBean> beanList = funds.getFundsBean();
            // Example: after a refresh, a page of 10 rows is added and pageNumber becomes 2 for
            // the next load-more; an empty page leaves it unchanged, so the next load-more asks
            // for the same page again.
            if (!beanList.isEmpty()) {
              fundBeans.addAll(beanList);
              ++pageNumber;
              adapter.setNewData(fundBeans);
            }
          } else {
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.emptypage, null);
            adapter.setEmptyView(emptyView);
          }
        } else {
          showMessage(funds.getMessage());
        }
      }
    };
  }

  @Subscriber(tag = "NURSE_REFRESH_FUNDING_DETAILS")
  void nurse_refresh_funding_details(Object nurse) {
    // autoRefresh starts the layout's refresh after 400 ms, which runs the refresh listener and so
    // reloads page 1.
    refreshLayout.autoRefresh(400);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register in initData so the bus stops delivering to this fragment once its
    // view is gone.
    EventBus.getDefault().unregister(this);
  }
}
