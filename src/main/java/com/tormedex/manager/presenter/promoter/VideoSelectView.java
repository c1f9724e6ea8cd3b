package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SimpleView;

/**
 * Video selection contract, also a DataCallback parameterised with SimpleView.
 */
public interface VideoSelectView extends DataCallback<SimpleView> {
    void showVideoPath(String item);

    void showVideoInfo(String taskInfo,String opinionContent,String disposition,String replyContent,int opinionType,String occurrenceDate);
}
