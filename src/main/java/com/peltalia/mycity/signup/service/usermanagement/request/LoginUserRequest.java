/*
 * Holds the tenant, mobile number and application id that Gson writes as the JSON body of the
 * login OTP request. Each setter fills one field.
 */
package com.peltalia.mycity.signup.service.usermanagement.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login call that asks for an OTP.
 */
public class LoginUserRequest {

    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("applicationId")
    @Expose
    private String applicationId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
