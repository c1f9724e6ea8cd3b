/*
 * Static helpers for a View2 and user or response data. Each body is empty, so the view's
 * defaults, including the forwards of onUserInfoSuccess and onCodeSuccess, are never triggered
 * from here, and null arguments are accepted.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.res.UserRes;

/**
 * No-op handlers for View2 callbacks.
 */
public final class WeChatHelper {

    public static void onResponse(View2 view, BaseResponse response) {
    }

    public static void onResponseError(View2 view, BaseResponse response) {
    }

    public static void onUserResult(View2 view, UserRes response) {
    }

    public static void onUserError(View2 view, UserRes response) {
    }

    public static void handleUserInfo(View2 view, UserRes userRes) {
    }

    public static void handleUserInfoUpdate(View2 view, UserRes userRes) {
    }

    public static void onLoginSuccess(View2 view, UserRes userRes) {
    }

    public static void onUserInfo(View2 view, UserRes userRes) {
    }

    public static void onUserInfoLoaded(View2 view, UserRes userRes) {
    }

    public static void onUserInfoUpdated(View2 view, UserRes userRes) {
    }

    /**
     * The UserRes is ignored, and nothing is saved.
     */
    public static void saveUserInfo(View2 view, UserRes userRes) {
    }
}
