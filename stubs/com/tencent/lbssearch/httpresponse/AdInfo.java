// Stand-in for the Tencent map LBS search (the served vector SDK 4.3.9.9 searches on map.qq.com hosts, which this host does not reach):
// AdInfo, the administrative area of a place.
package com.tencent.lbssearch.httpresponse;

public class AdInfo {
    public String adcode;
    public String city;
}
