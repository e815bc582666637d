package com.peltalia.mycity.viewmodel;

import com.peltalia.mycity.view.model.geopolygon.GeoPolyGonModuleResponse;
import java.util.List;

/**
 * Result of a geo-polygon CMS content request (GeoDynamicRecyclerViewController).
 */
public interface GeoJsonDynamicRecyclerCallback {
    void onSuccess(List<GeoPolyGonModuleResponse> responses, String fromWhichAPI);

    void onFailure(String message);
}
