/*
 * Number pad that inflates the otp_keypad layout as its single child and forwards taps to a
 * KeyPadListener. The ten digit buttons report their digit as a string and the clear button
 * reports "clear" through keyValue, while the submit button calls keyClickFinished. No listeners
 * are attached until setKeyPadListener is called, so the buttons do nothing before that, and every
 * click handler reads the listener field at the time of the tap. The other public methods style
 * the buttons or switch submit on and off.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class PeltaliaKeyPadView extends FrameLayout {
    private PeltaliaButton buttonOne, buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix, buttonSeven, buttonEight, buttonNine, buttonZero;
    private ImageButton clearButton, submitButton;
    /**
     * Null until setKeyPadListener is called; the click handlers dereference it when tapped.
     */
    private KeyPadListener keyPadListener;

    public PeltaliaKeyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PeltaliaKeyPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from both constructors, so the button fields are filled before any public method can be
     * called.
     */
    private void initViews() {
        // Inflated without a parent and then added with addView, so the layout becomes this
        // frame's only child.
        View view = inflate(getContext(), LayoutResources.otp_keypad, null);
        buttonOne = view.findViewById(ViewIds.btn_one);
        buttonTwo = view.findViewById(ViewIds.btn_two);
        buttonThree = view.findViewById(ViewIds.btn_three);
        buttonFour = view.findViewById(ViewIds.btn_four);
        buttonFive = view.findViewById(ViewIds.btn_five);
        buttonSix = view.findViewById(ViewIds.btn_six);
        buttonSeven = view.findViewById(ViewIds.btn_seven);
        buttonEight = view.findViewById(ViewIds.btn_eight);
        buttonNine = view.findViewById(ViewIds.btn_nine);
        buttonZero = view.findViewById(ViewIds.btn_zero);
        clearButton = view.findViewById(ViewIds.img_btn_clear);
        submitButton = view.findViewById(ViewIds.img_btn_submit);

        addView(view);
    }

    /**
     * Turns off both enabled and clickable; the submit click handler stays attached and works
     * again after enableSubmit.
     */
    public void disableSubmit() {
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
    }

    /**
     * Replaces the submit handler with one that does the same thing, so it also needs
     * setKeyPadListener to have run before a tap.
     */
    public void enableSubmit() {
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyClickFinished();
            }
        });

    }

    /**
     * Each call re-attaches every handler; since the handlers read the field when tapped, the most
     * recent listener gets all clicks.
     */
    public void setKeyPadListener(KeyPadListener listener) {
        this.keyPadListener = listener;
        attachListeners();
    }

    /**
     * Public and repeatable: calling it again only swaps in equivalent handlers.
     */
    public void attachListeners() {
        buttonOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("1");
            }
        });

        buttonTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("2");
            }
        });

        buttonThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("3");
            }
        });

        buttonFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("4");
            }
        });

        buttonFive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("5");
            }
        });

        buttonSix.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("6");
            }
        });

        buttonSeven.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("7");
            }
        });

        buttonEight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("8");
            }
        });

        buttonNine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("9");
            }
        });

        buttonZero.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyValue("0");
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear key shares keyValue with the digits, so the listener tells them apart
                // by comparing the string to "clear".
                keyPadListener.keyValue("clear");
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPadListener.keyClickFinished();
            }
        });
    }

    /**
     * Takes a drawable resource id and changes only the clear button's image.
     */
    public void setClearImageButton(int imageResourceId) {
        clearButton.setImageResource(imageResourceId);
    }

    public void setFinishImageButton(int imageResourceId) {
        submitButton.setImageResource(imageResourceId);
    }

    /**
     * Only the ten digit buttons change colour; the clear and submit buttons are image buttons and
     * have no text.
     */
    public void setTextColor(int color) {
        buttonZero.setTextColor(color);
        buttonOne.setTextColor(color);
        buttonTwo.setTextColor(color);
        buttonThree.setTextColor(color);
        buttonFour.setTextColor(color);
        buttonFive.setTextColor(color);
        buttonSix.setTextColor(color);
        buttonSeven.setTextColor(color);
        buttonEight.setTextColor(color);
        buttonNine.setTextColor(color);
    }

    /**
     * Passes the same asset font name to each of the ten digit buttons.
     */
    public void setTextFontStyle(String fontStyleName) {
        buttonZero.setFontStyle(fontStyleName);
        buttonOne.setFontStyle(fontStyleName);
        buttonTwo.setFontStyle(fontStyleName);
        buttonThree.setFontStyle(fontStyleName);
        buttonFour.setFontStyle(fontStyleName);
        buttonFive.setFontStyle(fontStyleName);
        buttonSix.setFontStyle(fontStyleName);
        buttonSeven.setFontStyle(fontStyleName);
        buttonEight.setFontStyle(fontStyleName);
        buttonNine.setFontStyle(fontStyleName);
    }

    /**
     * keyValue gets "0" to "9" or "clear"; keyClickFinished fires on submit.
     */
    public interface KeyPadListener {
        void keyValue(String keyValue);

        void keyClickFinished();
    }
}
