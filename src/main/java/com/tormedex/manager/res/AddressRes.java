/*
 * Response carrying a list of Province objects, stored in the field child but read and written
 * through getCity and setCity. build() returns a successful instance whose list holds exactly one
 * Province made by ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Adress.Province;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressRes extends BaseResponse implements BaseModel {
    List<Province> child;


    @Override
    public <T extends BaseModel> T build() {
        List<Province> cities = new ArrayList<>();
        Province province = ModelUtils.buildModel(Province.class);
        cities.add(province);
        AddressRes address = new AddressRes();
        address.setSuccess(true);
        address.setCity(cities);
        return (T) address;
    }

    public List<Province> getCity() {
        // When child is null this returns a new empty list on every call, so anything added to
        // that list is not kept in the response.
        return child == null ? new ArrayList<>() : child;
    }

    public void setCity(List<Province> child) {
        this.child = child;
    }


}
