/*
 * Runs an AI chat screen. Typed questions, picked images, suggested questions and chosen
 * conditions all go through requestAnswer. requestAnswer starts a ChatStreamHandler turn and
 * routes its streamed callbacks into ChatSession, which renders the sent and reply bubbles.
 * isWaitingAnswer blocks new requests while an answer streams. When ChatSession reports its
 * history file is ready, upload credentials are requested, the file is uploaded and the URL is
 * kept; saveHistoryRecord later sends id, title and URL to the presenter on reset or destroy.
 * EventBus events from other screens restore a past conversation's messages, id and title.
 */
package com.tormedex.manager.activitys.ai;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.adapter.ai.AiChatAdapter;
import com.tormedex.manager.adapter.ai.FunctionItemAdapter;
import com.tormedex.manager.adapter.ai.StringAdapter;
import com.tormedex.manager.contract.AiView;
import com.tormedex.manager.contract.AliAuthView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PromptActions;
import com.tormedex.manager.presenter.AiChatPresenter;
import com.tormedex.manager.presenter.AliAuthPresenter;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.ai.AiFeatureList;
import com.tormedex.manager.model.ai.ChatBean;
import com.tormedex.manager.model.ai.FunctionItem;
import com.tormedex.manager.model.ai.HistoryList;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.ai.SelectiveConditionList;
import com.tormedex.manager.model.qa.QaType;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EditTextUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.WindowToast;
import com.tormedex.manager.view.chatstream.AddressPickerDialog;
import com.tormedex.manager.view.chatstream.ApiErrorResult;
import com.tormedex.manager.view.chatstream.ChatSession;
import com.tormedex.manager.view.chatstream.ChatStreamHandler;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements several view and callback contracts, so the presenters, the upload queue and
 * ChatSession all call back into this one activity; several of these callbacks only delegate to
 * PromptActions or BaseViewHelper.
 */
