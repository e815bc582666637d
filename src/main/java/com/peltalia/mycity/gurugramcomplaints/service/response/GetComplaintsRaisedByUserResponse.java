/*
 * Gson maps each snake_case JSON key onto a field, and the getters return the text as sent, with
 * no parsing or checks. Any field whose key is missing stays null. Being Serializable, a ticket
 * can be passed whole in an Intent or Bundle extra.
 */
package com.peltalia.mycity.gurugramcomplaints.service.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ticket of the user, as listed by the helpdesk (action ticket_information). created is yyyy-MM-dd HH:mm:ss; image may hold several comma-separated URLs.
 */
public class GetComplaintsRaisedByUserResponse implements Serializable {

    @SerializedName("ticket_no")
    @Expose
    private String ticketNo;

    @SerializedName("griv_cate")
    @Expose
    private String grivCate;

    @SerializedName("griv_sub_cate")
    @Expose
    private String grivSubCate;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * This is kept as the raw string, so a caller that needs a Date must parse it with the pattern
     * noted above and handle text that does not match.
     */
    @SerializedName("created")
    @Expose
    private String created;

    /**
     * The status text is passed through exactly as the server sends it; no set of allowed values
     * is enforced here.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("ward_no")
    @Expose
    private String wardNo;

    @SerializedName("location")
    @Expose
    private String location;

    public String getTicketNo() {
        return ticketNo;
    }

    public String getGrivCate() {
        return grivCate;
    }

    public String getGrivSubCate() {
        return grivSubCate;
    }

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * image is the only field with a setter; every other field keeps the value Gson read.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    public String getArea() {
        return area;
    }

    public String getWardNo() {
        return wardNo;
    }

    public String getLocation() {
        return location;
    }
}
