/*
 * Lists refunds page by page, filtered by hospital and department, and opens the detail screen for
 * a tapped row. Two request tasks share the filter fields hospitalId, departId and pageNumber. The
 * refresh task asks for page pageNumber, which every caller first resets to 1, and replaces the
 * list. The load-more task asks for pageNumber + 1, appends, and advances pageNumber only on
 * success. Load-more starts on a touch scroll while the last row is visible and pageNumber is
 * below rollCount. The hospital choice arrives over the event bus and the department choice
 * through DepartmentPopup, while a "DO_REFUND" event reloads page 1.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.RefundHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Refund;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.RefundsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.DepartmentPopup;
import com.tormedex.manager.view.OrderSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_refund_form)
public class RefundFormActivity extends BaseActivity implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ToolBarMenuListener, AbsListView.OnScrollListener, DepartmentPopup.DepartmentSelectListener {
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    ListView mRefundList;

    /**
     * 1-based number of the last page shown; load-more requests the page after it.
     */
    int pageNumber = 1;
    /**
     * Upper bound on pageNumber taken from the last successful refresh. While it is 0 or 1,
     * load-more never fires.
     */
    int rollCount;
    Task<RefundsRes> refreshRequest;
    Task<RefundsRes> loadMoreRequest;
    List<Refund> refunds = new ArrayList<>();
    BaseAdapter refundAdapter;
    /**
     * Both filters start empty and are sent as they are until a hospital or department is chosen.
     */
    String hospitalId = "";
    String departId = "";
    @BindView
    RelativeLayout mChoseDepart;
    @BindView
    TextView mDepartMent;
    @BindView
    TextView mHospital;
    OrderSearchDialog menuPopup;
    DepartmentPopup departPopup;
    @BindView
    LinearLayout mTopLay;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // menuPopup is created in initView, so this check covers a menu click arriving before
        // that.
        if (menuPopup != null) {
            menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.dg_red, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        refundAdapter = new HolderAdapter<>(refunds, RefundHolder.class);

        // non-selectable spacer above the first item
        View header = new View(this);
        ListView.LayoutParams lParams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.padding_5));
        header.setLayoutParams(lParams);
        // Because the header holds list position 0, each row's position is its index in refunds
        // plus one.
        mRefundList.addHeaderView(header, null, false);


        mRefundList.setAdapter(refundAdapter);
        mRefundList.setOnItemClickListener(this);
        mRefundList.setOnScrollListener(this);

        menuPopup = new OrderSearchDialog(this, 1);
        departPopup = new DepartmentPopup(this, this);

        EventBus.getDefault().register(this);

        // First load on open, for page 1 with the empty filters.
        showLoadingDialog();
        executeTasks(refreshRequest);

        mHospital.setText("全部医院");
    }

    @Override
    protected void initData() {
        refreshRequest = new Task<RefundsRes>() {
            @Override
            public RefundsRes compute() {
                Map<String, Object> paras = new HashMap<>();
                // In this list request the hospital filter travels under the key "cId".
                paras.put("cId", hospitalId);
                paras.put("pageNumber", pageNumber);
                paras.put("departId", departId);
                return new SecureRequest<>(RefundsRes.class).execute(ApiUrls.refundBillList, paras, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(RefundsRes result) {

                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    // A refresh replaces the list and rollCount together, so the page bound always
                    // matches the list shown.
                    refunds.clear();
                    refunds.addAll(result.getRefunds());
                    refundAdapter.notifyDataSetChanged();
                    rollCount = result.getRollCount();
                    // Position 0 is the spacer header, so this scrolls to the very top after a
                    // reload.
                    mRefundList.setSelection(0);
                }
                // Dismissed after handling the result. On failure the old rows and rollCount stay.
                dismissLoadingSafe();
            }
        };
        loadMoreRequest = new Task<RefundsRes>() {
            @Override
            public RefundsRes compute() {
                Map<String, Object> paras = new HashMap<>();
                paras.put("cId", hospitalId);
                // Asks for the next page without changing pageNumber. For example, with pageNumber
                // 2 it requests page 3.
                paras.put("pageNumber", pageNumber + 1);
                paras.put("departId", departId);
                return new SecureRequest<>(RefundsRes.class).execute(ApiUrls.refundBillList, paras, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(RefundsRes result) {

                if (result.isSuccess()) {
                    // Advanced only on success, so a failed page-3 request is retried as page 3 on
                    // the next scroll.
                    pageNumber++;
                    refunds.addAll(result.getRefunds());
                    refundAdapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
    }

    @Subscriber(tag = "DO_REFUND")
    void doRefund(Object obj) {
        // A refund done elsewhere changes the list, so it reloads from page 1 with a loading
        // dialog.
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(refreshRequest);
    }

    @Override
    public void onRefresh() {
        // Reset first; otherwise the refresh task would request the page load-more last reached
        // and show only that page.
        pageNumber = 1;
        executeTasks(refreshRequest);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, RefundDetailActivity.class);
        // position 0 is the header view
        intent.putExtra("refundId", refunds.get(position - 1).getcId());
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when a touch scroll begins, not on fling or idle.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // getCount includes the header, so with 10 refunds the count is 11 and the last
            // visible position must be 10.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // With rollCount 3 and pageNumber 3 no request is sent, because every page is
                // already loaded.
                if (pageNumber < rollCount) {
                    showLoadingDialog();
                    executeTasks(loadMoreRequest);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        // The "NUR_CHOSE_HOSPITAL" event must carry a Hospital, or this cast throws.
        Hospital hospital = (Hospital) object;
        hospitalId = hospital.getcId();
        mHospital.setText(hospital.getName());
        // The department popup is reloaded for the new hospital. The refund list itself reloads on
        // the next department pick, pull or bus event.
        departPopup.loadDepartments(hospitalId);
        // The department chooser only becomes visible once a hospital has been chosen.
        mChoseDepart.setVisibility(View.VISIBLE);
    }

    @OnClick
    void mChoseDepart() {
        if (departPopup != null) {
            // Drops down under the top bar, shifted 2 pixels right.
            departPopup.showAsDropDown(mTopLay, 2, 0);
        }
    }

    @OnClick
    void mChoseChanle() {
        Intent it = new Intent(this, SelectChannelActivity.class);
        // Opens the channel screen in its SELECT_CHANNEL_RETURN scene.
        it.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        startActivity(it);
    }


    @Override
    public void onDepartmentSelected(Object t) {
        // Closes the popup, takes the department as the new filter and reloads from page 1.
        departPopup.dismiss();
        Department dep = (Department) t;
        departId = dep.getcId();
        mDepartMent.setText(dep.getName());
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(refreshRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super so no hospital or refund events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
