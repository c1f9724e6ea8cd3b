// Stand-in for the Tencent map LBS search (the served vector SDK 4.3.9.9 searches on map.qq.com hosts, which this host does not reach):
// SearchParam, a keyword search within a region.
package com.tencent.lbssearch.object.param;

public class SearchParam {
    private final String keyword;
    private final Region region;
    private int pageSize = 10;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String keyword() {
        return keyword;
    }

    public int pageSize() {
        return pageSize;
    }

    public static class Region {
        private final String city;
        private boolean autoExtend = true;

        public Region(String city) {
            this.city = city;
        }

        /** Whether the search goes beyond the city when it finds nothing there. */
        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }
    }
}
