// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): one fix, filled in by the stand-in LocationClient.
package com.baidu.location;

/**
 * The real class also has setters and getLocType; here unset fields read 0 or null.
 */
public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    String city;
    String province;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }
}
