/*
 * Loads a paged list of order messages and marks one message or all messages as read. Each
 * operation builds a Task that is submitted to the app cache and reports back to an attached
 * OrderMessageView. The list state (messages, pageNumber, rollCount) carries over from one load to
 * the next: reloadMessages resets it to page 1, loadNextPage reuses the current page, and each
 * successful non-empty page appends its items and advances the page. messageTask holds the latest
 * load, so results from loads it replaced are dropped. Every view call is null-checked, so nothing
 * is shown while no view is attached.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.OrderMessageView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.MessageBean;
import com.tormedex.manager.model.nursr.order.MessageList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.LoginView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagePresenter implements LoginView {

  private OrderMessageView view;

  /**
   * Count reported by the last successful load; zero shows the empty state instead of a list.
   */
  private int rollCount = 1;
  private Task<MessageBean> messageTask;
  /**
   * Page asked for by the next load. It rises by one only after a page that returned items, so a
   * failed or empty page is asked for again on the next call.
   */
  private int pageNumber = 1;
  /**
   * All items loaded since the last reset; the whole list, not only the new page, goes to the view
   * each time.
   */
  private List<MessageList> messages = new ArrayList<>();
  private Task<BaseResponse> readTask;
  private Task<BaseResponse> readAllTask;

  private void showEmpty() {
    if (view != null) {
      view.showLoading();
    }
  }

  private void showMessages(List<MessageList> messages) {
    if (view != null) {
      view.showOrderMessages(messages);
    }
  }

  private void showLoadMoreEnd() {
    if (view != null) {
      view.onLoadMoreEnd();
    }
  }

  private void showAllRead() {
    if (view != null) {
      view.onAllMessagesRead();
    }
  }

  private void showMessageRead() {
    if (view != null) {
      view.onMessageRead();
    }
  }

  @Override
  public void reloadMessages() {
    // Resetting here makes the request ask for page 1, and the page-1 branch in deliverResult
    // clears the list again when the result arrives.
    messages.clear();
    pageNumber = 1;
    loadMessages();
  }

  public void loadMessages() {
    messageTask = new Task<MessageBean>() {
      @Override
      public MessageBean compute() {
        MessageBean result;
        // Without a server address a locally built model is used
        if (TextUtils.isEmpty("http://api.example")) {
          result = ModelUtils.buildModel(MessageBean.class);
        } else {
          Map<String, Object> map = new HashMap<>();
          map.put("pageNumber", pageNumber);
          result = new SecureRequest<>(MessageBean.class).execute(
              "http://api.example/api/escorter/get/message/list", map, UserPrefs.getDesToken());
        }
        return result;
      }

      @Override
      public void deliverResult(MessageBean data) {
        // A result from a load that a later call has replaced is dropped; its loading still ends.
        if (messageTask != this) {
          showLoadMoreEnd();
          return;
        }
        // A failed response changes no state and produces no view callback.
        if (data.isSuccess()) {
          rollCount = data.getRollCount();
          if (rollCount == 0) {
            showEmpty();
          } else {
            // Example: after pages 1 and 2 with 10 items each, messages holds 20 and pageNumber is
            // 3. If page 3 comes back empty, onLoadMoreEnd fires and pageNumber stays 3.
            if (1 == pageNumber) {
              messages.clear();
            }
            List<MessageList> itemList = data.getList();
            if (itemList.isEmpty()) {
              showLoadMoreEnd();
            } else {
              messages.addAll(itemList);
              pageNumber++;
              showMessages(messages);
            }
          }
        }
      }
    };
    if (view != null) {
      view.hideLoading();
    }
    // messageTask was assigned before this call, so a load still in flight from an earlier call
    // reaches the stale branch in deliverResult.
    MyApplication.getAppCache().submit(messageTask);
  }

  @Override
  public void loadNextPage() {
    // Sends the same request as loadMessages; which page is fetched depends on pageNumber, which
    // only a successful non-empty page advances.
    loadMessages();
  }

  @Override
  public void attachView(OrderMessageView orderMessageView) {
    view = orderMessageView;
  }

  @Override
  public void detachView(OrderMessageView detachedView) {
    // The argument is not compared, so detaching any view clears the current one.
    view = null;
  }

  @Override
  public void markRead(String messageId) {
    readTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse data;
        if (TextUtils.isEmpty("http://api.example")) {
          data = new BaseResponse();
          data.setSuccess(true);
        } else {
          Map<String, Object> map = new HashMap<>();
          // The server identifies the message by messageCid.
          map.put("messageCid", messageId);
          data = new SecureRequest<>(BaseResponse.class).execute(
              "http://api.example/api/escorter/message/read", map, UserPrefs.getDesToken());
        }
        return data;
      }

      @Override
      public void deliverResult(BaseResponse data) {
        if (data.isSuccess()) {
          showMessageRead();
        } else {
          if (view != null) {
            view.showError(data.getMessage());
          }
        }
      }
    };
    if (view != null) {
      view.hideLoading();
    }
    MyApplication.getAppCache().submit(readTask);
  }

  @Override
  public void markAllRead() {
    readAllTask = new Task<BaseResponse>() {
      @Override
      public BaseResponse compute() {
        BaseResponse data;
        if (TextUtils.isEmpty("http://api.example")) {
          data = new BaseResponse();
          data.setSuccess(true);
        } else {
          // No parameters are sent, only the token.
          data = new SecureRequest<>(BaseResponse.class).execute(
              "http://api.example/api/escorter/read/all/message", null, UserPrefs.getDesToken());
        }
        return data;
      }

      @Override
      public void deliverResult(BaseResponse data) {
        if (data.isSuccess()) {
          showAllRead();
        } else {
          if (view != null) {
            view.showError(data.getMessage());
          }
        }
      }
    };
    if (view != null) {
      view.hideLoading();
    }
    MyApplication.getAppCache().submit(readAllTask);
  }
}
