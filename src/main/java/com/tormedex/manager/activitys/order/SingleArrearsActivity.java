/*
 * Shows arrears grouped by hospital, loaded by arrearsLoader when the screen opens and again on a
 * REFRESH_ARREARS_LIST event. Each successful response is first summed into the header total. It
 * is then merged to one row per hospital id, holding that hospital's summed arrears and order
 * count, and sorted largest first. Tapping a row opens DetailsArrearsBillActivity for that
 * hospital.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.ArrearOrderHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ArrearOrder;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.ArrearOrdersRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_single_arrears)
public class SingleArrearsActivity extends BaseActivity implements ToolBarBackListener, OnItemClickListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mArrearsList;
    @BindView
    ConstraintLayout llTopLabelBg;
    @BindView
    TextView tvTotalAmount;

    BaseAdapter adapter;
    Task<ArrearOrdersRes> arrearsLoader;
    List<ArrearOrder> arrearOrders = new ArrayList<>();
    String hospitalId = "";
    String departmentId = "";

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.single_arrear_toobar_height)));
        // This blank, non-selectable header reserves single_arrear_toobar_height at the top of the
        // list.
        mArrearsList.addHeaderView(view, null, false);
        adapter = new HolderAdapter<>(arrearOrders, ArrearOrderHolder.class, this);
        mArrearsList.setAdapter(adapter);
        mArrearsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
        showLoadingDialog();
        // arrearsLoader is assigned in initData, which must have run before this line.
        executeTasks(arrearsLoader);

        new EscortSession("768f9g").initTask();
    }

    @Override
    protected void initData() {
        // Posts to ApiUrls.arrearsList with the token from UserPrefs and rebuilds arrearOrders on
        // success; on failure the list is left as it was.
        arrearsLoader = new Task<ArrearOrdersRes>() {
            @Override
            public ArrearOrdersRes compute() {
                Map<String, Object> data = new HashMap<>();
                data.put("cId", hospitalId);
                data.put("departId", departmentId);
                return new SecureRequest<ArrearOrdersRes>(ArrearOrdersRes.class).execute(ApiUrls.arrearsList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ArrearOrdersRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    arrearOrders.clear();
                    llTopLabelBg.setVisibility(View.VISIBLE);
                    // This zero stays when the response is empty or the device is below API 24.
                    tvTotalAmount.setText("合计欠费：" + "0元");
                    List<ArrearOrder> arrearOrdersTemp = res.getArrearOrders();
                    if (!arrearOrdersTemp.isEmpty()) {
                        // The total is summed from the raw list before merging, and only on API
                        // 24+ where streams exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            double arrearsValue = arrearOrdersTemp.stream().mapToDouble(ArrearOrder::getArrears).sum();
                            tvTotalAmount.setText("合计欠费：" + NumberFormats.formatFloatSimple((float) arrearsValue) + "元");
                        }
                        // Merge example: A(h1, 10), B(h2, 5), C(h1, 7) gives A(h1, 17, count 2)
                        // and B(h2, 5, count 1). The first order of each hospital becomes its row,
                        // and its arrears and orderNumber are overwritten. noRepeats holds each
                        // hospital id once, so at most one entry matches.
                        List<ArrearOrder> noRepeats = new ArrayList<>();
                        for (ArrearOrder temp : arrearOrdersTemp) {
                            // Each order counts as one before merging, so orderNumber ends as the
                            // number of orders per hospital.
                            temp.setOrderNumber(1);
                            boolean isNoRepeat = true;
                            for (ArrearOrder noRepeat : noRepeats) {
                                if (noRepeat.getHospitalId().equals(temp.getHospitalId())) {
                                    noRepeat.setArrears(noRepeat.getArrears() + temp.getArrears());
                                    noRepeat.setOrderNumber(noRepeat.getOrderNumber() + temp.getOrderNumber());
                                    isNoRepeat = false;
                                }
                            }
                            if (isNoRepeat) {
                                noRepeats.add(temp);
                            }
                        }
                        arrearOrders.addAll(noRepeats);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Sorts by arrears, largest first, on API 24+ only; older devices keep
                            // the order in which hospitals first appear.
                            Collections.sort(arrearOrders, Comparator.comparing(ArrearOrder::getArrears, Comparator.<Float>reverseOrder()));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Returns to the top after each reload.
                    mArrearsList.setSelection(0);
                }
            }
        };
    }

    @Subscriber(tag = "REFRESH_ARREARS_LIST")
    void refresh(Object data) {
        showLoadingDialog();
        executeTasks(arrearsLoader);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, DetailsArrearsBillActivity.class);
        // Passes the hospital's name and id from the merged row at this position.
        intent.putExtra("hospital", arrearOrders.get(position).getHospitalName());
        intent.putExtra("hospitalId", arrearOrders.get(position).getHospitalId());
        startActivity(intent);

        new EscortSession("ko4pqh").initTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
