/*
 * Shows a paged list of insurance orders for one hospital, narrowed by a status tab, a search
 * keyword and an optional tag, and lets the user open an order, edit its tag or pick another
 * hospital. The tabs, the search box and the tag chips all write into shared fields (hospitalId,
 * stateFilter, stateFilterEnabled, keywords, tagName, pageNumber), and the two tasks orderLoader
 * and tagLoader read those fields when they build their request parameters. A tab or hospital
 * change calls selectRadio, which clears the search text; that fires the text watcher, which
 * resets paging and starts the reloads. Results come back through deliverResult, which fills the
 * orders and tags lists that back the two adapters, and updates the count on the active tab.
 * Hospital choices and tag edits made elsewhere arrive through EventBus subscribers registered in
 * initView and unregistered in onDestroy.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.TagBean;
import com.tormedex.manager.model.insuranceServices.TagList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.CustomFlexboxLayoutManager;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.manager.view.dialog.LabelEditDialog;
import com.tormedex.manager.view.dialog.TagEditDialog;
import com.tormedex.manager.view.dialogs.insurance.InsuranceReportDialog;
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

@ContentView(R.layout.activity_insurance_list)
public class InsuranceListActivity extends BaseActivity implements HospitalListView, ToolBarBackListener, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mHospitalName;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    RadioGroup rg_label;
    @BindView
    RadioButton rb_all;
    @BindView
    RadioButton rb_dsx;
    @BindView
    RadioButton rb_bzz;
    @BindView
    RadioButton rb_kdq;
    @BindView
    RadioButton rb_yzz;
    @BindView
    LinearLayout llLabel;
    @BindView
    RecyclerView rlLabel;
    @BindView
    ConstraintLayout clLabel;
    @BindView
    View tagShadows;
    @BindView
    View shadows;

    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Backed by the orders list itself, so clearing or filling orders changes what the adapter
     * shows once it is notified.
     */
    private BaseQuickAdapter orderAdapter;
    private BaseQuickAdapter<TagList, BaseViewHolder> tagAdapter;
    private HospitalSearchDialog hospitalDialog;
    private TagEditDialog tagDialog;
    private LabelEditDialog labelDialog;
    /**
     * Hospital choices handed to the search dialog; index 0 is always the synthetic "全部医院" entry
     * added in showHospitalList.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Empty string is the id given to the "全部医院" entry and is sent as is in both requests.
     */
    String hospitalId = "";
    private InsuranceReportDialog menuDialog;
    private Activity currentActivity;
    /**
     * Total order count from the last successful order response, shown under the active tab.
     */
    private int totalCount;
    /**
     * Tab whose text decides how rows show tags and which tab receives the count; set only by
     * selectRadio, so it must be set before any row binds or any order result arrives.
     */
    private RadioButton selectedRadio;
    private List<RadioButton> radioButtons = new ArrayList<>();
    Task<InsuranceOrderBean> orderLoader;
    /**
     * Value of rollCount from the last order response; only its sign is tested, in deliverResult.
     */
    private int pageCount = 1;
    /**
     * Next page to request: reset to 1 on a new query and raised by one after each non-empty page
     * arrives.
     */
    private int pageNumber = 1;
    private List<InsuranceOrderList> orders = new ArrayList<>();
    /**
     * Status sent as "state": 0 for the 全部 tab, otherwise the label of the chosen InsuranceStatus.
     */
    private int stateFilter = 0;
    private String keywords = "";
    long lastSearchTime;
    /**
     * False while a keyword is typed, so the order request leaves out "state" and rows are drawn
     * as under 全部.
     */
    private boolean stateFilterEnabled;
    private List<TagList> tags = new ArrayList<>();
    /**
     * True only for the 待生效, 保障中 and 快到期 tabs, the ones that show the tag strip.
     */
    private boolean labelMode = false;
    private HospitalPresenter hospitalPresenter;
    /**
     * Tag used to filter orders; empty means no tag, and every new tab, search or tag edit resets
     * it.
     */
    private String tagName  = "";
    Task<TagBean> tagLoader;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the two @Subscriber methods only run
        // while the screen exists.
        EventBus.getDefault().register(this);
        currentActivity = this;
        mSimpleToolBar.setListeners(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        orderAdapter = new BaseQuickAdapter<InsuranceOrderList, BaseViewHolder>(R.layout.item_my_policy, orders) {
            @Override
            protected void convert(BaseViewHolder helper, InsuranceOrderList item) {
                helper.setText(R.id.tv_policy_name, item.getMealName());
                helper.setText(R.id.tv_insurance_number, "保单号：" + item.getPolicyNo());
                helper.getView(R.id.rl_policy_detail).setVisibility(View.GONE);
                helper.getView(R.id.rl_certificate).setVisibility(View.GONE);
                int number = item.getDateNum();
                // Coverage period in months: 12 gives "1年", 6 gives "6月", and anything above 12
                // (say 24) leaves the text empty.
                helper.setText(R.id.tv_corwd_wd, number == 12 ? "1年" : number < 12 ? number + "月" : "");
                helper.setTextColor(R.id.tv_corwd_wd, ContextCompat.getColor(mContext, R.color.colorCoverWorkDay));
                helper.setText(R.id.tv_covered_work_day, "保障期限");
                helper.setText(R.id.tv_deal_nurse, item.getEscorterName() + "（" + item.getIdNumber() + "）");
                // Days left until the end time, measured from ClockTimer's clock; shown only for
                // the 保障中 and 快到期 states, which overwrite the period text and its caption.
                int day = DateUtil2.daysBetween(item.getEndTime(), ClockTimer.getInstance().getTime());
                if (item.getState() == InsuranceStatus.待生效.getLabel()) {
                    helper.setText(R.id.tv_insurance_state, "（待生效）");
                    helper.setTextColor(R.id.tv_insurance_state, ContextCompat.getColor(mContext, R.color.colorInsuranceStateDsd));
                } else if (item.getState() == InsuranceStatus.保障中.getLabel()) {
                    helper.setText(R.id.tv_insurance_state, "（保障中）");
                    helper.setTextColor(R.id.tv_insurance_state, ContextCompat.getColor(mContext, R.color.colorInsuranceStateBzz));
                    helper.setTextColor(R.id.tv_corwd_wd, ContextCompat.getColor(mContext, R.color.colorExceedDayLast));
                    helper.setText(R.id.tv_corwd_wd, day + "天");
                    helper.setText(R.id.tv_covered_work_day, "剩余期限");
                } else if (item.getState() == InsuranceStatus.快到期.getLabel()) {
                    helper.setText(R.id.tv_insurance_state, "（快到期）");
                    helper.setTextColor(R.id.tv_insurance_state, ContextCompat.getColor(mContext, R.color.colorInsuranceStateKdq));
                    helper.setTextColor(R.id.tv_corwd_wd, ContextCompat.getColor(mContext, R.color.colorExceedDayLast));
                    helper.setText(R.id.tv_corwd_wd, day + "天");
                    helper.setText(R.id.tv_covered_work_day, "剩余期限");
                } else if (item.getState() == InsuranceStatus.已终止.getLabel()) {
                    helper.setText(R.id.tv_insurance_state, "（已终止）");
                    helper.setTextColor(R.id.tv_insurance_state, ContextCompat.getColor(mContext, R.color.colorCoverAdditional));
                } else if (item.getState() == InsuranceStatus.待支付.getLabel()) {
                    helper.setText(R.id.tv_insurance_state, "（待支付）");
                    helper.setTextColor(R.id.tv_insurance_state, ContextCompat.getColor(mContext, R.color.colorCoverAdditional));
                } else if (item.getState() == InsuranceStatus.交易关闭.getLabel()) {
                    helper.setText(R.id.tv_insurance_state, "（交易关闭）");
                    helper.setTextColor(R.id.tv_insurance_state, ContextCompat.getColor(mContext, R.color.colorCoverAdditional));
                }

                helper.setText(R.id.tv_policy_start_date, "开始时间：" + DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.minutePattern));
                helper.setText(R.id.tv_policy_end_date, "结束时间：" + DateUtil2.formatDateOrZeros(item.getEndTime(), DateUtil2.minutePattern));

                if (TextUtils.isEmpty(item.getHospitalName())) {
                    helper.getView(R.id.rl_policy_name).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.rl_policy_name).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_hospital_name, item.getHospitalName());
                if (item.getOrderTime() == 0) {
                    helper.getView(R.id.rl_insurance_time).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.rl_insurance_time).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_policy_order_time, "下单时间：" + DateUtil2.formatDateOrZeros(item.getOrderTime(), DateUtil2.minutePattern));

                TextView tag_name = helper.getView(R.id.tag_name);
                // The row layout depends on the active tab, not on the row's own state, so all
                // rows on a tab share one tag style.
                String label = selectedRadio.getText().toString();
                //关键字搜索时按“全部”处理
                if (!stateFilterEnabled) {
                    label = "全部";
                }
                if (label.startsWith("全部")) {
                    //标签、编辑标签隐藏
                    helper.getView(R.id.total_tag).setVisibility(View.GONE);
                    helper.getView(R.id.ll_edit_label).setVisibility(View.GONE);
                } else if (label.startsWith("已终止")) {
                    //已终止：标签不显示
                    helper.getView(R.id.total_tag).setVisibility(View.GONE);
                    helper.getView(R.id.ll_edit_label).setVisibility(View.GONE);
                } else {
                    //别的状态(待生效，保障中，快到期)
                    helper.getView(R.id.total_tag).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_edit_label).setVisibility(View.VISIBLE);
                    // An empty tag shows a gray "添加标签" prompt with the edit link hidden; a set tag
                    // shows its name with the icon removed, because rows are recycled and may
                    // still carry the icon.
                    if (TextUtils.isEmpty(item.getTagName())) {
                        //获取空白标签，显示 添加标签
                        helper.setText(R.id.tag_name, "添加标签");
                        DrawableUtils.setCompoundDrawable(mContext, tag_name, 5, "left", R.mipmap.icon_label_gray);
                        helper.getView(R.id.ll_edit_label).setVisibility(View.GONE);
                    } else {
                        //获取有标签
                        tag_name.setCompoundDrawables(null, null, null, null);
                        helper.getView(R.id.ll_edit_label).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tag_name, item.getTagName());
                    }

                }
                // Only the tag area is clickable as a child; the child-click listener uses it to
                // open the tag edit dialog.
                helper.addOnClickListener(R.id.total_tag);
            }
        };
        mRecyclerView.setAdapter(orderAdapter);

        // Kept in this order so selectRadio can reset the arrow on every tab before marking the
        // chosen one.
        radioButtons.add(rb_all);
        radioButtons.add(rb_dsx);
        radioButtons.add(rb_bzz);
        radioButtons.add(rb_kdq);
        radioButtons.add(rb_yzz);
        hospitalPresenter = new HospitalPresenter(this);
        hospitalPresenter.bindView(this);
        // The hospital list reaches showHospitalList, which selects 全部 and so triggers the first
        // order and tag load.
        hospitalPresenter.loadHospitals();

        // Wrapping flexbox lets tag chips flow onto several rows.
        FlexboxLayoutManager tagLayoutManager = new CustomFlexboxLayoutManager(this);
        tagLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rlLabel.setLayoutManager(tagLayoutManager);
        tagAdapter = new BaseQuickAdapter<TagList, BaseViewHolder>(R.layout.item_tag, tags) {
            @Override
            protected void convert(BaseViewHolder helper, TagList item) {
                helper.setText(R.id.tag_name, item.getTagName());
                // Selected chip gets the blue fill and text; the others are redrawn plain, so only
                // one chip looks active.
                if (item.isSelected()) {
                    helper.setBackgroundRes(R.id.tag_name, R.drawable.shape_f2f7ff);
                    helper.setTextColor(R.id.tag_name, ContextCompat.getColor(mContext, R.color.colorInsuranceStateBzz));
                } else {
                    helper.setBackgroundRes(R.id.tag_name, R.drawable.shape_white_line_radius_12);
                    helper.setTextColor(R.id.tag_name, ContextCompat.getColor(mContext, R.color.colorTagNormal));
                }
            }
        };
        rlLabel.setAdapter(tagAdapter);

        initListeners();
    }

    private void initListeners() {
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull to refresh restarts at page 1; finishRefresh(200) closes the header after 200 ms
        // while the request runs.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(200);
            pageNumber = 1;
            showLoadingMessage("");
            executeTasks(orderLoader);
        });
        // Load more keeps pageNumber as deliverResult left it, so it asks for the next page; after
        // an empty page it asks for the same page again.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(200);
            showLoadingMessage("");
            executeTasks(orderLoader);
        });

        // Focus widens the search box over the hidden hospital name; losing focus (see
        // dispatchTouchEvent) restores the name, shrinks the box and hides the keyboard.
        mSearch_tv_search.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mHospitalName.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams)
                        mSearch_tv_search.getLayoutParams();
                // While focused, the search box takes the full row over the
                // hidden hospital name; on blur it shrinks back to 95dp.
                clp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                mSearch_tv_search.setLayoutParams(clp);
            } else {
                mHospitalName.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams)
                        mSearch_tv_search.getLayoutParams();
                clp.width = (int) DisplayUtils.dpToPx(currentActivity, 95.0F);
                mSearch_tv_search.setLayoutParams(clp);
                UiUtils.hideKeyboard(mSearch_tv_search);
            }
        });
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit and also when selectRadio clears the text, so it is the common
            // entry point that restarts paging and reloads orders.
            @Override
            public void afterTextChanged(Editable s) {
                pageNumber = 1;
                keywords = mSearch_tv_search.getText().toString().trim();
                lastSearchTime = System.currentTimeMillis();

                // An empty box brings back the status tabs and reloads tags; the tag strip is
                // shown again only for the three tag-bearing states and only if tags are known.
                if (TextUtils.isEmpty(keywords)) {
                    llLabel.setVisibility(View.VISIBLE);
                    stateFilterEnabled = true;
                    if (stateFilter == InsuranceStatus.待生效.getLabel() || stateFilter == InsuranceStatus.保障中.getLabel() || stateFilter == InsuranceStatus.快到期.getLabel()) {
                        clLabel.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                    //查询标签
                    showLoadingMessage("");
                    executeTasks(tagLoader);
                } else {
                    // Typing a keyword hides the tabs and tag strip and stops sending "state", so
                    // the search runs across all statuses.
                    llLabel.setVisibility(View.GONE);
                    stateFilterEnabled = false;
                    clLabel.setVisibility(View.GONE);
                }
                // Each new query drops the tag filter before the order request reads it.
                tagName = "";
                //查询订单
                showLoadingOverlay("");
                executeTasks(orderLoader);
            }
        });
        // Each branch sets stateFilter and labelMode, then selectRadio clears the search box,
        // which reloads orders (and tags) with the new filter.
        rg_label.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_all:
                    stateFilter = 0;
                    selectRadio(rb_all);
                    labelMode = false;
                    break;
                // The three tag-bearing tabs also start a tag load of their own, scoped to that
                // state by tagLoader.
                case R.id.rb_dsx:
                    stateFilter = InsuranceStatus.待生效.getLabel();
                    selectRadio(rb_dsx);
                    labelMode = true;
                    //查询标签
                    showLoadingMessage("");
                    executeTasks(tagLoader);
                    break;
                case R.id.rb_bzz:
                    stateFilter = InsuranceStatus.保障中.getLabel();
                    selectRadio(rb_bzz);
                    labelMode = true;
                    //查询标签
                    showLoadingMessage("");
                    executeTasks(tagLoader);
                    break;
                case R.id.rb_kdq:
                    stateFilter = InsuranceStatus.快到期.getLabel();
                    selectRadio(rb_kdq);
                    labelMode = true;
                    //查询标签
                    showLoadingMessage("");
                    executeTasks(tagLoader);
                    break;
                case R.id.rb_yzz:
                    stateFilter = InsuranceStatus.已终止.getLabel();
                    selectRadio(rb_yzz);
                    labelMode = false;
                    break;
            }
            // The backing list is emptied at once, and the adapter is told straight away.
            orders.clear();
            // Clearing and notifying at once keeps rows of the old tab off screen until the new
            // page arrives; position indexes stay valid because orders is the adapter's list.
            orderAdapter.notifyDataSetChanged();
            // Runs after selectRadio's text event, so this visibility wins over what the watcher
            // set.
            clLabel.setVisibility(labelMode ? View.VISIBLE : View.GONE);
        });
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes directly into orders, which the adapter shows as is.
                startActivity(new Intent(InsuranceListActivity.this, MyPolicyDetailsActivity.class)
                        .putExtra("orderId",
                                orders.get(position).getOrderId()));
            }
        });
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: all chips are cleared, then the tapped one is marked and
                // becomes the tag filter for a reload from page 1.
                for (TagList tag : tags) {
                    tag.setSelected(false);
                }
                tags.get(position).setSelected(true);
                tagAdapter.setNewData(tags);
                tagName = tags.get(position).getTagName();
                pageNumber = 1;
                showLoadingMessage("");
                executeTasks(orderLoader);
            }
        });
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one label dialog is kept; a still-open one is closed before a new one opens
                // on the tapped order.
                if (labelDialog != null && labelDialog.isShowing()) {
                    labelDialog.dismiss();
                }
                labelDialog = new LabelEditDialog(currentActivity, orders.get(position), "InsuranceListActivity");
                labelDialog.showDialog();
            }
        });

    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Also the reset step for hospital changes: it drops the tag filter, moves the white arrow to
     * the chosen tab and clears the search text, whose watcher then reloads the list.
     */
    public void selectRadio(RadioButton radioButton) {
        tagName = "";
        selectedRadio = radioButton;
        for (RadioButton rb : radioButtons) {
            DrawableUtils.setCompoundDrawable(this, rb, 7, "bottom", R.drawable.arrow_exceed_day_lessday_bottom);
        }
        DrawableUtils.setCompoundDrawable(this, radioButton, 7, "bottom", R.drawable.arrow_bottom_white);
        // TextView.setText notifies TextWatchers even when the box is already empty, so this
        // always reaches afterTextChanged.
        mSearch_tv_search.setText("");
    }

    @Override
    protected void initData() {

        //查询订单
        orderLoader = new Task<InsuranceOrderBean>() {

            @Override
            public InsuranceOrderBean compute() {
                InsuranceOrderBean response;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(InsuranceOrderBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("keywords", keywords);
                    // "state" is left out during a keyword search, so the server filter covers
                    // every status.
                    if (stateFilterEnabled) {
                        params.put("state", stateFilter);
                    }
                    params.put("pageNumber", pageNumber);
                    params.put("tagName", tagName);
                    SecureRequest request = new SecureRequest(InsuranceOrderBean.class);
                    response = (InsuranceOrderBean) request.execute(
                            "http://server.example/api/escorter/insure/get/escorter/insure/order/detail/page/list/from/escorter/angle",
                            params, UserPrefs.getDesToken());
                }
                return response;
            }

            // A failed response keeps the current list and only shows the server message.
            @Override
            public void deliverResult(InsuranceOrderBean response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    pageCount = response.getRollCount();
                    totalCount = response.getTotalCount();
                    // A negative rollCount empties the list; otherwise page 1 replaces the list
                    // and later pages append. Example: page 1 returns 10 rows, so pageNumber
                    // becomes 2 and the next load more asks for page 2.
                    if (pageCount >= 0) {
                        if (1 == pageNumber) {
                            orders.clear();
                        }
                        // pageNumber only advances when rows arrived, so an empty page does not
                        // skip ahead.
                        if (!response.getList().isEmpty()) {
                            orders.addAll(response.getList());
                            pageNumber += 1;
                        }
                    } else {
                        orders.clear();
                    }
                    orderAdapter.setNewData(orders);
                    // Matched by prefix because the tab text may already carry an older count;
                    // with totalCount 37 on 保障中 the tab reads "保障中\n37份".
                    String label = selectedRadio.getText().toString();
                    if (label.startsWith("全部")) {
                        rb_all.setText("全部\n" + totalCount + "份");
                    } else if (label.startsWith("待生效")) {
                        rb_dsx.setText("待生效\n" + totalCount + "份");
                    } else if (label.startsWith("保障中")) {
                        rb_bzz.setText("保障中\n" + totalCount + "份");
                    } else if (label.startsWith("快到期")) {
                        rb_kdq.setText("快到期\n" + totalCount + "份");
                    } else if (label.startsWith("已终止")) {
                        rb_yzz.setText("已终止\n" + totalCount + "份");
                    }
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        //查询标签
        tagLoader = new Task<TagBean>() {
            @Override
            public TagBean compute() {
                TagBean response;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(TagBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("keywords", keywords);
                    // Tags are scoped by state only for the three tag-bearing tabs; for 全部 or 已终止
                    // the request has no "state".
                    if (stateFilter == InsuranceStatus.待生效.getLabel() || stateFilter == InsuranceStatus.保障中.getLabel() || stateFilter == InsuranceStatus.快到期.getLabel()) {
                        params.put("state", stateFilter);
                    }
                    SecureRequest request = new SecureRequest(TagBean.class);
                    response = (TagBean) request.execute(ApiUrls.insureOrderDetailTagNameList, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(TagBean response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Blank names are dropped, so ["A", "", "B"] gives two chips; all chips start
                    // unselected because new TagList objects are built.
                    tags.clear();
                    List<String> tagNames = response.getList();
                    for (String tag : tagNames) {
                        if (!TextUtils.isEmpty(tag)) {
                            TagList tagList = new TagList();
                            tagList.setTagName(tag);
                            tags.add(tagList);
                        }
                    }
                    // The strip is shown only on a tag-bearing tab and only if at least one tag
                    // came back.
                    if (labelMode) {
                        clLabel.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                    tagAdapter.setNewData(tags);
                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused search box, clearing focus runs the focus listener, which
        // restores the narrow box and hides the keyboard; the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击输入框以外的区域时清除焦点
            if (isTouchOutsideEditText(getCurrentFocus(), ev)) {
                mSearch_tv_search.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick
    void ivZd() {
        if (tagDialog != null && tagDialog.isShowing()) {
            tagDialog.dismiss();
        }
        // Opens the full tag picker over a shadow view; cancelling or choosing hides the shadow
        // again.
        tagDialog = new TagEditDialog(this, tags, 159.0f);
        tagShadows.setVisibility(View.VISIBLE);
        tagDialog.setOnCancelListener(dialog -> tagShadows.setVisibility(View.GONE));
        tagDialog.showDialog();
        tagDialog.setListener((i, item) -> {
            tagShadows.setVisibility(View.GONE);
            // A chosen tag moves to the front of the chip list and becomes the filter; index -1 or
            // a null item leaves the list and filter unchanged.
            if (i != -1 && item != null) {
                tags.remove(i);
                tags.add(0, item);
                tagAdapter.setNewData(tags);
                tagName = tags.get(0).getTagName();
                pageNumber = 1;
                showLoadingMessage("");
                executeTasks(orderLoader);
            }
        });
    }

    @Subscriber(tag = "LABEL_SUCCESSFULLY_EDITED")
    void label_successfully_edited(Object object) {
        tagName = "";
        pageNumber = 1;
        showLoadingMessage("");
        executeTasks(orderLoader);

        //查询标签
        showLoadingMessage("");
        executeTasks(tagLoader);
    }

    @OnClick
    void mHospitalName() {
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        // Built fresh from hospitals each time; the shadow view covers the screen while it is open
        // and is hidden on cancel, on a choice or when its popup opens.
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105.0f);
        hospitalDialog.setShowUsable(false);
        hospitalDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                showHospital(hospital);
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unbinding the presenter and unregistering from EventBus pair with the setup in initView.
        super.onDestroy();
        if (hospitalPresenter != null) {
            hospitalPresenter.unbindView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        Hospital hospital = (Hospital) object;
        showHospital(hospital);
    }

    private void showHospital(Hospital hospital) {
        mHospitalName.setText(hospital.getName());
        // hospitalId must be set before selectRadio, since the reload that selectRadio triggers
        // reads it.
        hospitalId = hospital.getcId();
        // Checking 全部 may also fire the tab listener; selectRadio is then called again directly so
        // the reset happens even when 全部 was already checked.
        rb_all.setChecked(true);
        selectRadio(rb_all);
        // Tab texts are reset without counts; the next order result adds the count back to the
        // active tab.
        rb_all.setText("全部");
        rb_dsx.setText("待生效");
        rb_bzz.setText("保障中");
        rb_kdq.setText("快到期");
        rb_yzz.setText("已终止");
        new EscortSession("p0pj2j").initTask();
    }

    @Override
    public void showHospitalList(List<Hospital> datas) {
        hospitals.clear();
        for (Hospital hospital : datas) {
            hospital.setDisplayFields(true);
            if (!hospital.getName().equals("全部医院")) {
                hospitals.add(hospital);
            }
        }
        // Comparator.comparing needs API 24, so older devices keep the server order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.sort(hospitals, Comparator.comparing(Hospital::isType).reversed());
        }
        Hospital hospital = new Hospital();
        hospital.setName("全部医院");
        hospital.setcId("");
        // The synthetic entry ends with type false because setType(false) below overrides this
        // value.
        hospital.setType(true);
        hospitals.add(0, hospital);
        hospitals.get(0).setCanUse(true);
        hospitals.get(0).setType(false);
        mHospitalName.setText(hospitals.get(0).getName());
        hospitalId = hospitals.get(0).getcId();
        // Selecting 全部 clears the search box, which starts the first order and tag load for
        // "全部医院".
        selectRadio(rb_all);
    }

    @Override
    public void showLoading() {
        // The loading and empty view callbacks for the hospital presenter all delegate to
        // BaseViewHelper.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void MenuClick(View view) {
        // Only one report dialog is kept; an open one is closed before a new one is shown.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = new InsuranceReportDialog(this);
        menuDialog.display();
        new EscortSession("u6jses").initTask();
    }

    /**
     * Returns true only when the focused view is an EditText and the event lies outside its window
     * bounds; any other focused view, or none, returns false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Strict comparisons mean a touch exactly on the box edge counts as outside. Example:
            // a box at left 40, width 300 keeps x 41 to 339 inside.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }
}
