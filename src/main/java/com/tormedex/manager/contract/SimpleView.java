/*
 * BaseView extension with two abstract events: code sent and bank card bound.
 */
package com.tormedex.manager.contract;

/** 简单视图 */
public interface SimpleView extends BaseView {

    void onCodeSent();

    void onBankCardBound();
}
