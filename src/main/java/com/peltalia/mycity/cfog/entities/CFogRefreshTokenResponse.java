package com.peltalia.mycity.cfog.entities;

/**
 * Answer of the cFog token refresh: the new access token.
 */
public class CFogRefreshTokenResponse {

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }
}
