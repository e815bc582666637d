package com.peltalia.mycity.gurugrampayments.service;

import com.peltalia.mycity.gurugrampayments.service.response.propertytax.PropertyTaxResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Property tax search on the GIS feature server. The caller builds the whole query URL (where
 * clause, out fields, f=pjson), so it replaces the client's base URL.
 */
public interface PropertyTaxTaxService {

    @GET
    Call<PropertyTaxResponse> getProperty(@Url String url);
}
