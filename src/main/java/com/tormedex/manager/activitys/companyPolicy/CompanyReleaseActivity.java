/*
 * Lists published company documents of three kinds (docType 1, 2 and 3, one per tab), with a
 * search box, pull-to-refresh and per-row actions for signature details, PDF download and preview,
 * and mini-program sharing. PolicyPresenter loads the list and calls back into showPolicyList.
 * That method regroups the rows into valid items, an optional "voided" separator and invalid
 * items, then asks for each row's signing state. Each answer arrives in onPolicyUpdated and
 * patches one row. initView must run before initData, because the adapter and listeners it builds
 * are used by the presenter callbacks. An EventBus tag lets other screens force a reload.
 */
package com.tormedex.manager.activitys.companyPolicy;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.adapter.policy.PolicyAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.PolicyViewUtils;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_company_release)
public class CompanyReleaseActivity extends BaseActivity implements ToolBarBackListener, PolicyView, ToolBarMenuListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvRuleSet;
    @BindView
    TextView tvNotification;
    @BindView
    TextView tvAnnouncement;
    @BindView
    RelativeLayout rlRuleSet;
    @BindView
    RelativeLayout rlNotification;
    @BindView
    RelativeLayout rlAnnouncement;
    @BindView
    RecyclerView mRecyclerView;

    @BindView
    EditText mSearch_tv_search;
    @BindView
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Current tab: 1 for rules, 2 for notifications, 3 for announcements. It is sent with every
     * list request and passed on to the signature and share actions.
     */
    private int docType = 1;
    /**
     * The list the adapter displays. Search, tab changes and reloads all clear and refill this
     * same instance in place, then notify the adapter.
     */
    List<PolicyItem> policyList = new ArrayList<>();
    private PolicyAdapter policyAdapter;
    /**
     * Adapter position of the last tapped child view. downloadPolicyFile and its callback read the
     * row from this field rather than from a parameter.
     */
    private int selectedPosition;
    private PolicyPresenter policyPresenter;

    // 保存所有数据，用于搜索筛选
    private List<PolicyItem> allPolicies = new ArrayList<>();
    /**
     * Scratch list for search hits. It is rebuilt on each keystroke and copied into policyList.
     */
    private List<PolicyItem> filteredPolicies = new ArrayList<>();
    /**
     * Stays false until the first showPolicyList, so onPolicyUpdated ignores signing results that
     * arrive before any rows exist.
     */
    private boolean dataLoaded = false; // 标记数据是否加载完成

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Registers for the REFRESH_COMPANY_PUBLISHING_LIST event. onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mSwipeRefresh.setColorSchemeResources(R.color.colorFF0, R.color.black_font);
        mSwipeRefresh.setOnRefreshListener(this);
        // The adapter wraps policyList from the start, so in-place edits to that list plus a
        // notify call are enough to redraw.
        policyAdapter = new PolicyAdapter(policyList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(policyAdapter);
        setupListeners();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The presenter is created here and not in initView, so tab clicks and refreshes work only
        // after initData has run.
        policyPresenter = new PolicyPresenter(this);
        policyPresenter.setView(this);
        policyPresenter.loadPolicyList(docType);
    }

    @OnClick
    void clRuleSet() {
        // Clearing the search first fires afterTextChanged, which restores the full current list
        // before the new tab's request goes out.
        mSearch_tv_search.setText("");
        docType = 1;
        updateTabState(true, false, false);
    }

    @OnClick
    void clNotification() {
        mSearch_tv_search.setText("");
        docType = 2;
        updateTabState(false, true, false);
    }

    @OnClick
    void clAnnouncement() {
        mSearch_tv_search.setText("");
        docType = 3;
        updateTabState(false, false, true);
    }

    /**
     * 添加搜索功能和列表子项点击（签字情况、PDF预览、分享）
     */
    private void setupListeners() {
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so "  rules " matches the same as "rules". Matching is a
                // case-sensitive substring test on the title.
                String keyword = mSearch_tv_search.getText().toString().trim();
                // An empty or blank keyword takes the else branch and shows every cached item
                // again, the separator included.
                if (!StringUtils.isNullOrBlank(keyword)) {
                    filteredPolicies.clear();
                    for (PolicyItem item : allPolicies) {
                        if (item.getTitle().contains(keyword)) {
                            filteredPolicies.add(item);
                        }
                    }
                    // Search always filters allPolicies, the last loaded and grouped list, so
                    // narrowing and then widening a keyword never loses rows.
                    policyList.clear();
                    policyList.addAll(filteredPolicies);
                } else {
                    policyList.clear();
                    policyList.addAll(allPolicies);
                }
                policyAdapter.notifyDataSetChanged();
            }
        });

        policyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch because the download path and the preview intent read
                // the row later through selectedPosition.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.rl_signed_unSigned_num: // 签字情况
                        // Opens the signature breakdown with the row's id, signing and invalid
                        // flags, title and the active tab type.
                        startActivity(new Intent(CompanyReleaseActivity.this, SignatureParticularsActivity.class)
                                .putExtra("policyId", policyList.get(position).getPolicyId())
                                .putExtra("needSign", policyList.get(position).isNeedSign())
                                .putExtra("invalid", policyList.get(position).isInvalid())
                                .putExtra("fileTitle", policyList.get(position).getTitle())
                                .putExtra("docType", docType));
                        break;
                    case R.id.tv_title: // 规章展开
                        // Tapping the title fetches the PDF after the storage permission is
                        // granted, and does not expand it inline.
                        requestPermissionAndDownload(policyList.get(position).getTitle(), policyList.get(position).getPolicyUrl());
                        break;
                    case R.id.tvShare: // 分享
                        String fileTitle = "【" + policyList.get(position).getTitle() + "】";
                        // The share label reads "签字" (sign) when the document needs a signature,
                        // otherwise "查看" (view).
                        final String sign = policyList.get(position).isNeedSign() ? "签字" : "查看";
                        WeChatShare weChatShare = WeChatShare.getInstance(CompanyReleaseActivity.this);
                        String path;
                        // The share is sent only when WeChatShare reports the app installed.
                        // Otherwise the tap does nothing.
                        if (weChatShare.checkWeChatInstalled()) {
                            // For policy id 5 this builds
                            // "/pages/home/index/index?type=1&pid=5&tel=&hasRe=false". The same
                            // path is passed in two argument slots.
                            path = "/pages/home/index/index?type=1&pid=" + policyList.get(position).getPolicyId() + "&tel=" + "" + "&hasRe=" + false; // 文稿id
                            weChatShare.shareMiniProgram(CompanyReleaseActivity.this, "",
                                    docType, sign,
                                    "gh_placeholder",
                                    path,
                                    path,
                                    fileTitle);
                        }
                }
            }
        });
    }

    private void requestPermissionAndDownload(String title, String url) {
        // Asks for the storage permission group. When it is denied, a dialog offers to open the
        // system permission page instead of failing silently.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Group.STORAGE)
                .onGranted(list -> downloadPolicyFile(title, url))
                .onDenied(list -> ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!", "开启权限", () ->
                        PermissionPageManager.getInstance(this).openPermissionPage()).show())
                .start();

    }

    private void downloadPolicyFile(String title, String url) {
        showLoadingMessage("下载中...");
        String path = StorageUtils.PathHelper.getDirPath("appfiles/公司发布");
        // The target file is the folder path plus title plus policy id plus ".pdf", e.g. title
        // "Rules" and id 12 give ".../Rules12.pdf". The id keeps same-titled documents apart.
        FileDownloader.download(url, StorageUtils.PathHelper.getDirPath("appfiles/公司发布") + title + policyList.get(selectedPosition).getPolicyId() + ".pdf", path, new MessageView() {
            @Override
            public void showMessage(String message) {
                // The download callbacks may arrive off the main thread, so dialog and navigation
                // work is posted to the UI thread.
                Objects.requireNonNull(CompanyReleaseActivity.this).runOnUiThread(() -> {
                    CompanyReleaseActivity.this.dismissLoadingSafe();
                    CompanyReleaseActivity.this.showMessage("下载成功！");
                    // The message argument carries the saved file path, which becomes the
                    // preview's filePath. The file name repeats title plus id without the
                    // extension.
                    startActivity(new Intent(CompanyReleaseActivity.this, PreviewPDFActivity.class)
                            .putExtra("filePath", message)
                            .putExtra("fileName", title + policyList.get(selectedPosition).getPolicyId())
                            .putExtra("title", title));
                });
            }

            @Override
            public void dismiss() {
                // dismiss is the failure path: it closes the loading dialog and reports that the
                // download failed.
                Objects.requireNonNull(CompanyReleaseActivity.this).runOnUiThread(() -> {
                    CompanyReleaseActivity.this.dismissLoadingSafe();
                    CompanyReleaseActivity.this.showMessage("下载失败！");
                });
            }

        });
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Shows the underline view and the highlight colour for exactly the tab whose flag is true,
     * then reloads using the docType the caller has just set.
     */
    private void updateTabState(boolean ruleSetSelected, boolean notificationSelected, boolean announcementSelected) {
        rlRuleSet.setVisibility(ruleSetSelected ? View.VISIBLE : View.GONE);
        rlNotification.setVisibility(notificationSelected ? View.VISIBLE : View.GONE);
        rlAnnouncement.setVisibility(announcementSelected ? View.VISIBLE : View.GONE);
        tvRuleSet.setTextColor(ContextCompat.getColor(this, ruleSetSelected ? R.color.tab_text_selected : R.color.blue_font));
        tvNotification.setTextColor(ContextCompat.getColor(this, notificationSelected ? R.color.tab_text_selected : R.color.blue_font));
        tvAnnouncement.setTextColor(ContextCompat.getColor(this, announcementSelected ? R.color.tab_text_selected : R.color.blue_font));

        policyPresenter.loadPolicyList(docType);
    }

    @Override
    public void showPolicyList(PolicyBean policyBean) {
        // Clears the swipe spinner when this load came from a pull-to-refresh, so it does not keep
        // spinning.
        PolicyViewUtils.showPolicyList(this, policyBean);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        // The server's order is copied in first and then regrouped below. allPolicies is cleared
        // so search always works on this latest grouped result.
        policyList.clear();
        policyList.addAll(policyBean.getList());

        allPolicies.clear();

        // 在调用 Adapter.setNewData(...) 之前，把 list 手动按 isInvalid 分组并插入分隔项
        List<PolicyItem> validList = new ArrayList<>();
        List<PolicyItem> invalidList = new ArrayList<>();
        int invalidCount = 0;
        // Every row is reset to NORMAL type before grouping, so reused items never keep a stale
        // separator type.
        for (PolicyItem item : policyList) {
            item.setItemType(PolicyItem.NORMAL);
            if (item.isInvalid()) {
                invalidList.add(item);
                invalidCount++;
            } else {
                validList.add(item);
            }
        }
        // 重新构造 data（有效部分 + 分隔项 + 失效部分）
        policyList.clear();
        policyList.addAll(validList);
        // Example: [A valid, B invalid, C valid] becomes [A, C, separator, B]. When nothing is
        // invalid, no separator is added.
        if (invalidCount > 0) {
            PolicyItem separator = new PolicyItem();
            separator.setItemType(PolicyItem.HAVE_BEEN_VOIDED);
            policyList.add(separator);
        }
        policyList.addAll(invalidList);
        // Caches the grouped list, separator included, so clearing the search shows the same
        // layout.
        allPolicies.addAll(policyList);
        // 通知 adapter 使用已经带有 type 的新列表
        policyAdapter.setNewData(policyList);

        // From here on, the per-row signing results below may be applied to the list.
        dataLoaded = true;

        if (!policyList.isEmpty()) {
            // 批量加载签字情况
            for (PolicyItem item : policyList) {
                // One signing-status request per row. Each reply comes back through
                // onPolicyUpdated, in any order.
                policyPresenter.loadPolicyItem(item.getPolicyId());
                Log.i("aaaaa", "开始：getPolicyId: " + item.getPolicyId());
            }
        }
    }

    @Override
    public void showNurseList(List<SystemNurseList> systemNurseLists) {
        PolicyViewUtils.showNurseList(this, systemNurseLists);
    }

    @Override
    public void MenuClick(View v) {
        // The toolbar menu action opens the static company-policy screen.
        startActivity(new Intent(this, CompanyPolicyActivity.class));
    }


    @Override
    public void onRefresh() {
        // Clearing the search restores the full cached list before the fresh request replaces it.
        mSearch_tv_search.setText("");
        policyPresenter.loadPolicyList(docType);
    }

    /**
     * Any poster of this tag makes the list reload for the tab currently shown.
     */
    @Subscriber(tag = "REFRESH_COMPANY_PUBLISHING_LIST")
    void refresh_company_publishing_list(Object object) {
        policyPresenter.loadPolicyList(docType);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onLoadSucceeded() {
        PolicyViewUtils.onLoadSucceeded(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onLoadFailed() {
        PolicyViewUtils.onLoadFailed(this);
    }

    @Override
    public void showPolicyDetail(PolicyBean policyBean) {
        PolicyViewUtils.showPolicyDetail(this, policyBean);
    }

    @Override
    public void showNurses(List<SystemNurseList> systemNurseList) {
        PolicyViewUtils.showNurses(this, systemNurseList);
    }

    @Override
    public void showToBeChecked(ToBeChecked toBeChecked) {
        PolicyViewUtils.showToBeChecked(this, toBeChecked);
    }

    @Override
    public void showMapApikey(MapApikey mapApikey) {
        PolicyViewUtils.showMapApikey(this, mapApikey);
    }

    @Override
    public void onPolicyUpdated(PolicyItem policyItem) {
        PolicyViewUtils.updatePolicyItem(this, policyItem);
        // Replies that arrive before the first list load are dropped, since there is no row to
        // update yet.
        if (dataLoaded) {
            for (int i = 0; i < policyList.size(); i++) {
                PolicyItem item = policyList.get(i);
                // Finds the first row with the same policy id, copies only its
                // unfinished-signature count, and redraws just that position.
                if (item.getPolicyId().equals(policyItem.getPolicyId())) {
                    Log.i("aaaaa", "结果：getPolicyId: " + policyItem.getPolicyId());
                    item.setUnCompleteCount(policyItem.getUnCompleteCount());
                    policyAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view so that late presenter callbacks do not reach a destroyed activity.
        // The null check covers the case where initData never ran.
        if (policyPresenter != null) {
            policyPresenter.clearView(this);
        }
        EventBus.getDefault().unregister(this);
    }
}
