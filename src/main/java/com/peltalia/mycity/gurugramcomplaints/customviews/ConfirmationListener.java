/*
 * Carries a list position into a yes/no dialog; DialogHelper returns it via onYes, and subclasses
 * override onYes since both do nothing here.
 */
package com.peltalia.mycity.gurugramcomplaints.customviews;

public class ConfirmationListener implements OnRemoveListener {

    private int position;

    public ConfirmationListener(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onYes(int position) {
    }

    @Override
    public void onYes(int position, String s) {

    }
}
