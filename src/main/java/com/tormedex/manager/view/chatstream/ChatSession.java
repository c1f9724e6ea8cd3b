/*
 * Drives one chat screen over a message list it shares with the adapter. It adds the user's text
 * or image message and keeps at most one loading placeholder. It appends streamed reply chunks
 * into the reply tagged with the current turn position. When the reply finishes, it re-enables
 * input and writes every medically flagged message to a JSON history file. Calls are expected in
 * this order: startNewTurn, sendMessage, optionally showLoadingHint, then appendStreamContent for
 * each chunk, then saveChatHistory. setPrompt must be called before the first chunk because that
 * chunk is compared against the prompt's texts.
 */
package com.tormedex.manager.view.chatstream;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.tormedex.manager.adapter.ai.AiChatAdapter;
import com.tormedex.manager.model.qa.QaType;
import com.tormedex.manager.model.ai.ChatBean;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.utils.EditTextUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.StorageUtils.PathHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSession {
    private final Context context;
    /**
     * This is the same list the adapter displays; it is changed in place and then pushed with
     * setNewData or notify calls.
     */
    private final List<ChatBean> messages;
    private final AiChatAdapter adapter;
    private NestedScrollView scrollView;
    private final EditText inputView; // 添加输入框引用
    /**
     * Set by any change in vertical scroll offset and cleared 2 seconds after the last such
     * change; while set, scrollToBottom does nothing.
     */
    private boolean userScrolling = false;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so the session must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable resetScrollingTask = new Runnable() {
        @Override
        public void run() {
            userScrolling = false;
        }
    };
    private NonMedicalQaPrompt prompt;
    private LoadingListener loadingListener;
    /**
     * The turn tag shared by a turn's user message, loading item and reply; appendStreamContent
     * and saveChatHistory find the reply by it.
     */
    private int currentPosition; // 当前会话的位置
    /**
     * A single file path shared by all sessions; every save overwrites it.
     */
    public static final String historyFilePath = PathHelper.getDirPath("demoapp/deepSeek") + "chat_history.json";
    /**
     * Counts chunks since the last sendMessage so that only the first chunk removes the loading
     * placeholder.
     */
    int chunkCounter = 0; // 初始化计数器

    // 构造函数接收输入框引用
    public ChatSession(Context context, List<ChatBean> messages,
                       AiChatAdapter adapter, NestedScrollView scrollView, EditText inputView) {
        this.messages = messages;
        this.adapter = adapter;
        this.scrollView = scrollView;
        this.inputView = inputView; // 保存输入框引用
        this.context = context;
        this.currentPosition = 0; // 初始化位置

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (oldScrollY != scrollY) { // 用户手动滚动了
                userScrolling = true;
                // Removing the pending reset before reposting means the 2-second window restarts
                // from the latest scroll.
                handler.removeCallbacks(resetScrollingTask);
                handler.postDelayed(resetScrollingTask, 2000); // 2秒后重置状态
            }
        });
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        if (!userScrolling) {
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }

    /**
     * 更新位置信息
     */
    private void updatePosition() {
        // Example: if the last message has position 5, this yields 6 and startNewTurn makes it 7.
        // If the last position is 0 in a 3-item list, this yields 3, then 4. An empty list yields
        // 0, then 1.
        if (messages == null || messages.isEmpty()) {
            currentPosition = 0; // 如果消息列表为空，重置位置
            return;
        }

        // 获取最后一个消息的位置并加1，如果最后一个消息位置为0则直接使用列表大小
        int lastPosition = messages.get(messages.size() - 1).getPosition();
        if (lastPosition == 0) {
            currentPosition = messages.size(); // 使用列表大小作为新位置
        } else {
            currentPosition = lastPosition + 1; // 位置加1
        }
    }

    /**
     * 开始新一轮对话
     */
    public void startNewTurn() {
        updatePosition(); // 更新位置信息
        currentPosition++; // 位置加1
    }

    /**
     * 设置加载提示文字
     *
     * @param loadingHint 加载提示文本
     */
    public void showLoadingHint(String loadingHint, int dataType) {
        // Any other dataType leaves the loading state unchanged.
        if (dataType == QaType.INPUT_CHAT_QA.getLabel()) {
            if (TextUtils.isEmpty(loadingHint)) {
                setLoadingState(true, "识别内容是否可以解析，请稍后...");
            } else {
                setLoadingState(true, loadingHint);
            }
        } else if (dataType == QaType.INPUT_CHAT_QA_IMAGE.getLabel()) {
            setLoadingState(true, "图片识别成功，正在解析，请稍后...");
        }
    }

    /**
     * 发送新消息
     *
     * @param message 消息内容
     * @param type    消息类型（1=用户，2=AI）
     */
    public void sendMessage(String message, int type, int dataType, String text) {
        // Any leftover placeholder is removed first, so the re-added placeholder lands after the
        // new user message.
        setLoadingState(false, "");
        String loadingText = "";
        // 创建新消息
        ChatBean chatBean = new ChatBean();
        if (dataType == QaType.INPUT_CHAT_QA.getLabel()) {
            // 清空输入框
            inputView.setText("");
            UiUtils.hideKeyboard(inputView); // 隐藏键盘
            chatBean.setContent(message);
            chatBean.setContentType("text");
            loadingText = "思考中，请稍后...";
        } else if (dataType == QaType.INPUT_CHAT_QA_IMAGE.getLabel()) {
            chatBean.setImagePath(message);
            chatBean.setContent(text);
            chatBean.setContentType("image_url");
            loadingText = "识别图片中，请稍后...";
        }
        // startNewTurn must run before this so the user message and its reply share a new
        // position.
        chatBean.setPosition(currentPosition); // 设置位置
        chatBean.setItemType(type);
        chatBean.setDateTime(System.currentTimeMillis());
        chatBean.setMedicalTreatment(false);

        // 添加并更新UI
        messages.add(chatBean);
        adapter.setNewData(messages);
        scrollToBottom();

        // The reset makes the next reply's first chunk remove the placeholder again.
        chunkCounter = 0; // 重置计数器

        setLoadingState(true, loadingText); // 显示加载提示

        // 添加输入框状态通知
        if (loadingListener != null) {
            loadingListener.onLoadingChanged(true);
        }
    }

    /**
     * 设置加载状态监听器
     */
    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * 设置加载提示状态
     *
     * @param isLoading 是否加载中
     * @param content   加载提示内容
     */
    public void setLoadingState(boolean isLoading, String content) {
        // 禁用输入框并设置提示文字
        EditTextUtils.setEditable(context, inputView, false, "等待回答完毕！");

        // Only the first loading item is found; adding happens only when none exists, so at most
        // one placeholder is kept.
        int loadingPosition = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getItemType() == ChatBean.REPLY_LOADING_ITEM) {
                loadingPosition = i;
                break;
            }
        }

        if (isLoading) {
            if (loadingPosition == -1) {
                // 添加加载提示
                ChatBean loadingMsg = new ChatBean();
                loadingMsg.setLoadingText(content);
                loadingMsg.setPosition(currentPosition); // 设置位置
                loadingMsg.setItemType(ChatBean.REPLY_LOADING_ITEM);
                messages.add(loadingMsg);
            } else {
                // 更新现有加载提示
                messages.get(loadingPosition).setLoadingText(content);
            }
        } else {
            // 移除加载提示
            if (loadingPosition != -1) {
                messages.remove(loadingPosition);
            }
        }
        adapter.setNewData(messages);

        // 延迟一点滚动到底部
        new Handler().postDelayed(() -> {
            // The delayed scroll runs even while the user is scrolling, unlike scrollToBottom.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }, 300);
    }

    /**
     * 设置问题提示
     */
    public void setPrompt(NonMedicalQaPrompt prompt) {
        this.prompt = prompt;
    }


    /**
     * 追加流式回复内容
     *
     * @param message  新增的回复内容
     * @param type     消息类型（2=AI）
     * @param dataType 问答输入类型
     */
    public void appendStreamContent(String message, int type, int dataType) {
        // Because the first chunk removes the placeholder, the last list item is then normally the
        // user question added by sendMessage.
        chunkCounter++; // 每次收到数据递增计数器
        if (chunkCounter == 1) {
            // 首次收到数据时隐藏加载提示
            setLoadingState(false, "");
        }
        // 查找当前会话的AI回复消息
        ChatBean targetMsg = null;
        int targetIndex = -1;
        // The search runs backward for an item of the given type at the current position. If
        // found, chunks are concatenated, e.g. "Hel" plus "lo" gives "Hello".
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getItemType() == type &&
                    messages.get(i).getPosition() == currentPosition) { // 只查找当前位置的消息
                targetMsg = messages.get(i);
                targetIndex = i;
                break;
            }
        }

        if (targetMsg != null) {
            // 更新现有消息内容
            String currentContent = targetMsg.getContent() != null ?
                    targetMsg.getContent() : "";
            targetMsg.setContent(currentContent + message);
            adapter.notifyItemChanged(targetIndex);
        } else {
            // 创建新的AI回复消息，添加到列表底部
            targetMsg = new ChatBean();
            targetMsg.setPosition(currentPosition); // 设置位置
            targetMsg.setContent(message);
            targetMsg.setDateTime(System.currentTimeMillis());
            targetMsg.setItemType(type);
            // 非医疗回复和出错信息不标记
            if (!message.equals(prompt.getNonMedicalImageQa()) && !message.equals(prompt.getNonMedicalTextQa())
                    && !message.startsWith("出错了：")) {
                // Only the first chunk decides the flag, since later chunks take the append
                // branch. Text equal to either non-medical prompt text, or starting with the error
                // prefix, leaves both messages unflagged.
                targetMsg.setMedicalTreatment(true);
                int index = messages.size();
                // The index is read before the reply is added, so this marks the item just before
                // the new reply.
                messages.get(index - 1).setMedicalTreatment(true); // 对应的用户问题也标记为医疗相关问题
                // 医疗相关问题
                if (dataType == QaType.INPUT_CHAT_QA_IMAGE.getLabel()) {
                    targetMsg.setContentType("text");
                    targetMsg.setAiName("Kimi");
                } else if (dataType == QaType.INPUT_CHAT_QA.getLabel()) {
                    targetMsg.setContentType("text");
                    targetMsg.setAiName("Kimi");
                }
            }
            messages.add(targetMsg);
            // Only the new row is notified, instead of a full refresh.
            adapter.notifyItemInserted(messages.size() - 1);
        }
        // 更新滚动位置
        scrollToBottom();
    }

    /**
     * 流式回复结束
     */
    public void saveChatHistory() {
        // Removes the placeholder, then marks the current turn's reply finished, if one exists.
        setLoadingState(false, "");

        // 查找当前会话的AI回复消息
        boolean replyFound = false;
        int targetIndex = -1;
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getItemType() == ChatBean.REPLY_ITEM &&
                    messages.get(i).getPosition() == currentPosition) { // 只查找当前位置的消息
                replyFound = true;
                targetIndex = i;
                break;
            }
        }
        if (replyFound) {
            // 更新现有消息内容
            messages.get(targetIndex).setFinished(true);
            adapter.notifyItemChanged(targetIndex);
        }
        // 延迟一点滚动到底部
        new Handler().postDelayed(() -> {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }, 300);

        // AI回复结束后恢复输入框状态
        EditTextUtils.setEditable(context, inputView, true, "");

        // 恢复加载状态
        if (loadingListener != null) {
            // The listener is told that loading has ended before the file is written, whether or
            // not the save succeeds.
            loadingListener.onLoadingChanged(false);
        }


        // 保存医疗相关问答记录到文件
        try {
            // 1. 创建根JSON对象
            JSONArray list = new JSONArray();
            // The title comes from the first flagged user message; an image question uses a fixed
            // title instead of its text.
            String title = "";
            // 2. 遍历所有消息
            for (ChatBean msg : messages) {
                // All turns in the list are scanned, so the file holds every flagged message of
                // the conversation and not just the latest turn.
                if (msg.isMedicalTreatment()) {
                    JSONObject messageObj = new JSONObject();

                    // 3. 构建内容数组
                    JSONArray contentArray = new JSONArray();
                    JSONObject contentItem = new JSONObject();
                    contentItem.put("type", msg.getContentType());
                    contentItem.put("content", msg.getContent());
                    contentArray.put(contentItem);

                    // 4. 构建消息对象
                    messageObj.put("content", contentArray);

                    // 5. 添加reasoning_content字段（如果存在）
                    if (!TextUtils.isEmpty(msg.getReasoningContent())) {
                        messageObj.put("reasoning_content", msg.getReasoningContent());
                    }
                    // isQuestion is true only for user messages; only replies carry aiName.
                    messageObj.put("isQuestion", msg.getItemType() == ChatBean.SEND_ITEM);
                    messageObj.put("dateTime", msg.getDateTime());
                    if (msg.getItemType() == ChatBean.SEND_ITEM) {
                        messageObj.put("platform", "Android");
                        messageObj.put("clientVersion", "3.3.2");
                        // 将第一句话的内容作为title
                        if (title.isEmpty()) {
                            if ("image_url".equals(msg.getContentType())) {
                                // 图片提问使用固定标题
                                title = "解读该病例解读、分析报告、康复指导文件的内容";
                            } else {
                                title = msg.getContent();
                            }
                        }
                    } else if (msg.getItemType() == ChatBean.REPLY_ITEM) {
                        messageObj.put("aiName", msg.getAiName());
                    }
                    // 6. 添加到列表
                    list.put(messageObj);
                    Log.i("aaaaa", "获取类型：" + msg.getItemType());
                    Log.i("aaaaa", "内容：" + msg.getContent());
                }
            }
            // With nothing flagged, no file is written and the upload listener is not called.
            if (list.length() == 0) {
                Log.i("aaaaa", "没有找到与医学相关的问答，跳过文件创建和上传。");
                return; // 直接结束，不执行后续步骤
            }
            JSONObject dataJson = new JSONObject();
            dataJson.put("list", list);
            dataJson.put("title", title.isEmpty() ? "问答为空" : title);
            dataJson.put("lastTime", System.currentTimeMillis());

            // An indent of 2 spaces gives pretty-printed output.
            String jsonData = dataJson.toString(2); // 缩进2格

            // 3. 写入JSON到文件
            File historyFile = new File(historyFilePath);
            // 确保目录存在
            if (!historyFile.getParentFile().exists()) {
                // Missing parent directories are created before writing.
                historyFile.getParentFile().mkdirs();
            }
            // 写入文件（覆盖模式）
            FileWriter fileWriter = new FileWriter(historyFile);
            // FileWriter without append mode replaces the previous file contents.
            fileWriter.write(jsonData);
            fileWriter.flush();
            fileWriter.close();
            Log.i("aaaaa", "聊天记录已保存至: " + historyFilePath);

            Log.i("aaaaa", "上传完成: ");
            // 通知上传完成
            if (uploadListener != null) {
                // Called only after the file is written; this method does no network work itself.
                uploadListener.onUploadComplete();
            }

        } catch (JSONException e) {
            // Errors are only logged, and the upload listener is skipped.
            Log.e("aaaaa", "JSON创建错误: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("aaaaa", "文件写入错误: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置上传完成监听器
     */
    public void setUploadCompleteListener(UploadCompleteListener listener) {
        this.uploadListener = listener;
    }

    /**
     * 上传完成监听接口
     */
    public interface UploadCompleteListener {
        void onUploadComplete();
    }

    /**
     * Public field, so it can be set directly or through setUploadCompleteListener.
     */
    public UploadCompleteListener uploadListener;

    /**
     * 加载状态监听接口
     */
    public interface LoadingListener {
        void onLoadingChanged(boolean isLoading);
    }
}
