/*
 * Gson binding for the JSON shape of an address, with one nested schema object per address kind:
 * type, physical, geo, IP and handle.
 */
package app.event.schema;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressInfo implements Serializable {

@SerializedName("type")
@Expose
private AddressTypeSchema type;
@SerializedName("physicalAddress")
@Expose
private PhysicalAddress physicalAddress;
/**
 * Holds only a "$ref" pointer string, not an inline geo schema.
 */
@SerializedName("geoAddress")
@Expose
private GeoAddressRefSchema geoAddress;
@SerializedName("ipAddress")
@Expose
private IpAddressSchema ipAddress;
@SerializedName("handleAddress")
@Expose
private HandleAddressSchema handleAddress;

}
