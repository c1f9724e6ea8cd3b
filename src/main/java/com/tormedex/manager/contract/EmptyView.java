/*
 * Marker extension of BaseView that adds no methods, so implementers get only BaseView's empty
 * defaults.
 */
package com.tormedex.manager.contract;

public interface EmptyView extends BaseView {
}
