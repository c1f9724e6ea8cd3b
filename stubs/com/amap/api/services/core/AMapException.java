// Stand-in for the AMap search SDK (the served 9.7.1 searches on amap.com hosts, which this host does not reach):
// AMapException and the result codes of a search.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
