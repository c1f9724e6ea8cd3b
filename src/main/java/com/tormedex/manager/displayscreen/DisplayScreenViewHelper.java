package com.tormedex.manager.displayscreen;

import com.tormedex.manager.model.displayScreen.NewAccessCodeBean;

import java.util.List;

/**
 * Static helpers that take the target DisplayScreenView as their first argument. The class is
 * final and holds no state.
 */
public final class DisplayScreenViewHelper {

    public static void showEmpty(DisplayScreenView view) {
    }

    public static void showSummary(DisplayScreenView view, List items, int total, float amount) {
    }

    public static void showList(DisplayScreenView view, List items) {
    }

    public static void showTemplateList(DisplayScreenView view, List items) {
    }

    public static void showAccessCode(DisplayScreenView view, NewAccessCodeBean bean) {
    }

    public static void showResult(DisplayScreenView view, boolean success, String message, String url) {
    }
}
