/*
 * Adds a payment record to an order, or edits the one passed in as an extra, and submits it.
 * initView tells the two cases apart by whether paymentRecord arrived: it sets the title, fills
 * the inputs and selects the radio position for the stored mode. MenuClick checks the amount
 * against a limit picked by the institution id, stores it on the record and runs submitTask. Its
 * compute builds the request from the order number, record and trimmed remark; deliverResult
 * reports the outcome and, on success, posts an "ADD_PAYMENT" event and finishes.
 */
package com.tormedex.manager.activitys.order;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;

import app.task.Task;
import app.sysinfo.StringValidator;
import app.ui.ByteLimitWatcher;
import app.ui.inject.annotation.BindAnim;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnTextChanged;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.MultiLineRadioGroup;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_addeditpayment)
public class AddEidtPaymentActivity
  extends BaseActivity
  implements ToolBarBackListener, ToolBarMenuListener
{
  @BindView
  NOPasteEditText mInputNotice;
  @BindView
  NOPasteEditText mInputPrice;
  @BindView
  MultiLineRadioGroup mMultiLineGroup;
  @BindView
  RadioButton mPayType;
  @BindView
  SimpleToolBar mSimpleToolBar;
  @Extra
  String orderNum;
  @Extra
  PaymentRecord paymentRecord;
  @BindAnim(R.anim.romate_sel)
  Animation rotateAnimation;
  @BindAnim(R.anim.romate_unsel)
  Animation rotateFAnimation;
  /**
   * Built in initData and started from MenuClick; it reads paymentRecord and the remark field when
   * it runs.
   */
  Task<BaseResponse> submitTask;
  
  public void BackClick(View view)
  {
    finish();
  }
  
  public void MenuClick(View view)
  {
    String price = mInputPrice.getText().toString().trim();
    Gson gson = new Gson();
    // The institution info is read as JSON from preferences; its organ id picks the amount limit
    // below.
    String informationJson = UserPrefs.getString("informationBean");
    InstitutionInformationBean information = gson.fromJson(informationJson, InstitutionInformationBean.class);
    String organId = information.getOrganId();
    // the trial institution may only book amounts up to 10
    if (organId.equals("7ddb9527-5b2c-42bf-8a84-aa1e7bd59d0a"))
    {
      // The format check runs before Float.valueOf, so the parse only sees well-formed text; e.g.,
      // "10.5" passes the format but fails the 10 limit.
      if ((TextUtils.isEmpty(price)) || (!StringValidator.isDecimalWithTwoPlaces(price)) || (Float.valueOf(price).floatValue() <= 0.0F) || (Float.valueOf(price).floatValue() > 10.0F))
      {
        showMessage("您当前使用的是体验账号，交易金额限制在10元以内！");
        return;
      }
    }
    else if ((TextUtils.isEmpty(price)) || (!StringValidator.isDecimalWithTwoPlaces(price)) || (Float.valueOf(price).floatValue() <= 0.0F) || (Float.valueOf(price).floatValue() > 100000.0F))
    {
      // Other institutions allow amounts above 0 up to 100000; e.g., "0" fails the lower test and
      // "100000.01" the upper one.
      showMessage("只能输入0-100000的金额！");
      return;
    }
    // The validated amount must be on the record before the task runs, since compute reads it from
    // there.
    paymentRecord.setAmount(price);
    showLoadingDialog();
    executeTasks(submitTask);
    // The menu stays disabled until deliverResult re-enables it, blocking a second submit while
    // one is pending.
    mSimpleToolBar.setMoreEnable(false);
    // The title set in initView tells an add from an edit here.
    if (mSimpleToolBar.getTitleView().getText().equals("新增收款记录"))
    {
      new EscortSession("6c5m89").initTask();
      return;
    }
    if (mSimpleToolBar.getTitleView().getText().equals("编辑收款记录")) {
      new EscortSession("cb72sj").initTask();
    }
  }
  
  protected void initData()
  {
    submitTask = new Task<BaseResponse>()
    {
      public BaseResponse compute()
      {
        Map params = new HashMap();
        params.put("appFunctionCode", "004004");
        params.put("orderId", orderNum);
        // For a new record cId stays empty, which deliverResult also uses to choose the success
        // message.
        params.put("cId", paymentRecord.getcId());
        params.put("mode", paymentRecord.getMode());
        params.put("amount", paymentRecord.getAmount());
        // The remark is sent only when it is non-blank after trimming.
        if (!TextUtils.isEmpty(mInputNotice.getText().toString().trim())) {
          params.put("remarks", mInputNotice.getText().toString().trim());
        }
        return (BaseResponse)new SecureRequest(BaseResponse.class).execute(ApiUrls.addOrUpdatePaymentRecord, params, UserPrefs.getDesToken());
      }
      
      public void deliverResult(BaseResponse response)
      {
        // Loading closes and the menu comes back whatever the outcome.
        dismissLoadingSafe();
        mSimpleToolBar.setMoreEnable(true);
        if (response.isSuccess())
        {
          if (TextUtils.isEmpty(paymentRecord.getcId())) {
            showMessage("新增成功");
          } else {
            showMessage("编辑成功");
          }
          // Screens subscribed to "ADD_PAYMENT" are told before this one finishes.
          EventBus.getDefault().post(new Object(), "ADD_PAYMENT");
          finish();
          return;
        }
        // On failure the screen stays open with the input intact, so the user can retry.
        showToast(response.getMessage());
      }
    };
  }
  
  protected void initView()
  {
    mSimpleToolBar.setListeners(this, this);
    mMultiLineGroup.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckChangedListener()
    {
      public void onCheckChanged(MultiLineRadioGroup group, int position, boolean checked)
      {
        // Only a newly checked position changes the mode: position 0 gives 3, 1 gives 7, 2 gives
        // 6; unchecks are ignored.
        if (checked) {
          if (position == 0) {
            paymentRecord.setMode(3);
          } else if (position == 1) {
            paymentRecord.setMode(7);
          } else if (position == 2) {
            paymentRecord.setMode(6);
          }
        }
      }
    });
    mMultiLineGroup.selectIndex(0);
    if (paymentRecord == null)
    {
      mSimpleToolBar.setTitleText("新增收款记录");
      // A fresh record starts with mode 3, matching position 0.
      paymentRecord = new PaymentRecord();
      paymentRecord.setMode(3);
    }
    else
    {
      mSimpleToolBar.setTitleText("编辑收款记录");
      mInputPrice.setText(paymentRecord.getAmount());
      mInputPrice.setSelection(paymentRecord.getAmount().length());
      mInputNotice.setText(paymentRecord.getRemark());
      switch (paymentRecord.getMode())
      {
      default: 
        break;
      // Modes 3, 4 and 5 all show as position 0; any other unlisted mode keeps the earlier
      // selection.
      case 3: 
      case 4: 
      case 5: 
        mMultiLineGroup.selectIndex(0);
        break;
      case 7: 
        mMultiLineGroup.selectIndex(1);
        break;
      case 6: 
        mMultiLineGroup.selectIndex(2);
      }
    }
    // Caps the remark through ByteLimitWatcher with a limit of 400, showing the given message when
    // it is hit.
    mInputNotice.addTextChangedListener(new ByteLimitWatcher(this, mInputNotice, 400, "最多输入200个文字"));
  }
  
  // keeps at most two digits after the decimal point
  @OnTextChanged
  void mInputPrice()
  {
    Editable editable = mInputPrice.getEditableText();
    String text = editable.toString();
    int dotIndex = text.indexOf(".");
    // With no dot, or a dot as the first character, the text is left alone.
    if (dotIndex <= 0) {
      return;
    }
    if (text.length() - dotIndex - 1 > 2) {
      // E.g., "12.345": the dot is at 2 with three digits after it, so the character at index 5 is
      // removed, giving "12.34".
      editable.delete(dotIndex + 3, dotIndex + 4);
    }
  }
  
  @OnCheckedChange
  void mPayType(boolean checked)
  {
    if (checked)
    {
      // Checking this button reloads the group's items from the payMode array, checks its first
      // child and resets the mode to 3.
      String[] payModes = getResources().getStringArray(R.array.payMode);
      mMultiLineGroup.setItems(Arrays.asList(payModes));
      mMultiLineGroup.setChoiceMode(true);
      ((RadioButton)mMultiLineGroup.getChildAt(0)).setChecked(true);
      paymentRecord.setMode(3);
    }
  }
}
