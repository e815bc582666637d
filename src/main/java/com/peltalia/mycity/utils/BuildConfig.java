package com.peltalia.mycity.utils;

/**
 * Build flags of the utils module. ENABLE_ENCRYPTION must equal the commonresources flag, so that
 * the token refresh encodes the OTP the same way the login did.
 */
public final class BuildConfig {
    public static final boolean SHOW_LOG = false;
    public static final boolean ENABLE_ENCRYPTION = com.peltalia.mycity.commonresources.BuildConfig.ENABLE_ENCRYPTION;
}
