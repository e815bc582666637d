/*
 * Holds a position together with the hooks a dialog calls when the user confirms; subclasses
 * override onYes.
 */
package app.dialog;

public class ConfirmCallback {
    private int position;

    public ConfirmCallback(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Empty by default; the sign-out dialog passes getPosition() here when yes is tapped.
     */
    public void onYes(int position){

    }

    public void onYes(int i, String s) {
        throw null;
    }
}
