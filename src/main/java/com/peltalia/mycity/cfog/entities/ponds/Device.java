/*
 * Describes one sensor device of a pond or farm: its state, product type, label and ids, plus the
 * logs it last reported. It is Serializable because it travels inside a Pond extra.
 */
package com.peltalia.mycity.cfog.entities.ponds;

import java.io.Serializable;
import java.util.List;

/**
 * A sensor device of a pond or farm with its latest logs.
 */
public class Device implements Serializable {

    private String pondId;
    private String deviceState;
    private String productType;
    private String label;
    private String deviceId;
    /**
     * SensorLog must stay Serializable too, or serializing a Pond that holds this device fails.
     */
    private List<SensorLog> sensorLogs;

    public String getPondId() {
        return pondId;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public String getProductType() {
        return productType;
    }

    public String getLabel() {
        return label;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<SensorLog> getSensorLogs() {
        return sensorLogs;
    }
}
