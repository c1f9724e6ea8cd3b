// Stand-in for Google Flexbox (support-library era): JustifyContent, where items sit along a line.
package com.google.android.flexbox;

public final class JustifyContent {
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
