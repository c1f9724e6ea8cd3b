/*
 * Lists the enterprise WeChat groups, with an empty view that offers an upload button and a sample
 * image. Each row has three child actions: delete, which asks for confirmation first; edit, which
 * opens the QR code screen with the group; and change hospitals, which opens
 * BoundHospitalActivity. EventBus events from those screens only set flags. onResume then either
 * reloads the list or re-saves the selected group with the new hospital ids. The screen is added
 * as a presenter view on resume and removed on pause, so presenter callbacks reach only the screen
 * in front.
 */
package com.tormedex.manager.activitys.EnterpriseWeChat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.permission.BoundHospitalActivity;
import com.tormedex.manager.adapter.wechat.EnterpriseWeChatAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.EnterpriseWeChatActions;
import com.tormedex.manager.contract.EnterpriseWeChatView;
import com.tormedex.manager.presenter.EnterpriseWeChatPresenter;
import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatList;
import com.tormedex.manager.utils.ActivityUtils;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_enterprise_we_chat)
public class EnterpriseWeChatActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener,
        EnterpriseWeChatView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter. Click positions index into it, and showGroupList
     * refills it in place.
     */
    List<EnterpriseWeChatList> groups = new ArrayList<>();

    private EnterpriseWeChatAdapter adapter;
    private ConfirmDialog2 deleteDialog;
    private Button uploadButton;
    private TextView emptyHintView;
    /**
     * Set on every item-child click. onResume picks the group whose hospitals changed by
     * selectedGroupId.
     */
    private int selectedPosition;
    /**
     * Set only by the add-hospital action. A delete or edit click does not change it.
     */
    private String selectedGroupId;
    /**
     * Set by the REFRESH_ENTERPRISE_WECHAT_GROUP event and cleared in onResume after the reload
     * starts.
     */
    private boolean needReload = false;
    /**
     * Set when new hospital ids arrive and cleared only once onResume runs with this screen on
     * top.
     */
    private boolean needRefreshHospitals = false;
    private String pendingHospitalIds = "";

    /**
     * Needs the adapter and empty-view widgets that initView creates first.
     */
    private void setListeners() {
        uploadButton.setOnClickListener(view -> startActivity(new Intent(EnterpriseWeChatActivity.this,
                EnterpriseGroupQRCodeActivity.class)));

        emptyHintView.setOnClickListener(view -> startActivity(new Intent(EnterpriseWeChatActivity.this,
                BigImageActivity.class).putExtra("bigImage", R.drawable.enterprise_group_wx_qr_code)));

        adapter.setOnItemChildClickListener(new GroupItemChildClickListener());
    }

    class GroupItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
            // Every child click records the row, whichever child was tapped.
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.tv_delete:
                    showDeleteDialog(position);
                    break;
                case R.id.tv_upload:
                    startActivity(new Intent(EnterpriseWeChatActivity.this, EnterpriseGroupQRCodeActivity.class).
                            putExtra("enterpriseWeChatList", groups.get(position)));

                    break;
                case R.id.tv_add_hospital:
                    selectedGroupId = groups.get(position).getGroupId();
                    startActivity(new Intent(EnterpriseWeChatActivity.this, BoundHospitalActivity.class)
                            .putExtra("pageType", "选择关联医院")
                            .putExtra("addressList", (Serializable) groups.get(position).getList()));

                    break;
            }
        }

        /**
         * Dismisses a dialog that is still showing before building the next one, so only one is
         * open. The new dialog's listener keeps this row's position.
         */
        private void showDeleteDialog(int position) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = new ConfirmDialog2(EnterpriseWeChatActivity.this, "是否确认删除该群？");
            deleteDialog.initView();
            deleteDialog.setOnConfirmListener(new DeleteGroupConfirmListener(this, position));
        }

        public void deleteGroup(int position) {
            // Reads the id at the time of the call, so it uses whatever group is at that position
            // then.
            EnterpriseWeChatPresenter.getInstance().deleteGroup(groups.get(position).getGroupId());
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Registered here rather than on resume, so events posted while a child screen is open are
        // still recorded.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnterpriseWeChatAdapter(groups);
        mRecyclerView.setAdapter(adapter);
        //添加空白界面
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_banner, null);
        TextView tvEmptyText = emptyView.findViewById(R.id.tv_empty_text);
        emptyHintView = emptyView.findViewById(R.id.tv_show_image);
        tvEmptyText.setText("赶紧上传企业微信群二维码吧！");
        emptyHintView.setVisibility(View.VISIBLE);
        uploadButton = emptyView.findViewById(R.id.btn_to_empty);
        uploadButton.setText("上传群二维码");
        adapter.setEmptyView(emptyView);
        setListeners();
    }

    @Override
    protected void initData() {
        // Adds the view before loading so the loaded list reaches showGroupList.
        EnterpriseWeChatPresenter.getInstance().addView(this);
        EnterpriseWeChatPresenter.getInstance().loadGroups("");
    }

    @Subscriber(tag = "ADD_DELETE_AFFILIATED_HOSPITAL")
    void getHospital(String hospitalIds) {
        // Only records the ids; the save waits until this screen resumes.
        needRefreshHospitals = true;
        pendingHospitalIds = hospitalIds;
    }

    @Subscriber(tag = "REFRESH_ENTERPRISE_WECHAT_GROUP")
    void getProjectList(Object object) {
        // A full reload replaces any pending hospital update for the selected group.
        needRefreshHospitals = false;
        needReload = true;
    }

    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(this, EnterpriseGroupQRCodeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a child screen is on top, presenter results go to that screen and not to this
        // list.
        EnterpriseWeChatPresenter.getInstance().removeView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EnterpriseWeChatPresenter.getInstance().addView(this);
        if (needReload) {
            needReload = false;
            EnterpriseWeChatPresenter.getInstance().loadGroups("");
        }
        // Re-sends the selected group's existing name, QR code and deadline with the new hospital
        // ids. It is skipped unless the selected group is still in groups and the top activity's
        // simple name, taken after the last dot, matches this class.
        if (needRefreshHospitals) {
            String activityName = ActivityUtils.getTopActivityName(this);
            if (activityName != null) {
                String TAG = EnterpriseWeChatActivity.class.getSimpleName();
                // For example, "com.x.EnterpriseWeChatActivity" becomes
                // "EnterpriseWeChatActivity". If another activity is on top, the flag stays set
                // for a later resume.
                if (activityName.substring(activityName.lastIndexOf(".") + 1).equals(TAG)) {
                    needRefreshHospitals = false;
                    EnterpriseWeChatList group = findSelectedGroup();
                    if (group != null) {
                        EnterpriseWeChatPresenter.getInstance().createGroup(group.getGroupId(), group.getGroupName(), group
                                .getGroupQRCode(), group.getDeadline(), pendingHospitalIds);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no group was chosen through the add-hospital action or the chosen group is
     * no longer in groups.
     */
    private EnterpriseWeChatList findSelectedGroup() {
        for (EnterpriseWeChatList group : groups) {
            if (selectedGroupId != null && selectedGroupId.equals(group.getGroupId())) {
                return group;
            }
        }
        return null;
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onWeChatGroupSaved() {
        // Reloads after a save, including the hospital re-save started from onResume.
        EnterpriseWeChatActions.loadEnterpriseWeChat(this);
        EnterpriseWeChatPresenter.getInstance().loadGroups("");
    }

    @Override
    public void showGroupList(List<EnterpriseWeChatList> list) {
        EnterpriseWeChatActions.showEnterpriseWeChatItems(this, list);
        // Copies the list into groups and then passes groups itself, so the adapter and the click
        // handlers keep using the same list.
        groups.clear();
        groups.addAll(list);
        adapter.setNewData(groups);

    }

    @Override
    public void onWeChatGroupDeleted() {
        // Reloads after a delete so positions match the server again, then posts EXPIRED_EXPIRING.
        EnterpriseWeChatActions.clearEnterpriseWeChat(this);
        EnterpriseWeChatPresenter.getInstance().loadGroups("");
        EventBus.getDefault().post(new Object(),"EXPIRED_EXPIRING");
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }
}
