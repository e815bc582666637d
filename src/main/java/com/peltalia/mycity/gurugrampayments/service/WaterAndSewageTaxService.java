package com.peltalia.mycity.gurugrampayments.service;

import com.peltalia.mycity.gurugrampayments.service.response.mchuseraccountdetails.MCGConsumerAccountDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Water and sewage consumer accounts of the municipal web service.
 */
public interface WaterAndSewageTaxService {

    /**
     * Account and current bill of one consumer at one site.
     */
    @GET("getConsumerDetails")
    Call<MCGConsumerAccountDetails> getMCGUserConsumerDetails(@Query("consumerNo") String consumerNumber,
                                                              @Query("siteCode") String siteCode);
}
