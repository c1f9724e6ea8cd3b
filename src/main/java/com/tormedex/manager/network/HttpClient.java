/*
 * Sends JSON bodies by HTTP POST and returns the response text. Each call opens a new connection
 * to the address produced by toBackend, which can redirect it to a host set in a JVM system
 * property. The token, the sign key and an optional function code travel as headers. The body is
 * read only for status codes below 300; any other status or any exception yields an empty string,
 * which ResponseParser reports as a network problem.
 */
package com.tormedex.manager.network;

import android.text.TextUtils;
import android.util.Log;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class HttpClient {

    /**
     * JVM system property naming the backend stand-in, e.g. http://127.0.0.1:8089; see toBackend.
     */
    public static final String BACKEND_PROPERTY = "tormedex.backend";

    /**
     * Used only for the Accept-Charset header; the body itself is always encoded as UTF-8.
     */
    private String charset = "utf-8";
    /**
     * Twenty seconds, applied as the read timeout only.
     */
    private int timeout = 20 * 1000;
    /**
     * Lazily created by getInstance with no synchronisation.
     */
    public static HttpClient instance;

    public HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * With the BACKEND_PROPERTY set, the address with its scheme and host[:port] replaced by the
     * property's (a bare host such as the OSS endpoint gets the property's bare host:port); unset,
     * the address as it is.
     */
    public static String toBackend(String address) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty() || address == null) {
            return address;
        }
        int scheme = address.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int end = start;
        // The host part ends at the first '/', '?' or '#', so path, query and fragment are kept.
        while (end < address.length() && "/?#".indexOf(address.charAt(end)) < 0) {
            end++;
        }
        // An address with no scheme receives only the property's host:port, so a bare host stays
        // bare.
        return (scheme < 0 ? backend.substring(backend.indexOf("://") + 3) : backend) + address.substring(end);
    }

    /*post请求*/
    protected String post(String urlPath, JSONObject jsonObject, String desToken, String signKey, String appFunctionCode) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuffer resultBuffer = new StringBuffer();

        String result = "";
        try {
            URL url = new URL(toBackend(urlPath));
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(timeout);//返回因特网 资源时进行读取操作的超时设置
            conn = (HttpURLConnection) urlConnection;
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Charset", charset);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");
            conn.setRequestProperty("token", desToken);
            conn.setRequestProperty("key", signKey);
            if (!TextUtils.isEmpty(appFunctionCode)) {
                conn.setRequestProperty("appFunctionCode", appFunctionCode);
            }

            outStream = conn.getOutputStream();
            outStream.write(jsonObject.toString().getBytes("UTF-8"));// utf-8编码
            outStream.flush();
            //获取服务器状态
            int code = conn.getResponseCode();
            // Lines are appended without separators, so the returned text has no line breaks.
            if (code < 300) {
                inputStream = conn.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputStreamReader);
                String tempLine = null;
                while ((tempLine = reader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
            } else {
                System.out.println("服务器连接失败，响应码：" + code);
                Log.i("devuser", "服务器连接失败，响应码：" + code);
            }
            // Not reached when an exception is thrown above, leaving result empty in that case.
            result = resultBuffer.toString();
        } catch (Exception e) {
            System.out.println("意外错误：" + e.getMessage());
            Log.i("devuser", "意外错误：" + e.getMessage());
            e.printStackTrace();
        }

        //关闭多个连接
        try {
            if (outStream != null) {
                outStream.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
        }
        if (conn != null) {
            conn.disconnect();
        }
        return result;
    }

}
