/*
 * Runs a keyword place search within a city through the Tencent location search SDK, and reports
 * either a non-empty result list or an error message to the callback.
 */
package com.tormedex.manager.utils;

import android.content.Context;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

public class PoiSearcher {

    public static void searchPoi(
            Context context,String keyword, String city,
            int page, boolean autoExtend, SearchCallback callback) {
        // A new TencentSearch client is built on every call.
        TencentSearch tencentSearch = new TencentSearch(context);

        // autoExtend is passed through to the region. The page argument sets the page size, not a
        // page number.
        SearchParam.Region region = new SearchParam.Region(city)
                .autoExtend(autoExtend);

        SearchParam searchParam = new SearchParam(keyword, region);
        searchParam.pageSize(page);

        tencentSearch.search(searchParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int status, Object data) {
                // Null data and an empty or missing result list both map to the same no-results
                // message, so onResults never receives an empty list.
                if (data == null) {
                    callback.onError("没有搜索结果！");
                } else {
                    SearchResultObject result = (SearchResultObject) data;
                    if (result.data != null && !result.data.isEmpty()) {
                        callback.onResults(result.data);
                    } else {
                        callback.onError("没有搜索结果！");
                    }
                }
            }

            @Override
            public void onFailure(int status, String desc, Throwable err) {
                // On failure, the SDK's description is passed straight to onError.
                callback.onError(desc);
            }
        });
    }

    public interface SearchCallback {
        void onResults(List<SearchResultObject.SearchResultData> results);
        void onError(String errorMsg);
    }
}
