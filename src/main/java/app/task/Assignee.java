/*
 * Gson model of the person an event or task is assigned to, with department, role and user
 * identity; EventRecord and TaskMessage both use it as their owner. Callers set name, role and
 * user through setters. The department fields have no setter and get values only through
 * deserialization.
 */
package app.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Assignee {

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

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
