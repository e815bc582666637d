/*
 * Text view that spreads characters apart by putting a non-breaking space between each pair and
 * squeezing each of those spaces horizontally. setText and setSpacing both store their value and
 * rebuild the displayed text, and getText returns the text as given rather than the padded
 * version. The width of each gap is (spacing + 1) / 10 of a normal space: spacing 0 gives 0.1,
 * spacing 9 gives a full space.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

public class PeltaliaLetterSpacingSpanTextView extends PeltaliaTextView {

    private float spacing  = 0;
    /**
     * Text as the caller gave it, without inserted spaces; applySpacing rebuilds the display from
     * it.
     */
    private CharSequence text;

    public PeltaliaLetterSpacingSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeltaliaLetterSpacingSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void applySpacing() {
        // With no text stored, the display is left as it is.
        if (this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < this.text.length(); i++) {
            builder.append(this.text.charAt(i));
            if(i+1 < this.text.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // A single character has no gaps, so no spans are added.
        if(builder.toString().length() > 1) {
            // Inserted spaces sit at the odd indices: "ABC" becomes "A", space, "B", space, "C",
            // with spans at indices 1 and 3.
            for(int i = 1; i < builder.toString().length(); i+=2) {
                finalText.setSpan(new ScaleXSpan((spacing+1)/10), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calls the superclass setText directly, so this class's override does not run again and
        // overwrite the stored text.
        super.setText(finalText, BufferType.SPANNABLE);
    }
    public float getSpacing() {
        return this.spacing;
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    /**
     * Sets the spacing-multiplier for each character
     * @param spacing float (default 0)
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    /**
     * Sets the text to be displayed
     * @param text CharSequence
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }
}
