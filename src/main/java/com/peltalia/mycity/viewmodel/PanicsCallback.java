package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.panics.PanicsResponse;
import java.util.List;

/**
 * Result of the panics list request (GetPanicsController).
 */
public interface PanicsCallback {
    void onPanicsSuccess(List<PanicsResponse> panicsResponses);

    void onPanicsFailure(String message);
}
