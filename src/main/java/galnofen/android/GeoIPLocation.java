/*
 * Holds a country, city and region read from a JSON object and exposes them through getters.
 */
package galnofen.android;

import galnofen.android.util.annotations.AsurClass;

import org.json.JSONObject;

/**
 * 
 * Wrapper class for geolocation information.
 * 
 */
@AsurClass
public class GeoIPLocation {
    private String country = "";
    private String city = "";
    private String region = "";

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    /**
     * A missing key sets that field to an empty string and replaces any earlier value.
     */
    public void setGeoIPLocation(JSONObject ipInfo) {
        country = ipInfo.optString("ipCountry", "");
        city = ipInfo.optString("ipCity", "");
        region = ipInfo.optString("ipRegion", "");
    }
}