@ContentView(R.layout.chat_consultation)
public class ChatConsultationActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, AliAuthView, OssUploadQueue.UploadCallback, ChatSession.UploadCompleteListener, ChatSession.LoadingListener, AiView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvLabel;//提示标签
    @BindView
    RecyclerView recyclerFunction;//计算项
    @BindView
    RecyclerView recyclerChat;//聊天记录
    @BindView
    RecyclerView recyclerYouWant;//猜你想问
    @BindView
    RelativeLayout rlNewDialogue;//开启新对话
    @BindView
    ConstraintLayout clProgress;//动画提示
    @BindView
    TextView tvProgress;//加载动画提示文字
    @BindView
    EditText etContent;//输入内容
    @BindView
    ImageView ivSend;//点击发送
    @BindView
    ConstraintLayout guessYouWantToAsk;//猜你想问
    @BindView
    NestedScrollView nScrollView;//滑动布局

    private FunctionItemAdapter functionAdapter;//计算项适配器
    /**
     * This list is handed to ChatSession, to each requestAnswer call and to the adapter; resetChat
     * and the history subscriber clear and refill it in place rather than replacing the field.
     */
    private List<ChatBean> chatList = new ArrayList<>();
    private List<String> guessList = new ArrayList<>();//猜你想问
    private AiChatAdapter chatAdapter;//聊天适配器
    private StringAdapter guessAdapter;
    /**
     * Checked by the suggestion, image, history and condition handlers. It becomes true when a
     * question is sent and false when ChatSession reports loading ended or suggestions have
     * rendered.
     */
    private boolean isWaitingAnswer = false;//是否等待回答
    private AliAuthPresenter authPresenter;
    private ChatStreamHandler chatStream;//处理接口请求
    private List<FunctionItem> functionList = new ArrayList<>();//计算项列表
    /**
     * Empty means the conversation has no saved record yet; a history pick sets it, and it is then
     * passed to updateLastTime and saveHistory.
     */
    private String historyId = "";//历史记录id
    private String historyTitle = "";//历史记录标题
    private AiChatPresenter presenter;
    private OssUploadQueue ossUploader;
    private ChatSession chatPresenter;
    private NonMedicalQaPrompt qaPrompt;//保存智能pt
    /**
     * Stays empty until an upload succeeds, and saveHistoryRecord sends nothing while it is empty.
     */
    private String fileUrl = "";//文件地址
    private AddressPickerDialog imageDialog;
    /**
     * Hint for text answers; it starts empty, and once an image follow-up sets it, later text
     * answers keep showing the same hint.
     */
    private String tipText = "";//提示
    @Extra
    String departName;//病区名字
    /**
     * Set in initView and read by the permission check and by the static permission request, which
     * has no instance of its own.
     */
    private static Activity currentActivity;
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,//获取存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void BackClick(View view) {//左上返回
        UiUtils.hideKeyboard(etContent);
        finish();
    }

    /**
     * Arrives with upload credentials after onUploadComplete asks for them; queues ChatSession's
     * local history file, and the result comes back through onSuccess or onFailure.
     */
    @Override
    public void showAliAuth(AliAuth aliOssResultBean) {
        OssUploadQueue.UploadTask task = new OssUploadQueue.UploadTask(new File(ChatSession.historyFilePath), "acmecare-file");

        ossUploader = new OssUploadQueue(currentActivity, aliOssResultBean, this, "chatAiJson");
        ossUploader.enqueue(task);
    }

    @Override
    public void onAiEmpty() {
        PromptActions.clearPrompts(this);
    }

    @Override
    public void MenuClick(View view) {//右上历史记录
        startActivity(new Intent(this, HistoryActivity.class));
    }

    /**
     * The last-used time is refreshed only for a conversation that already has a history id.
     */
    @Override
    public void showAiLoading() {
        PromptActions.submitPrompt(this);
        if (!TextUtils.isEmpty(historyId))
            presenter.updateLastTime(historyId);
    }

    @Override
    public void onAiReset() {
        PromptActions.refreshPrompts(this);
    }

    @Override
    public void showAiHistory(List<HistoryList> histories) {
        PromptActions.loadAiFeatures(this, histories);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    /**
     * 请求接口
     *
     * @param question    输入的内容
     * @param imgUrl      图片链接
     * @param chatBeanNew 聊天列表
     * @param qaType      发送的类型
     * @param isNewDialog 是否开启新对话
     * @param isChatList  是否是聊天框信息 如猜你喜欢就是不属于编辑框 编辑框就要禁用 等待回答完毕再开启
     */
    private void requestAnswer(String question, String imgUrl, List<ChatBean> chatBeanNew, QaType qaType, boolean isNewDialog, boolean isChatList) {
        // Each call opens a new turn and builds a new handler with the current prompt. The
        // chatStream field then holds the latest handler, which is the one resetChat and onDestroy
        // cancel.
        chatPresenter.startNewTurn();
        chatStream = new ChatStreamHandler(qaPrompt);
        chatStream.sendChat(this, question, imgUrl, chatBeanNew, qaType, isNewDialog, isChatList);

        chatStream.setListener(new ChatStreamHandler.StreamListener() {
            //开始思考
            @Override
            public void onDepartmentStart() {
                tvProgress.setText("正在思考中，请稍等...");
            }

            //整理问题中
            @Override
            public void onDepartmentLoading() {
                tvProgress.setText("正在整理问题中，请稍等...");
            }

            //猜你想问发生错误
            @Override
            public void onDepartmentError(ApiErrorResult errorResult) {
                WindowToast toast = WindowToast.getInstance(ChatConsultationActivity.this);
                toast.setText("猜你想问出错了：" + errorResult.message);
                toast.setDuration(6000);//6秒
                toast.show();
                showGuessQuestions(new ArrayList<>());
            }

            //猜你想问
            @Override
            public void onDepartmentList(List<String> chunk) {
                showGuessQuestions(chunk);
            }

            //开始回答 文本问答回答内容
            @Override
            public void onTextChunk(String text) {
                // The new-dialogue button appears with the first reply chunk, once there is
                // something to reset.
                rlNewDialogue.setVisibility(View.VISIBLE);
                chatPresenter.appendStreamContent(text, ChatBean.REPLY_ITEM, QaType.INPUT_CHAT_QA.getLabel());
            }

            //开始回答 图片问答回答内容
            @Override
            public void onImageAnswerChunk(String chunk) {
                rlNewDialogue.setVisibility(View.VISIBLE);
                chatPresenter.appendStreamContent(chunk, ChatBean.REPLY_ITEM, QaType.INPUT_CHAT_QA_IMAGE.getLabel());
            }

            //图片问答显示空的加载提示
            @Override
            public void onImageAnswerStart() {
                chatPresenter.showLoadingHint("", QaType.INPUT_CHAT_QA_IMAGE.getLabel());
            }

            //文本问答显示加载提示
            @Override
            public void onTextAnswerStart() {
                chatPresenter.showLoadingHint(tipText, QaType.INPUT_CHAT_QA.getLabel());
            }

            //结束回答
            @Override
            public void onFinish() {
                chatPresenter.saveChatHistory();
            }

            //发送用户的问题
            @Override
            public void onTextQuestion(String question) {
                // The question becomes a bubble only for chat-box requests; the hidden suggestion
                // prompt from initView passes isChatList false, so it is never shown.
                isWaitingAnswer = true;
                if (isChatList) {
                    chatPresenter.sendMessage(question, ChatBean.SEND_ITEM, QaType.INPUT_CHAT_QA.getLabel(), "");
                }
            }

            //图片问答的文字问题
            @Override
            public void onImageQuestion(String imageUrl, String text) {
                if (imageDialog != null) {
                    imageDialog.dismiss();//关闭弹窗
                }
                chatPresenter.sendMessage(imageUrl, ChatBean.SEND_ITEM, QaType.INPUT_CHAT_QA_IMAGE.getLabel(), text);
            }

            //图片问答最终意图内容
            @Override
            public void onImageFollowUp(String content, List<ChatBean> list, boolean isChatList) {
                // The image answer's follow-up is sent as a second, text-type request with
                // isChatList false, so it shows no user bubble; this nested call replaces
                // chatStream with a new handler.
                requestAnswer(content, null, list, QaType.INPUT_CHAT_QA, false, false);
                tipText = "内容解析中，请稍后...";
                chatPresenter.showLoadingHint(tipText, QaType.INPUT_CHAT_QA.getLabel());
            }

            @Override
            public void onError(ApiErrorResult errorResult) {
                // The error text is appended as a reply bubble labelled with the request's own
                // type, image or text.
                chatPresenter.appendStreamContent("出错了：" + errorResult.message, ChatBean.REPLY_ITEM, (qaType == QaType.INPUT_CHAT_QA_IMAGE ? QaType.INPUT_CHAT_QA_IMAGE.getLabel() : QaType.INPUT_CHAT_QA.getLabel()));
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * Runs on reset and on destroy; without an uploaded file URL nothing is sent to the presenter.
     */
    private void saveHistoryRecord() {//存储接口
        Log.i("aaaaa", "历史记录id：" + historyId);
        Log.i("aaaaa", "标题：" + historyTitle);
        Log.i("aaaaa", "地址：" + fileUrl);
        //文件地址为空，则不需要调用接口
        if (!TextUtils.isEmpty(fileUrl))
            presenter.saveHistory(historyId, historyTitle, fileUrl);
    }

    /**
     * Returns false at the first permission not granted; an empty array gives true.
     */
    private boolean hasStoragePermissions(String[] permissions) {//判断所有权限同意了没有
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {//缺少权限
                return false;
            }
        }
        return true;
    }

    private void setListeners() {//设置监听
        // 发送消息
        ivSend.setOnClickListener(view -> {
            // Without storage permission the send is dropped rather than queued, so the user has
            // to tap again after granting.
            if (!hasStoragePermissions(permissions)) {//跳转到申请权限页
                requestStoragePermission();
                return;
            }
            String msg = etContent.getText().toString().trim();//获取输入内容
            if (!TextUtils.isEmpty(msg)) {
                // Typed text starts a text request with both the new-dialog and chat-box flags set
                // to true.
                requestAnswer(msg, null, chatList, QaType.INPUT_CHAT_QA, true, true);
            } else {
                showMessage("请输入内容！");
            }
        });
        functionAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(this, LoginActivity.class));
        });//计算项点击事件
        if (guessAdapter != null) {
            guessAdapter.setOnItemClickListener((adapter, view, position) -> {//猜你想问点击事件
                if (isWaitingAnswer) {
                    showMessage("请耐心等待回答完毕！");
                } else {
                    // The ward name is placed directly before the chosen question with no
                    // separator, for example "Ward A" and "diet tips" send "Ward Adiet tips".
                    requestAnswer(departName + guessList.get(position), null, chatList, QaType.INPUT_CHAT_QA, false, true);
                }

            });
        }
        // Position 0 opens the condition picker labelled as rehabilitation guidance; every other
        // position opens it labelled as disease education.
        functionAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {//计算项点击事件
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                String name = position == 0 ? "康复指导" : "疾病科普";
                startActivity(new Intent(ChatConsultationActivity.this, SelectiveConditionActivity.class).putExtra("activityType", name));
            }
        });

    }

    /**
     * The conversation is saved first, while historyId, historyTitle and fileUrl still hold its
     * values; clearing them first would leave fileUrl empty and skip the save.
     */
    private void resetChat(boolean showKeyboard) {//开启新对话
        saveHistoryRecord();
        //内存重置数据
        historyId = "";
        historyTitle = "";
        fileUrl = "";
        DataCenter.remove("chatMsgPath");//清除该页回显数据的路径
        // Only once a request has been made: the running stream is cancelled, the input is
        // unlocked, and the waiting flag is cleared directly through onLoadingChanged(false).
        if (chatStream != null) {
            chatStream.cancel();
            EditTextUtils.setEditable(ChatConsultationActivity.this, etContent, true, "");
            onLoadingChanged(false);
        }
        chatList.clear();
        chatAdapter.setNewData(chatList);
        if (showKeyboard)
            UiUtils.showKeyboardWithDelay(currentActivity, etContent);//弹起键盘
        rlNewDialogue.setVisibility(View.GONE);//新对话失效
    }

    /**
     * Static, so it works through currentActivity. If the user denies, a dialog offers to open the
     * system permission page.
     */
    private static void requestStoragePermission() {//跳转到申请权限页
        com.yanzhenjie.permission.AndPermission.with(currentActivity).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onDenied(denied -> {
                    ConfirmDialog.create(currentActivity, "申请权限", "需要储存权限才能使用!"
                            , "开启权限", () -> {
                                PermissionPageManager pem = PermissionPageManager.getInstance(currentActivity);
                                pem.openPermissionPage();
                            }).show();
                }).start();
    }

    /**
     * Clearing and refilling guessList keeps the adapter on the same list instance.
     */
    private void showGuessQuestions(List<String> list) {//猜你想问 渲染
        clProgress.setVisibility(View.GONE);//隐藏加载动画
        guessList.clear();
        guessList.addAll(list);
        guessAdapter.setNewData(guessList);
        isWaitingAnswer = false;//返回结果隐藏加载框
        EditTextUtils.setEditable(ChatConsultationActivity.this, etContent, true, "");
    }

    @Override
    protected void initView() {
        // Registers the @Subscriber methods below for history and condition events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        DataCenter.remove("chatMsgPath");//清空存储的回显url
        initStatusBarDarkWithFlag();//改变状态栏颜色
        currentActivity = this;
        // 顶部按钮点击事件监听
        mSimpleToolBar.setListeners(this, this);
        //渐变色
        DrawableUtils.applyGradient(tvLabel, -12007017, -12611849);
        //计算项
        recyclerFunction.setLayoutManager(new GridLayoutManager(this, 2));
        functionAdapter = new FunctionItemAdapter(functionList);
        recyclerFunction.setAdapter(functionAdapter);
        //聊天记录
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));//布局管理器
        chatAdapter = new AiChatAdapter(null);//适配器
        recyclerChat.setAdapter(chatAdapter);
        // ChatSession gets the list, adapter, scroll view and input so it can render bubbles,
        // scroll and lock the input itself; this activity listens for its upload and loading
        // events.
        chatPresenter = new ChatSession(ChatConsultationActivity.this, chatList, chatAdapter, nScrollView, etContent);
        chatPresenter.setUploadCompleteListener(this);
        chatPresenter.setLoadingListener(this);
        if (!TextUtils.isEmpty(departName)) {//是否有病区
            guessYouWantToAsk.setVisibility(View.VISIBLE);//猜你想问
            // With a ward name the input stays locked until suggestions arrive; showGuessQuestions
            // unlocks it, also on error.
            isWaitingAnswer = true;//等待回答，数据渲染后可输入
            EditTextUtils.setEditable(ChatConsultationActivity.this, etContent, false, "请稍等，猜你想问思考中！");

            guessAdapter = new StringAdapter(guessList);
            recyclerYouWant.setLayoutManager(new LinearLayoutManager(this));//布局管理器
            recyclerYouWant.setAdapter(guessAdapter);

            // Suggestion request with isChatList false, so this generated prompt is never shown as
            // a user bubble; its results arrive through onDepartmentList.
            requestAnswer("为" + departName + "患者生成三条医院照护问 ai 提示词，每条提示词不能超过 16 个字", null, chatList, QaType.SPECIFIED_DEPARTMENT_QA, false, false);
        } else {
            UiUtils.showKeyboardWithDelay(currentActivity, etContent);//弹起键盘
        }
        // Listeners come last because they need functionAdapter and, when a ward is given, the
        // guessAdapter created above; without a ward guessAdapter is null and its listener is
        // skipped.
        setListeners();//设置监听
    }

    @Override
    public void showAiFeatures(List<AiFeatureList> response) {
        PromptActions.loadPrompts(this, response);
        // Every feature except the one named "Ai中心" becomes a grid item; the two known names also
        // get an icon and colour, and any other name gets only a title.
        for (AiFeatureList feature : response) {
            if (!feature.getName().equals("Ai中心")) {
                FunctionItem functionItem = new FunctionItem();
                functionItem.setTitle(feature.getName());
                if (feature.getName().equals("疾病科普")) {
                    functionItem.setImage(R.mipmap.icon_noun);
                    functionItem.setBgColor(R.color.c_80E2E6);
                } else if (feature.getName().equals("康复指导")) {
                    functionItem.setImage(R.mipmap.icon_guide);
                    functionItem.setBgColor(R.color.c_6CD692);
                }
                functionList.add(functionItem);
            }
        }
        functionAdapter.setNewData(functionList);
    }

    @Override
    protected void initData() {
        // showAiPrompt receives the requested prompt and stores it in qaPrompt, which
        // requestAnswer hands to each new ChatStreamHandler.
        presenter = new AiChatPresenter();
        presenter.setView(this);
        presenter.loadNonMedicalQaPrompt();

        presenter.loadAiFeatures();
    }

    @Subscriber(tag = "CHAT_HISTORY_RETURNED")
    void getHistory(List<ChatBean> childChat) {//兄弟组件查询的历史记录
        // Ignored while an answer streams, so the list of a running turn is not swapped out.
        if (isWaitingAnswer) {
            showMessage("请耐心等待回答完毕！");
        } else {
            chatList.clear();
            chatList.addAll(childChat);
            chatAdapter.setNewData(chatList);
        }
    }

    @Subscriber(tag = "RETURN_HISTORY_ID")
    void getHistoryId(HistoryList chatDetails) {//兄弟组件查询的历史记录id
        if (isWaitingAnswer) {
            showMessage("请耐心等待回答完毕！");
        } else {
            historyId = chatDetails.getHistoryId();
            // 提取的正则表达式
            Pattern pattern = Pattern.compile("\\.com/(.*?)\\.json");
            // 创建一个匹配器
            Matcher matcher = pattern.matcher(chatDetails.getUrl());
            // 查找并保存匹配的路径部分
            if (matcher.find()) {
                DataCenter.putString("chatMsgPath", matcher.group(1));
            }
            historyTitle = chatDetails.getTitle();
        }
    }

    /**
     * Unlike the two events above, this title is applied even while an answer is streaming.
     */
    @Subscriber(tag = "RETURN_HISTORY_TITLE")//兄弟组件查询的历史记录标题
    void getHistoryTitle(String title) {
        historyTitle = title;
    }

    @OnClick
    void ivImage() {//右边加号点击事件
        if (isWaitingAnswer) {
            showMessage("等待回答完毕...");
            return;
        }
        // An open dialog is closed before the field is replaced, so the old one is not left on
        // screen.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }
        // 创建对话框
        imageDialog = new AddressPickerDialog(this);
        imageDialog.showDialog(); //显示对话框

        imageDialog.setAddressListener(imageUrl -> {
            // A picked image starts an image request with no question text; its follow-up comes
            // back through onImageFollowUp.
            requestAnswer(null, imageUrl, chatList, QaType.INPUT_CHAT_QA_IMAGE, true, true);
        });
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // ChatSession drives the waiting flag through this callback.
        isWaitingAnswer = isLoading;
    }

    @Override
    public void onUploadComplete() {//开始获取上传授权
        // First step of the upload chain: credentials are requested here, showAliAuth queues the
        // file, and onSuccess records the URL.
        authPresenter = new AliAuthPresenter();
        authPresenter.attachView(this);
        authPresenter.loadAuth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the image dialog receives the result of its image pick.
        if (imageDialog != null) {
            imageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showAiPrompt(NonMedicalQaPrompt response) {
        PromptActions.showPrompt(this, response);
        qaPrompt = response;
        chatPresenter.setPrompt(response);
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        Log.i("aaaaa", "上传成功: " + url);
        fileUrl = url;
        // With no title yet, the first medical message becomes the title, and image messages get a
        // fixed description instead of their URL; without any medical message the title stays
        // empty.
        if (TextUtils.isEmpty(historyTitle) && !chatList.isEmpty()) {//没有标题时，取第一条医疗内容作为标题
            for (ChatBean chatBean : chatList) {//提取医疗内容作为标题
                if (chatBean.isMedicalTreatment()) {
                    if ("image_url".equals(chatBean.getContentType())) {
                        historyTitle = "解读该病例解读、分析报告、康复指导文件的内容";
                    } else {
                        historyTitle = chatBean.getContent();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The conversation is saved here as well, so leaving the screen records it once the file
        // URL is known; the presenter's view is detached only afterwards.
        saveHistoryRecord();
        EventBus.getDefault().unregister(this);
        if (chatStream != null) {
            chatStream.cancel();
            chatStream = null;
        }
        if (authPresenter != null) {
            authPresenter.detachView(this);
        }
        if (ossUploader != null) {
            ossUploader.stop();
        }
        UiUtils.hideKeyboard(etContent);
        if (presenter != null) {
            presenter.clearView(this);
        }
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String error) {
        Log.i("aaaaa", "上传失败: ");
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double percent) {
    }

    @OnClick
    void rlNewDialogue() {
        // Resets and raises the keyboard, ready for a new question.
        resetChat(true);
    }

    @OnClick
    void rlSymptom() {
        startActivity(new Intent(ChatConsultationActivity.this, SelectiveConditionActivity.class).putExtra("activityType", "疾病科普"));
    }

    @Subscriber(tag = "SELECTIVE_DISEASE_RETURN")
    void selectiveDiseaseReturn(String text) {//选择病症返回
        if (isWaitingAnswer) {
            showMessage("请耐心等待回答完毕！");
        } else {
            // A picked condition starts a fresh conversation without the keyboard and sends the
            // returned text as a chat-box question.
            resetChat(false);//重置数据
            requestAnswer(text, null, chatList, QaType.INPUT_CHAT_QA, false, true);
        }
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showSelectiveConditions(List<SelectiveConditionList> response) {
        PromptActions.loadHistory(this, response);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }
}
