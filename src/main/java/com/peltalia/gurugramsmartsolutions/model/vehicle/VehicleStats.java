/*
 * Holds fleet summary counts parsed by Gson from one JSON object, one field per key such as
 * "TotalVehicles", "VTSCount" or "OfflineStatus". Counts are boxed Integers, so a key the server
 * omits makes its getter return null rather than 0, and unboxing that into an int throws
 * NullPointerException. Only part of the counts has getters. Unlike the vehicle list types, this
 * class is not Serializable.
 */
package com.peltalia.gurugramsmartsolutions.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleStats
{
    @SerializedName("Bins")
    @Expose
    private Integer bins;
    @SerializedName("dnrStatus")
    @Expose
    private Integer dnrStatus;
    @SerializedName("FCTS")
    @Expose
    private Integer fcts;
    @SerializedName("Khatta_Point")
    @Expose
    private Integer khattaPoint;
    @SerializedName("maintainStatus")
    @Expose
    private Integer maintainStatus;
    /**
     * "maintainStatus" and "maintenanceStatus" are distinct keys bound to separate fields; neither
     * is computed from the other.
     */
    @SerializedName("maintenanceStatus")
    @Expose
    private Integer maintenanceStatus;
    @SerializedName("MovingnStatus")
    @Expose
    private Integer movingnStatus;
    @SerializedName("MTS_Point")
    @Expose
    private Integer mTSPoint;
    @SerializedName("NonVTSCount")
    @Expose
    private Integer nonVTSCount;
    /**
     * Declared as a String, unlike the Integer counts around it. Gson reads a JSON number here as
     * its text, so 5 becomes "5".
     */
    @SerializedName("notindbcount")
    @Expose
    private String notindbcount;
    @SerializedName("notstartedStatus")
    @Expose
    private Integer notstartedStatus;
    @SerializedName("OfflineStatus")
    @Expose
    private Integer offlineStatus;
    @SerializedName("Plant")
    @Expose
    private Integer plant;
    @SerializedName("PrimaryTypecategory")
    @Expose
    private Integer primaryTypecategory;
    @SerializedName("RunningmaintainStatus")
    @Expose
    private Integer runningmaintainStatus;
    @SerializedName("SecondaryTypecategory")
    @Expose
    private Integer secondaryTypecategory;
    @SerializedName("StandbymaintainStatus")
    @Expose
    private Integer standbymaintainStatus;
    /**
     * "stoppedStatus" and "Stopstatus" also map to separate fields, and only stoppedStatus is
     * exposed through getStoppedStatus.
     */
    @SerializedName("stoppedStatus")
    @Expose
    private Integer stoppedStatus;
    @SerializedName("Stopstatus")
    @Expose
    private Integer stopstatus;
    @SerializedName("totalParking")
    @Expose
    private Integer totalParking;
    /**
     * Integer fields accept only whole numbers. A value such as 3.5 under any of these keys makes
     * Gson reject the whole object.
     */
    @SerializedName("TotalVehicles")
    @Expose
    private Integer totalVehicles;
    @SerializedName("VTSCount")
    @Expose
    private Integer vTSCount;
    @SerializedName("vtsstatus")
    @Expose
    private Integer vtsstatus;
    @SerializedName("working")
    @Expose
    private Integer working;

    public Integer getBins() {
        return bins;
    }

    public Integer getFcts() {
        return fcts;
    }

    public Integer getKhattaPoint() {
        return khattaPoint;
    }

    public Integer getMTSPoint() {
        return mTSPoint;
    }

    public Integer getNotstartedStatus() {
        return notstartedStatus;
    }

    public Integer getPlant() {
        return plant;
    }

    public Integer getPrimaryTypecategory() {
        return primaryTypecategory;
    }

    public Integer getRunningmaintainStatus() {
        return runningmaintainStatus;
    }

    public Integer getSecondaryTypecategory() {
        return secondaryTypecategory;
    }

    public Integer getStoppedStatus() {
        return stoppedStatus;
    }

    public Integer getTotalParking() {
        return totalParking;
    }

    public Integer getTotalVehicles() {
        return totalVehicles;
    }
}
