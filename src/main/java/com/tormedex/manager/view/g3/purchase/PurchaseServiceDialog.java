/*
 * Drives a form, anchored to the bottom of the screen, for buying or modifying a display-screen
 * service. It covers the remark, the data source (hospital tab 0 or home tab 1), the date range,
 * hospital and department, and one display template. purchaseType selects the mode: 购买服务 shows the
 * price and submits with an empty screen id; 修改 pre-fills from a purchase record, locks the source
 * tabs and submits with the record's screen id. showDialog binds the views and then runs initView,
 * initPurchaseData and bindListeners in that order. Templates come from DisplayScreenPresenter
 * through showTemplates, or from the record. Hospital and department choices arrive as EventBus
 * events.
 */
package com.tormedex.manager.view.g3.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.BindView;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.department.SelectDepartmentActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.display.TemplateAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;
import com.tormedex.manager.model.displayScreen.TemplateItem;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;
import com.tormedex.manager.displayscreen.DisplayScreenPresenter;
import com.tormedex.manager.displayscreen.DisplayScreenView;
import com.tormedex.manager.displayscreen.DisplayScreenViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购买服务弹窗
 * */
public class PurchaseServiceDialog extends Dialog implements DisplayScreenView {
  private final Context context;
  /**
   * These four views are assigned with findViewById in showDialog, like the other view fields.
   */
  @BindView
  ImageView ivSelectHospital;
  @BindView
  ImageView ivSelectHome;
  @BindView
  TextView tvSelectHospital;
  @BindView
  TextView tvSelectHome;
  private ImageView closeIcon;
  private ConstraintLayout hospitalTab;
  private ConstraintLayout homeTab;
  private ConstraintLayout hospitalLayout;
  private EditText remarkInput;
  private TextView titleText;
  private TextView priceText;
  private ConstraintLayout priceLayout;
  private RadioGroup dateTypeGroup;
  private TextView hospitalNameText;
  private TextView departmentNameText;
  private Button submitButton;
  private DisplayScreenPresenter presenter;
  private RecyclerView templateRecycler;
  private TemplateAdapter templateAdapter;
  /**
   * visibleTemplates feeds the adapter, and item-click positions index into it. allTemplates holds
   * the record's unfiltered list in modify mode.
   */
  List<TemplateItem> visibleTemplates = new ArrayList<>();
  List<TemplateItem> allTemplates = new ArrayList<>();
  private String screenId;
  private String purchaseType;
  /**
   * price and scene are used only to show the price and to build the PayDialog after a purchase.
   */
  private float price;
  private int scene;
  private PayDialog channelDialog;
  /**
   * An empty string means no hospital has been chosen; submit checks for this when sourceType is
   * 0.
   */
  String hospitalId = "";
  /**
   * The four date radio buttons map to 0, 1, 2 and 4; 3 is never produced.
   */
  private int dateType;
  private String departmentId = "";
  /**
   * 0 is the hospital source and 1 is the home source. The default of 0 means a new purchase first
   * loads source-0 templates.
   */
  private int sourceType = 0;
  private DisplayPurchaseRecordItem purchaseRecord;
  private String templateCode = "";
  
  /**
   * 构造函数
   * */
  public PurchaseServiceDialog(Context context, String type, float amount, int sceneType, DisplayPurchaseRecordItem record) {
    super(context, 2131886291);
    Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    this.context = context;
    purchaseType = type;
    price = amount;
    scene = sceneType;
    purchaseRecord = record;
  }
  
