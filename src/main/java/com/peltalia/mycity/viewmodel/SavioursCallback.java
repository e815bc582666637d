package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.saviours.SavioursResponse;
import java.util.List;

/**
 * Result of the saviours list request (GetSavioursController).
 */
public interface SavioursCallback {
    void onSavioursSuccess(List<SavioursResponse> savioursResponses);

    void onSavioursFailure(String message);
}
