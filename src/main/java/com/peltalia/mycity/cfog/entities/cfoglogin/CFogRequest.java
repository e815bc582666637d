package com.peltalia.mycity.cfog.entities.cfoglogin;

/**
 * cFog login request, sent as Base64 of its JSON: {"email" or "mobile", "password"}.
 */
public class CFogRequest {

    private String email;
    private String mobile;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
