/*
 * Holds the sign-up details that Gson writes as the JSON body of the sign-up call. Being
 * Serializable, it can travel in an Intent extra so the next screen reads the names, email and
 * mobile back through the getters. There is no tenant field, because SignupService.signupAPI takes
 * the tenant as a path segment.
 */
package com.peltalia.mycity.signup.service.usermanagement.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the sign-up call; passed between screens as an intent extra.
 */
public class SignupUserRequest implements Serializable {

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

    @SerializedName("applicationId")
    @Expose
    private String applicationId;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * applicationId and imageUrl have setters but no getters, so they reach the JSON but cannot be
     * read back through this class.
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
