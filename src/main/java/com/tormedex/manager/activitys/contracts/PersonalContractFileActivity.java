/*
 * Shows one escorter's contracts in three parts: the unsigned contracts, then one history label
 * row, then the signed ones. From this list the user can open, edit or void a contract. Loading
 * goes through the shared ContractDataManager singleton. The activity attaches itself as a
 * ContractView in initData and onResume and detaches in onPause and onDestroy, so results reach it
 * through showPersonalContracts only while it is in the foreground. EventBus links it to other
 * screens: a refresh tag flags the list for reload on the next resume, and hideLoading3 reloads
 * the list and posts refresh tags of its own.
 */
package com.tormedex.manager.activitys.contracts;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.contract.PersonalContractAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.ContractViewUtils;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.presenter.ContractDataManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人合同档案页面
 */
@ContentView(R.layout.activity_personal_contract_file)
public class PersonalContractFileActivity extends BaseActivity implements ToolBarBackListener,
        ContractView {

  @BindView
  SimpleToolBar mSimpleToolBar;
  @BindView
  RecyclerView mRecyclerView;

  /**
   * Extras read from the launching intent. escorterId is passed to every load call, and name is
   * used only to build the toolbar title.
   */
  @Extra("escorterId")
  String escorterId;

  @Extra("name")
  String name;

  /**
   * initView hands this same instance to the adapter, and showPersonalContracts rebuilds it in
   * place. The positions given to the click listeners therefore index straight into it, the
   * separator row included.
   */
  private List<PersonalContractFileList> contractFiles = new ArrayList<>();
  private PersonalContractAdapter adapter;
  private ConfirmDialog2 confirmDialog;
  /**
   * Set only by refreshList and read in onResume to decide whether to reload.
   */
  private boolean needRefresh = false;

  @Override
  public void BackClick(View v) {
    finish();
  }

  @Override
  protected void initView() {
    // Registered here and unregistered in onDestroy, so refreshList can receive events for the
    // whole life of the activity, including while it is paused.
    EventBus.getDefault().register(this);
    mSimpleToolBar.setBackListener(this);
    mSimpleToolBar.setTitleText(name + "的合同档案");

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new PersonalContractAdapter(contractFiles);
    mRecyclerView.setAdapter(adapter);
    initListeners();
  }

  @Override
  protected void initData() {
    // The view is attached before the load is requested so the result callback has a view to
    // deliver to.
    ContractDataManager.getInstance().addView(this);
    ContractDataManager.getInstance().loadPersonalContractFile(escorterId);
    new EscortSession("jivmvw").initTask();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ContractDataManager.getInstance().removeView(this);
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Detaches on every pause; onResume re-attaches and reloads only when a refresh was requested.
    ContractDataManager.getInstance().removeView(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-attaches after onPause detached the view. The load runs only if a refresh event set
    // needRefresh in the meantime.
    ContractDataManager.getInstance().addView(this);
    if (needRefresh) {
      ContractDataManager.getInstance().loadPersonalContractFile(escorterId);
    }
  }

  private void initListeners() {
    // A tap on a row opens the detail screen for the contract id at that position.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      startActivity(new Intent(PersonalContractFileActivity.this,
              ContractFileDetailsActivity.class)
              .putExtra("contractId", contractFiles.get(position).getContractId()));
    });
    // Child-view taps are dispatched by view id. Each action first checks its own permission code
    // and otherwise shows the no-permission notice.
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      switch (view.getId()) {
        case 2131300127:
          if (PermissionUtils.isPermissionGranted("033003")){
            // Any dialog still on screen is dismissed first, so only one confirmation exists at a
            // time.
            if (confirmDialog != null && confirmDialog.isShowing()) {
              confirmDialog.dismiss();
            }
            confirmDialog = new ConfirmDialog2(PersonalContractFileActivity.this, "是否确认作废该合同？");
            confirmDialog.initView();
            confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
              @Override
              public void onCancel() {
                // The void request is sent from the confirmation's onCancel callback, for the
                // contract at the tapped position.
                ContractDataManager.getInstance().cancelContract(contractFiles.get(position).getContractId());
              }
            });
          }else {
            ConfirmDialog3.create(PersonalContractFileActivity.this,
                    "暂无权限，请联系本公司管理员授权", "我知道了", null);
          }
          break;
        case 2131299414:
          // Editing is checked against a different permission code than voiding. It then opens the
          // edit screen with the contract id.
          if (PermissionUtils.isPermissionGranted("033002")) {
            startActivity(new Intent(PersonalContractFileActivity.this, EditContractFileActivity.class)
                    .putExtra("contractId", contractFiles.get(position).getContractId()));
          }else {
            ConfirmDialog3.create(PersonalContractFileActivity.this,
                    "暂无权限，请联系本公司管理员授权", "我知道了", null);
          }

          break;
        default:
          break;
      }
    });
  }


  /**
   * Only sets the flag and does not load, because the view may be detached from the manager while
   * this activity is paused.
   */
  @Subscriber(tag = "REFRESH_DESIGNATION_NURSE_CONTRACT_LIST")
  void refreshList(Object o) {
    needRefresh = true;
  }

  // ==================== ContractView 接口实现 ====================

  @Override
  public void showPersonalContracts(List<PersonalContractFileList> contracts) {
    // Rebuilds the list as the unsigned contracts (state 1 or 2), then one separator row of type
    // HISTORY_CONTRACT_LABEL, then the signed ones (state 3 or 4). Contracts in any other state
    // are dropped. Example: states [3, 1, 5, 2] become [1, 2, separator, 3].
    ContractViewUtils.showPersonalContracts(this, contracts);
    contractFiles.clear();
    contractFiles.addAll(contracts);

    List<PersonalContractFileList> unsigned = new ArrayList<>();
    List<PersonalContractFileList> signed = new ArrayList<>();

    for (PersonalContractFileList pc : contractFiles) {
      if (pc.getState() == 1 || pc.getState() == 2) {
        unsigned.add(pc);
      } else if (pc.getState() == 3 || pc.getState() == 4) {
        signed.add(pc);
      }
    }
    // The list is cleared and refilled rather than replaced, so the click listeners keep indexing
    // the same instance.
    contractFiles.clear();
    contractFiles.addAll(unsigned);
    PersonalContractFileList separator = new PersonalContractFileList();
    separator.setItemType(PersonalContractFileList.HISTORY_CONTRACT_LABEL);
    contractFiles.add(separator);

    contractFiles.addAll(signed);

    // With an empty input the separator would be the only row, so the list is emptied instead.
    if (contracts.isEmpty()) {
      contractFiles.clear();
    }

    adapter.setNewData(contractFiles);
  }

  @Override
  public void showContractList(List<ContractFileList> contracts) {
    ContractViewUtils.showContractList(this, contracts);
  }

  @Override
  public void showContractDetail(PersonalContractFileList contract) {
    ContractViewUtils.showContractDetail(this, contract);
  }

  @Override
  public void showSignedContract(PersonalContractFileList signedContract) {
    ContractViewUtils.showSignedContract(this, signedContract);
  }

  @Override
  public void showSubmitting() {
    ContractViewUtils.showSubmitting(this);
  }

  @Override
  public void onSignSuccess() {
    ContractViewUtils.onSignSuccess(this);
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
  public void showEmpty() {
    // Clears the shared list in place and pushes the same instance to the adapter.
    contractFiles.clear();
    adapter.setNewData(contractFiles);
  }

  @Override
  public void showEmpty3() {
    ContractViewUtils.showEmpty3(this);
  }

  @Override
  public void showError(String message) {
    BaseViewHelper.showErrorMessage(this, message);
  }

  @Override
  public void onRetry() {
    ContractViewUtils.onRetry(this);
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    ContractViewUtils.setRefreshing(this, refreshing);
  }

  @Override
  public void hideLoading3() {
    ContractViewUtils.hideLoading3(this);
    // Reloads this escorter's list through the manager before the broadcasts below.
    ContractDataManager.getInstance().loadPersonalContractFile(escorterId);
    // 通知其他界面刷新
    EventBus.getDefault().post(new Object(), "REFRESH_CONTRACT_LIST");
    EventBus.getDefault().post(new Object(), "REFRESH_EXPIRATION_CONTRACT");
  }

}
