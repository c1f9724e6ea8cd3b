/*
 * Fragment that lists insurance products and opens ProductDetailActivity for a tapped one. It
 * follows the same flow as InsurancePackageListActivity: initViews builds the loader Task, and
 * initData builds the adapter, shows a loading dialog and queues the task unless a load already
 * succeeded. deliverResult then refills the shared products list. A row tap also starts an
 * EscortSession task with a fixed key.
 */
package com.tormedex.manager.insurance.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.insuranceServices.ProductDetailActivity;
import com.tormedex.manager.model.insuranceServices.InsurancePackageBean;
import com.tormedex.manager.model.insuranceServices.InsurancePackageList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentLayout(R.layout.activity_coverage)
public class ProductListActivity extends BaseFragment {

    @BindView
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<InsurancePackageList, BaseViewHolder> adapter;
    /**
     * The same list instance handed to the adapter, so refilling it updates the adapter's data and
     * row positions index it directly.
     */
    private List<InsurancePackageList> products = new ArrayList<>();
    /**
     * Created in initViews, so initViews must have run before initData queues it through
     * addRequests.
     */
    Task<InsurancePackageBean> loader;
    /**
     * Set only after a successful delivery. Failure leaves it false, so the next initData fetches
     * again.
     */
    private boolean loaded = false;
    private void setItemClick() {
        // mealId comes from products at the tapped position, which matches the adapter rows
        // because both share one list.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("mealId", products.get(position).getMealId()));

            // Started after the detail screen is launched, keyed by a fixed string.
            new EscortSession("9ahu3o").initTask();
        });
    }

    @Override
    protected void initData() {

        // Binds one product per row: cover, name, description, price with its period, and a
        // sentence naming the insurer.
        adapter = new BaseQuickAdapter<InsurancePackageList, BaseViewHolder>(R.layout.item_coverage, products) {
            @Override
            protected void convert(BaseViewHolder helper, InsurancePackageList item) {
                Glide.with(getActivity()).load(item.getCover()).into((ImageView)helper.getView(R.id.civ_cover));
                helper.setText(R.id.tvTitle, item.getMealName());
                helper.setText(R.id.tvDes, item.getDes());
                float price;
                String time;
                // The yearly price wins whenever present. Example: yearAmount 365 shows the
                // formatted 365 with "/年". With yearAmount null, monthAmount is shown with "/月".
                if (item.getYearAmount() != null) {
                    price = item.getYearAmount();
                    time = "/年";
                } else {
                    price = item.getMonthAmount();
                    time = "/月";
                }
                helper.setText(R.id.tvPrice, NumberFormats.formatFloatSimple(price));
                helper.setText(R.id.tvTime, time);
                helper.setText(R.id.tvInsuranceCompany, "由" + item.getInsureCompany() + "提供保险服务");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // The loading dialog opens only when the fetch is queued, and deliverResult always closes
        // it.
        if (!loaded) {

            showLoadingDialog();
            addRequests(loader);
        }
        setItemClick();
    }

    @Override
    protected void initViews() {
        // compute sends the request with the DES token from UserPrefs, and deliverResult receives
        // the parsed InsurancePackageBean.
        loader = new Task<InsurancePackageBean>() {
            @Override
            public InsurancePackageBean compute() {
                InsurancePackageBean results;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    results = ModelUtils.buildModel(InsurancePackageBean.class);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    SecureRequest request = new SecureRequest(InsurancePackageBean.class);
                    // The request sends no parameters beyond the token, and the reply is cast to
                    // InsurancePackageBean.
                    results = (InsurancePackageBean) request.execute("http://api.example/api/escorter/insure/get/product/list", null, UserPrefs.getDesToken());
                }
                return results;
            }

            @Override
            public void deliverResult(InsurancePackageBean result) {
                // Closed before the branch so the dialog disappears on success and on failure.
                hideLoadingDialog();
                if (result.isSuccess()) {
                    // Replacing instead of appending keeps a repeated load from duplicating rows.
                    products.clear();
                    products.addAll(result.getList());
                    adapter.setNewData(products);
                    // On failure the branch below shows the server message and keeps any rows from
                    // an earlier success.
                    loaded = true;
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }
}
