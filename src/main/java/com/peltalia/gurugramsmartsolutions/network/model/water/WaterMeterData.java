/*
 * Carries one water meter or station reading as Gson parses it from JSON, each field taking the
 * key in its @SerializedName. Most measurements come as a pair of keys sharing a prefix, one
 * ending in _total holding the number and one ending in _units holding its label, and the getters
 * expose both halves with the leading "a" dropped from their names. Wrapper types such as Integer
 * and Double come back null when their key is missing. Status is the only field with a setter, so
 * it is the one value callers can overwrite after parsing.
 */
package com.peltalia.gurugramsmartsolutions.network.model.water;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WaterMeterData implements Serializable{

    @SerializedName("Location")
    @Expose
    private String location;
    @SerializedName("station_name")
    @Expose
    private String stationName;
    @SerializedName("serial")
    @Expose
    private String serial;
    @SerializedName("InstantaneousFlow")
    @Expose
    private String instantaneousFlow;
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("a_day_flow_units")
    @Expose
    private String aDayFlowUnits;
    /**
     * Null when the key is missing or JSON null, so map code must check it along with longitude
     * before building a position.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("a_booster_pumping_station_1_units")
    @Expose
    private String aBoosterPumpingStation1Units;
    @SerializedName("consumerNo")
    @Expose
    private String consumerNo;
    @SerializedName("a_day_total_flow_1_units")
    @Expose
    private String aDayTotalFlow1Units;
    @SerializedName("ProviderName")
    @Expose
    private String providerName;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives; with default settings a number
     * becomes a Double, a string a String and an object a map, and no getter reads it.
     */
    @SerializedName("total_day_flow_units")
    @Expose
    private Object totalDayFlowUnits;
    /**
     * Integer totals accept only whole numbers within int range (Gson also converts a numeric
     * string such as "12"); a fractional value such as 12.5 makes the whole parse fail, unlike
     * aPressureTotal, which is a Double.
     */
    @SerializedName("a_day_total_flow_1_total")
    @Expose
    private Integer aDayTotalFlow1Total;
    @SerializedName("a_totalizer_total")
    @Expose
    private Integer aTotalizerTotal;
    @SerializedName("a_dn_1000mm_flow_units")
    @Expose
    private String aDn1000mmFlowUnits;
    @SerializedName("a_total_flow_total")
    @Expose
    private Integer aTotalFlowTotal;
    @SerializedName("a_total_flow_units")
    @Expose
    private String aTotalFlowUnits;
    /**
     * Key is "lastUpdated" here, whereas StationFlowData reads "last_updated", so the same server
     * field name cannot feed both types.
     */
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * Read by getKrhone2Total; the key has a double underscore and differs from
     * "a_krhone_2_flow_total", which getKrhone2FlowTotal reads.
     */
    @SerializedName("a_krhone2__total")
    @Expose
    private Integer aKrhone2Total;
    @SerializedName("a_booster_pumping_station_1_total")
    @Expose
    private Integer aBoosterPumpingStation1Total;
    @SerializedName("a_day_total_flow_0_total")
    @Expose
    private Integer aDayTotalFlow0Total;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("a_pressure_units")
    @Expose
    private String aPressureUnits;
    @SerializedName("a_krhone_1_flow_total")
    @Expose
    private Integer aKrhone1FlowTotal;
    @SerializedName("a_krhone_1__total")
    @Expose
    private Integer aKrhone1Total;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("total_day_flow_total")
    @Expose
    private Object totalDayFlowTotal;
    @SerializedName("identifier")
    @Expose
    private String identifier;
    @SerializedName("a_krhone_2_flow_units")
    @Expose
    private String aKrhone2FlowUnits;
    @SerializedName("TotalDischarge")
    @Expose
    private String totalDischarge;
    @SerializedName("a_dn_1000mm_flow_total")
    @Expose
    private Integer aDn1000mmFlowTotal;
    @SerializedName("a_krhone_1__units")
    @Expose
    private String aKrhone1Units;
    @SerializedName("a_totalizer_units")
    @Expose
    private String aTotalizerUnits;
    @SerializedName("a_krhone_1_flow_units")
    @Expose
    private String aKrhone1FlowUnits;
    @SerializedName("a_pressure_total")
    @Expose
    private Double aPressureTotal;
    @SerializedName("a_day_flow_total")
    @Expose
    private Integer aDayFlowTotal;
    @SerializedName("a_krhone_2_flow_total")
    @Expose
    private Integer aKrhone2FlowTotal;
    @SerializedName("a_day_total_flow_0_units")
    @Expose
    private String aDayTotalFlow0Units;
    @SerializedName("WaterMeterReading")
    @Expose
    private String WaterMeterReading;
    @SerializedName("powersupply")
    @Expose
    private String powersupply;
    @SerializedName("a_krhone2__units")
    @Expose
    private String aKrhone2Units;
    /**
     * Primitive int, so a missing or null "rssi" leaves it at 0, which callers cannot tell apart
     * from a real reading of 0.
     */
    @SerializedName("rssi")
    @Expose
    private int rssi;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("source_timestamp")
    @Expose
    private String sourceTimestamp;
    /**
     * Separate from aTotalFlowTotal ("a_total_flow_total"); getTotalFlowTotal returns that other
     * field, and nothing here reads this one or the next.
     */
    @SerializedName("total_flow_total")
    @Expose
    private Object totalFlowTotal;
    @SerializedName("total_flow_untis")
    @Expose
    private Object totalFlowUntis;

    public String getIdentifier() {
        return identifier;
    }

    public String getInstantaneousFlow() {
        return instantaneousFlow;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getModel() {
        return model;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSerial() {
        return serial;
    }

    public String getSid() {
        return sid;
    }
    public String getStationName() {
        return stationName;
    }
    public String getStatus() {
        return status;
    }
    public String getTotalDischarge() {
        return totalDischarge;
    }
    public String getWaterMeterReading() {
        return WaterMeterReading;
    }
    /**
     * Overwrites the parsed status; every other field keeps the value Gson gave it.
     */
    public void setStatus(String status){
        this.status = status;
    }

    /**
     * Reads "a_booster_pumping_station_1_total"; like the other Integer getters below, it returns
     * null when the key was absent, so unboxing into an int without a check throws
     * NullPointerException.
     */
    public Integer getBoosterPumpingStation1Total() {
        return aBoosterPumpingStation1Total;
    }

    public String getBoosterPumpingStation1Units() {
        return aBoosterPumpingStation1Units;
    }

    public Integer getDayFlowTotal() {
        return aDayFlowTotal;
    }

    public String getDayFlowUnits() {
        return aDayFlowUnits;
    }

    public Integer getDayTotalFlow0Total() {
        return aDayTotalFlow0Total;
    }

    public String getDayTotalFlow0Units() {
        return aDayTotalFlow0Units;
    }

    public Integer getDayTotalFlow1Total() {
        return aDayTotalFlow1Total;
    }

    public String getDayTotalFlow1Units() {
        return aDayTotalFlow1Units;
    }

    public Integer getDn1000mmFlowTotal() {
        return aDn1000mmFlowTotal;
    }

    public String getDn1000mmFlowUnits() {
        return aDn1000mmFlowUnits;
    }

    public Integer getKrhone1FlowTotal() {
        return aKrhone1FlowTotal;
    }

    public String getKrhone1FlowUnits() {
        return aKrhone1FlowUnits;
    }

    public Integer getKrhone1Total() {
        return aKrhone1Total;
    }

    public String getKrhone1Units() {
        return aKrhone1Units;
    }

    public Integer getKrhone2FlowTotal() {
        return aKrhone2FlowTotal;
    }

    public String getKrhone2FlowUnits() {
        return aKrhone2FlowUnits;
    }

    public Integer getKrhone2Total() {
        return aKrhone2Total;
    }

    public String getKrhone2Units() {
        return aKrhone2Units;
    }

    public Double getPressureTotal() {
        return aPressureTotal;
    }

    public String getPressureUnits() {
        return aPressureUnits;
    }

    /**
     * Returns the "a_total_flow_total" value, not the unprefixed "total_flow_total" one held in
     * totalFlowTotal.
     */
    public Integer getTotalFlowTotal() {
        return aTotalFlowTotal;
    }

    public String getTotalFlowUnits() {
        return aTotalFlowUnits;
    }



    public Integer getTotalizerTotal() {
        return aTotalizerTotal;
    }

    public String getTotalizerUnits() {
        return aTotalizerUnits;
    }

    public String getConsumerNo() {
        return consumerNo;
    }
    public String getGroup() {
        return group;
    }

}
