package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.atlantisweather.WeatherResponse;
import java.util.List;

/**
 * Result of the weather card request (WeatherReportController).
 */
public interface WeatherReportCallback {
    void onSuccess(List<WeatherResponse> weatherResponses);

    void onFailure(String message);
}
