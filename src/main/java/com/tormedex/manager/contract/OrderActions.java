/*
 * Static entry points for gift lists on a GiftView; all bodies are empty and the raw lists go
 * unchecked.
 */
package com.tormedex.manager.contract;

import java.util.List;

public final class OrderActions {
    public static void loadGifts(GiftView view, List gifts) { }
    public static void loadGiftRecords(GiftView view, List records) { }
    public static void refreshGifts(GiftView view) { }
    public static void clearGifts(GiftView view) { }
}
