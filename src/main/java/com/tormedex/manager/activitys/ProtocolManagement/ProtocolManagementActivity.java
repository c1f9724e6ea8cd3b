/*
 * Shows the protocol list with a type filter and per-row actions. initView registers for events,
 * binds the RecyclerView to displayList and asks ProtocolPresenter to load. The presenter answers
 * through onProtocolListLoaded, which fills both displayList and the unfiltered allProtocols copy.
 * The toolbar menu opens a filter dialog that rebuilds displayList from allProtocols. Row clicks
 * open a preview, and child clicks record selectedPosition before an action dialog offers edit or
 * repeal. An event tagged PROTOCOL_MANAGEMENT_LIST resets the filter and reloads; registering in
 * initView is paired with unregistering in onDestroy.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.agreement.ProtocolRecordAdapter;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_protocol_management)
public class ProtocolManagementActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, ProtocolView {

    private Activity activity;
    private ProtocolPresenter presenter;
    /**
     * What the adapter shows. Every click position, and selectedPosition, indexes this list rather
     * than allProtocols, so it changes together with adapter.setNewData.
     */
    private List<ProtocolList> displayList = new ArrayList<>();
    /**
     * Unfiltered copy of the last load. Filters read from here, so displayList can be narrowed and
     * restored without asking the presenter again.
     */
    private List<ProtocolList> allProtocols = new ArrayList<>();

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    View shadows;
    private ProtocolRecordAdapter adapter;
    private ConfirmDialog2 confirmDialog;
    private OrderMethodDialog2 filterDialog;
    private ActionMenuDialog optionsDialog;
    /**
     * Row index from the last child click, read later by the action dialog's callbacks as an index
     * into displayList.
     */
    private int selectedPosition;
    @Override
    protected void initView() {
        activity = this;
        // Paired with the unregister call in onDestroy, and required for the
        // PROTOCOL_MANAGEMENT_LIST subscriber below to receive events.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this,this);
        setMoreIcon();
        // The adapter starts on displayList, which stays empty until the presenter answers.
        adapter = new ProtocolRecordAdapter(displayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        presenter = new ProtocolPresenter();
        // The activity becomes the presenter's view before the load is requested. Results come
        // back through the ProtocolView callbacks onProtocolListLoaded and showNetworkError.
        presenter.addView(this);
        presenter.loadAgreements(activity, 0);
        setupAdapterListeners();
        new EscortSession("cx5pkf").initTask();
    }

    private void setupAdapterListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for the action dialog, whose callbacks run later and read displayList at
                // this index. The value 5 is passed through unchanged as the dialog's showType.
                selectedPosition = position;
                showOptionsDialog(5);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose isLabel() is true open nothing. Other rows open the preview with
                // pageType set to this class name, which makes the preview hide its bottom bar and
                // set its own title.
                if (!displayList.get(position).isLabel()) {
                    startActivity(new Intent(activity, ProtocolTicketPreviewActivity.class).putExtra("protocolList", (Serializable) displayList.get(position))
                            .putExtra("pageType", "ProtocolManagementActivity"));
                }
            }
        });
    }

    @OnClick
    void ivButton() {
        // Opens the add screen with no protocolList extra, unlike the edit action in
        // showOptionsDialog, which passes the selected protocol.
        startActivity(new Intent(activity, AddProtocolsActivity.class));
        new EscortSession("vrtogz").initTask();
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onProtocolListLoaded(List<ProtocolList> data) {
        // Both lists are refilled from the same data, so any active filter is dropped from
        // displayList, but the toolbar text is not reset here.
        displayList.clear();
        displayList.addAll(data);
        allProtocols.clear();
        allProtocols.addAll(data);
        // An empty result sends the user straight to the add screen, while the empty list is still
        // handed to the adapter below.
        if (allProtocols.isEmpty()) {
            startActivity(new Intent(activity, AddProtocolsActivity.class));
        }
        adapter.setNewData(displayList);
    }

    @Override
    public void showNetworkError() {
        // A network error triggers an immediate reload with the same arguments that initView uses.
        presenter.loadAgreements(activity, 0);
        new EscortSession("wp6s3x").initTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in initView, so it is null here only if initView never ran.
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // A filter dialog that is still open is closed before a new one is built, so at most one
        // shows at a time.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        // Keys double as labels. 全部 comes first, then 服务协议, 风险告知书 and 通用协议, while the switch below
        // maps 通用协议, 服务协议 and 风险告知书 to types 1, 2 and 3.
        List<OrderMethodBean> list = new ArrayList<>();
        list.add(new OrderMethodBean("全部", "全部"));
        OrderMethodBean generalOption = new OrderMethodBean("通用协议", "通用协议");
        OrderMethodBean serviceOption = new OrderMethodBean("服务协议", "服务协议");
        OrderMethodBean riskNoticeOption = new OrderMethodBean("风险告知书", "风险告知书");
        list.add(serviceOption);
        list.add(riskNoticeOption);
        list.add(generalOption);

        filterDialog = new OrderMethodDialog2(this, 49f, list);
        filterDialog.initView();
        // The shadow overlay stays visible until the dialog is either cancelled or confirmed; both
        // paths hide it again.
        shadows.setVisibility(View.VISIBLE);
        filterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shadows.setVisibility(View.GONE);
            }
        });
        filterDialog.setConfirmListener(selectedBean -> {
            shadows.setVisibility(View.GONE);
            // 全部 refills the existing list. The other keys replace the field with a new list,
            // which is why displayList is passed to setNewData again below. A key matching no case
            // leaves the list empty.
            displayList.clear();
            if (selectedBean.getKeys().equals("全部")) {
                // 全部 restores the default toolbar text 筛选; any other choice shows the chosen key
                // instead.
                mSimpleToolBar.setMoreText("筛选");
                displayList.addAll(allProtocols);
            } else {
                switch (selectedBean.getKeys()){
                    case "通用协议":
                        displayList = filterByType(1);
                        break;
                    case "服务协议":
                        displayList = filterByType(2);
                        break;
                    case "风险告知书":
                        displayList = filterByType(3);
                        break;
                }
                mSimpleToolBar.setMoreText(selectedBean.getKeys());
            }
            // The more-icon is applied again after every label change, in the same way as in the
            // event handler.
            setMoreIcon();
            adapter.setNewData(displayList);
            new EscortSession("8fr5dh").initTask();
        });
    }

    /**
     * Returns every protocol of the given type plus every label row, in allProtocols order. When
     * the result has exactly two entries and the second is a label, only the first is kept.
     * Example: allProtocols [L1, A(type 1), L2] filtered for type 2 gives [L1, L2], which is
     * trimmed to [L1]. Filtered for type 1 it gives [L1, A, L2], three entries, so nothing is
     * trimmed.
     */
    private List<ProtocolList> filterByType(int type) {
        List<ProtocolList> filtered = new ArrayList<>();
        for (ProtocolList protocol : allProtocols) {
            if (type == protocol.getProtocolType() || protocol.isLabel()) {
                filtered.add(protocol);
            }
        }
        if (!filtered.isEmpty()){
            List<ProtocolList> firstOnly = new ArrayList<>();
            if (filtered.size() == 2 && filtered.get(1).isLabel()){
                firstOnly.add(filtered.get(0));
                filtered.clear();
                filtered.addAll(firstOnly);
            }
        }
        return filtered;
    }

    private void setMoreIcon() {
        TextView moreTextView = mSimpleToolBar.getMoreView();
        // The drawable goes in the right-hand slot.
        Drawable expandDrawable = getResources().getDrawable(R.drawable.baseline_expand_more_black_24);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the bounds the
        // drawable already has, so they are set here from its minimum size.
        expandDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(), expandDrawable.getMinimumHeight());
        moreTextView.setCompoundDrawables(null, null, expandDrawable, null);
        // 8 dp, converted to pixels for the current display, separates the text from the icon.
        moreTextView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this, 8f));
    }

    private void showOptionsDialog(int showType){
        // Any action dialog still open is closed first, so only one is shown at a time.
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
        optionsDialog = new ActionMenuDialog(this, showType);
        optionsDialog.buildView();
        optionsDialog.setActionListener(new ActionMenuDialog.ActionListener() {
            @Override
            public void onPrimaryAction() {
                startActivity(new Intent(activity, AddProtocolsActivity.class)
                        .putExtra("protocolList", (Serializable) displayList.get(selectedPosition)));
                new EscortSession("8l19k8").initTask();
            }
            @Override
            public void onSecondaryAction() {
                // Repealing asks for confirmation first. Only the confirm button gets a listener,
                // and it calls repeal.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog2(ProtocolManagementActivity.this, "确认作废该协议！");
                confirmDialog.initView();
                confirmDialog.setButtonTexts("否", "确认");
                confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        repeal();
                    }
                });
            }

            public void repeal() {
                // Only the id of the row at selectedPosition is sent to the presenter; displayList
                // is not changed here.
                presenter.repealAgreement(activity, displayList.get(selectedPosition).getProtocolId());
            }
        });
    }

    /**
     * Received through EventBus under this tag. It resets the filter label to 筛选 and reloads, and
     * onProtocolListLoaded then replaces both lists, so the label and the unfiltered list match
     * again.
     */
    @Subscriber(tag = "PROTOCOL_MANAGEMENT_LIST")
    void protocol_management_list(Object event) {
        mSimpleToolBar.setMoreText("筛选");
        setMoreIcon();
        presenter.loadAgreements(activity, 0);
    }

    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "013").loadTutorialList();
    }
}
