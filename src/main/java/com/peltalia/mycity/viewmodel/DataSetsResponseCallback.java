package com.peltalia.mycity.viewmodel;

import okhttp3.ResponseBody;

/**
 * Result of a connector data-set request (GetDataSetsContoller); the raw body is handed on.
 */
public interface DataSetsResponseCallback {
    void onSuccess(ResponseBody dataSetsResponse);

    void onFailure(String message);
}
