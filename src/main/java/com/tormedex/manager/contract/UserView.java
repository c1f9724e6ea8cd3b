/*
 * BaseView extension receiving one UserRes to display.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.res.UserRes;

public interface UserView extends BaseView {
    void showUser(UserRes res);
}
