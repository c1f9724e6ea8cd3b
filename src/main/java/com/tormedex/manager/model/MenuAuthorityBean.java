/*
 * Response object listing authority strings; build() returns a new successful instance with an
 * empty ArrayList.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MenuAuthorityBean extends BaseResponse implements BaseModel{

    private List<String> authority;

    @Override
    public <T extends BaseModel> T build()
    {
        MenuAuthorityBean menuAuthorityBean = new MenuAuthorityBean();
        menuAuthorityBean.setSuccess(true);
        menuAuthorityBean.setAuthority(new ArrayList<>());
        return (T)menuAuthorityBean;
    }

    /**
     * When the list is null, a new empty list is returned on each call, so items added to that
     * result are not kept in the bean.
     */
    public List<String> getAuthority() {
        return authority == null ? new ArrayList<>() : authority;
    }


    public void setAuthority(List<String> authority) {
        this.authority = authority;
    }

}
