/*
 * Maps one occupancy certificate record for a property. The service uses capitalised keys such as
 * "UniquePropertyId", so each field needs its @SerializedName to match. The getters return the
 * parsed strings, or null for any key the reply lacks.
 */
package com.peltalia.mycity.service.model.response.urbanplanning;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Occupancy certificate found for a property id (connector "OC-Timeseries-Landusereport_Mobile").
 */
public class OccupancyCertificatestatusResponse {
    @SerializedName("UniquePropertyId")
    @Expose
    private String uniquePropertyId;
    @SerializedName("ApplicantName")
    @Expose
    private String applicantName;
    @SerializedName("CurrentLandUse")
    @Expose
    private String currentLandUse;
    @SerializedName("ProposedLandUse")
    @Expose
    private String proposedLandUse;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("Address")
    @Expose
    private String address;
    /**
     * An amount kept as text, e.g. "1500.00"; a reader that needs a number parses it and must
     * allow for null or a non-numeric value.
     */
    @SerializedName("TotalAmountINR")
    @Expose
    private String totalAmountINR;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * The key is "PDFUrl", while the field is pDFUrl and the getter is getPDFUrl.
     */
    @SerializedName("PDFUrl")
    @Expose
    private String pDFUrl;

    public String getUniquePropertyId() {
        return uniquePropertyId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getCurrentLandUse() {
        return currentLandUse;
    }

    public String getProposedLandUse() {
        return proposedLandUse;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getAddress() {
        return address;
    }

    public String getTotalAmountINR() {
        return totalAmountINR;
    }

    public String getStatus() {
        return status;
    }

    public String getPDFUrl() {
        return pDFUrl;
    }
}
