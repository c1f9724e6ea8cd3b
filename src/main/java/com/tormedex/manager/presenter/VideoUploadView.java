package com.tormedex.manager.presenter;

import com.tormedex.manager.contract.ActionView;
import com.tormedex.manager.contract.DataCallback;

/**
 * View contract for video uploads: show the uploaded URL or a message.
 */
public interface VideoUploadView extends DataCallback<ActionView> {

    void showVideo(String url);

    void showMessage(String msg);
}
