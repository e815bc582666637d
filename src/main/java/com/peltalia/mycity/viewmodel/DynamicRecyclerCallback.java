package com.peltalia.mycity.viewmodel;

import org.json.JSONArray;

/**
 * Reply of a CMS content or schema query; "from" echoes the tag the query was made with.
 */
public interface DynamicRecyclerCallback {
    void onSuccess(JSONArray jsonArray, String from);

    void onFailure(String message);
}
