/*
 * Concrete BaseRequest that adds a requestDate from ClockTimer to the parameters, serialises them
 * with Gson, and signs their key names with the token through SignGenerator. It also encrypts the
 * JSON text with the per-call sign key. The body actually sent holds only the encrypted data and
 * the sign.
 */
package com.tormedex.manager.network;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DesCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecureRequest<T extends BaseResponse> extends BaseRequest<T> {

    public SecureRequest(Class<T> responseClass) {
        super(responseClass);
    }

    /*添加请求时间*/
    @Override
    protected Map<String, Object> prepareParams(Map<String, Object> data) {
        // A null map is replaced by a new one; otherwise requestDate is put into the caller's own
        // map.
        if (data == null) {
            data = new HashMap<String, Object>();
        }
        // ClockTimer's time, which ResponseParser syncs from each reply's systemDate.
        String date = String.valueOf(ClockTimer.getInstance().getTime());
        data.put("requestDate", date);
        return data;
    }

    /**
     * 创建请求json对象参数
     *
     * @param data 请求数据
     * @param desToken 通信token，用于签名
     * @param signKey 加密key
     * @return 含加密数据和签名的json对象
     */
    @Override
    protected JSONObject buildBody(Map<String, Object> data, String desToken, String signKey) {
        JSONObject jsonObject = null;
        String json =
                new GsonBuilder()
                        .setPrettyPrinting()
                        .disableHtmlEscaping()
                        .create()
                        .toJson(data);
        try {
            // Reparsing into JSONObject drops the pretty-print whitespace, so toString below
            // yields compact text.
            JSONObject dataJson = new JSONObject(json);
            jsonObject = new JSONObject();
            // The key count is passed as the array size SignGenerator fills; requestDate
            // guarantees at least one key.
            int length = dataJson.length();
            // The sign covers the token and the sorted key names, not the values.
            String sign = SignGenerator.getInstance().sign(dataJson, desToken, length);

            String encoding = dataJson.toString();
            if(TextUtils.isEmpty(encoding)){
                encoding = "";
            }else {
                encoding = DesCipher.encryptHashed(encoding, signKey);
            }

            jsonObject.put("data", encoding);
            jsonObject.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
