/*
 * Lists service packages in one of three modes chosen by the pageType extra (1, 2 or 3). In each
 * mode, initView picks the list URL, the delete URL, the toolbar texts and the action word, then
 * starts listTask, which initData must already have built. listTask refills the shared packageList
 * that the adapter draws, and deleteTask removes one row from it. Depending on the mode, taps open
 * the details page, the edit page, a poster dialog, a price dialog or a delete confirmation. Two
 * event-bus tags reload the list after a package is added, edited or priced on another page.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.instantservice.StandardMealAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.instantService.StandardBean;
import com.tormedex.manager.model.instantService.StandardList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialogs.identity.MealEditDialog;
import com.tormedex.manager.view.dialogs.identity.ShareMealPosterDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description : 套餐管理页面
 */
@ContentView(R.layout.activity_package_management)
public class PackageManagementActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {
  //页面类型：1 套餐管理 2 选择上架套餐 3 院区套餐列表
  @Extra("pageType")
  private int pageType;

  /**
   * Sent as the list filter in mode 3, and passed on to the mode-2 page, the poster dialog and the
   * price dialog.
   */
  @Extra("hospitalId")
  String hospitalId;

  /**
   * Read only in mode 3, where length() is called on it, so it must be supplied for that mode.
   */
  @Extra("hospitalName")
  String hospitalName;

  @BindView
  SimpleToolBar mSimpleToolBar;
  @BindView
  RecyclerView mRecyclerView;

  private StandardMealAdapter packageAdapter;
  /**
   * Shared by the adapter and both tasks: listTask replaces its contents, deleteTask removes one
   * entry, and the positions the adapter reports are indexes into this list.
   */
  private List<StandardList> packageList = new ArrayList<>();

  private Activity activity;

  Task<StandardBean> listTask;
  /**
   * Assigned in initView; compute reads the field each time it runs, so every reload uses the URL
   * of the current mode.
   */
  String listUrl = "";
  private ConfirmDialog2 confirmDialog;
  //删除操作的文本
  private String actionText = "";

  /**
   * Row chosen for deletion. It is stored before deleteTask starts, then read by compute to pick
   * the id and by deliverResult to remove the row, so it must not change between the two.
   */
  private int selectedIndex;

  private MealEditDialog priceDialog;
  private ShareMealPosterDialog posterDialog;

  @Override
  public void BackClick(View v) {
    finish();
  }

  @Override
  public void MenuClick(View v) {
    // Modes 1 and 2 open an empty add page. Mode 3 reopens this activity in mode 2 for the same
    // hospital, and the mode-2 branch of initView never reads hospitalName.
    if (pageType == 1 || pageType == 2) {
      startActivity(new Intent(activity, AddModifyPackageActivity.class));
    } else if (pageType == 3) {
      startActivity(new Intent(activity, PackageManagementActivity.class)
              .putExtra("pageType", 2)
              .putExtra("hospitalId", hospitalId));
      new EscortSession("yby42o").initTask();
    }
  }

  @Override
  protected void initView() {
    // Paired with the unregister in onDestroy; the two @Subscriber methods receive events only in
    // between.
    EventBus.getDefault().register(this);
    activity = this;
    mSimpleToolBar.setListeners(this, this);
    if (pageType == 1) {
      listUrl = "http://server.example/api/immediately/service/get/setmeal/list";
      mSimpleToolBar.setTitleText("套餐管理");
      mSimpleToolBar.setMoreText("添加套餐");
      actionText = "删除";
      deleteUrl = "http://server.example/api/immediately/service/del/setmeal";
    } else if (pageType == 3) {
      listUrl = "http://server.example/api/immediately/service/get/hospital/setmeal/list";
      // Only mode 3 fills the shared request map, so in modes 1 and 2 the list request is sent
      // with an empty map.
      requestParams.clear();
      requestParams.put("hospitalId", hospitalId);
      // Long names are cut to fit the toolbar: a 20-character name shows its first 13 characters
      // plus "...", and a name of exactly 13 characters is shown whole.
      if (hospitalName.length() > 13) {
        mSimpleToolBar.setTitleText(hospitalName.substring(0, 13) + "...");
      } else {
        mSimpleToolBar.setTitleText(hospitalName);
      }
      mSimpleToolBar.setMoreText("上架套餐");
      actionText = "下架";
      deleteUrl = "http://server.example/api/immediately/service/del/hospital/setmeal";
    } else if (pageType == 2) {
      // Uses the same list URL as mode 1 but sets no deleteUrl or actionText, so both stay empty
      // strings.
      listUrl = "http://server.example/api/immediately/service/get/setmeal/list";
      mSimpleToolBar.setTitleText("选择上架套餐");
      mSimpleToolBar.setMoreText("添加套餐");
    }
    // The adapter gets the same list instance the tasks change, plus the mode so it can vary its
    // rows.
    packageAdapter = new StandardMealAdapter(packageList, this.pageType);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(packageAdapter);

    showLoadingMessage("");
    // Relies on initData having already assigned listTask.
    executeTasks(listTask);
    bindItemClicks();
  }

