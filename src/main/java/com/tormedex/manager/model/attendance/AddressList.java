/*
 * Holds one named location with map coordinates and a range as a BaseResponse that can also be
 * serialized. build() does not copy this object; it returns a new instance filled with fixed
 * sample values. String getters turn null into an empty string, so callers can use the result
 * without a null check. The numeric fields start at 0 and the check flag at false until they are
 * set.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;

public class AddressList extends BaseResponse implements BaseModel, Serializable {

    private String address;
    private String cityCode;
    private double latitude;
    private double longitude;
    private String placeId;
    private String posName;

    /**
     * Plain int with no unit or bounds enforced here; the sample in build() uses 500.
     */
    private int range;

    /**
     * Read through isCheck() and written through setCheck(), not through accessors named after the
     * field.
     */
    private boolean isCheck;

    public AddressList() {  }

    /**
     * The unchecked cast lets a caller ask for any BaseModel subtype, so assigning the result to
     * anything other than AddressList fails with a ClassCastException at that assignment.
     */
    @Override
    public <T extends BaseModel> T build() {
        AddressList list = new AddressList();
        list.setSuccess(true);
        list.setPlaceId("001");
        list.setAddress("示例区示例大厦A座");
        list.setPosName("示例大厦A座");
        list.setRange(500);
        list.setLongitude(103.99848937988281);
        list.setLatitude(30.67424774169922);
        return (T) list;
    }

    public String getAddress() {
        return address == null ? "":address;
    }

    public String getCityCode() {
        return cityCode == null ? "":cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPlaceId() {
        return placeId == null ? "":placeId;
    }

    public String getPosName() {
        return posName == null ? "":posName;
    }

    public int getRange() {
        return range;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setRange(int range) {
        this.range = range;
    }
}
