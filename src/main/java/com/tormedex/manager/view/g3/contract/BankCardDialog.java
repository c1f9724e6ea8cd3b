/*
 * Collects a bank account to bind (holder name, card number, bank and branch) in a dialog anchored
 * to the bottom of the screen. showDialog must run first: it inflates the layout, assigns every
 * view field, pre-fills from the optional contract record, registers with EventBus and only then
 * attaches listeners. As the card number is typed, it is regrouped into blocks of four, and once
 * six digits exist the bank label is filled from BankCardUtils. A bank picked on another screen
 * arrives through the SELECT_BANK subscriber. Confirm checks the four fields in order and hands
 * the values, with spaces removed, to OnConfirmListener.
 */
package com.tormedex.manager.view.g3.contract;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.SelectBankActivity;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.utils.BankCardUtils;
import com.tormedex.manager.utils.EscortSession;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 绑定银行卡弹窗
 * */
public class BankCardDialog extends Dialog {
  private ImageView closeIcon;
  private EditText accountNameInput;
  private EditText cardNumberInput;
  private EditText bankBranchInput;
  private RelativeLayout selectBankLayout;
  private TextView bankNameText;
  private Button confirmButton;
  /**
   * Must be a BaseActivity, because every validation message casts it to one; any other Context
   * throws ClassCastException on the first failed check.
   */
  private final Context context;
  private int cardNumberLength;
  private String cardNumber;
  private String bankName;
  private String accountName;
  private String branchName;
  /**
   * Used only to pre-fill the inputs in initData; when it is null, the fields start empty.
   */
  private PersonalContractFileList contractInfo;
  private OnConfirmListener confirmListener;
  
  /**
   * 构造函数
   * */
  public BankCardDialog(Context context, PersonalContractFileList info) {
    super(context, 2131886291);
    this.context = context;
    getWindow().setGravity(Gravity.BOTTOM);
    contractInfo = info;
  }
  
  /**
   * Removes every space and then inserts one before each fourth character, so formatting text that
   * is already grouped gives the same result. For example, "6222021234567" has 13 characters and
   * becomes "6222 0212 3456 7". An empty string stays empty.
   */
  private String formatCardNumber(String input) {
    String cleanNumber = input.replace(" ", "");
    StringBuilder formattedNumber = new StringBuilder();
    for (int i = 0; i < cleanNumber.length(); i++) {
      if (i > 0 && (i % 4) == 0) {
        formattedNumber.append(" ");
      }
      formattedNumber.append(cleanNumber.charAt(i));
    }
    return formattedNumber.toString();
  }
  
