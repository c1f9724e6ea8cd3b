/*
 * Carries a single agent id with the inherited response fields. The getter returns an empty string
 * for null, and build() returns a successful response with agent id 01.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AgentIdBean extends BaseResponse implements BaseModel {
    private String agentId;

    public String getAgentId() {
        return agentId == null ? "" : agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    @Override
    public <T extends BaseModel> T build() {
        AgentIdBean build = new AgentIdBean();
        build.setSuccess(true);
        build.setAgentId("01");
        return (T) build;
    }
}
