/*
 * Holds aggregate lamp and controller counts that Gson reads from a single JSON object. Every
 * value is kept as a String with its own getter, and the class carries no per-lamp data.
 */
package com.peltalia.gurugramsmartsolutions.streetlight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LampSummary {

    /**
     * The field and the key are both spelled totallmaps. Renaming only the field still matches the
     * same key, because the annotation alone decides which JSON key is read.
     */
    @SerializedName("totallmaps")
    @Expose
    private String totallmaps;
    @SerializedName("totalccms")
    @Expose
    private String totalccms;
    @SerializedName("inactive")
    @Expose
    private String inactive;
    @SerializedName("comonlamps")
    @Expose
    private String comonlamps;
    @SerializedName("comofflamps")
    @Expose
    private String comofflamps;
    @SerializedName("comfaultylamps")
    @Expose
    private String comfaultylamps;
    @SerializedName("unknownlamps")
    @Expose
    private String unknownlamps;
    @SerializedName("comactive")
    @Expose
    private String comactive;
    @SerializedName("comtotalload")
    @Expose
    private String comtotalload;
    /**
     * last_updated is stored exactly as given; no date parsing or time zone handling happens here.
     */
    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;
    @SerializedName("ccmsncom")
    @Expose
    private String ccmsncom;
    @SerializedName("ccmson")
    @Expose
    private String ccmson;
    @SerializedName("ccmsoff")
    @Expose
    private String ccmsoff;

    /**
     * Returns null when the key was missing, so a caller parsing the value with Integer.parseInt
     * must check first, because parseInt(null) throws NumberFormatException.
     */
    public String getCcmsncom() {
        return ccmsncom;
    }

    public String getCcmsoff() {
        return ccmsoff;
    }

    public String getCcmson() {
        return ccmson;
    }

    public String getComactive() {
        return comactive;
    }

    public String getComfaultylamps() {
        return comfaultylamps;
    }

    public String getComofflamps() {
        return comofflamps;
    }

    public String getComonlamps() {
        return comonlamps;
    }

    public String getComtotalload() {
        return comtotalload;
    }

    public String getInactive() {
        return inactive;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getTotalccms() {
        return totalccms;
    }

    public String getTotallmaps() {
        return totallmaps;
    }
}
