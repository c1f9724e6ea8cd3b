/*
 * Callback whose implementers must handle loaded AliAuth data plus selected and compressed video
 * paths.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.AliAuth;

/** 阿里认证回调 */
public interface AliAuthCallback {
    void onAliAuthLoaded(AliAuth auth);
    void onVideoSelected(String videoPath);
    void onVideoCompressed(String videoPath);
}
