package com.peltalia.mycity.cfog.entities;

/**
 * One reading of a device history, stamped as yyyy-MM-dd'T'HH:mm:ss.SSSZ.
 */
public class HistoryEntity {

    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
