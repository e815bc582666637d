/*
 * Holds the application id, mobile, OTP and tenant that Gson writes as the JSON body of the login
 * OTP check. Each setter fills one field.
 */
package com.peltalia.mycity.signup.service.usermanagement.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login OTP check.
 */
public class LoginValidateAuthOTPRequest {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * Because the OTP is a String, leading zeros the user typed are sent unchanged.
     */
    @SerializedName("otp")
    @Expose
    private String otp;

    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
