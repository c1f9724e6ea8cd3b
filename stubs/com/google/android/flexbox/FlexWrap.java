// Stand-in for Google Flexbox (support-library era): FlexWrap, whether items wrap into further lines.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
