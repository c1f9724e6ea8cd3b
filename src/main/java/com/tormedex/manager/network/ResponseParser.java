/*
 * Turns a raw server reply into a BaseResponse subclass. request posts through HttpClient and
 * hands the text to parseResponse. That method syncs ClockTimer with the reply's systemDate,
 * decrypts the data field with the reply's key, and sets code, message and success. Codes 205, 201
 * and 501 are treated as an expired session and raise a SESSION_OUT event; only code 200 fills the
 * response from the decrypted data. An empty reply or any exception gives a failed response with a
 * fixed message.
 */
package com.tormedex.manager.network;

import android.text.TextUtils;
import android.util.Log;

import app.sysinfo.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DesCipher;
import com.tormedex.manager.utils.UserPrefs;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ResponseParser {

    private static ResponseParser instance;

    private JsonParser parser = new JsonParser();
    private Gson gson;

    private ResponseParser() {
        // Every String field parsed from response data goes through StringAdapter, and Date fields
        // use this pattern.
        this.gson = new GsonBuilder().registerTypeAdapter(String.class, new StringAdapter())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static synchronized ResponseParser getInstance() {
        if (instance == null) {
            instance = new ResponseParser();
        }
        return instance;
    }

    /**
     * 向服务器发起HTTP请求
     * @param urlPath 请求路径
     * @param jsonObject 请求体
     * @param responseClass 响应类
     * @param desToken 通信令牌
     * @param signKey 加密key
     * @param appFunctionCode 功能编码
     * @return 解析后的响应
     */
    public <T extends BaseResponse> T request(final String urlPath, final JSONObject jsonObject,
                                              Class<? extends BaseResponse> responseClass, String desToken, String signKey, String appFunctionCode) {
        String json = HttpClient.getInstance().post(urlPath, jsonObject, desToken, signKey, appFunctionCode);
        return parseResponse(responseClass, json);
    }

    /**
     * 解析服务器JSON数据
     * @param responseClass 响应类
     * @param json 服务器返回的数据
     * @return 解析后的响应
     */
    private <T extends BaseResponse> T parseResponse(Class<? extends BaseResponse> responseClass, String json) {
        T response = null;
        try {
            // An instance is made up front so every early return below carries the code and
            // message.
            response = (T) responseClass.newInstance();
            if(!TextUtils.isEmpty(json)) {
                JSONObject body = new JSONObject(json);
                long systemDate = body.optLong("systemDate");
                // A missing or non-positive systemDate syncs the clock to the device time instead.
                ClockTimer.getInstance().syncTime(systemDate <= 0 ? System.currentTimeMillis() : systemDate);
                String key = body.optString("key");
                String dataJson;
                // A blank data field, or one holding the literal text null, skips decryption and
                // leaves dataJson empty.
                if(StringUtils.isNullOrBlank(body.optString("data")) || body.optString("data").equals("null")){
                    dataJson = "";
                }else {
                    dataJson = body.optString("data");
                    dataJson = DesCipher.decryptHashed(dataJson, key);
                }
                Log.e("devuser", "服务器返回数据: " + dataJson);
                String code = body.optString("code");
                String message = body.optString("message");
                boolean statusSuccess = body.optBoolean("success");

                if (dataJson == null || "null".equals(dataJson)){
                    dataJson="";
                }
                if (message == null || "null".equals(message)){
                    message = "";
                }
                response.setCode(code);
                response.setMessage(message);
                // Session codes are checked before the empty-code case and replace the server
                // message. The event is posted only while a user id is stored.
                if ("205".equals(code) || "201".equals(code) || "501".equals(code)) {
                    response.setSuccess(false);
                    response.setMessage("登录超时，请重新登录！");
                    if (!UserPrefs.getUserId().equals("")){
                        EventBus.getDefault().post(new Object(), "SESSION_OUT");
                    }
                    return response;
                } else {
                    if(TextUtils.isEmpty(code)) {
                        response.setSuccess(false);
                        response.setMessage("返回码为空！");
                        return response;
                    } else {
                        if("200".equals(code)) {
                            if (!TextUtils.isEmpty(dataJson)) {
                                JsonObject object;
                                // Gson builds a new instance here, replacing the one filled above,
                                // so the code and message on the returned object come only from
                                // fields inside the data JSON. Success then comes from the reply's
                                // top-level success flag.
                                object = (JsonObject) parser.parse(dataJson);
                                response = (T) gson.fromJson(object, responseClass);
                            }
                            response.setSuccess(statusSuccess);
                            return response;
                        } else {
                            // Any other non-empty code keeps the server's message and marks
                            // failure.
                            response.setMessage(response.getMessage());
                            response.setSuccess(false);
                            return response;
                        }
                    }
                }
            }else {
                // An empty reply is what HttpClient returns after any failure or status of 300 or
                // more.
                response.setSuccess(false);
                response.setMessage("请检查你的手机网络");
                return response;
            }
        } catch (Exception e1) {
            try {
                // A fresh instance replaces whatever was partly filled before the exception.
                response = (T) responseClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            response.setSuccess(false);
            response.setMessage("服务器异常，请稍后重试");
        }
        return response;
    }

    /**
     * Any string containing ".00" is cut at its first dot, so "12.00" becomes "12" and "1.005"
     * becomes "1"; other strings pass through unchanged.
     */
    public class StringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                if (json.getAsString().contains(".00")) {
                    String data = json.getAsString();
                    int index = data.indexOf(".");
                    data = data.substring(0, index);
                    return data;
                }
            } catch (Exception e) {

            }
            try {
                return json.getAsString();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }

    }
}
