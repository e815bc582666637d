package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.sos.SOSResponse;
import java.util.List;

/**
 * Result of the SOS numbers request (GetSOSController).
 */
public interface GetSOSCallback {
    void onSuccessSOS(List<SOSResponse> sosResponses);

    void onFailure(String message);
}
