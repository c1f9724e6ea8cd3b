/*
 * Protocol list callbacks that extend BaseView, each with a default body. showProtocolList passes
 * the list to onProtocolListLoaded and then onProtocolsLoaded, onRepealSuccess calls
 * showNetworkError, and the rest are empty.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.ProtocolManagement.ProtocolList;

import java.util.List;

public interface ProtocolView extends BaseView {

    default void showProtocolLoading() { }

    default void showProtocolList(List<ProtocolList> protocolList) { onProtocolListLoaded(protocolList); onProtocolsLoaded(protocolList); }

    default void onProtocolSaved() { }

    default void onSaveSuccess() { }
    /**
     * A repeal success reaches the view through showNetworkError, so overriding that method also
     * changes what a repeal shows.
     */
    default void onRepealSuccess() { showNetworkError(); }
    default void onProtocolListLoaded(List<ProtocolList> protocolLists) { }
    default void onPrint() { }
    default void showNetworkError() { }
    default void onProtocolsLoadStarted() { }
    default void onProtocolsLoaded(List<ProtocolList> protocolLists) { }
    default void onProtocolsLoadFinished() { }
    default void onPrintDeviceSelected() { }
    default void onPrintDeviceUnbound() { }
    default void onScreenshotsSaved() { }
}
