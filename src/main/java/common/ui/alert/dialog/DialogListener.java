package common.ui.alert.dialog;

/**
 * Answer of a confirmation dialog shown by DialogHelper; the position given at construction is
 * handed back with the answer.
 */
public abstract class DialogListener {
    private final int position;

    public DialogListener(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Called when the user confirms.
     */
    public abstract void onYes(int position);

    /**
     * Confirmation that carries a text answer; by default the same as onYes(position).
     */
    public void onYes(int position, String response) {
        onYes(position);
    }
}
