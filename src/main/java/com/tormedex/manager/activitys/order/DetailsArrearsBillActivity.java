/*
 * Lists one hospital's unpaid orders and lets the user send payment reminders for a single order
 * or for several checked orders. The list can be filtered by a department picked from a dropdown
 * that is loaded from the server. initData builds two Tasks and initView runs them, so initData
 * must run first. arrearOrders feeds the list adapter, departments feeds the dropdown adapter, and
 * selectedDepartmentId is read by the orders Task each time it runs. An EventBus event tagged
 * REFRESH_DELINQUENT_BILL_DETAILS leaves multiple-choice mode and reloads the orders.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.adapter.DepartmentSimpleAdapter;
import com.tormedex.manager.adapter.item.ArrearOrderItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ArrearOrder;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.ArrearOrdersRes;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.urgepayment.UrgePaymentDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.fragment_arrears_details)
public class DetailsArrearsBillActivity extends BaseActivity implements ToolBarBackListener, ArrearOrderItem.ArrearItemListener, ToolBarMenuListener, ConfirmDialog3.ConfirmListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ListView mArrearsList;

    @BindView
    RecyclerView mDepartmentRecycler;

    /**
     * Holds arrearOrders; the orders Task only clears and refills that list in place, never
     * reassigns it, then calls notifyDataSetChanged on this adapter.
     */
    BaseAdapter billAdapter;

    String hospitalName, hospitalId;

    Task<ArrearOrdersRes> arrearOrdersLoader;
    Task<DepartmentsRes> departmentsLoader;

    @BindView
    ConstraintLayout departmentLayout;

    @BindView
    TextView tvDepartment;

    private DepartmentSimpleAdapter departmentAdapter;

    /**
     * True while the checkbox mode for batch reminders is on; toggleMultipleChoice flips it and
     * refreshDelinquent turns it off.
     */
    private boolean multipleChoiceMode;
    /**
     * Read from UserPrefs in updateMoreColor; MenuClick offers batch mode only when it is true.
     */
    private boolean isUltimate;

    private UrgePaymentDialog urgeDialog;// 催费弹窗

    List<ArrearOrder> arrearOrders = new ArrayList<>();

    @BindView
    TextView tvTotalAmount;

    @BindView
    ConstraintLayout clBottom;

    private boolean departmentExpanded = false;

    private List<Department> departments = new ArrayList<>();

    /**
     * Empty until a department is picked, so the first orders request sends an empty departId.
     */
    String selectedDepartmentId = "";

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);
        Intent intent = this.getIntent();
        hospitalName = intent.getStringExtra("hospital");
        hospitalId = intent.getStringExtra("hospitalId");
        mSimpleToolBar.setTitleText(hospitalName);
        // The header is added as not selectable, so it only adds top spacing above the first
        // order.
        View header = new View(this); // 添加顶部空白头部
        header.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.space)));
        mArrearsList.addHeaderView(header, null, false);
        billAdapter = new HolderAdapter<>(arrearOrders, ArrearOrderItem.class, this);
        mArrearsList.setAdapter(billAdapter);

        // Each Task's deliverResult calls dismissLoadingSafe, so the loading dialog is shown once
        // per Task started.
        showLoadingDialog();
        executeTasks(arrearOrdersLoader);

        showLoadingDialog();
        executeTasks(departmentsLoader);

        initDepartmentRecycler();
        // Must run after setListeners so that isUltimate is set before any MenuClick.
        updateMoreColor();
    }

    @Override
    protected void initData() {
        departmentsLoader = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                Map<String, Object> dto = new HashMap<>();
                dto.put("cId", hospitalId);
                return new SecureRequest<>(DepartmentsRes.class).execute(ApiUrls.departmentList, dto, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentsRes res) {
                dismissLoadingSafe();
                // On failure nothing changes, and the dropdown stays empty.
                if (res.isSuccess()) {
                    departments.addAll(res.getDepartments());
                    // The "全部科室" entry, which has no cId set here, is put first only when the
                    // server returned at least one department.
                    if (!departments.isEmpty()) {
                        Department allEntry = new Department();
                        allEntry.setName("全部科室");
                        departments.add(0, allEntry);

                        // The count includes that first entry, so 6 server departments make 7 rows
                        // and the dropdown height is fixed at 400dp.
                        if (departments.size() >= 7) {
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mDepartmentRecycler.getLayoutParams();
                            lp.height = (int) DisplayUtils.dpToPx(DetailsArrearsBillActivity.this, 400.0f);
                            mDepartmentRecycler.setLayoutParams(lp);


                        }
                    }
                    departmentAdapter.notifyDataSetChanged();
                }
            }
        };

        arrearOrdersLoader = new Task<ArrearOrdersRes>() {
            @Override
            public ArrearOrdersRes compute() {
                Map<String, Object> arrearDto = new HashMap<>();
                arrearDto.put("cId", hospitalId);
                arrearDto.put("departId", selectedDepartmentId);
                return new SecureRequest<>(ArrearOrdersRes.class).execute(ApiUrls.arrearsList, arrearDto, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ArrearOrdersRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    arrearOrders.clear();
                    // The total is reset before the list is refilled, so an empty result or an API
                    // level below 24 shows 0元.
                    tvTotalAmount.setText("欠费：0元");
                    arrearOrders.addAll(res.getArrearOrders());
                    if (!arrearOrders.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Sorts by getArrears from highest to lowest, for example 30, 120, 5
                        // becomes 120, 30, 5; the total for that list is 155, cast to float before
                        // formatting.
                        Collections.sort(arrearOrders, Comparator.comparing(ArrearOrder::getArrears, Comparator.reverseOrder()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            double sum = arrearOrders.stream().mapToDouble(ArrearOrder::getArrears).sum();
                            tvTotalAmount.setText("欠费：" + NumberFormats.formatFloatSimple((float) sum) + "元");
                        }
                    }
                    billAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    private void initDepartmentRecycler() {
        mDepartmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        departmentAdapter = new DepartmentSimpleAdapter(R.layout.adapter_item_department2, departments);
        mDepartmentRecycler.setAdapter(departmentAdapter);
        // A tap closes the dropdown, stores the chosen department's cId for the next request and
        // reloads the orders.
        departmentAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            departmentLayout.setVisibility(View.GONE);
            departmentExpanded = false;
            selectedDepartmentId = departments.get(position).getcId();
            // Names of 9 or more characters are shown on one line, limited to 9 ems and ending in
            // an ellipsis.
            if (departments.get(position).getName().length() >= 9) {// 设置最多显示9个字，超出显示省略号
                tvDepartment.setSingleLine(true);
                tvDepartment.setEllipsize(TextUtils.TruncateAt.END);
                tvDepartment.setMaxEms(9);
            }
            tvDepartment.setText(departments.get(position).getName());

            showLoadingDialog();
            executeTasks(arrearOrdersLoader);
        });
    }

    @Override
    public void onCallNow(int position) {// 单独催费
        if (PermissionUtils.isPermissionGranted("005001")) {
            if (arrearOrders.get(position).isExpediting()) {
                showMessage("今日已催费过了！");
            } else {
                showPaymentDialog(arrearOrders.get(position).getOrderId());
                new EscortSession("vbg33l").initTask();
            }
        } else {
            // Shown when the "005001" permission check fails; no listener is passed.
            ConfirmDialog3.create(DetailsArrearsBillActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }


    @OnClick
    void btnSave() {// 批量催费
        StringBuilder orderIds = new StringBuilder();
        int count = 0;
        for (ArrearOrder arrearOrder : arrearOrders) {
            if (arrearOrder.isClick()) {
                orderIds.append(arrearOrder.getOrderId()).append(",");
                count++;
            }
        }
        if (count == 0) {
            showMessage("请勾选待处理订单！");
            return;
        }
        // Drops the trailing comma, so ids A and B become "A,B,", which is sent as "A,B".
        showPaymentDialog(!TextUtils.isEmpty(orderIds) ? orderIds.substring(0, orderIds.length() - 1) : "");

        new EscortSession("bhdypu").initTask();

    }

    /**
     * 催费弹窗
     *
     * @param orderId 订单号，多单时用“,”分隔
     */
    private void showPaymentDialog(String orderId) {
        // Closes any dialog that is still showing before a new one replaces it, so only one
        // reminder dialog is open at a time.
        if (urgeDialog != null && urgeDialog.isShowing()) {
            urgeDialog.dismiss();
        }
        urgeDialog = new UrgePaymentDialog(this, orderId);
        urgeDialog.showDialog();
        // The listener starts an EscortSession task with a fixed string.
        urgeDialog.setListener(() ->

                new EscortSession("93n06d").initTask()

        );
    }

    @Override
    public void MenuClick(View view) {
        if (isUltimate) {
            if (PermissionUtils.isPermissionGranted("005001")) {
                toggleMultipleChoice();
            } else {
                ConfirmDialog3.create(DetailsArrearsBillActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }

        } else {
            ConfirmDialog3.createWithIcon(DetailsArrearsBillActivity.this, "该功能为旗舰版享有，请购买至旗舰版使用。",
                    "前往购买", DetailsArrearsBillActivity.this, true);
        }
    }

    private void updateMoreColor() {
        isUltimate = UserPrefs.getBoolean2("Ultimate", false);
        TextView moreView = (TextView) mSimpleToolBar.getMoreView();
        // The more button is black for Ultimate users and green_33 for everyone else.
        moreView.setTextColor(isUltimate ? ContextCompat.getColor(this, R.color.black) : ContextCompat.getColor(this, R.color.green_33));
    }

    @OnClick
    void clSelectDepartment() {
        if (!departmentExpanded) {
            departmentLayout.setVisibility(View.VISIBLE);
            departmentExpanded = true;
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrears_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDepartment.setCompoundDrawables(null, null, drawable, null);
            new EscortSession("lqwa3q").initTask();
        } else {
            departmentLayout.setVisibility(View.GONE);
            departmentExpanded = false;
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrears_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvDepartment.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @OnClick
    void view1() {
        // Closes the dropdown and clears departmentExpanded, so the next clSelectDepartment call
        // opens it again.
        departmentLayout.setVisibility(View.GONE);
        departmentExpanded = false;
    }

    /**
     * 多选
     */
    private void toggleMultipleChoice() {
        // Switches the toolbar text between "取消多选" and "批量催费", then applies the new mode to every
        // loaded order.
        if (!multipleChoiceMode) {
            mSimpleToolBar.setMoreText("取消多选");
            multipleChoiceMode = true;

            new EscortSession("6yb38h").initTask();
        } else {
            multipleChoiceMode = false;
            mSimpleToolBar.setMoreText("批量催费");
        }
        setAllChoice(arrearOrders, multipleChoiceMode);
    }

    private void setAllChoice(List<ArrearOrder> arrearOrders, boolean choice) {
        for (ArrearOrder arrearOrder : arrearOrders) {
            // Every order gets the new mode, and its check is cleared, so leaving or entering
            // batch mode starts with nothing selected.
            arrearOrder.setMultipleChoice(choice);
            arrearOrder.setClick(false);
            billAdapter.notifyDataSetChanged();
        }
        // The bottom bar with the batch button is shown or hidden 100 ms later, after the list has
        // been asked to redraw.
        new Handler().postDelayed(() -> {
            clBottom.setVisibility(choice ? View.VISIBLE : View.GONE);
        }, 100);
    }

    @Override
    public void onCheck(int position) {
        boolean click = arrearOrders.get(position).isClick();
        // Orders already reminded today cannot be checked; other orders switch between checked and
        // unchecked.
        if (arrearOrders.get(position).isExpediting()) {
            showMessage("今日已催费过了！");
        } else {
            arrearOrders.get(position).setClick(!click);
            billAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this, ProjectServerActivity.class);
        intent.putExtra("typeTags", "购买旗舰版");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the subscriber gets no events after the screen
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REFRESH_DELINQUENT_BILL_DETAILS")
    void refreshDelinquent(Object o){
        // Only resets the mode flag and the bottom bar; the reload replaces the orders with the
        // server's new list.
        multipleChoiceMode = false;
        mSimpleToolBar.setMoreText("批量催费");
        clBottom.setVisibility(View.GONE);
        showLoadingDialog();
        executeTasks(arrearOrdersLoader);
    }
}
