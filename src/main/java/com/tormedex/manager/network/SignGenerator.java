/*
 * Builds a request signature from a JSON object's key names. The keys are sorted, joined with
 * hyphens, prefixed by the token and a hyphen, and hashed with HashUtil. Values play no part in
 * the result.
 */
package com.tormedex.manager.network;

import com.tormedex.manager.utils.HashUtil;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class SignGenerator {

    private static SignGenerator instance;

    public static synchronized SignGenerator getInstance() {
        if (instance == null) {
            instance = new SignGenerator();
        }
        return instance;
    }

    /**
     * 对json对象的key排序拼接后生成签名
     *
     * @param jsonObject json对象
     * @param desToken 通信token，拼接在key之前
     * @param number 参与签名的key数量
     * @return 签名
     */
    public String sign(JSONObject jsonObject, String desToken, int number) {
        // number must equal the object's key count, as SecureRequest passes length(), and must be
        // at least one for the trailing-hyphen cut below.
        String[] keys = new String[number];
        Iterator<String> it = jsonObject.keys();
        int i = 0;
        while (it.hasNext()) {
            keys[i] = it.next();
            i++;
        }
        // Sorting makes the signature independent of the object's key iteration order.
        Arrays.sort(keys);
        String input = "";
        for (int j = 0; j < number; j++) {
            String string = keys[j];
            input += string + "-";
        }
        input = input.substring(0, input.length() - 1);
        // Example: keys "times" and "days" with token "t" sort to "days-times", and the hashed
        // input becomes "t-days-times".
        input = desToken + "-" + input;
        String result = HashUtil.hash(input);
        return result;
    }
}
