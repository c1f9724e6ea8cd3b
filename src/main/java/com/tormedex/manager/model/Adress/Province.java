/*
 * Holds a province's id, name and cities. build returns a new sample province whose only city
 * comes from ModelUtils.buildModel(City.class).
 */
package com.tormedex.manager.model.Adress;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class Province implements BaseModel {

    String id;
    String name;
    List<City> city;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        Province province = new Province();
        province.setName("四川省");
        province.setId("1");
        List<City> cityList = new ArrayList<>();
        cityList.add(ModelUtils.buildModel(City.class));
        province.setChild(cityList);
        return (T) province;
    }

    public List<City> getChild() {
        // As in City, a null list gives a fresh empty list per call, so changes made to it are
        // lost unless the list is stored with setChild.
        return city == null ? new ArrayList<>() : city;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<City> city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
