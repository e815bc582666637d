package com.peltalia.mycity.gurugramcomplaints.customviews;

/**
 * Answer of a yes/no dialog: onYes(position) for the confirmed item, or with an extra value.
 */
public interface OnRemoveListener {

    void onYes(int position);

    void onYes(int position, String value);
}
