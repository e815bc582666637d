/*
 * Reads the role id, user id and mobile from the answer of the sign-up OTP check.
 */
package com.peltalia.mycity.signup.service.usermanagement.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-up OTP check.
 */
public class SignupValidateOTPResponse {

    /**
     * roleId and userId use the same keys as UserDetailsResponse and UpdateConsentRequest, so they
     * can be passed on unchanged.
     */
    @SerializedName("roleId")
    @Expose
    private String roleId;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getRoleId() {
        return roleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }
}
