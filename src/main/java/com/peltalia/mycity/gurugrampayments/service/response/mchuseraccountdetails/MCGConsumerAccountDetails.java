package com.peltalia.mycity.gurugrampayments.service.response.mchuseraccountdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to getConsumerDetails: the account's bill, or no data when the consumer is unknown.
 */
public class MCGConsumerAccountDetails {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
