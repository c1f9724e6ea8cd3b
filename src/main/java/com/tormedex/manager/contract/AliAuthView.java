/*
 * BaseView extension adding one abstract method that takes an AliAuth result.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.AliAuth;

/** 阿里认证视图 */
public interface AliAuthView extends BaseView {

    void showAliAuth(AliAuth auth);
}
