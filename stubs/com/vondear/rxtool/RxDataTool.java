// Stand-in for RxTool (vondear), not served: RxDataTool, data conversions.
package com.vondear.rxtool;

public class RxDataTool {
    /** The number the text holds; 0 for null or empty text. */
    public static int stringToInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        return Integer.parseInt(text.trim());
    }
}
