/*
 * Maps the full user profile returned by the details call. Plain strings hold the identity and
 * contact fields, while Location, PhysicalHomeAddress and GeoHomeAddress hold the nested address
 * parts. Each getter returns what Gson parsed, or null for any key the reply lacks.
 */
package com.peltalia.mycity.service.model.response.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The user profile (GET users/{tenant}/getdetails).
 */
public class GetProfileUserDetailsResponse {
    @SerializedName("profilePic")
    @Expose
    private String profilePic;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("roleId")
    @Expose
    private String roleId;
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
    /**
     * Both location and geoHomeAddress hold [longitude, latitude]: for coordinates [10.5, 20.25],
     * get(0) is the longitude 10.5 and get(1) is the latitude 20.25.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("physicalHomeAddress")
    @Expose
    private PhysicalHomeAddress physicalHomeAddress;
    @SerializedName("geoHomeAddress")
    @Expose
    private GeoHomeAddress geoHomeAddress;
    /**
     * Plain strings, one per contact; the list is null, not empty, when the key is absent.
     */
    @SerializedName("emergencyContacts")
    @Expose
    private List<String> emergencyContacts;
    /**
     * Only this details reply carries consentId; the update reply has no such field.
     */
    @SerializedName("consentId")
    @Expose
    private String consentId;

    public String getProfilePic() {
        return profilePic;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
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

    public Location getLocation() {
        return location;
    }

    public PhysicalHomeAddress getPhysicalHomeAddress() {
        return physicalHomeAddress;
    }

    public GeoHomeAddress getGeoHomeAddress() {
        return geoHomeAddress;
    }

    public List<String> getEmergencyContacts() {
        return emergencyContacts;
    }

    public String getConsentId() {
        return consentId;
    }
}