  @Override
  protected void initData() {
    listTask = new Task<StandardBean>() {
      @Override
      public StandardBean compute() {
        StandardBean bean;
        // 未配置服务器地址时使用模拟数据
        if (StringUtils.isNullOrBlank("http://server.example")) {
          bean = ModelUtils.buildModel(StandardBean.class);
        } else {
          bean = (StandardBean) new SecureRequest(StandardBean.class)
                  .execute(listUrl, requestParams, UserPrefs.getDesToken());
        }
        return bean;
      }

      @Override
      public void deliverResult(StandardBean result) {
        dismissLoadingSafe();
        if (result.isSuccess()) {
          // Clearing and refilling keeps the same list object, so the adapter and the stored
          // selectedIndex keep pointing at the live data.
          packageList.clear();
          if (!result.getList().isEmpty()) {
            packageList.addAll(result.getList());
          }

          packageAdapter.setNewData(packageList);
        } else {
          showMessage(result.getMessage());
        }
      }
    };
    deleteTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse response;
        if (StringUtils.isNullOrBlank("http://server.example")) {
          response = new BaseResponse();
          response.setSuccess(true);
        } else {
          Map<String, Object> params = new HashMap<>();

          // The id key depends on the mode: mealId in mode 1, priceId in mode 3; any other mode
          // sends an empty map.
          if (pageType == 1) {
            params.put("mealId", packageList.get(selectedIndex).getMealId());
          } else if (pageType == 3) {
            params.put("priceId", packageList.get(selectedIndex).getPriceId());
          }

          response = (BaseResponse) new SecureRequest(BaseResponse.class)
                  .execute(deleteUrl, params, UserPrefs.getDesToken());
        }
        return response;
      }

