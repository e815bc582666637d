package com.peltalia.mycity.gurugrampayments.service.response.mchuseraccountdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Current bill of a water and sewage account. The amount payable is in whole rupees; zero or less
 * means nothing is due.
 */
public class Data implements Serializable {

    @SerializedName("billNo")
    @Expose
    private String billNo;

    @SerializedName("billDate")
    @Expose
    private String billDate;

    @SerializedName("consumerName")
    @Expose
    private String consumerName;

    @SerializedName("amtPayable")
    @Expose
    private int amtPayable;

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public int getAmtPayable() {
        return amtPayable;
    }
}
