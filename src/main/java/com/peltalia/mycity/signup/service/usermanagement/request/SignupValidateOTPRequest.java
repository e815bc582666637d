/*
 * Holds the body of the sign-up OTP check: application id, tenant, the user's mobile, names and
 * email, and the code under the key pin. Each setter fills one field, and a default Gson leaves
 * out any still null.
 */
package com.peltalia.mycity.signup.service.usermanagement.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-up OTP check.
 */
public class SignupValidateOTPRequest {

    @SerializedName("applicationId")
    @Expose
    private String applicationId;

    /**
     * tenantId goes in the body here and also in the path of SignupService.signupVerifyOTPAPI.
     */
    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Here the code goes under "pin", while LoginValidateAuthOTPRequest names it "otp". Code
     * copying one body into the other must map the field.
     */
    @SerializedName("pin")
    @Expose
    private String pin;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
