/*
 * Holds one vehicle's tracked state, parsed from an element of VehicleListResponse's "data" array.
 * It nests a GeoShape under "loc" and a TerminalInfo under "terminalInfo". Keys that may carry
 * numbers or text are typed Object. The getters expose device id, position, speed, distance,
 * status, type and beat/ward labels. setSTATUS is the only mutator, so callers can relabel a
 * vehicle's status after parsing.
 */
package com.peltalia.gurugramsmartsolutions.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleLocation implements Serializable
{
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Object fields such as ACC, ANGLE, SPEED and distance get a Double for a JSON number and a
     * String for text. Callers must check the type before doing arithmetic.
     */
    @SerializedName("ACC")
    @Expose
    private Object aCC;
    @SerializedName("ANGLE")
    @Expose
    private Object aNGLE;
    @SerializedName("beatID")
    @Expose
    private String beatID;
    @SerializedName("beatName")
    @Expose
    private String beatName;
    @SerializedName("CHARGE")
    @Expose
    private String cHARGE;
    @SerializedName("COUNTER")
    @Expose
    private Object cOUNTER;
    @SerializedName("DATE")
    @Expose
    private String date;
    @SerializedName("DEFENCE")
    @Expose
    private String dEFENCE;
    @SerializedName("DEVICEDATE")
    @Expose
    private String dEVICEDATE;
    @SerializedName("DEVICEID")
    @Expose
    private String dEVICEID;
    @SerializedName("DIRECTION")
    @Expose
    private String dIRECTION;
    @SerializedName("distance")
    @Expose
    private Object distance;
    @SerializedName("drivermobile")
    @Expose
    private Object drivermobile;
    @SerializedName("drivername")
    @Expose
    private Object drivername;
    @SerializedName("entityId")
    @Expose
    private List<String> entityId = null;
    @SerializedName("fueltype")
    @Expose
    private String fueltype;
    @SerializedName("GAS_ELECTRICITY")
    @Expose
    private String gASELECTRICITY;
    @SerializedName("GPS_TRACKING")
    @Expose
    private String gPSTRACKING;
    @SerializedName("HEARTBEATDATE")
    @Expose
    private String hEARTBEATDATE;
    @SerializedName("intime")
    @Expose
    private Object intime;
    @SerializedName("inweight")
    @Expose
    private Object inweight;
    /**
     * Position comes from "latitude" and "longitude" as boxed Doubles. LAT_DIRECTION and
     * LONG_DIRECTION are kept as separate strings and are not applied to these values.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("LAT_DIRECTION")
    @Expose
    private String lATDIRECTION;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("LONG_DIRECTION")
    @Expose
    private String lONGDIRECTION;
    /**
     * Filled from "last_updated" and returned as the raw string; no date parsing happens here.
     */
    @SerializedName("last_updated")
    @Expose
    private String lastLoactionTime;
    @SerializedName("legendLabel")
    @Expose
    private String legendLabel;
    @SerializedName("loc")
    @Expose
    private GeoShape loc;
    @SerializedName("netweight")
    @Expose
    private Object netweight;
    @SerializedName("outtime")
    @Expose
    private Object outtime;
    @SerializedName("outweight")
    @Expose
    private Object outweight;
    @SerializedName("phoneNum")
    @Expose
    private Object phoneNum;
    @SerializedName("prjID")
    @Expose
    private Object prjID;
    @SerializedName("RCNO")
    @Expose
    private String rcNo;
    @SerializedName("rtsrv_status")
    @Expose
    private Object rtsrvStatus;
    @SerializedName("SPEED")
    @Expose
    private Object sPEED;
    @SerializedName("STARTTIME")
    @Expose
    private String sTARTTIME;
    @SerializedName("STATUS")
    @Expose
    private String sTATUS;
    @SerializedName("SYSTEMDATE")
    @Expose
    private String sYSTEMDATE;
    @SerializedName("slipno")
    @Expose
    private Object slipno;
    @SerializedName("TYPE")
    @Expose
    private String type;
    @SerializedName("terminalInfo")
    @Expose
    private TerminalInfo terminalInfo;
    @SerializedName("tsname")
    @Expose
    private Object tsname;
    @SerializedName("VTS_MOBILE_NO")
    @Expose
    private String vTSMOBILENO;
    @SerializedName("VTYPE")
    @Expose
    private String vTYPE;
    @SerializedName("vehtypname")
    @Expose
    private String vehtypname;
    @SerializedName("vtsmobileno")
    @Expose
    private Object vtsmobileno;
    @SerializedName("wardID")
    @Expose
    private String wardID;
    @SerializedName("WardName")
    @Expose
    private String wardName;
    @SerializedName("wastecategory")
    @Expose
    private Object wastecategory;
    @SerializedName("zoneID")
    @Expose
    private String zoneID;
    @SerializedName("zoneName")
    @Expose
    private String zoneName;

    public String getBeatName() {
        return beatName;
    }

    public String getDEVICEID() {
        return dEVICEID;
    }

    public Object getDistance() {
        return distance;
    }

    /**
     * Reads the "latitude" key and returns null when that key is absent.
     */
    public Double getLAT() {
        return latitude;
    }

    public Double getLONG() {
        return longitude;
    }

    public String getLastLoactionTime() {
        return lastLoactionTime;
    }

    /**
     * Returns whatever JSON type arrived for "SPEED". A payload value 42 comes back as Double
     * 42.0, while "42" comes back as the String "42".
     */
    public Object getSPEED() {
        return sPEED;
    }

    public String getSTATUS() {
        return sTATUS;
    }

    public String getTYPE() {
        // getTYPE reads the "TYPE" key and getVTYPE reads "VTYPE"; these are separate keys with
        // independent values.
        return type;
    }

    public String getVTYPE() {
        return vTYPE;
    }

    public String getWardName() {
        return wardName;
    }

    /**
     * Replaces the value parsed from "STATUS". Later getSTATUS calls, and any reserialization of
     * this object, carry the new value.
     */
    public void setSTATUS(String  status){
        sTATUS=status;
    }


}
