package com.peltalia.mycity.cfog.entities.ponds;

import java.util.List;

/**
 * The ponds (or farms) found for the user.
 */
public class PondResponse {

    private List<Pond> ponds;

    public List<Pond> getPonds() {
        return ponds;
    }
}
