/*
 * Lets the user choose one of two contract types, numbered 1 and 2, in a dialog anchored to the
 * bottom of the screen, and reports the choice through OnTypeSelectedListener. The type passed to
 * the constructor pre-checks the matching radio button when showDialog runs. After that, each
 * radio click sets selectedType, and confirm requires some button in the group to be checked
 * before it closes the dialog and reports. showDialog inflates the layout and assigns the view
 * fields, so it must run before the selection and listener code. The ContractView callbacks
 * forward their arguments, with this dialog as the view, to ContractViewUtils or BaseViewHelper.
 */
package com.tormedex.manager.view.g3.contract;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.ContractViewUtils;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.utils.EscortSession;

import java.util.List;
import java.util.Objects;

/**
 * 合同类型弹窗
 * */
public class ContractTypeDialog extends Dialog implements ContractView {
  private ImageView closeIcon;
  private RadioGroup typeGroup;
  private RadioButton contractTypeRadio1;
  private RadioButton contractTypeRadio2;
  private LinearLayout confirmLayout;
  /**
   * Cast to BaseActivity to show the confirm message, so it must be one.
   */
  private final Context context;
  /**
   * Starts as the constructor value and becomes 1 or 2 when a radio button is clicked. Any
   * constructor value other than 1 or 2 leaves both buttons unchecked.
   */
  private int selectedType;
  private OnTypeSelectedListener typeListener;
  
  /**
   * 构造函数
   * */
  public ContractTypeDialog(Context context, int contractType, String phoneNumber) {
    super(context, 2131886291);
    this.context = context;
    selectedType = contractType;
    Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
  }
  
  /**
   * 绑定各类监听器
   * */
  private void bindListeners() {
    closeIcon.setOnClickListener(view -> dismiss());
    contractTypeRadio1.setOnClickListener(view -> {
      // selectedType is set by the click handlers, not by a checked-change listener on the group.
      // So it changes only on user clicks, and the pre-check in initSelection keeps the
      // constructor value.
      contractTypeRadio1.setChecked(true);
      selectedType = 1;
    });
    contractTypeRadio2.setOnClickListener(view -> {
      contractTypeRadio2.setChecked(true);
      selectedType = 2;
    });
    confirmLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // RadioGroup returns -1 when nothing is checked. This happens when the constructor type
        // was neither 1 nor 2 and the user has not clicked a button.
        if (typeGroup.getCheckedRadioButtonId() == -1) {
          ((BaseActivity) context).showMessage("请选择合同类型！");
          return;
        }
        
        // Without a listener, confirm does nothing and the dialog stays open.
        if (typeListener != null) {
          // The dialog is already dismissed by the time the listener runs.
          dismiss();
          typeListener.onTypeSelected(selectedType);
        }
      }
    });
  }
  
  /**
   * 初始化选择
   * */
  private void initSelection() {
    // setChecked here does not pass through the click listeners, which bindListeners attaches only
    // afterwards.
    if (selectedType == 1) {
      contractTypeRadio1.setChecked(true);
    } else if (selectedType == 2) {
      contractTypeRadio2.setChecked(true);
    }

    new EscortSession("cj0799").initTask();
  }
  
  @Override
  public void dismiss() {
    super.dismiss();
  }
  
  /**
   * 设置回调
   */
  public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
    typeListener = listener;
  }
  
  /**
   * 显示弹窗
   * */
  public void showDialog() {
    View view = LayoutInflater.from(context).inflate(2131493383, null);
    closeIcon = view.findViewById(R.id.icon_close);
    typeGroup = view.findViewById(R.id.rg_contract_type);
    contractTypeRadio1 = view.findViewById(R.id.rb_type1);
    contractTypeRadio2 = view.findViewById(R.id.rb_type2);
    confirmLayout = view.findViewById(R.id.ll_confirm);
    
    setContentView(view);
    // Touching outside the dialog cancels it without reporting a type.
    setCanceledOnTouchOutside(true);
    
    // 设置窗口属性
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    
    // The views were assigned above, so the order only requires the pre-check to come before the
    // click listeners are attached.
    show();
    
    initSelection();
    bindListeners();
    
    onViewReady();
  }
  
  @Override
  public void showContractDetail(PersonalContractFileList contract) {
    ContractViewUtils.showContractDetail(this, contract);
  }
  
  @Override
  public void showContractList(List<ContractFileList> contracts) {
    ContractViewUtils.showContractList(this, contracts);
  }
  
  @Override
  public void hideLoading3() {
    ContractViewUtils.hideLoading3(this);
  }
  
  @Override
  public void showSubmitting() {
    ContractViewUtils.showSubmitting(this);
  }
  
  @Override
  public void showSignedContract(PersonalContractFileList contract) {
    ContractViewUtils.showSignedContract(this, contract);
  }
  
  @Override
  public void setRefreshing(boolean refreshing) {
    ContractViewUtils.setRefreshing(this, refreshing);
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
  public void showEmpty3() {
    ContractViewUtils.showEmpty3(this);
  }
  
  @Override
  public void showError(String message) {
    BaseViewHelper.showErrorMessage(this, message);
  }
  
  @Override
  public void showPersonalContracts(List<PersonalContractFileList> contracts) {
    ContractViewUtils.showPersonalContracts(this, contracts);
  }
  
  @Override
  public void onSignSuccess() {
    ContractViewUtils.onSignSuccess(this);
  }
  
  @Override
  public void onRetry() {
    ContractViewUtils.onRetry(this);
  }
  
  /**
   * 监听接口
   * */
  public interface OnTypeSelectedListener {
    /**
     * Receives selectedType at the moment of confirm; it is 1 or 2 whenever it came from a radio
     * click.
     */
    void onTypeSelected(int type);
  }
  
  private void onViewReady() {
  }
}
