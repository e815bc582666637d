/*
 * Holds a compact station entry parsed by Gson from lowercase keys. It carries address, industry
 * id, label, location, provider, station id and unique identifier, all as Strings, and is not
 * Serializable, unlike StationInfo.
 */
package com.peltalia.gurugramsmartsolutions.model.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationRecord
{
    @SerializedName("addressname")
    @Expose
    private String addressname;
    @SerializedName("industryid")
    @Expose
    private String industryid;
    @SerializedName("Label")
    @Expose
    private String label;
    @SerializedName("locationname")
    @Expose
    private String locationname;
    @SerializedName("provider")
    @Expose
    private String provider;
    /**
     * "stationid" is declared as a String here. EventRecord and WaterReading declare the same key
     * as Object, so the types differ across models.
     */
    @SerializedName("stationid")
    @Expose
    private String stationid;
    @SerializedName("uniqueidentifier")
    @Expose
    private String uniqueidentifier;

    public String getAddressname() {
        return addressname;
    }

    public String getIndustryid() {
        return industryid;
    }

    public String getLocationname() {
        return locationname;
    }

    public String getProvider() {
        return provider;
    }

    public String getStationid() {
        return stationid;
    }

    public String getUniqueidentifier() {
        return uniqueidentifier;
    }
}
