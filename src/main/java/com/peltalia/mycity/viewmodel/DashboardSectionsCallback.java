package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.service.model.response.dashboard.DashboardSectionsResponse;

import java.util.List;

/**
 * Reply of a dashboard sections (CMS modules) query.
 */
public interface DashboardSectionsCallback {
    void onSuccess(List<DashboardSectionsResponse> dashboardSectionsResponses);

    void onSectionFailure(String message);
}
