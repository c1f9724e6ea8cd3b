package com.tormedex.manager.presenter.promoter;

import android.content.Context;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.NursView;

/**
 * Share contract. The caller supplies the Context used to share the text.
 */
public interface ShareView extends DataCallback<NursView> {
    void shareMedia(Context context, String shareText);
}
