// Stand-in for the Tencent map LBS search (the served vector SDK 4.3.9.9 searches on map.qq.com hosts, which this host does not reach):
// HttpResponseListener, told a search's answer.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int status, T data);

    void onFailure(int status, String message, Throwable error);
}
