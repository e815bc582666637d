/*
 * Serializable Gson model that pairs a public free-text address with a private PhysicalHomeAddress
 * object under the keys "address" and "physicalHomeAddress".
 */
package app.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltalia.mycity.utils.PhysicalHomeAddress;

import java.io.Serializable;

public class Location implements Serializable {
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("physicalHomeAddress")
    @Expose
    private PhysicalHomeAddress physicalHomeAddress;
}
