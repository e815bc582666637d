package com.peltalia.mycity.signup.service.usermanagement.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the token call: grant type "mobile", the phone number as user name and the OTP as
 * password.
 */
public class TokenGenerationRequest {

    @SerializedName("grantType")
    @Expose
    private String grantType;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("tenantId")
    @Expose
    private String tenantId;

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
