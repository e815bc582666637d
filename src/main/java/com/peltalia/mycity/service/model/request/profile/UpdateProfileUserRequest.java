/*
 * Write-only profile body built through setters. The nested PhysicalHomeAddress, GeoHomeAddress
 * and Attributes objects and the contacts list are serialized in place under their keys.
 */
package com.peltalia.mycity.service.model.request.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of the profile update (PUT users/{tenant}/updatedetails), sent as JSON. Fields left unset
 * are null and left out.
 */
public class UpdateProfileUserRequest {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("roleId")
    @Expose
    private String roleId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * The JSON key comes from SerializedName, not from the field name.
     * setGetProfileUserDetailsRespprofilePic("p.png") sends "profilePic":"p.png", and the same
     * holds for the five fields below.
     */
    @SerializedName("profilePic")
    @Expose
    private String getProfileUserDetailsRespprofilePic;
    @SerializedName("username")
    @Expose
    private String getProfileUserDetailsRespusername;
    @SerializedName("address")
    @Expose
    private String getProfileUserDetailsRespaddress;
    @SerializedName("firstname")
    @Expose
    private String getProfileUserDetailsRespfirstname;
    @SerializedName("lastname")
    @Expose
    private String getProfileUserDetailsResplastname;
    @SerializedName("tenantId")
    @Expose
    private String getProfileUserDetailsResptenantId;
    @SerializedName("physicalHomeAddress")
    @Expose
    private PhysicalHomeAddress physicalHomeAddress;
    /**
     * Nested object; its type and coordinates appear inside "geoHomeAddress".
     */
    @SerializedName("geoHomeAddress")
    @Expose
    private GeoHomeAddress geoHomeAddress;
    /**
     * Plain strings sent as a JSON array in list order; an empty list is sent as [] rather than
     * being left out.
     */
    @SerializedName("emergencyContacts")
    @Expose
    private List<String> emergencyContacts;
    /**
     * Nested Attributes; setting a new object replaces all three flags at once.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     * Setters only: nothing reads these fields back, and the object exists to be serialized.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGetProfileUserDetailsRespprofilePic(String getProfileUserDetailsRespprofilePic) {
        this.getProfileUserDetailsRespprofilePic = getProfileUserDetailsRespprofilePic;
    }

    public void setGetProfileUserDetailsRespusername(String getProfileUserDetailsRespusername) {
        this.getProfileUserDetailsRespusername = getProfileUserDetailsRespusername;
    }

    public void setGetProfileUserDetailsRespaddress(String getProfileUserDetailsRespaddress) {
        this.getProfileUserDetailsRespaddress = getProfileUserDetailsRespaddress;
    }

    public void setGetProfileUserDetailsRespfirstname(String getProfileUserDetailsRespfirstname) {
        this.getProfileUserDetailsRespfirstname = getProfileUserDetailsRespfirstname;
    }

    public void setGetProfileUserDetailsResplastname(String getProfileUserDetailsResplastname) {
        this.getProfileUserDetailsResplastname = getProfileUserDetailsResplastname;
    }

    public void setGetProfileUserDetailsResptenantId(String getProfileUserDetailsResptenantId) {
        this.getProfileUserDetailsResptenantId = getProfileUserDetailsResptenantId;
    }

    public void setPhysicalHomeAddress(PhysicalHomeAddress physicalHomeAddress) {
        this.physicalHomeAddress = physicalHomeAddress;
    }

    public void setGeoHomeAddress(GeoHomeAddress geoHomeAddress) {
        this.geoHomeAddress = geoHomeAddress;
    }

    public void setEmergencyContacts(List<String> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
