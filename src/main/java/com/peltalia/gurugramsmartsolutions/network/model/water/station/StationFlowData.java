/*
 * Holds one station flow record parsed by Gson, using the same _total and _units key pairs as
 * WaterMeterData but typing nearly every numeric field as Object, so any JSON type is accepted
 * without failing the parse. Only four getters exist, for instantaneous flow, last update time and
 * the day and overall totals; every other field is parsed and kept but not read by code here. Gson
 * ignores field order, so the two fields declared after the getters are filled like the rest.
 */
package com.peltalia.gurugramsmartsolutions.network.model.water.station;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationFlowData implements Serializable{

    @SerializedName("a_total_units")
    @Expose
    private String aTotalUnits;
    @SerializedName("Location")
    @Expose
    private String location;
    @SerializedName("InstantaneousFlow")
    @Expose
    private String instantaneousFlow;
    /**
     * Object rather than Double: with Gson's default settings a JSON number arrives as a Double, a
     * quoted number as a String and null as null, so callers must check the runtime type before
     * using it as a coordinate.
     */
    @SerializedName("latitude")
    @Expose
    private Object latitude;
    @SerializedName("a_booster_pumping_station_1_units")
    @Expose
    private String aBoosterPumpingStation1Units;
    @SerializedName("ProviderName")
    @Expose
    private String providerName;
    @SerializedName("total_day_flow_units")
    @Expose
    private Object totalDayFlowUnits;
    @SerializedName("a_total_flow_units")
    @Expose
    private String aTotalFlowUnits;
    /**
     * Key is "last_updated" here, with an underscore, unlike "lastUpdated" in WaterMeterData.
     */
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    @SerializedName("longitude")
    @Expose
    private Object longitude;
    @SerializedName("a_booster_pumping_station_1_total")
    @Expose
    private Object aBoosterPumpingStation1Total;
    @SerializedName("status")
    @Expose
    private String status;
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
    @SerializedName("TotalDischarge")
    @Expose
    private String totalDischarge;
    @SerializedName("powersupply")
    @Expose
    private String powersupply;
    /**
     * Object here, where WaterMeterData uses int, so a missing value stays null rather than
     * becoming 0.
     */
    @SerializedName("rssi")
    @Expose
    private Object rssi;
    @SerializedName("domain_name")
    @Expose
    private String domainName;
    @SerializedName("source_timestamp")
    @Expose
    private String sourceTimestamp;
    @SerializedName("a_total_total")
    @Expose
    private Object aTotalTotal;
    @SerializedName("serial")
    @Expose
    private Object serial;
    @SerializedName("a_day_flow_total")
    @Expose
    private Object aDayFlowTotal;
    @SerializedName("a_day_flow_units")
    @Expose
    private String aDayFlowUnits;
    @SerializedName("a_totalizer_total")
    @Expose
    private Object aTotalizerTotal;
    @SerializedName("a_totalizer_units")
    @Expose
    private String aTotalizerUnits;
    @SerializedName("a_dn_1000mm_flow_total")
    @Expose
    private Object aDn1000mmFlowTotal;
    @SerializedName("a_dn_1000mm_flow_units")
    @Expose
    private String aDn1000mmFlowUnits;
    @SerializedName("a_krhone2__total")
    @Expose
    private Object aKrhone2Total;
    @SerializedName("a_krhone2__units")
    @Expose
    private String aKrhone2Units;
    @SerializedName("a_krhone_2_flow_total")
    @Expose
    private Object aKrhone2FlowTotal;
    @SerializedName("a_krhone_2_flow_units")
    @Expose
    private String aKrhone2FlowUnits;
    @SerializedName("a_day_total_flow_1_total")
    @Expose
    private Object aDayTotalFlow1Total;
    @SerializedName("a_day_total_flow_1_units")
    @Expose
    private String aDayTotalFlow1Units;
    @SerializedName("a_pressure_total")
    @Expose
    private Object aPressureTotal;
    @SerializedName("a_pressure_units")
    @Expose
    private String aPressureUnits;
    @SerializedName("a_day_total_flow_0_total")
    @Expose
    private Object aDayTotalFlow0Total;
    @SerializedName("a_day_total_flow_0_units")
    @Expose
    private String aDayTotalFlow0Units;
    @SerializedName("a_krhone_1_flow_total")
    @Expose
    private Object aKrhone1FlowTotal;
    @SerializedName("a_krhone_1_flow_units")
    @Expose
    private String aKrhone1FlowUnits;
    @SerializedName("a_krhone_1__total")
    @Expose
    private Object aKrhone1Total;
    @SerializedName("a_krhone_1__units")
    @Expose
    private String aKrhone1Units;
    @SerializedName("a_total_flow_total")
    @Expose
    private Object aTotalFlowTotal;
    @SerializedName("a_flow_total")
    @Expose
    private Object aFlowTotal;
    @SerializedName("a_flow_units")
    @Expose
    private String aFlowUnits;
    @SerializedName("group")
    @Expose
    private String group;

    public String getInstantaneousFlow() {
        return instantaneousFlow;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Returns the raw Object; callers must test with instanceof (a Number, a String or null)
     * before converting, since a blind cast throws ClassCastException.
     */
    public Object getTotalDayFlowTotal() {
        return totalDayFlowTotal;
    }

    /**
     * Returns the "total_flow_total" field declared below, not aTotalFlowTotal
     * ("a_total_flow_total"), which has no getter here.
     */
    public Object getTotalFlowTotal() {
        return totalFlowTotal;
    }

    @SerializedName("total_flow_total")
    @Expose
    private Object totalFlowTotal;
    @SerializedName("total_flow_untis")
    @Expose
    private Object totalFlowUntis;
}
