/*
 * Reads the signed-in user's record, which SignupService returns from both the get-details and the
 * update-details call. The home comes in two forms, GeoHomeAddress for coordinates and
 * PhysicalHomeAddress for text, and location is a separate GeoJSON point. The consent appears both
 * as consentId and as the full ConsentsResponse under consent.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses.userdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.signup.service.usermanagement.responses.consents.ConsentsResponse;

import java.util.List;

/**
 * The signed-in user as the server keeps it.
 */
public class UserDetailsResponse {

    /**
     * profilePic corresponds to imageUrl in UpdateConsentRequest. The keys differ, so code copying
     * between the two classes must map it.
     */
    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    @SerializedName("roleId")
    @Expose
    private String roleId;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("consentId")
    @Expose
    private String consentId;

    /**
     * A nested object or list is null when its key is missing, so callers should check before
     * reaching into coordinates or consent policies.
     */
    @SerializedName("location")
    @Expose
    private Location location;

    /**
     * GeoJSON puts longitude first: for coordinates [77.5, 12.9], getCoordinates().get(1) gives
     * the latitude 12.9.
     */
    @SerializedName("geoHomeAddress")
    @Expose
    private GeoHomeAddress geoHomeAddress;

    @SerializedName("physicalHomeAddress")
    @Expose
    private PhysicalHomeAddress physicalHomeAddress;

    /**
     * emergencyContacts has the same shape, a list of strings, that UpdateConsentRequest sends
     * back.
     */
    @SerializedName("emergencyContacts")
    @Expose
    private List<String> emergencyContacts;

    @SerializedName("consent")
    @Expose
    private ConsentsResponse consent;

    public String getProfilePic() {
        return profilePic;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getConsentId() {
        return consentId;
    }

    public Location getLocation() {
        return location;
    }

    public GeoHomeAddress getGeoHomeAddress() {
        return geoHomeAddress;
    }

    public PhysicalHomeAddress getPhysicalHomeAddress() {
        return physicalHomeAddress;
    }

    public List<String> getEmergencyContacts() {
        return emergencyContacts;
    }

    public ConsentsResponse getConsent() {
        return consent;
    }
}
