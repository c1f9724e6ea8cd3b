/*
 * Single-callback view receiving an AgentIdBean; unlike most views here, it does not extend
 * BaseView.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.AgentIdBean;

public interface AgentView {
    void showAgentId(AgentIdBean agentId);
}
