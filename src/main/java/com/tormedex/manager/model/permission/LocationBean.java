/*
 * Carries a place's title, detailed address, city name and two codes, together with separate
 * departure and destination latitude and longitude pairs. The class implements Serializable, so
 * instances can be written and read with Java serialization. String getters turn a null field into
 * "", while the coordinate getters return 0.0 until they are set.
 */
package com.tormedex.manager.model.permission;

import java.io.Serializable;

public class LocationBean implements Serializable {
    private String title;//地址
    private String locationAddr;//详细地址
    /**
     * The four coordinates are independent doubles, and no setter checks their range or requires a
     * departure pair to come with a destination pair.
     */
    private double departureLatitude;
    private double departureLongitude;
    private double destinationLatitude;
    private double destinationLongitude;
    /**
     * edCode and adCode are separate fields, and nothing here copies one into the other or checks
     * their format.
     */
    private String edCode;//地址代码
    private String adCode;
    private String cityName;//城市

    public String getAdCode() {
        return adCode == null ? "" : adCode;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public double getDepartureLatitude() {
        return departureLatitude;
    }

    public double getDepartureLongitude() {
        return departureLongitude;
    }

    public double getDestinationLatitude() {
        return destinationLatitude;
    }

    public double getDestinationLongitude() {
        return destinationLongitude;
    }

    public String getEdCode() {
        return edCode == null ? "" : edCode;
    }

    public String getLocationAddr() {
        return locationAddr == null ? "" : locationAddr;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDepartureLatitude(double departureLatitude) {
        this.departureLatitude = departureLatitude;
    }

    public void setDepartureLongitude(double departureLongitude) {
        this.departureLongitude = departureLongitude;
    }

    public void setDestinationLatitude(double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public void setDestinationLongitude(double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public void setEdCode(String edCode) {
        this.edCode = edCode;
    }

    public void setLocationAddr(String locationAddr) {
        this.locationAddr = locationAddr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so a null title prints as null rather than the getter's empty
        // string. Only the title, the address and the four coordinates appear, while edCode,
        // adCode and cityName are left out.
        return "LocationBean{" +
                "title='" + title + '\'' +
                ", locationAddr='" + locationAddr + '\'' +
                ", departureLatitude=" + departureLatitude +
                ", departureLongitude=" + departureLongitude +
                ", destinationLatitude=" + destinationLatitude +
                ", destinationLongitude=" + destinationLongitude +
                '}';
    }
}
