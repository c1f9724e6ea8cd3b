package com.tormedex.manager.contract;

import com.tormedex.manager.res.NursRes;

public interface NursView extends BaseView {
    /**
     * Implementers also supply BaseView's four state methods.
     */
    void showNurs(NursRes res);
}
