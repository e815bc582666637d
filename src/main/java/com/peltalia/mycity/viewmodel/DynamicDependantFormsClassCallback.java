package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the dependent forms of a module to the screen, as one list or grouped by category.
 */
public interface DynamicDependantFormsClassCallback {
    void sendDependantFormsList(List<DashboardSectionsResponse> dependantForms);

    void sendDependantFormsListWithCategories(List<ArrayList<DashboardSectionsResponse>> dependantForms);
}
