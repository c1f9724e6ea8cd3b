/*
 * Callback receiving the updated avatar URL as a String.
 */
package com.tormedex.manager.contract;

/** 文本回调 */
public interface TextCallback {
    void onAvatarUpdated(String avatarUrl);
}
