/*
 * Gson model of a task's inputs block: assignee, description, distribution rule ID and label, of
 * which only the label has a getter.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskInputs implements Serializable {

    @SerializedName("assignedTo")
    @Expose
    private String assignedTo;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("distributionRuleId")
    @Expose
    private String distributionRuleId;
    @SerializedName("label")
    @Expose
    private String label;

    public String getLabel() {return label;}
}
