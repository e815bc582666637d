/*
 * Collects the user record that the update-details call sends as JSON, with the accepted consent
 * id among it. Of its twelve keys, all but imageUrl match keys of UserDetailsResponse. A caller
 * can therefore copy the current details in, set consentId and send the whole record back. Each
 * setter fills one field, and a default Gson leaves out the fields still null.
 */
package com.peltalia.mycity.signup.service.usermanagement.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.signup.service.usermanagement.responses.userdetails.GeoHomeAddress;

import java.util.List;

/**
 * Body of the user update that records the accepted consent.
 */
public class UpdateConsentRequest {

    @SerializedName("consentId")
    @Expose
    private String consentId;

    @SerializedName("roleId")
    @Expose
    private String roleId;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * Here the picture goes under imageUrl, while UserDetailsResponse reads it from profilePic. A
     * copy from that class has to take it from getProfilePic.
     */
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /**
     * emergencyContacts is sent as a JSON array of strings. A null list is left out, and an empty
     * list is sent as [].
     */
    @SerializedName("emergencyContacts")
    @Expose
    private List<String> emergencyContacts;

    /**
     * This field reuses the response type, whose coordinates run [longitude, latitude].
     * GeoHomeAddress has no setter, so a value with coordinates comes from a parsed response.
     */
    @SerializedName("geoHomeAddress")
    @Expose
    private GeoHomeAddress geoHomeAddress;

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEmergencyContacts(List<String> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public void setGeoHomeAddress(GeoHomeAddress geoHomeAddress) {
        this.geoHomeAddress = geoHomeAddress;
    }
}
