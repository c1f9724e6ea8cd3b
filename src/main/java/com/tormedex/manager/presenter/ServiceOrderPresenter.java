/*
 * Runs actions on service records (cancel, finish, change escort and set start time) for a set of
 * registered ChoiceView screens. Views join through addView or onSuccess and leave through
 * removeView or onFailure, and each action makes the last registered view currentView. Cancel and
 * finish first store their Task and then show a ConfirmDialog2; the dialog's onCancel callback
 * runs the task. Setting the start time stores startTask and shows a DateTimePickerDialog, whose
 * listener saves the picked time and runs the task. changeEscort runs at once. Each task reports
 * back by dismissing the loading indicator and then either calling the view's result method or
 * showing the server message.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.ChoiceView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialogs.identity.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceOrderPresenter implements DataCallback {

  /**
   * Kept in insertion order without duplicates; the last entry receives the results of later
   * actions.
   */
  private List<ChoiceView> views = new ArrayList<>();
  /**
   * Shared by all pending tasks, and each new action reassigns it. A task that finishes later
   * therefore reports to the view chosen by the most recent action.
   */
  private ChoiceView currentView;
  /**
   * Written both by setNeedTime and by the picker listener; startTask reads the field when it
   * runs, so the time the user picked is the one sent.
   */
  private long startTime = 0;
  private DateTimePickerDialog timePicker;
  /**
   * Each field is set by its action method before its dialog or execution runs it, and the dialog
   * callbacks read the field at click time.
   */
  Task<BaseResponse> startTask, finishTask, cancelTask, changeEscortTask;
  private ConfirmDialog2 confirmDialog;


  /**
   * view is cast to Context here and to BaseActivity in the callback, so it must be an activity.
   */
  private void confirmCancel(ChoiceView view) {
    confirmDialog = new ConfirmDialog2((Context) view, "是否取消此服务！");
    confirmDialog.initView();
    confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
      @Override
      public void onConfirm() {
      }

      // The dialog's 确定 (confirm_button) calls onCancel.
      @Override
      public void onCancel() {
        ((BaseActivity) view).showLoadingMessage("");
        ((BaseActivity) view).executeTasks(cancelTask);
        new EscortSession("vb628p").initTask();
      }
    });
  }

  /**
   * The context must be a BaseActivity because the click callback casts it.
   */
  private void confirmFinish(Context context) {
    confirmDialog = new ConfirmDialog2(context, "是否完成此服务！");
    confirmDialog.initView();
    confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
      @Override
      public void onConfirm() {
      }

      // The dialog's 确定 (confirm_button) calls onCancel.
      @Override
      public void onCancel() {
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(finishTask);
        // Account type selects the EscortSession tag, using the same split that selects
        // finishTask's endpoint.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
          new EscortSession("bmvocc").initTask();
        } else {
          new EscortSession("yfeajm").initTask();
        }
      }
    });
  }

  private void showTimePicker(Context context, long initialTime) {
    timePicker = new DateTimePickerDialog(context, "选择服务开始时间");
    if (timePicker.isShowing()) {
      timePicker.dismiss();
    }
    timePicker.display();
    timePicker.setEndRowVisible(false);
    // Opens at the time passed to setNeedTime.
    timePicker.setInitialTime(initialTime);
    // The lambda parameter shadows the field, so this.startTime is needed to store the picked
    // value.
    timePicker.setListener(startTime -> {
      this.startTime = startTime;
      BaseActivity activity = (BaseActivity) context;
      activity.showLoadingMessage("");
      activity.executeTasks(startTask);
      new EscortSession("sk608p").initTask();
    });
    new EscortSession("vefhm3").initTask();
  }

  @Override
  public void onSuccess(Object view) {
    // The Object must be a ChoiceView, or the cast throws.
    addView((ChoiceView) view);
  }

  @Override
  public void onFailure(Object view) {
    removeView((ChoiceView) view);
  }

  public void cancelRecord(String recordId) {
    // The most recently registered view is the active one
    for (ChoiceView v : views) {
      currentView = v;
    }
    // Only stored here; it runs when the dialog's button fires onCancel.
    cancelTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse data;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          data = new BaseResponse();
          data.setSuccess(true);
        } else {
          Map<String, Object> map = new HashMap<>();
          map.put("recordId", recordId);
          data = new SecureRequest<>(BaseResponse.class)
              .execute("http://api.example/api/immediately/service/manager/cancle/record", map,
                  UserPrefs.getDesToken());
        }
        return data;
      }

      @Override
      public void deliverResult(BaseResponse data) {
        ((BaseActivity) currentView).dismissLoadingSafe();
        if (data.isSuccess()) {
          currentView.onRecordCancelled();
        } else {
          ((BaseActivity) currentView).showMessage(data.getMessage());
        }
      }
    };
    confirmCancel(currentView);
  }

  public void finishRecord(String recordId) {
    Context context;
    for (ChoiceView v : views) {
      currentView = v;
    }
    // A Fragment view is resolved to its host context; any other view must itself be a Context.
    if (currentView instanceof Fragment) {
      context = ((Fragment) currentView).getContext();
    } else {
      context = (Context) currentView;
    }
    // context is assigned in two branches and so is not effectively final; this copy lets the
    // anonymous Task capture it.
    Context hostContext = context;
    finishTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse data;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          data = new BaseResponse();
          data.setSuccess(true);
        } else {
          Map<String, Object> map = new HashMap<>();
          map.put("recordId", recordId);
          String requestUrl;
          // Admins use the manager endpoint and other accounts use the escorter one.
          if (UserPrefs.getAccountType() == AccountType.Admin) {
            requestUrl = "http://api.example/api/immediately/service/manager/finish/record";
          } else {
            requestUrl = "http://api.example/api/escorter/immediately/service/escorter/finish/record";
          }
          data = new SecureRequest<>(BaseResponse.class).execute(requestUrl, map, UserPrefs.getDesToken());
        }
        return data;
      }

      @Override
      public void deliverResult(BaseResponse data) {
        ((BaseActivity) hostContext).dismissLoadingSafe();
        if (data.isSuccess()) {
          currentView.onRecordFinished();
        } else {
          ((BaseActivity) hostContext).showMessage(data.getMessage());
        }
      }
    };
    confirmFinish(context);
  }

  public void changeEscort(String recordId, String escortId) {
    for (ChoiceView v : views) {
      currentView = v;
    }
    // No confirmation step: the loading message appears and the task runs right after this.
    changeEscortTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse data;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          data = new BaseResponse();
          data.setSuccess(true);
        } else {
          Map<String, Object> map = new HashMap<>();
          map.put("recordId", recordId);
          map.put("escortId", escortId);
          data = new SecureRequest<>(BaseResponse.class).execute(
              "http://api.example/api/immediately/service/manager/change/record", map,
              UserPrefs.getDesToken());
        }
        return data;
      }

      @Override
      public void deliverResult(BaseResponse data) {
        ((BaseActivity) currentView).dismissLoadingSafe();
        if (data.isSuccess()) {
          currentView.onEscortChanged();
        } else {
          ((BaseActivity) currentView).showMessage(data.getMessage());
        }
      }
    };
    ((BaseActivity) currentView).showLoadingMessage("");
    ((BaseActivity) currentView).executeTasks(changeEscortTask);
  }

  public void setNeedTime(String recordId, long startTime) {
    // Stored first so that the picker opens at this time; the listener replaces it with the time
    // the user picks.
    this.startTime = startTime;
    for (ChoiceView v : views) {
      currentView = v;
    }
    Context context;
    if (currentView instanceof Fragment) {
      context = ((Fragment) currentView).getContext();
    } else {
      context = (Context) currentView;
    }
    Context hostContext = context;
    startTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse data;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          data = new BaseResponse();
          data.setSuccess(true);
        } else {
          Map<String, Object> map = new HashMap<>();
          map.put("recordId", recordId);
          // The time picked in the dialog, not the initial one
          map.put("startTime", ServiceOrderPresenter.this.startTime);
          String requestUrl;
          if (UserPrefs.getAccountType() == AccountType.Admin) {
            requestUrl = "http://api.example/api/immediately/service/manager/set/record/needTime";
          } else {
            requestUrl = "http://api.example/api/escorter/immediately/service/escorter/set/record/needTime";
          }
          data = new SecureRequest<>(BaseResponse.class).execute(requestUrl, map,
              UserPrefs.getDesToken());
        }
        return data;
      }

      @Override
      public void deliverResult(BaseResponse data) {
        ((BaseActivity) hostContext).dismissLoadingSafe();
        if (data.isSuccess()) {
          currentView.onStartTimeSet();
        } else {
          ((BaseActivity) hostContext).showMessage(data.getMessage());
        }
      }
    };
    // startTask runs only after the user confirms a time in the picker.
    showTimePicker(context, startTime);
  }

  public void addView(ChoiceView v) {
    // Null and duplicate registrations are ignored, so a single removeView removes a view even if
    // it was added twice.
    if (v != null && !views.contains(v)) {
      views.add(v);
    }
  }

  public void removeView(ChoiceView v) {
    if (v != null) {
      // Removing a view that is not registered leaves the list unchanged.
      views.remove(v);
    }
  }
}
