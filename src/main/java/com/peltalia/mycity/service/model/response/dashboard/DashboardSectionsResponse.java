/*
 * Maps one dashboard section as the CMS sends it, plus four flags that the app fills in itself.
 * The server fields are read through getters, and authentication can also be overwritten. The
 * citizen flags start false and change only through their setters. Both this class and Category
 * are Serializable, so a whole section can be written out with Java serialization.
 */
package com.peltalia.mycity.service.model.response.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One CMS module (dashboard section) with its category. The citizen* flags are not sent by the
 * server: the screens set them from "permissions" (CREATE, UPDATE, DELETE, VIEW).
 */
public class DashboardSectionsResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;
    @SerializedName("markerIconUrl")
    @Expose
    private String markerIconUrl;
    @SerializedName("webUrl")
    @Expose
    private String webUrl;
    /**
     * A primitive int, so a section without "uiType" gets 0.
     */
    @SerializedName("uiType")
    @Expose
    private int uiType;
    /**
     * Defaults to false when the key is missing, as authentication does.
     */
    @SerializedName("isPublic")
    @Expose
    private boolean isPublic;
    @SerializedName("authentication")
    @Expose
    private boolean authentication;
    /**
     * Raw permission names from which the screens derive the citizen flags; for example, a list
     * holding "UPDATE" and "VIEW" leads to citizenUpdate and citizenView being set true.
     */
    @SerializedName("permissions")
    @Expose
    private List<String> permissions;
    @SerializedName("category")
    @Expose
    private Category category;
    private boolean citizenModule;
    private boolean citizenUpdate;
    private boolean citizenDelete;
    private boolean citizenView;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMarkerIconUrl() {
        return markerIconUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getUiType() {
        return uiType;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    /**
     * Lets a screen replace the server's authentication value after parsing.
     */
    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isCitizenModule() {
        return citizenModule;
    }

    public void setCitizenModule(boolean citizenModule) {
        this.citizenModule = citizenModule;
    }

    public boolean isCitizenUpdate() {
        return citizenUpdate;
    }

    public void setCitizenUpdate(boolean citizenUpdate) {
        this.citizenUpdate = citizenUpdate;
    }

    public boolean isCitizenDelete() {
        return citizenDelete;
    }

    public void setCitizenDelete(boolean citizenDelete) {
        this.citizenDelete = citizenDelete;
    }

    public boolean isCitizenView() {
        return citizenView;
    }

    public void setCitizenView(boolean citizenView) {
        this.citizenView = citizenView;
    }
}
