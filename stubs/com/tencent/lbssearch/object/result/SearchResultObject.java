// Stand-in for the Tencent map LBS search (the served vector SDK 4.3.9.9 searches on map.qq.com hosts, which this host does not reach):
// SearchResultObject, the places found.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject {
    public List<SearchResultData> data;

    public static final class SearchResultData {
        public String title;
        public String address;
        public LatLng latLng;
        public AdInfo ad_info;
    }
}
