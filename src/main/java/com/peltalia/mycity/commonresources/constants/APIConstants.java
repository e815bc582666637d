package com.peltalia.mycity.commonresources.constants;

/**
 * Values shared by the app's API requests.
 */
public class APIConstants {

    /** Page size of list requests; a list shorter than this is the last page. */
    public static final int API_LIMIT = 20;
}
