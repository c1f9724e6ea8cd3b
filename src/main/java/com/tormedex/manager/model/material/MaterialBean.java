/*
 * Response model wrapping a list of MaterialList groups; getList never returns null.
 */
package com.tormedex.manager.model.material;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MaterialBean extends BaseResponse implements BaseModel {

    private List<MaterialList> list;

    public List<MaterialList> getList() {
        if (list == null){
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<MaterialList> list) {
        this.list = list;
    }

    /**
     * Leaves list unset, so getList on the result hands back a new empty ArrayList on every call
     * and additions to it are not kept.
     */
    @Override
    public <T extends BaseModel> T build() {
        MaterialBean materialBean =  new MaterialBean();
        materialBean.setSuccess(true);
        return (T) materialBean;
    }
}