  /**
   * 绑定监听器
   * */
  private void bindListeners() {
    dateTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This mapping must stay the inverse of the switch in initPurchaseData; note that rb_date4
        // maps to 4, not 3.
        switch (checkedId) {
          case R.id.rb_date1:
            dateType = 0;
            break;
          
          case R.id.rb_date2:
            dateType = 1;
            break;
          
          case R.id.rb_date3:
            dateType = 2;
            break;
          
          case R.id.rb_date4:
            dateType = 4;
            break;
        }
      }
    });
    
    closeIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    
    hospitalTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sourceType = 0;
        switchSource(sourceType);
      }
    });
    
    homeTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sourceType = 1;
        switchSource(sourceType);
      }
    });
    
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String remarkText = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remarkText)) {
          ((BaseActivity) context).showMessage("请填写备注！");
          return;
        }
        
        // A hospital is required only for the hospital source. The home source submits hospitalId
        // and departmentId as they stand.
        if (sourceType == 0 && TextUtils.isEmpty(hospitalId)) {
          ((BaseActivity) context).showMessage("请选择医院！");
          return;
        }
  
        // Item clicks allow only one check, so templateCode ends up as that item's code. If
        // several items were checked, the last one in list order wins.
        int selectedCount = 0;
        for (TemplateItem item : visibleTemplates) {
          if (item.ismCheck()) {
            selectedCount += 1;
            templateCode = item.getTemplateCode();
          }
        }
  
        if (selectedCount == 0) {
          ((BaseActivity) context).showMessage("请选择展示数据样式！");
          return;
        }
  
        DisplayPurchaseRecordItem requestItem = new DisplayPurchaseRecordItem();
        // initView sets the button to 立即支付 only in buy mode. So a new purchase sends an empty
        // screen id, and modify mode sends the record's id.
        if (submitButton.getText().toString().equals("立即支付")) {
          requestItem.setScreenId("");
        } else {
          requestItem.setScreenId(screenId);
        }
        requestItem.setRemark(remarkText);
        requestItem.setSourceType(sourceType);
        requestItem.setDateType(dateType);
        requestItem.setHospitalId(hospitalId);
        requestItem.setDepartmentId(departmentId);
        requestItem.setTemplateCode(templateCode);
  
        presenter.saveRecordItem(requestItem);
      }
    });
    
    templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single selection: every visible item is unchecked, then the tapped position is checked.
        for (TemplateItem item : visibleTemplates) {
          item.setmCheck(false);
        }
        visibleTemplates.get(position).setmCheck(true);
        templateAdapter.setNewData(visibleTemplates);
      }
    });
    
    hospitalNameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, SelectChannelActivity.class);
        // No result is read here; setChoseHospital updates the hospital when NUR_CHOSE_HOSPITAL is
        // posted.
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        context.startActivity(intent);
      }
    });
    
    departmentNameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String hospitalName = hospitalNameText.getText().toString();
        // While the hospital label still reads 请选择, no hospital is chosen, so there is no
        // hospitalId to list departments for.
        if (hospitalName.equals("请选择")) {
          ((BaseActivity) context).showMessage("请选择医院！");
          return;
        }
        
        Intent intent = new Intent(context, SelectDepartmentActivity.class);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("outside", true);
        context.startActivity(intent);
      }
    });
  }
  
  /**
   * 初始化数据
   * */
  private void initPurchaseData() {
    // The presenter is created before switchSource below, which may call loadTemplates.
    presenter = new DisplayScreenPresenter(context);
    presenter.setView(this);
    
    // Modify mode with a record takes the pre-fill path and returns. Buy mode, or modify mode
    // without a record, falls through to load templates for sourceType.
    if (purchaseType.equals("修改")) {
      if (purchaseRecord != null) {
        screenId = purchaseRecord.getScreenId();
        remarkInput.setText(purchaseRecord.getRemark());
        
        sourceType = purchaseRecord.getSourceType();
        switchSource(sourceType);
        // The tabs are disabled so the record's source cannot change while it is being edited.
        hospitalTab.setEnabled(false);
        homeTab.setEnabled(false);
        
        dateType = purchaseRecord.getDateType();
        // Checking a radio here cannot reach the date listener, because bindListeners runs later;
        // dateType is already taken from the record. An unknown value leaves no date checked.
        switch (dateType) {
          case 0:
            dateTypeGroup.check(R.id.rb_date1);
            break;
          
          case 1:
            dateTypeGroup.check(R.id.rb_date2);
            break;
          
          case 2:
            dateTypeGroup.check(R.id.rb_date3);
            break;
          
          case 4:
            dateTypeGroup.check(R.id.rb_date4);
        }
  
        visibleTemplates.clear();
        allTemplates.clear();
        if (sourceType == 0) {
          allTemplates.addAll(purchaseRecord.getProjectTemplateList());
          hospitalId = purchaseRecord.getHospitalId();
          hospitalNameText.setText(purchaseRecord.getHospitalName());
          departmentId = purchaseRecord.getDepartmentId();
          departmentNameText.setText(purchaseRecord.getDepartmentName());
          // An empty department id shows the 请选择 prompt instead of the record's department name.
          if (TextUtils.isEmpty(departmentId)) {
            departmentNameText.setText("请选择");
          }
        } else {
          allTemplates.addAll(purchaseRecord.getCompanyTemplateList());
        }
        // Items matching the record's template are checked, and an item is shown if it is checked
        // or usable. For example, A (checked, not usable), B (usable) and C (neither) give a
        // visible list of A and B, so the record's own template stays selectable.
        for (TemplateItem item : allTemplates) {
          if (item.getTemplateCode().equals(purchaseRecord.getTemplateCode())) {
            item.setmCheck(true);
            templateCode = purchaseRecord.getTemplateCode();
          }
          if (item.ismCheck() || item.isCanUse()) {
            visibleTemplates.add(item);
          }
        }
        templateAdapter.setNewData(visibleTemplates);
        return;
      }
    }
    presenter.loadTemplates(sourceType);
  }
  
  /**
   * 初始化View
   * */
  private void initView() {
    // Paired with the unregister call in dismiss.
    EventBus.getDefault().register(this);
    titleText.setText(purchaseType);
    // Any other purchaseType matches neither branch, so the price visibility and button text stay
    // as the layout set them.
    if (purchaseType.equals("购买服务")) {
      priceLayout.setVisibility(View.VISIBLE);
      priceText.setText(NumberFormats.formatMinDecimals(Float.valueOf(price)));
      submitButton.setText("立即支付");
    } else if (purchaseType.equals("修改")) {
      priceLayout.setVisibility(View.GONE);
      submitButton.setText("保存");
    }
    templateRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    // The adapter is created here because initPurchaseData and bindListeners both use it.
    templateAdapter = new TemplateAdapter(visibleTemplates);
    templateRecycler.setAdapter(templateAdapter);
  }
  
  /**
   * 切换数据来源
   * */
  private void switchSource(int source) {
    // The selected tab gets the first background and colour and a visible icon; the other tab gets
    // the second pair with its icon hidden. The hospital section is shown only for source 0.
    hospitalTab.setBackgroundResource(source == 0 ? 2131231507 : 2131231536);
    tvSelectHospital.setTextColor(ContextCompat.getColor(context, source == 0 ? 2131099651 : 2131099948));
    ivSelectHospital.setVisibility(source == 0 ? View.VISIBLE : View.GONE);
    homeTab.setBackgroundResource(source == 1 ? 2131231507 : 2131231536);
    tvSelectHome.setTextColor(ContextCompat.getColor(context, source == 1 ? 2131099651 : 2131099948));
    ivSelectHome.setVisibility(source == 1 ? View.VISIBLE : View.GONE);
    hospitalLayout.setVisibility(source == 0 ? View.VISIBLE : View.GONE);
  
    // Only a new purchase reloads templates on a tab switch. Modify mode keeps the record's list,
    // and its tabs are disabled anyway.
    if (purchaseType.equals("购买服务") && purchaseRecord == null) {
      presenter.loadTemplates(sourceType);
    }
  }
  
  /**
   * 购买或修改成功
   * */
  @Override
  public void showUpdateResult(boolean success, String message, String orderId) {
    // The branch below is chosen by the button text, not by success.
    DisplayScreenViewHelper.showResult(this, success, message, orderId);
    
    if (submitButton.getText().toString().equals("立即支付")) {
      // A PayDialog that is still showing is closed before a new one is built for this orderId.
      if (channelDialog != null && channelDialog.isShowing()) {
        channelDialog.dismiss();
      }
      channelDialog = new PayDialog(context, price, scene, orderId);
      channelDialog.buildView();
    } else {
      EventBus.getDefault().post(new Object(), "REFRESH_DATA_DISPLAY_INFORMATION");
      
      dismiss();
    }
  }
  
  /**
   * 订阅消息回调，选择科室回调
   * */
  @Subscriber(tag = "SELECT_DEPARTMENT_CALLBACK")
  void departmentCallback(Department department) {
    departmentId = department.getcId();
    departmentNameText.setText(department.getName());
  }
  
  /**
   * 消除弹窗，取消订阅
   * */
  @Override
  public void dismiss() {
    super.dismiss();
    // presenter stays null until initPurchaseData runs.
    if (presenter != null) {
      presenter.clearView(this);
    }
    
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * 获取模板列表成功
   * */
  @Override
  public void showTemplates(List<TemplateItem> items) {
    DisplayScreenViewHelper.showTemplateList(this, items);
    
    // Rebuilds the list from the new items, keeping only the usable ones. The previous source's
    // items, and any choice among them, are discarded.
    visibleTemplates.clear();
    for (TemplateItem item : items) {
      if (item.isCanUse()) {
        visibleTemplates.add(item);
      }
    }
    templateAdapter.setNewData(visibleTemplates);
  }
  
  /**
   * 展示信息刷新时关闭弹窗
   * */
  @Subscriber(tag = "REFRESH_DATA_DISPLAY_INFORMATION")
  void refresh_data_display_information(Object object) {
    dismiss();
  }
  
  /**
   * 订阅消息回调，医院列表回调
   * */
  @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
  void setChoseHospital(Object object) {
    // The event object must be a Hospital, or the cast throws. The department is then cleared so
    // that a department picked under the previous hospital is not submitted with the new one.
    Hospital hospital = (Hospital) object;
    hospitalId = hospital.getcId();
    hospitalNameText.setText(hospital.getName());
    departmentId = "";
    departmentNameText.setText("请选择");
  }
  
  /**
   * 显示弹窗
   * */
  public void showDialog() {
    // The view fields are assigned only here, so every other method relies on showDialog having
    // run.
    View view = LayoutInflater.from(context).inflate(2131493405, null);
    closeIcon = view.findViewById(R.id.iv_close);
    remarkInput = view.findViewById(R.id.et_remark);
    hospitalTab = view.findViewById(R.id.hospitalTab);
    homeTab = view.findViewById(R.id.homeTab);
    dateTypeGroup = view.findViewById(R.id.rg_date_type);
    hospitalLayout = view.findViewById(R.id.hospitalLayout);
    hospitalNameText = view.findViewById(R.id.tv_hospital_name);
    departmentNameText = view.findViewById(R.id.tv_department_name);
    hospitalLayout = view.findViewById(R.id.hospitalLayout);
    templateRecycler = view.findViewById(R.id.recycler_sample);
    titleText = view.findViewById(R.id.tv_title);
    priceLayout = view.findViewById(R.id.ll_price);
    tvSelectHospital = view.findViewById(R.id.tv_select_hospital);
    tvSelectHome = view.findViewById(R.id.tv_select_home);
    ivSelectHospital = view.findViewById(R.id.iv_select_hospital);
    ivSelectHome = view.findViewById(R.id.iv_select_home);
    submitButton = view.findViewById(R.id.btn_confirm);
    priceText = view.findViewById(R.id.tv_price);
    
    setContentView(view);
    setCanceledOnTouchOutside(true);
  
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
  
    // After show(), initView runs first because its adapter is used by the next two calls.
    // initPurchaseData then creates the presenter before bindListeners lets the tabs trigger
    // loads.
    show();
    
    initView();
    initPurchaseData();
    bindListeners();
  }
  
  @Override
  public void showNewAccessCode(NewAccessCodeBean accessCode) {
    DisplayScreenViewHelper.showAccessCode(this, accessCode);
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
    BaseViewHelper.loadData(this);
  }
  
  @Override
  public void onScreenCancelled() {
    DisplayScreenViewHelper.showEmpty(this);
  }
  
  @Override
  public void showError(String message) {
    BaseViewHelper.showErrorMessage(this, message);
  }
  
  @Override
  public void showPurchaseRecords(List<DisplayPurchaseRecordItem> items, int count, float total) {
    DisplayScreenViewHelper.showSummary(this, items, count, total);
  }
  
  @Override
  public void showPriceMenu(List<PriceMenuList> priceMenus) {
    DisplayScreenViewHelper.showList(this, priceMenus);
  }
}
