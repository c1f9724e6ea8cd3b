/*
 * Callback surface for an auth and profile screen: every method has an empty default, so an
 * implementer overrides only what it handles. Four text callbacks pass their text to showUsername
 * instead of doing nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.User;
import java.util.List;
import java.util.Map;

public interface AliAuthView2 {

    default void resetAuthURL(String addrl) { }

    default void onAuthError(String msg) { }

    default void onTimeLoaded(long time) { }

    default void onAuthFinished() { }

    default void onUserLoaded(User user) { }

    default void onAliAuthLoaded(AliAuth aliAuth) { }

    default void onLoadFailed(String msg) { }

    default void onMessage(String msg) { }

    default void onVideoFileChosen(String text) { showUsername(text); }
    default void onVideoPicked(String text) { showUsername(text); }
    default void onAuth(AliAuth aliAuth) { }
    default void onTagSelected(String text) { showUsername(text); }
    default void loadUser() { }
    default void onBirthdaySelected(long time) { }
    default void onHeadImageUrl(String text) { showUsername(text); }
    /**
     * Shared sink for onVideoFileChosen, onVideoPicked, onTagSelected and onHeadImageUrl.
     * Overriding it alone makes all four show their text; overriding one of those four bypasses it
     * for that case.
     */
    default void showUsername(String text) { }
    default void onDateSelected(long time) { }
    default void onBirthdayEmpty() { }
    default void onAuthResult(AliAuth aliAuth) { }
    default void onUploadFinished(Map<String, Object> map, List<String> strings) { }
    default void showAliAuthMessage(String text) { }
    default void onAliAuthResult(AliAuth aliAuth) { }
    default void onUserInfoLoaded(User user) { }
}
