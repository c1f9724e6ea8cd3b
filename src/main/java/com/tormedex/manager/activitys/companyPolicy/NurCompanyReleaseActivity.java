/*
 * Lists company-released documents of one type for a nurse and lets the user narrow them by title
 * search or by whether they need signing. It also opens a chosen document after downloading it as
 * a PDF. PolicyPresenter feeds onPolicyList and onToBeChecked, and onPolicyList rebuilds allItems
 * as the master list. The search watcher and the filter popup each copy a subset of allItems into
 * policyItems, the list the adapter shows. Tapping an item's sign area records selectedIndex,
 * checks storage permission, downloads the file, then opens SignPdfActivity or PreviewPDFActivity
 * for that same index. A successful sign submission and the REFRESH_NURSE_COMPANY_RELEASE event
 * both reload the current type and the pending markers.
 */
package com.tormedex.manager.activitys.companyPolicy;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.adapter.policy.PolicySignAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.PolicyViewUtils;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.nur_company_policy)
public class NurCompanyReleaseActivity extends BaseActivity implements ToolBarBackListener, PolicyView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    RelativeLayout rlRuleSet;
    @BindView
    RelativeLayout rlNotification;
    @BindView
    RelativeLayout rlAnnouncement;

    @BindView
    ImageView mZdImage;
    @BindView
    ImageView mTzImage;
    @BindView
    ImageView mGgImage;

    @BindView
    TextView tvRuleSet;
    @BindView
    TextView tvNotification;
    @BindView
    TextView tvAnnouncement;
    @BindView
    TextView tvScreen;
    @BindView
    View shadows;

    /**
     * The rows on screen. After setNewData the adapter works on this same list object, so code
     * here can mutate it in place and call notifyDataSetChanged.
     */
    List<PolicyItem> policyItems = new ArrayList<>();
    private PolicySignAdapter adapter;
    private PolicyPresenter presenter;
    /**
     * Master copy of the last loaded list in display order: valid items, an optional voided
     * header, then voided items. Search and filter both start from it rather than from
     * policyItems.
     */
    private List<PolicyItem> allItems = new ArrayList<>();
    private List<PolicyItem> searchResults = new ArrayList<>();
    /**
     * Document type passed to the presenter. clRuleSet sets 1, clNotification sets 2 and
     * clAnnouncement sets 3, and tab changes and refreshes reload with the current value.
     */
    private int currentType = 1;

    private OrderMethodDialog2 screenPopup;//筛选

    private SingleButtonDialog tipDialog;


    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Replaces any visible tip with a new top-anchored, dismissible message whose button is
     * hidden. It explains the storage request while the system prompt is up.
     */
    private void showTipDialog(String message) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new SingleButtonDialog(this, message, "我知道了", null);
        tipDialog.inflateAndShow();
        tipDialog.setButtonVisible(false);
        tipDialog.setWindowGravity(Gravity.TOP);
        tipDialog.setDismissible(true);
    }
    // 用于标记当前选中的选项
    private int selectedIndex;


    /**
     * Downloads at once when storage is already granted. Otherwise it shows the usage tip and
     * requests the storage group. On grant it dismisses the tip and downloads; on denial it
     * dismisses the tip and offers to open the app's permission page. downloadPolicy reads
     * selectedIndex, so the caller must set it first.
     */
    private void requestStorageAndOpen(final String name, final String url) {
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Group.STORAGE)) {
            downloadPolicy(name, url);
        } else {
            showTipDialog("存储权限场景使用说明\n\n下载PDF文件进行签字或者预览！");
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(Group.STORAGE)
                    .onGranted(permissions -> {
                        dismissTipDialog();
                        downloadPolicy(name, url);
                    }).onDenied(permissions -> {
                dismissTipDialog();
                ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!", "开启权限",
                        () -> PermissionPageManager.getInstance(this).openPermissionPage())
                        .show();
            }).start();
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onSubmitSuccess() {
        // After the shared handling, posts the refresh tag that this activity itself subscribes
        // to, so a successful submit reloads the list and the pending markers.
        PolicyViewUtils.onSubmitSuccess(this);
        EventBus.getDefault()
                .post(new Object(), "REFRESH_NURSE_COMPANY_RELEASE");
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the refresh subscriber below depends on
        // it.
        EventBus.getDefault()
                .register(this);
        mSimpleToolBar.setBackListener(this);
        // The adapter starts on the empty policyItems list, and rows appear once onPolicyList
        // supplies data.
        adapter = new PolicySignAdapter(policyItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        setupListeners();
    }

    @Override
    protected void initData() {
        // The presenter is created here. updateTabs and the refresh subscriber call it without a
        // null check, so they depend on this having run.
        presenter = new PolicyPresenter(this);
        presenter.attachView(this);
        presenter.loadToBeChecked();
        presenter.loadPolicyList(currentType);
    }

    @OnClick
    void clAnnouncement() {
        // Clearing the search text fires the text watcher, which resets policyItems to allItems
        // before the new type loads. The filter label also returns to its default option.
        mSearch_tv_search.setText("");
        tvScreen.setText("全部");
        currentType = 3;
        updateTabs(false, false, true);
    }

    @OnClick
    void clNotification() {
        mSearch_tv_search.setText("");
        tvScreen.setText("全部");
        currentType = 2;
        updateTabs(false, true, false);
    }

    @OnClick
    void clRuleSet() {
        mSearch_tv_search.setText("");
        tvScreen.setText("全部");
        currentType = 1;
        updateTabs(true, false, false);
    }

    /**
     * Shows the indicator layout only under the chosen tab and colors that label blue and the
     * others c333. Then it reloads the list for currentType and the pending markers. Each shown
     * caller passes exactly one true flag.
     */
    private void updateTabs(boolean isPolicy, boolean isNotice, boolean isAnnouncement) {
        rlRuleSet.setVisibility(isPolicy ? View.VISIBLE : View.GONE);
        rlNotification.setVisibility(isNotice ? View.VISIBLE : View.GONE);
        rlAnnouncement.setVisibility(isAnnouncement ? View.VISIBLE : View.GONE);

        tvRuleSet.setTextColor(ContextCompat.getColor(this, isPolicy ? R.color.blue : R.color.c333));
        tvNotification.setTextColor(ContextCompat.getColor(this, isNotice ? R.color.blue : R.color.c333));
        tvAnnouncement.setTextColor(ContextCompat.getColor(this, isAnnouncement ? R.color.blue : R.color.c333));

        presenter.loadPolicyList(currentType);
        presenter.loadToBeChecked();
    }

    @Override
    public void onPolicyList(PolicyBean policyBean) {
        PolicyViewUtils.onPolicyList(this, policyBean);
        // policyItems holds the raw server list only so the loop can walk it; it is cleared and
        // rebuilt below.
        policyItems.clear();
        policyItems.addAll(policyBean.getList());
        allItems.clear();

        // 分离有效和已作废项目
        List<PolicyItem> validItems = new ArrayList<>();
        List<PolicyItem> voidedItems = new ArrayList<>();

        int voidedCount = 0;
        // Keeps server order within each group but moves voided items after valid ones. Example:
        // five items where the 2nd and 4th are invalid give 1, 3, 5, a HAVE_BEEN_VOIDED header,
        // then 2, 4, which is six rows.
        for (PolicyItem item : policyItems) {
            // Each loaded item is reset to NORMAL so only the synthetic header below carries the
            // header type.
            item.setItemType(PolicyItem.NORMAL);
            if (item.isInvalid()) {
                voidedItems.add(item);
                voidedCount++;
            } else {
                validItems.add(item);
            }
        }

        // 重新构建列表：有效项目 + 插入标题 + 已作废项目
        policyItems.clear();
        policyItems.addAll(validItems);

        // The header is a blank PolicyItem, added only when at least one item is voided.
        if (voidedCount > 0) {
            // 添加标题项
            PolicyItem titleItem = new PolicyItem();
            titleItem.setItemType(PolicyItem.HAVE_BEEN_VOIDED);
            policyItems.add(titleItem);
        }

        policyItems.addAll(voidedItems);
        // allItems receives the rebuilt order including the header, so search and filter start
        // from the same rows the user first sees.
        allItems.addAll(policyItems);
        adapter.setNewData(policyItems);
    }

    @Override
    public void onToBeChecked(ToBeChecked toBeChecked) {
        PolicyViewUtils.onToBeChecked(this, toBeChecked);
        // All three markers are hidden first and each is shown only if its pending flag is set, so
        // a cleared flag removes a marker left from an earlier response.
        mZdImage.setVisibility(View.GONE);
        mTzImage.setVisibility(View.GONE);
        mGgImage.setVisibility(View.GONE);
        if (toBeChecked.isPendingPolicy()) {
            mZdImage.setVisibility(View.VISIBLE);
        }
        if (toBeChecked.isPendingNotification()) {
            mTzImage.setVisibility(View.VISIBLE);
        }
        if (toBeChecked.isPendingAnnouncement()) {
            mGgImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is only assigned in initData.
        if (presenter != null) {
            presenter.detachView(this);
        }
        EventBus.getDefault()
                .unregister(this);
    }

    // 刷新该界面
    @Subscriber(tag = "REFRESH_NURSE_COMPANY_RELEASE")
    void refresh_nurse_company_release(Object event) {
        // Reloads the pending markers and the list for whichever tab is current, keeping the user
        // on the same type.
        presenter.loadToBeChecked();
        presenter.loadPolicyList(currentType);
    }

    @OnClick
    void tvScreen() {
        // A fresh popup with the three options is built on every tap, and an open one is dismissed
        // first. The shadow overlay stays visible until the popup is cancelled or confirmed.
        if (screenPopup != null && screenPopup.isShowing()) {
            screenPopup.dismiss();
        }
        List<OrderMethodBean> screenBeanList = new ArrayList<>();
        OrderMethodBean everything = new OrderMethodBean("全部", "全部");
        OrderMethodBean onlyLook = new OrderMethodBean("仅查看", "仅查看");
        OrderMethodBean needSign = new OrderMethodBean("需签字", "需签字");
        screenBeanList.add(everything);
        screenBeanList.add(onlyLook);
        screenBeanList.add(needSign);
        screenPopup = new OrderMethodDialog2(this, 170F, screenBeanList);
        screenPopup.initView();
        shadows.setVisibility(View.VISIBLE);
        screenPopup.setOnCancelListener(dialogInterface -> shadows.setVisibility(View.GONE));
        screenPopup.setConfirmListener(item -> {
            // Clearing the search triggers the watcher, which refills policyItems from allItems.
            // The lines below then clear that list and rebuild it from the chosen option.
            mSearch_tv_search.setText("");
            shadows.setVisibility(View.GONE);
            tvScreen.setText(item.getKeys());
            policyItems.clear();
            // Selects from allItems by sign requirement: 需签字 keeps items whose isNeedSign is true,
            // and 仅查看 keeps those where it is false. 全部 matches neither test and takes all of
            // allItems below.
            for (PolicyItem policyItem : allItems) {
                if (policyItem.isNeedSign() && item.getKeys().equals("需签字")) {
                    policyItems.add(policyItem);
                }
                if (!policyItem.isNeedSign() && item.getKeys().equals("仅查看")) {
                    policyItems.add(policyItem);
                }
            }
            if (item.getKeys()
                    .equals("全部")) {
                policyItems.addAll(allItems);
            }
            adapter.setNewData(policyItems);
        });

    }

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
                // Search always starts from allItems and so ignores the filter choice, and a blank
                // or whitespace-only keyword restores the full list. Matching is a case-sensitive
                // substring test on the title: keyword ab keeps title xaby but not xABy.
                String keyword = mSearch_tv_search.getText()
                        .toString()
                        .trim();
                if (!StringUtils.isNullOrBlank(keyword)) {
                    searchResults.clear();
                    for (PolicyItem policy : allItems) {
                        if (policy.getTitle()
                                .contains(keyword)) {
                            searchResults.add(policy);
                        }
                    }
                    policyItems.clear();
                    policyItems.addAll(searchResults);
                } else {
                    policyItems.clear();
                    policyItems.addAll(allItems);
                }
                // notifyDataSetChanged is enough because the adapter holds policyItems itself
                // since setNewData.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes policyItems as currently shown and is kept in selectedIndex for
                // the later download callback.
                selectedIndex = position;
                if (view.getId() == R.id.rl_sign_operation) {
                    TextView tvSign = (TextView) view.findViewById(R.id.tv_sign_info);
                    // The action follows the row's label text. 签字 downloads only when the item is
                    // not voided, 查看 downloads regardless, and any other label does nothing.
                    if (tvSign.getText()
                            .toString()
                            .equals("签字")) {
                        if (policyItems.get(position)
                                .isInvalid()) {
                            showMessage("已作废无法签字！");
                        } else {
                            requestStorageAndOpen(policyItems.get(position)
                                            .getTitle(),
                                    policyItems.get(position)
                                            .getPolicyUrl());
                        }
                    } else if (tvSign.getText()
                            .toString()
                            .equals("查看")) {
                        requestStorageAndOpen(policyItems.get(position)
                                        .getTitle(),
                                policyItems.get(position)
                                        .getPolicyUrl());
                    }
                }
            }
        });
    }

    private void downloadPolicy(final String name, final String url) {
        showLoadingMessage("下载中...");

        // The file name joins title and policy id with slashes replaced, so title a/b with id 7
        // becomes a_b7.pdf inside the folder returned for tormedex/公司发布.
        final String folderPath = StorageUtils.PathHelper.getDirPath("tormedex/公司发布");
        // 2.下载文件
        final String filePath = StorageUtils.PathHelper.getDirPath("tormedex/公司发布") + toFileName(name + policyItems.get(selectedIndex).getPolicyId()) + ".pdf";
        // FileDownloader reports through MessageView: showMessage carries the downloaded file's
        // path and dismiss signals failure. Both switch to the UI thread before touching views or
        // starting activities.
        FileDownloader.download(url, filePath, folderPath, new MessageView() {
            @Override
            public void showMessage(String data) {
                Objects.requireNonNull(NurCompanyReleaseActivity.this).runOnUiThread(() -> {
                    dismissLoadingSafe();
                    NurCompanyReleaseActivity.this.showMessage("下载成功！");
                    // 待签字或已签字才会跳
                    if (policyItems.get(selectedIndex).isNeedSign()){
                        if (policyItems.get(selectedIndex).getSignType() == 3){
                            startActivity(new Intent(NurCompanyReleaseActivity.this, SignPdfActivity.class)
                                    .putExtra("filePath", data)
                                    .putExtra("title", name)
                                    .putExtra("policyId", policyItems.get(selectedIndex).getPolicyId())
                                    .putExtra("signImageUrl", policyItems.get(selectedIndex).getSignImageUrl()));
                        }else {
                            startActivity(new Intent(NurCompanyReleaseActivity.this, SignPdfActivity.class)
                                    .putExtra("filePath", data)
                                    .putExtra("title", name)
                                    .putExtra("policyId", policyItems.get(selectedIndex).getPolicyId())
                                    .putExtra("signImageUrl", policyItems.get(selectedIndex).getSignImageUrl())
                                    .putExtra("signTime", policyItems.get(selectedIndex).getSignTime()));
                        }
                    } else {
                        // View-only items open the preview. With signType 3, opening also submits
                        // a sign with an empty image path, and a successful submit triggers the
                        // refresh through onSubmitSuccess.
                        startActivity(new Intent(NurCompanyReleaseActivity.this, PreviewPDFActivity.class)
                                .putExtra("filePath", data)
                                .putExtra("fileName", name + policyItems.get(selectedIndex).getPolicyId())
                                .putExtra("title", name));
                        if (policyItems.get(selectedIndex).getSignType() == 3){
                            presenter.submitSign(policyItems.get(selectedIndex).getPolicyId(), "");
                        }
                    }
                });
            }

            @Override
            public void dismiss() {
                Objects.requireNonNull(NurCompanyReleaseActivity.this).runOnUiThread(() -> {
                    dismissLoadingSafe();
                    NurCompanyReleaseActivity.this.showMessage("下载失败！");
                });
            }
        });
    }

    /**
     * Replaces both slash kinds so a title cannot add path segments to the saved file name.
     */
    private static String toFileName(String value) {
        return value.replace('/', '_').replace('\\', '_');
    }

    /**
     * This and the remaining PolicyView callbacks only delegate to PolicyViewUtils or
     * BaseViewHelper.
     */
    @Override
    public void onPolicyBean(PolicyBean policyBean) {
        PolicyViewUtils.onPolicyBean(this, policyBean);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onSystemNurseList(List<SystemNurseList> nurseLists) {
        PolicyViewUtils.onSystemNurseList(this, nurseLists);
    }

    @Override
    public void onRequestSuccess() {
        PolicyViewUtils.onRequestSuccess(this);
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
    public void onPolicyItem(PolicyItem policyItem) {
        PolicyViewUtils.onPolicyItem(this, policyItem);
    }

    @Override
    public void onNurseList(List<SystemNurseList> nurseLists) {
        PolicyViewUtils.onNurseList(this, nurseLists);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onMapApikey(MapApikey mapApikey) {
        PolicyViewUtils.onMapApikey(this, mapApikey);
    }
}
