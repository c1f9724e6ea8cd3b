package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ReasonEndView;

/**
 * Compression contract. Note that showUploadInfo takes the duration as a long.
 */
public interface VideoCompressView extends DataCallback<ReasonEndView> {

    void hideProgress();

    void showUploadInfo(String imagePath, String videoPath, long videoDuration1);

    void showFile(String absolutePath, boolean b);


}
