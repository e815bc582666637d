/*
 * Gson model of case counts for one country, ordered by compareTo so that larger new-case counts
 * come first.
 */
package com.peltalia.mycity.view.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewcasesEntity implements Comparable<NewcasesEntity> {

    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("newcases")
    @Expose
    private int newcases;
    @SerializedName("yesterday")
    @Expose
    private int yesterday;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getNewcases() {
        return newcases;
    }

    public void setNewcases(int newcases) {
        this.newcases = newcases;
    }

    public int getYesterday() {
        return yesterday;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }

    @Override
    public int compareTo(NewcasesEntity nd) {
        // Sorts in descending order: if this has 5 new cases and nd has 12, the result 12 - 5 = 7
        // is positive, so this sorts after nd.
        return (nd.getNewcases() - newcases);
    }
}
