package com.tormedex.manager.view.chatstream;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ai.ChatBean;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.qa.QaType;
import com.tormedex.manager.network.HttpClient;
import com.tormedex.manager.utils.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One question to the AI assistant and its streamed answer. sendChat posts the question to the
 * answer stream service (host + STREAM_PATH) on a worker thread and reads the answer line by line;
 * every step reaches the listener on the main thread.
 * <p>
 * Request: POST JSON {qaType (QaType label), question, imageUrl, newDialog, messages: [{role
 * "user"/"assistant", content}] (the conversation so far, empty for a new dialog)}, header token.
 * Answer: 200 with the answer as text lines, each line one piece of it; any other status carries
 * {"error": {"type", "message"}} (read by ApiErrorParser). An answer with no text means the
 * question was not one the assistant answers: the prompt's non-medical reply is shown instead.
 */
public class ChatStreamHandler {

    public static final String STREAM_PATH = "/api/ai/chat/stream";

    public interface StreamListener {
        /** The department's suggested questions are being asked for. */
        void onDepartmentStart();

        /** The suggested questions are arriving. */
        void onDepartmentLoading();

        void onDepartmentError(ApiErrorResult errorResult);

        /** The suggested questions, one per line of the answer. */
        void onDepartmentList(List<String> chunk);

        /** A piece of the answer to a text question. */
        void onTextChunk(String text);

        /** A piece of what was read from a picture. */
        void onImageAnswerChunk(String chunk);

        /** A picture question is being answered. */
        void onImageAnswerStart();

        /** A text question is being answered. */
        void onTextAnswerStart();

        /** The answer is complete (or failed): the turn ends. */
        void onFinish();

        /** The text question, to show as the user's message. */
        void onTextQuestion(String question);

        /** The picture question, to show as the user's message. */
        void onImageQuestion(String imageUrl, String text);

        /** What was read from a picture, to be asked about as a text question next. */
        void onImageFollowUp(String content, List<ChatBean> list, boolean isChatList);

        void onError(ApiErrorResult errorResult);

        void onCancelled();
    }

    private final NonMedicalQaPrompt prompt;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StreamListener listener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public ChatStreamHandler(NonMedicalQaPrompt prompt) {
        this.prompt = prompt;
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    /**
     * @param question    the text asked (null for a picture question)
     * @param imgUrl      the picture asked about (null for a text question)
     * @param history     the conversation so far
     * @param isNewDialog a new dialog sends no earlier messages
     * @param isChatList  handed back with onImageFollowUp
     */
    public void sendChat(Activity activity, String question, String imgUrl, List<ChatBean> history,
                         QaType qaType, boolean isNewDialog, boolean isChatList) {
        final List<ChatBean> conversation = history == null ? new ArrayList<>() : new ArrayList<>(history);
        if (qaType == QaType.SPECIFIED_DEPARTMENT_QA) {
            deliver(l -> l.onDepartmentStart());
        } else if (qaType == QaType.INPUT_CHAT_QA_IMAGE) {
            deliver(l -> l.onImageQuestion(imgUrl, question == null ? "" : question));
            deliver(l -> l.onImageAnswerStart());
        } else {
            deliver(l -> l.onTextQuestion(question));
            deliver(l -> l.onTextAnswerStart());
        }
        new Thread(() -> stream(question, imgUrl, conversation, qaType, isNewDialog, isChatList), "ChatStream").start();
    }

    /**
     * Stops the answer: nothing more reaches the listener but onCancelled.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onCancelled();
            }
        });
    }

    private void stream(String question, String imgUrl, List<ChatBean> history, QaType qaType,
                        boolean isNewDialog, boolean isChatList) {
        StringBuilder answer = new StringBuilder();
        List<String> lines = new ArrayList<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.toBackend(ApiUrls.host + STREAM_PATH)).openConnection();
            connection = conn;
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(60 * 1000);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("token", UserPrefs.getDesToken());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(requestBody(question, imgUrl, history, qaType, isNewDialog).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                InputStream errorStream = conn.getErrorStream();
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(
                        errorStream == null ? conn.getInputStream() : errorStream, StandardCharsets.UTF_8));
                fail(qaType, ApiErrorParser.parseError(code, errorReader));
                return;
            }
            if (qaType == QaType.SPECIFIED_DEPARTMENT_QA) {
                deliver(l -> l.onDepartmentLoading());
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while (!cancelled && (line = reader.readLine()) != null) {
                    String piece = answer.length() == 0 ? line : "\n" + line;
                    answer.append(piece);
                    lines.add(line);
                    if (qaType == QaType.INPUT_CHAT_QA_IMAGE) {
                        deliver(l -> l.onImageAnswerChunk(piece));
                    } else if (qaType != QaType.SPECIFIED_DEPARTMENT_QA) {
                        deliver(l -> l.onTextChunk(piece));
                    }
                }
            }
        } catch (IOException | org.json.JSONException e) {
            if (!cancelled) {
                fail(qaType, new ApiErrorResult(0, "network_error", "网络连接失败：" + e.getMessage()));
            }
            return;
        } finally {
            connection = null;
        }
        if (qaType == QaType.SPECIFIED_DEPARTMENT_QA) {
            List<String> questions = new ArrayList<>();
            for (String line : lines) {
                if (!TextUtils.isEmpty(line.trim())) {
                    questions.add(line.trim());
                }
            }
            deliver(l -> l.onDepartmentList(questions));
        } else if (qaType == QaType.INPUT_CHAT_QA_IMAGE) {
            if (answer.toString().trim().isEmpty()) {
                deliver(l -> l.onImageAnswerChunk(prompt.getNonMedicalImageQa()));
                deliver(l -> l.onFinish());
            } else {
                String content = answer.toString();
                deliver(l -> l.onImageFollowUp(content, history, isChatList));
            }
        } else {
            if (answer.toString().trim().isEmpty()) {
                deliver(l -> l.onTextChunk(prompt.getNonMedicalTextQa()));
            }
            deliver(l -> l.onFinish());
        }
    }

    private String requestBody(String question, String imgUrl, List<ChatBean> history, QaType qaType,
                               boolean isNewDialog) throws org.json.JSONException {
        JSONArray messages = new JSONArray();
        if (!isNewDialog) {
            for (ChatBean bean : history) {
                if (bean.getItemType() == ChatBean.SEND_ITEM || bean.getItemType() == ChatBean.REPLY_ITEM) {
                    messages.put(new JSONObject()
                            .put("role", bean.getItemType() == ChatBean.SEND_ITEM ? "user" : "assistant")
                            .put("content", bean.getContent() == null ? "" : bean.getContent()));
                }
            }
        }
        return new JSONObject()
                .put("qaType", qaType.getLabel())
                .put("question", question == null ? "" : question)
                .put("imageUrl", imgUrl == null ? "" : imgUrl)
                .put("newDialog", isNewDialog)
                .put("messages", messages)
                .toString();
    }

    private void fail(QaType qaType, ApiErrorResult error) {
        if (qaType == QaType.SPECIFIED_DEPARTMENT_QA) {
            deliver(l -> l.onDepartmentError(error));
        } else {
            deliver(l -> l.onError(error));
            deliver(l -> l.onFinish());
        }
    }

    private interface Step {
        void run(StreamListener listener);
    }

    /**
     * Runs the step on the main thread, unless the answer was cancelled meanwhile.
     */
    private void deliver(Step step) {
        mainHandler.post(() -> {
            if (!cancelled && listener != null) {
                step.run(listener);
            }
        });
    }
}
