// Stand-in for the Tencent GDT (Youlianghui) ad SDK, not served: ADSize, the size of a native ad view.
package com.qq.e.ads.nativ;

public final class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
