/*
 * Shows the user's saved AI chat histories, lets them rename or delete an entry, and on a tap
 * downloads that entry's file, parses it into ChatBean items and sends them out over EventBus
 * before closing. initData creates the AiChatPresenter and asks it for the list, and showAiHistory
 * refills historyList, which the adapter displays and every click handler indexes by position.
 * Renames and deletes go through the presenter, while the showAiLoading and onAiEmpty callbacks
 * reload the list. The static activityInstance is set in initView and serves as the Context for
 * permission checks and dialogs, so initView must run before any of them.
 */
package com.tormedex.manager.activitys.ai;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.ai.HistoryAdapter;
import com.tormedex.manager.contract.AiView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.presenter.AiChatPresenter;
import com.tormedex.manager.model.ai.AiFeatureList;
import com.tormedex.manager.model.ai.ChatBean;
import com.tormedex.manager.model.ai.HistoryList;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.ai.SelectiveConditionList;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.view.chatstream.NameInputDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_history)
public class HistoryActivity extends BaseActivity implements ToolBarBackListener, AiView {


    /**
     * Assigned in initView and read by the static permission helpers and by the dialogs, so they
     * only work once initView has run.
     */
    private static Activity activityInstance;
    @BindView
    SimpleToolBar mSimpleToolBar;
    private HistoryAdapter historyAdapter;
    @BindView
    RecyclerView mRecyclerView;
    private AiChatPresenter historyPresenter;
    private String historyTitle;
    /**
     * Holds the items parsed from the last downloaded history file; they are posted only when the
     * list is non-empty.
     */
    private List<ChatBean> chatItems;
    /**
     * Shared with the adapter: showAiHistory refills it in place, and both click listeners read
     * entries from it by adapter position.
     */
    List<HistoryList> historyList = new ArrayList<>();
    /**
     * Assigned just after a download is started and read back in onDownloaded to post the chosen
     * HistoryList entry.
     */
    private int selectedIndex;
    private String selectedHistoryId;
    private NameInputDialog renameDialog;
    private ConfirmDialog2 deleteDialog;
    /**
     * Both storage permissions must be granted before a tap may download a history file.
     */
    String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns false on the first permission that is not granted, and true when all are granted or
     * the array is empty.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activityInstance,permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void showAiFeatures(List<AiFeatureList> data) {
        AiView.super.showAiFeatures(data);
    }

    @Override
    public void onAiEmpty() {
        AiView.super.onAiEmpty();
        // An empty AI result leads to a fresh request for the history list.
        historyPresenter.loadHistory();
    }

    @Override
    public void onAiReset() {
        AiView.super.onAiReset();
    }

    @Override
    public void showAiPrompt(NonMedicalQaPrompt data) {
        AiView.super.showAiPrompt(data);
    }

    @Override
    public void showAiLoading() {
        AiView.super.showAiLoading();
        // Posts historyTitle, the last name confirmed in the rename dialog and null before any
        // rename, under RETURN_HISTORY_TITLE, then reloads the list.
        EventBus.getDefault().post(historyTitle, "RETURN_HISTORY_TITLE");
        historyPresenter.loadHistory();
    }

    @Override
    public void showSelectiveConditions(List<SelectiveConditionList> data) {
        AiView.super.showSelectiveConditions(data);
    }

    @Override
    public void showAiHistory(List<HistoryList> data) {
        // Clears and refills the same list instance the adapter was built on, rather than swapping
        // in the presenter's list.
        historyList.clear();
        historyList.addAll(data);
        historyAdapter.setNewData(historyList);
    }

