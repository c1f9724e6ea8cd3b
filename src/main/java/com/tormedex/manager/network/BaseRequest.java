/*
 * Template for an encrypted POST call shared by request subclasses. execute logs the call and may
 * rewrite the address according to the username. It then makes a fresh UUID sign key and lets the
 * subclass add common parameters and build the body. The request is sent through ResponseParser,
 * which returns the parsed response. If building the body throws, a request is still sent with a
 * null body.
 */
package com.tormedex.manager.network;

import android.util.Log;

import com.tormedex.manager.utils.UserPrefs;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public abstract class BaseRequest<T extends BaseResponse> {

    /**
     * Passed through to ResponseParser so it can create and fill the right response type.
     */
    private Class<T> responseClass;

    public BaseRequest(Class<T> responseClass){
        this.responseClass = responseClass;
    }

    /**
     * 发起HTTP请求
     * @param baseUrl http请求地址
     * @param data 请求中附带的数据
     * @param desToken 通信token
     * @return 解析后的响应
     */
    public T execute(String baseUrl, Map<String, Object> data, String desToken) {
        RequestLogger.log(baseUrl, RequestLogger.format(data));
        // A login call carrying a username decides by that value; any other call uses the stored
        // username. When it matches the fixed username, every ".com" in the address becomes
        // "test.cn".
        if (data != null && data.containsKey("username") && baseUrl.contains("login")){
            if (data.get("username").equals("18000000000"))
                baseUrl=baseUrl.replace(".com","test.cn");
        }else {
            if (UserPrefs.getString("username").equals("18000000000"))
                baseUrl=baseUrl.replace(".com","test.cn");
        }
        // A new key for each call; it is passed to buildBody and to ResponseParser with the token
        // and function code.
        String signKey = UUID.randomUUID().toString();
        String appFunctionCode = "";
        try {
            // The function code is read before prepareParams runs; a map without this key yields
            // null, which HttpClient then leaves out of the headers.
            appFunctionCode = (String) data.get("appFunctionCode");
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        try {
            JSONObject json = buildBody(prepareParams(data), desToken, signKey);
            return ResponseParser.getInstance().request(baseUrl, json, responseClass, desToken, signKey, appFunctionCode);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("JsonRequest.class","参数处理出现异常！");
        }
        return ResponseParser.getInstance().request(baseUrl, null, responseClass, desToken, signKey, appFunctionCode);
    }

    /**
     * 补充公共请求参数
     * @param data 请求数据，可为null
     * @return 补充后的请求数据
     */
    protected abstract Map<String, Object> prepareParams(Map<String, Object> data);

    /**
     * 将请求数据已json对象方式组装
     * @param data 请求数据
     * @param desToken 通信token
     * @param signKey 加密key
     * @return 请求体
     */
    protected abstract JSONObject buildBody(Map<String, Object> data, String desToken, String signKey);
}
