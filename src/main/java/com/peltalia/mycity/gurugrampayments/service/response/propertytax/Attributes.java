/*
 * Gson fills each field from the key in its SerializedName, so those keys must match the outFields
 * named in the query URL; a key that is not requested stays null. All getters return the raw text,
 * and nothing here converts, validates or computes amounts or dates. Being Serializable, a bill
 * can be passed whole in an Intent or Bundle extra.
 */
package com.peltalia.mycity.gurugrampayments.service.response.propertytax;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Attributes of one property bill, named as the query's outFields. Numbers are kept as the text
 * the server sent (Gson reads a JSON number into a String as written), so amounts show as given
 * and the dates, epoch milliseconds, parse with Long.parseLong.
 */
public class Attributes implements Serializable {

    @SerializedName("unique_property_id")
    @Expose
    private String uniquePropertyId;

    /**
     * The JSON key is spelled owenr_name, and the field and getter copy that spelling; correcting
     * only the SerializedName would leave this field null.
     */
    @SerializedName("owenr_name")
    @Expose
    private String owenrName;

    @SerializedName("area_name")
    @Expose
    private String areaName;

    @SerializedName("postal_add")
    @Expose
    private String postalAdd;

    /**
     * The old and new postal addresses arrive as separate keys; this class never chooses between
     * them or merges them.
     */
    @SerializedName("new_postal_add")
    @Expose
    private String newPostalAdd;

    @SerializedName("bill_year")
    @Expose
    private String billYear;

    @SerializedName("property_category")
    @Expose
    private String propertyCategory;

    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    @SerializedName("zone")
    @Expose
    private String zone;

    @SerializedName("ward")
    @Expose
    private String ward;

    /**
     * The payable, bill and rebate amounts are stored independently: nothing here derives the
     * payable amount from the bill minus the rebate, so each shows exactly as the server sent it.
     */
    @SerializedName("payable_amount")
    @Expose
    private String payableAmount;

    @SerializedName("bill_number")
    @Expose
    private String billNumber;

    @SerializedName("bill_amount")
    @Expose
    private String billAmount;

    @SerializedName("rebate_amount")
    @Expose
    private String rebateAmount;

    /**
     * The dates are epoch milliseconds kept as text; if the server writes a value with a decimal
     * point or an exponent, Long.parseLong on that text throws NumberFormatException.
     */
    @SerializedName("bill_date")
    @Expose
    private String billDate;

    @SerializedName("bill_due_date")
    @Expose
    private String billDueDate;

    @SerializedName("date_created")
    @Expose
    private String dateCreated;

    public String getUniquePropertyId() {
        return uniquePropertyId;
    }

    public String getOwenrName() {
        return owenrName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPostalAdd() {
        return postalAdd;
    }

    public String getNewPostalAdd() {
        return newPostalAdd;
    }

    public String getBillYear() {
        return billYear;
    }

    public String getPropertyCategory() {
        return propertyCategory;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getZone() {
        return zone;
    }

    public String getWard() {
        return ward;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillDueDate() {
        return billDueDate;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