    @Override
    protected void initView() {
        // Must be set before the listeners below can fire, because they pass it to the dialogs and
        // the permission check.
        activityInstance = this;
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter(historyList);
        mRecyclerView.setAdapter(historyAdapter);
        setupListeners();

    }
    private void setupListeners(){
        // 添加RecyclerView的item点击事件
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without storage permission the tap only requests it and nothing is downloaded,
                // so the user must tap the entry again once access is granted.
                if (!hasPermissions(storagePermissions)) {
                    requestPermissionAndRetry();
                } else {
                    // The entry's title becomes the saved file's base name, and its URL is both
                    // the source and the origin of the extension.
                    downloadHistory(historyList.get(position).getTitle(),historyList.get(position).getUrl());
                    selectedHistoryId = historyList.get(position).getHistoryId();
                    selectedIndex = position;
                }
            }
        });

        //重命名与删除
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.mTv_name:
                        // Dismisses a rename dialog that is still open before replacing it, so
                        // only one is ever on screen.
                        if (renameDialog != null && renameDialog.isShowing()) renameDialog.dismiss();
                        renameDialog = new NameInputDialog(activityInstance, historyList.get(position).getTitle());
                        renameDialog.inflateAndShow();
                        // On confirm the new name goes into historyTitle and is saved under the
                        // same history id and URL, so only the title changes.
                        renameDialog.setOnNameConfirmListener(name -> {
                            //传给外面
                            historyTitle = name;
                            historyPresenter.saveHistory(historyList.get(position).getHistoryId(),name,historyList.get(position).getUrl());
                        });
                        break;
                    case R.id.mTv_delete:
                        // Dismisses any delete dialog that is still open, so a second tap does not
                        // stack two of them.
                        if (deleteDialog != null &&  deleteDialog.isShowing()) deleteDialog.dismiss();
                        deleteDialog = new ConfirmDialog2(activityInstance, "是否确认删除！");
                        deleteDialog.initView();
                        // The delete runs only after confirmation, using the position captured
                        // when the delete view was tapped.
                        deleteDialog.setOnConfirmListener(() -> deleteItem(position));
                        break;

                }
            }


            // Sends only the id to the presenter; historyList is left unchanged here.
            public void deleteItem(int position) {
                historyPresenter.deleteHistory(historyList.get(position).getHistoryId());
            }
        });

    }
    @Override
    protected void initData() {
        // The presenter is created here and the view attached before the first load; onDestroy
        // detaches it again.
        historyPresenter = new AiChatPresenter();
        historyPresenter.setView(this);
        historyPresenter.loadHistory();
    }


    private static void requestStoragePermission() {
        // Requests the STORAGE group through AndPermission; on denial it shows a ConfirmDialog
        // whose button opens the permission page through PermissionPageManager.
        AndPermission.with(activityInstance)
                .runtime().permission(Permission.Group.STORAGE)
                .onDenied(list -> ConfirmDialog.create(activityInstance, "申请权限",
                        "需要储存权限才能使用!", "开启权限",
                        () -> PermissionPageManager.getInstance(activityInstance).openPermissionPage())
                        .show())
                .start();
    }

    private void downloadHistory(String filename, String url) {
        // The extension is taken from the URL's path and appended straight after the title, so the
        // local name is the title followed by whatever getFileExtension returns.
        String extension = MediaFileUtils.getFileExtension(new File(url));
        showLoadingMessage("下载中...");
        // The directory is passed on its own as well as used as the prefix of the full target
        // path.
        String fileDir = StorageUtils.PathHelper.getDirPath("examplecorp/deepSeek");
        FileDownloader.download(
                 url,
                StorageUtils.PathHelper.getDirPath("examplecorp/deepSeek") + filename + extension,
                fileDir,
                new MessageView() {
                    @Override
                    public void onDownloaded(String filePath) {
                        // Both download callbacks switch to the UI thread before they dismiss the
                        // loading dialog, show messages or finish.
                        runOnUiThread(() -> {
                            dismissLoadingSafe();
                            HistoryActivity.this.showMessage("下载成功！");
                            // 解析JSON数据为ChatBean列表
                            // Never null. It gives an empty list for a missing file, and a partial
                            // list if reading or parsing fails midway.
                            chatItems = parseChatHistory(filePath);
                            // 检查是否成功获取数据
                            if (chatItems != null && !chatItems.isEmpty()) {
                                // 记录日志
                                Log.i("aaaaa", "Loaded " + chatItems.size() + " chat items");
                                // 通过EventBus传递聊天记录
                                EventBus.getDefault().post(chatItems, "CHAT_HISTORY_RETURNED");
                                // 传递所选历史记录并关闭页面
                                EventBus.getDefault().post(historyList.get(selectedIndex), "RETURN_HISTORY_ID");
                                // Finishes only after both events are posted; on an empty result
                                // the screen stays open so another entry can be chosen.
                                finish();
                            } else {
                                HistoryActivity.this.showMessage("聊天记录为空或加载失败");
                            }

                        });
                    }

                    @Override
                    public void onDownloadFailed() {
                        runOnUiThread(() -> {
                            dismissLoadingSafe();
                            HistoryActivity.this.showMessage("下载失败！");
                        });
                    }
                });
    }

    private static void requestPermissionAndRetry() {
        requestStoragePermission();
    }


    /**
     * Reads the file as one JSON object, walks its "list" array and builds one ChatBean per
     * element. An IOException or JSONException is logged and ends parsing, returning whatever was
     * added before the failure.
     */
    public List<ChatBean> parseChatHistory(String filePath) {
        List<ChatBean> chatList = new ArrayList<>();

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.i("aaaaa", "文件不存在: " + filePath);
                return chatList;
            }

            // 读取JSON文件内容
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                jsonBuilder.append(line);
            }
            br.close();

            // 解析JSON数据
            JSONObject rootObject = new JSONObject(jsonBuilder.toString());
            // A root without a "list" array throws JSONException here, before any item is added,
            // so the result is empty.
            JSONArray chatArray = rootObject.getJSONArray("list");

            // 遍历JSON数组并转换为ChatBean对象
            for (int i = 0; i < chatArray.length(); i++) {
                JSONObject chatItem = chatArray.getJSONObject(i);
                ChatBean chatBean = new ChatBean();
                // Position is the element's index in the array, so item 0 is the first message in
                // the file.
                chatBean.setPosition(i);
                // 处理content数组
                JSONArray contentArray = chatItem.getJSONArray("content");
                // Only the first element of "content" is used; an empty array leaves content and
                // type unset, though the item is still added.
                if (contentArray.length() > 0) {
                    JSONObject contentObj = contentArray.getJSONObject(0);
                    chatBean.setContent(contentObj.getString("content"));
                    chatBean.setContentType(contentObj.getString("type"));
                }

                // 设置其他字段
                chatBean.setDateTime(chatItem.getLong("dateTime"));
                // Every parsed item is marked as medical treatment and, further down, as finished,
                // whatever the file says.
                chatBean.setMedicalTreatment(true);

                // 处理思考内容（如果存在）
                if (chatItem.has("reasoning_content")) {
                    chatBean.setReasoningContent(chatItem.getString("reasoning_content"));
                }

                // 根据isQuestion设置itemType
                boolean isQuestion = chatItem.getBoolean("isQuestion");
                if (isQuestion) {
                    chatBean.setItemType(ChatBean.SEND_ITEM);
                    if (chatItem.has("platform")) {
                    }
                } else {
                    chatBean.setItemType(ChatBean.REPLY_ITEM);
                    // 如果有aiName字段，可以设置
                    if (chatItem.has("aiName")) {
                        chatBean.setAiName(chatItem.getString("aiName"));
                    }
                }

                // 设置完成状态
                chatBean.setFinished(true);

                chatList.add(chatBean);

                // 记录日志
                Log.i("aaaaa", "解析项 " + i + ": " + chatBean.getContent());
            }

            Log.i("aaaaa", "成功加载 " + chatList.size() + " 个聊天项");

        } catch (IOException e) {
            Log.e("aaaaa", "文件读取错误: " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e("aaaaa", "JSON解析错误: " + e.getMessage());
            e.printStackTrace();
        }

        return chatList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (historyPresenter != null) {
            // Detaches this view so the presenter no longer calls back into a destroyed activity.
            historyPresenter.clearView(this);
        }
    }

    @Override
    public void showLoading() {
        AiView.super.showLoading();
    }

    @Override
    public void showError(String errorMsg) {
        AiView.super.showError(errorMsg);
    }

    @Override
    public void hideLoading() {
        AiView.super.hideLoading();
    }

    @Override
    public void showEmpty() {
        AiView.super.showEmpty();
    }
}
