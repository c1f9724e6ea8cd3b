// Stand-in for the AMap search SDK (the served 9.7.1 searches on amap.com hosts, which this host does not reach):
// PoiItem, one place found.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String cityName;
    private final String adName;
    private final String adCode;

    PoiItem(String title, String snippet, LatLonPoint point, String cityName, String adName, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
        this.cityName = cityName;
        this.adName = adName;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }
}
