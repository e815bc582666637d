package com.peltalia.mycity.cfog.entities.usernotifications.response;

import com.peltalia.mycity.cfog.entities.ponds.Pond;

import java.util.List;

/**
 * One cFog notification: its text, the pond it is about and the phones it went to.
 */
public class Notification {

    private String message;
    private List<String> phoneNumbers;
    private Pond pond;

    public String getMessage() {
        return message;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public Pond getPond() {
        return pond;
    }
}
