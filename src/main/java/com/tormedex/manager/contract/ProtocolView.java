package com.tormedex.manager.contract;

import com.tormedex.manager.model.ProtocolManagement.ProtocolList;

import java.util.List;

/**
 * View for protocol management: loading indicator, protocol list and save confirmation.
 */
public interface ProtocolView extends BaseView {

    void showProtocolLoading();

    void showProtocolList(List<ProtocolList> protocolList);

    void onProtocolSaved();
}
