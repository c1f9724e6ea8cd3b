package com.tormedex.manager.contract;

public interface ResultCallback {
    /**
     * Two abstract methods, so a lambda cannot implement this interface.
     */
    void onResult(int requestCode, String resultCode, String data);
    void onSelected(int position);
}
