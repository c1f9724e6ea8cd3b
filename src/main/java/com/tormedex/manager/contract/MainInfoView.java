/*
 * BaseView extension receiving one MainInfoRes to display.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.res.MainInfoRes;

public interface MainInfoView extends BaseView {
    void showMainInfo(MainInfoRes res);
}
