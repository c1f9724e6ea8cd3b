// Stand-in for the Tencent map LBS search (the served vector SDK 4.3.9.9 searches on map.qq.com hosts, which this host does not reach):
// TencentSearch. With the setting that points the app's hosts at this machine (system property tormedex.backend), the keyword
// search goes to the place search there (GET /ws/place/v1/search, the WebService API's shape); without it the search service is
// out of reach. Either way the answer comes on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void search(SearchParam param, HttpResponseListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String host = System.getProperty("tormedex.backend");
        if (host == null || host.isEmpty()) {
            main.post(() -> listener.onFailure(-1, "网络请求失败", new UnknownHostException("apis.map.qq.com")));
            return;
        }
        try {
            URL url = new URL(host + "/ws/place/v1/search?keyword=" + URLEncoder.encode(param.keyword(), "UTF-8")
                    + "&page_size=" + param.pageSize());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            JsonObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            SearchResultObject result = new SearchResultObject();
            result.data = new ArrayList<>();
            for (JsonElement element : answer.getAsJsonArray("data")) {
                JsonObject item = element.getAsJsonObject();
                SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                data.title = item.get("title").getAsString();
                data.address = item.get("address").getAsString();
                data.latLng = new LatLng();
                data.latLng.latitude = item.getAsJsonObject("location").get("lat").getAsDouble();
                data.latLng.longitude = item.getAsJsonObject("location").get("lng").getAsDouble();
                data.ad_info = new AdInfo();
                data.ad_info.adcode = item.getAsJsonObject("ad_info").get("adcode").getAsString();
                data.ad_info.city = item.getAsJsonObject("ad_info").get("city").getAsString();
                result.data.add(data);
            }
            main.post(() -> listener.onSuccess(0, result));
        } catch (Exception e) {
            main.post(() -> listener.onFailure(-1, "网络请求失败", e));
        }
    }
}
