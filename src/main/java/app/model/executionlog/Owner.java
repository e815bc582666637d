/*
 * Gson model for the owner of an execution log entry, holding department, role and user
 * identifiers and names from the JSON. Only the name has a getter.
 */
package app.model.executionlog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Owner {

    @SerializedName("departmentId")
    @Expose
    private String departmentId;
    @SerializedName("departmentName")
    @Expose
    private String departmentName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("roleId")
    @Expose
    private String roleId;
    @SerializedName("roleName")
    @Expose
    private String roleName;
    @SerializedName("userId")
    @Expose
    private String userId;

    public String getName() {
        return name;
    }
}
