package com.tormedex.manager.contract;

/** 键值视图 */
public interface KeyValueView extends BaseView {

    /**
     * Both key and value are Strings; implementers also supply BaseView methods.
     */
    void showKeyValue(String key, String value);
}
