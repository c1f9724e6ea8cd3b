package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.InsureView;

/**
 * Playlist contract. showProgress reports downloaded against total; errors and messages are
 * separate calls.
 */
public interface PlaylistView extends DataCallback<InsureView> {

    void showProgress(int downloaded,int total);

    void showError(String errMsg);

    void showItemTitle(String shareInfoTitle);

    void showItemCover(String coverImage);

    void showItemUrl(String video);

    void hideLoading();

    void showMessage(String errMsg);


}
