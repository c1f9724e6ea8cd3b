// Stand-in for the Tencent map LBS search (the served vector SDK 4.3.9.9 searches on map.qq.com hosts, which this host does not reach):
// TencentSearch. The search service is out of reach: every search answers, on the main thread, with the failure
// the SDK reports when its host cannot be reached.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;

import java.net.UnknownHostException;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFailure(-1, "网络请求失败", new UnknownHostException("apis.map.qq.com")));
    }
}
