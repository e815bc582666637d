package com.peltalia.mycity.commonresources;

/**
 * Build flags of the commonresources module. The toolbar flags are boxed, as their callers read
 * them with booleanValue().
 */
public final class BuildConfig {
    public static final Boolean SHOW_GROUP = Boolean.TRUE;
    public static final Boolean SHOW_NOTIFICATION = Boolean.TRUE;
    public static final Boolean SHOW_CALL_EMERGENCY = Boolean.TRUE;
    public static final Boolean SHOW_OVER_FLOW_BUTTON = Boolean.TRUE;
    public static final boolean ENABLE_ENCRYPTION = false;
    public static final boolean ENABLE_HASH = false;
}
