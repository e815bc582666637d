/*
 * Gson model of a task's data block: settings such as criticality, default state, lifecycle, SLA
 * and type, plus the task's inputs and the definition it belongs to. Only inputs and task have
 * getters.
 */
package app.model.task;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskData implements Serializable {

    @SerializedName("criticality")
    @Expose
    private String criticality;
    @SerializedName("defaultState")
    @Expose
    private String defaultState;
    @SerializedName("inputs")
    @Expose
    private TaskInputs inputs;
    @SerializedName("lifeCycle")
    @Expose
    private String lifeCycle;
    @SerializedName("SLA")
    @Expose
    private Integer serviceLevel;
    @SerializedName("type")
    @Expose
    private String type;

    public TaskInputs getInputs() {
        return inputs;
    }

    /**
     * Declared after a getter, but Gson binds fields by name, so their position in the class does
     * not matter.
     */
    @SerializedName("task")
    @Expose
    private TaskInfo task;

    public TaskInfo getTask() {
        return task;
    }

    /**
     * The task definition the data belongs to; only its name is shown.
     */
    public static class TaskInfo implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
