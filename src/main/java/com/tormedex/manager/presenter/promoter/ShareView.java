package com.tormedex.manager.presenter.promoter;

import android.content.Context;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.NursView;

/**
 * Carer list contract. The caller supplies the Context that shows the loading and the messages.
 */
public interface ShareView extends DataCallback<NursView> {
    void loadNurses(Context context, String hospitalId);
}
