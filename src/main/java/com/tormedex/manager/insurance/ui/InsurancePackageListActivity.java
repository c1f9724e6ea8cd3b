/*
 * Fragment that lists insurance packages. initViews only builds the loader Task. initData creates
 * the adapter over the packages list, shows a loading dialog and queues the loader through
 * addRequests unless an earlier load succeeded. The task's compute fetches the list with
 * SecureRequest, and deliverResult fills the same list the adapter holds. Tapping a row opens
 * InsurancePackageDetailActivity with the row's mealId.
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
import com.tormedex.manager.activitys.insuranceServices.InsurancePackageDetailActivity;
import com.tormedex.manager.model.insuranceServices.InsurancePackageBean;
import com.tormedex.manager.model.insuranceServices.InsurancePackageList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(R.layout.activity_coverage)
public class InsurancePackageListActivity extends BaseFragment {

    @BindView
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<InsurancePackageList, BaseViewHolder> adapter;
    /**
     * The same list instance given to the adapter, so clear/addAll here changes the adapter's data
     * and positions in click handlers index it directly.
     */
    private List<InsurancePackageList> packages = new ArrayList<>();
    /**
     * Created in initViews, so initViews must have run before initData passes it to addRequests.
     */
    Task<InsurancePackageBean> loader;
    /**
     * Set only after a successful delivery, so a later initData skips the fetch. A failed load
     * leaves it false, so the next initData tries again.
     */
    private boolean loaded = false;
    private void setItemClick() {
        // Uses the list position to read mealId from packages, which matches the adapter rows
        // because both share one list.
        adapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(getActivity(), InsurancePackageDetailActivity.class).putExtra("mealId", packages.get(position).getMealId())));
    }

    @Override
    protected void initData() {

        // Binds one package per row: cover image, name, description, price with its period, and a
        // sentence naming the insurer.
        adapter = new BaseQuickAdapter<InsurancePackageList, BaseViewHolder>(R.layout.item_coverage, packages) {
            @Override
            protected void convert(BaseViewHolder helper, InsurancePackageList item) {
                Glide.with(getActivity()).load(item.getCover()).into((ImageView)helper.getView(R.id.civ_cover));
                helper.setText(R.id.tvTitle, item.getMealName());
                helper.setText(R.id.tvDes, item.getDes());
                float price;
                String time;
                // The yearly price is used whenever present, and the monthly one otherwise.
                // Example: yearAmount 1200 gives the formatted 1200 with "/年". yearAmount null
                // with monthAmount 99.5 gives the formatted 99.5 with "/月".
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
        // The loading dialog is opened only when a fetch is queued, and deliverResult closes it.
        if (!loaded) {

            showLoadingDialog();
            addRequests(loader);
        }
        // The click listener is attached on every initData because the adapter is recreated each
        // time.
        setItemClick();
    }

    @Override
    protected void initViews() {
        loader = new Task<InsurancePackageBean>() {
            @Override
            public InsurancePackageBean compute() {
                InsurancePackageBean results;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    results = ModelUtils.buildModel(InsurancePackageBean.class);
                } else {
                    // The request sends no parameters, only the DES token from UserPrefs, and
                    // casts the reply to InsurancePackageBean.
                    SecureRequest request = new SecureRequest(InsurancePackageBean.class);
                    results = (InsurancePackageBean) request.execute("http://api.example/api/escorter/insure/get/product/list", null, UserPrefs.getDesToken());
                }
                return results;
            }

            @Override
            public void deliverResult(InsurancePackageBean result) {
                // Closed before the branch so the dialog disappears on both success and failure.
                hideLoadingDialog();
                if (result.isSuccess()) {
                    // The list is replaced, not appended, so a repeated load never duplicates
                    // rows.
                    packages.clear();
                    packages.addAll(result.getList());
                    adapter.setNewData(packages);
                    loaded = true;
                } else {
                    // On failure the server message is shown, and any rows from an earlier success
                    // stay in place.
                    showMessage(result.getMessage());
                }
            }
        };
    }
}
