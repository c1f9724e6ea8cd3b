/*
 * Carries one link string in a response. build() returns a new successful instance whose link is
 * only the scheme prefix, and getMiniUrl reports an unset link as an empty string.
 */
package com.tormedex.manager.model.ProtocolManagement;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class MiniProgramLinkBean extends BaseResponse implements BaseModel {

    private String miniUrl;

    @Override
    public <T extends BaseModel> T build() {

        MiniProgramLinkBean bean = new MiniProgramLinkBean();
        bean.setSuccess(true);
        bean.setMiniUrl("http://");
        return (T) bean;
    }


    public String getMiniUrl() {
        return miniUrl == null ? "" : miniUrl;
    }

    public void setMiniUrl(String miniUrl) {
        this.miniUrl = miniUrl;
    }
}