      @Override
      public void deliverResult(BaseResponse result) {
        dismissLoadingSafe();
        if (result.isSuccess()) {
          // The row is removed locally after the server succeeds, with no reload: rows [A, B, C]
          // with selectedIndex 1 become [A, C].
          packageList.remove(selectedIndex);
          packageAdapter.setNewData(packageList);
        } else {
          showMessage(result.getMessage());
        }
      }
    };
  }

  /**
   * Field initializers run when the object is built, before initView or initData, so declaring
   * these after initData is fine.
   */
  Map<String, Object> requestParams = new HashMap<>();
  private String deleteUrl = "";

  Task<BaseResponse> deleteTask;

  /**
   * 绑定item点击事件
   */
  private void bindItemClicks() {
    // Child clicks are told apart by view id. The edit button opens the price dialog in mode 3 and
    // the edit page in the other modes.
    packageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      switch (view.getId()) {
        case R.id.tv_amend://修改价格或编辑套餐
          if (pageType == 3) {
            showPriceDialog(position, "修改价格");
            new EscortSession("3d58eq").initTask();
          } else {
            startActivity(new Intent(activity, AddModifyPackageActivity.class)
                    .putExtra("standardList", packageList.get(position)));
          }
          break;
        case R.id.rl_statu:
          // Any poster dialog still showing is closed first, so only one stays on screen.
          if (posterDialog != null && posterDialog.isShowing()) {
            posterDialog.dismiss();
          }
          posterDialog = new ShareMealPosterDialog(PackageManagementActivity.this, packageList.get(position), hospitalId);
          posterDialog.display();
          new EscortSession("conz4e").initTask();
          break;
        case R.id.tv_off_shelf://删除或下架套餐
          confirmDelete(position);
          break;
      }
    });
    // A plain row tap opens the package details in modes 1 and 3, and opens the price dialog in
    // mode 2.
    packageAdapter.setOnItemClickListener((adapter, view, position) -> {
      if (pageType == 1 || pageType == 3) {
        startActivity(new Intent(activity, PackageDetailsActivity.class)
                .putExtra("mealId", packageList.get(position).getMealId()));
        new EscortSession("wnfc0k").initTask();
      } else if (pageType == 2) {
        //填写价格
        showPriceDialog(position, "填写价格");
        new EscortSession("920ovy").initTask();
      }
    });
  }

  /**
   * 删除或者下架套餐确认弹窗
   */
  private void confirmDelete(final int position) {
    // Same pattern as the poster dialog: close any open confirmation before building a new one.
    if (confirmDialog != null && confirmDialog.isShowing()) {
      confirmDialog.dismiss();
    }
    // The question is built from actionText: mode 1 gives "是否删除该套餐？" and mode 3 gives "是否下架该套餐？".
    confirmDialog = new ConfirmDialog2(this, "是否" + actionText + "该套餐？");
    confirmDialog.initView();
    confirmDialog.setConfirmStyle("是", R.drawable.btn_bg_upload, R.color.theme_color);
    confirmDialog.setCancelStyle("否", R.drawable.btn_cancel_bg, R.color.text_hint);
    confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
      // 是 is the dialog's first button (confirm_button), which calls onCancel.
      @Override
      public void onCancel() {
        // The clicked position is stored before the task starts, because the task reads
        // selectedIndex and not the position.
        selectedIndex = position;
        showLoadingMessage("");
        executeTasks(deleteTask);
        if (pageType == 1) {
          new EscortSession("9ns5rv").initTask();
        } else if (pageType == 3) {
          new EscortSession("2xxiab").initTask();
        }
      }

      // Empty, so choosing 否 leaves the list unchanged.
      @Override
      public void onConfirm() {

      }
    });
  }

  /**
   * 填写或修改价格弹窗
   */
  private void showPriceDialog(int position, String title) {
    // Only one price dialog is kept on screen at a time.
    if (priceDialog != null && priceDialog.isShowing()) {
      priceDialog.dismiss();
    }
    priceDialog = new MealEditDialog(activity, title, packageList.get(position), hospitalId);
    priceDialog.display();
    // On finish, the refresh tag is posted and then this page closes. When mode 2 was opened from
    // mode 3, the mode-3 page below it gets the tag and reloads its list.
    priceDialog.setFinishListener(() -> {
      EventBus.getDefault().post(new Object(), "REFRESH_HOSPITAL_MEAL_LIST");
      finish();
      // The title is compared with the same literals the callers pass, so the strings here and at
      // the call sites must stay identical.
      if (title.equals("修改价格")) {
        new EscortSession("bjrdz3").initTask();
      } else if (title.equals("填写价格")) {
        new EscortSession("kju8c0").initTask();
      }
    });
  }

  /**
   * 添加或修改套餐以后刷新列表
   */
  @Subscriber(tag = "ADD_MODIFY_PACKAGE_RETURN_REFRESH")
  void add_modify_package_return_refresh(Object object) {
    // Reloads in any mode when the add or edit flow posts this tag.
    showLoadingMessage("");
    executeTasks(listTask);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * 套餐配置成功以后刷新列表
   */
  @Subscriber(tag = "REFRESH_HOSPITAL_MEAL_LIST")
  void refresh_hospital_meal_list(Object object) {
    // Only mode 3 reloads on this tag; modes 1 and 2 ignore it.
    if (pageType == 3) {
      showLoadingMessage("");
      executeTasks(listTask);
    }
  }
}
