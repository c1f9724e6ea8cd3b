/*
 * Holds a city's id, name and districts. build returns a new sample city with eight renamed
 * districts and leaves the instance it is called on unchanged.
 */
package com.tormedex.manager.model.Adress;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class City implements BaseModel {

    String id;
    String name;
    /**
     * Holds the districts, not cities. getChild and setChild read and write it.
     */
    List<District> city;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        City city = new City();
        city.setName("成都市");
        city.setId("12");
        List<District> districtList = new ArrayList<>();

        // Only the name is overwritten after ModelUtils.buildModel, so every other field keeps
        // whatever that call set.
        District dis0 = ModelUtils.buildModel(District.class);
        dis0.setName("成华区");
        districtList.add(dis0);

        District dis1 = ModelUtils.buildModel(District.class);
        dis1.setName("崇州市");
        districtList.add(dis1);

        District dis2 = ModelUtils.buildModel(District.class);
        dis2.setName("大邑县");
        districtList.add(dis2);

        District dis3 = ModelUtils.buildModel(District.class);
        dis3.setName("都江堰市");
        districtList.add(dis3);

        District dis4 = ModelUtils.buildModel(District.class);
        dis4.setName("金牛区");
        districtList.add(dis4);

        District dis5 = ModelUtils.buildModel(District.class);
        dis5.setName("金堂县");
        districtList.add(dis5);

        District dis6 = ModelUtils.buildModel(District.class);
        dis6.setName("锦江区");
        districtList.add(dis6);

        District dis7 = ModelUtils.buildModel(District.class);
        dis7.setName("龙泉驿区");
        districtList.add(dis7);

        city.setChild(districtList);
        // This cast is unchecked. If the caller binds T to a type City is not, the failure appears
        // as a ClassCastException at the caller's assignment.
        return (T) city;
    }

    public List<District> getChild() {
        // A null field gives a new empty list on each call, so anything added to that result is
        // not stored. Use setChild to keep a list.
        return city == null ? new ArrayList<>() : city;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<District> city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
