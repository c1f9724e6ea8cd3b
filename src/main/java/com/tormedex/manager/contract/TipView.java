package com.tormedex.manager.contract;

/**
 * Not a BaseView; onVideoSubmitted forwards its URL to onVideoUploaded, which does nothing unless
 * overridden.
 */
public interface TipView {

    default void onVideoSubmitted(String videoUrl) { onVideoUploaded(videoUrl); }

    default void onVideoUploaded(String text) { }
    default void onCompleted(int position) { }
}