  /**
   * 绑定监听器
   * */
  private void bindListeners() {
    closeIcon.setOnClickListener(view -> dismiss());
    cardNumberInput.addTextChangedListener(new TextWatcher() {
      // The setText call in afterTextChanged fires this same watcher again. Without this flag, the
      // nested call would format again and recurse.
      private boolean isEditing = false;
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        cardNumberLength = s.length();
        // Reads the field as it stands before the pending edit, with spaces removed. The bank
        // lookup runs only when at least six digits are present, so a shorter prefix leaves the
        // label as it was.
        String input = cardNumberInput.getText().toString().replace(" ", "");
        if (input.length() >= 6) {
          String detectedBankName = BankCardUtils.getBankName(input.toCharArray(), 0);
          bankNameText.setText(detectedBankName);
        }
      }
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      
      }
      
      @Override
      public void afterTextChanged(Editable s) {
        if (isEditing) return;
        
        isEditing = true;
        String input = s.toString();
        String formatted = formatCardNumber(input);
        // The text is rewritten only when the grouping differs, which stops the re-entrant call
        // from rewriting text that is already formatted. Moving the selection to the end lets
        // typing continue after the last digit.
        if (!input.equals(formatted)) {
          cardNumberInput.setText(formatted);
          cardNumberInput.setSelection(formatted.length());
        }
        isEditing = false;
      }
    });
    
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks run in a fixed order: holder name, card number, bank, branch. The first check
        // that fails shows its message and returns, so the listener is never called with a missing
        // field.
        accountName = accountNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(accountName)) {
          ((BaseActivity) context).showMessage("请输入户名！");
          return;
        }
  
        String input = cardNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
          ((BaseActivity) context).showMessage("请输入银行卡号！");
          return;
        }
  
        // Strips the separators that formatCardNumber added, so the listener receives digits only;
        // for example, "6222 0212" is passed as "62220212".
        cardNumber = input.replace(" ", "");
        
        bankName = bankNameText.getText().toString();
        // If the label still shows the 请选择银行 prompt, neither prefix detection nor a SELECT_BANK
        // event has set a bank.
        if (bankName.equals("请选择银行")) {
          ((BaseActivity) context).showMessage("请选择银行！");
          return;
        }
  
        branchName = bankBranchInput.getText().toString().trim();
        if (TextUtils.isEmpty(branchName)) {
          ((BaseActivity) context).showMessage("请输入支行名称！");
          return;
        }
  
        // The dialog stays open after a valid confirm; closing it is left to whoever set the
        // listener.
        if (confirmListener != null) {
          confirmListener.onConfirm(accountName, cardNumber, bankName, branchName);
        }
      }
    });
    
    selectBankLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No result is read back from this activity. The chosen bank can reach the label only
        // through the SELECT_BANK subscriber.
        Intent intent = new Intent(context, SelectBankActivity.class);
        context.startActivity(intent);
      }
    });
  }
  
  /**
   * 初始化数据
   * */
  private void initData() {
    EventBus.getDefault().register(this);
    // Pre-filling runs before bindListeners attaches the card watcher, so the stored number is
    // grouped here with an explicit formatCardNumber call.
    if (contractInfo != null) {
      accountNameInput.setText(contractInfo.getBankUserName());
      cardNumberInput.setText(formatCardNumber(contractInfo.getBankCardNumber()));
      bankNameText.setText(contractInfo.getBankName());
      bankBranchInput.setText(contractInfo.getBankBranchName());
    }

    new EscortSession("lfp2jt").initTask();
  }
  
  /**
   * 取消订阅
   * */
  @Override
  public void dismiss() {
    super.dismiss();
    // Unregistering means SELECT_BANK events no longer update this dismissed dialog's views.
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * 选择银行后的回调
   * */
  @Subscriber(tag = "SELECT_BANK")
  void select_bank(String bankName) {
    // Overwrites the label set by prefix detection. The next edit of the card number can overwrite
    // it again, so whichever update happens last is kept.
    bankNameText.setText(bankName);
  }
  
  /**
   * 设置回调
   */
  public void setOnConfirmListener(OnConfirmListener listener) {
    confirmListener = listener;
  }
  
  /**
   * 显示弹窗
   * */
  public void showDialog() {
    // The view fields are null until this inflate and the lookups below, so every other method
    // depends on showDialog having run.
    View view = LayoutInflater.from(context).inflate(2131493382, null);
    closeIcon = view.findViewById(R.id.icon_close);
    accountNameInput = view.findViewById(R.id.et_account_name);
    cardNumberInput = view.findViewById(R.id.et_bank_number);
    bankBranchInput = view.findViewById(R.id.et_bank_name);
    selectBankLayout = view.findViewById(R.id.rl_bank_name);
    bankNameText = view.findViewById(R.id.tv_bank_name);
    confirmButton = view.findViewById(R.id.btn_verify);
    
    setContentView(view);
    initData();
    bindListeners();
    
    // 设置窗口属性
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // A MATCH_PARENT width makes the bottom-anchored dialog span the full window width.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.alpha = 1f;
    getWindow().setAttributes(params);
    
    show();
  }
  
  /**
   * 弹窗监听接口
   * */
  public interface OnConfirmListener {
    void onConfirm(String accountName, String cardNumber, String bankName, String branchName);
  }
}
