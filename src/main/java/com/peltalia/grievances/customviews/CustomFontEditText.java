package com.peltalia.grievances.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.peltalia.customviews.StyleableResources;

/*
* CustomFontEditText handles the display of given EditText's Text data in the provided font.
* The font file is read from the app's assets under "font/", named by the tfont attribute.
* */

public class CustomFontEditText extends AppCompatEditText {
    /**
     * Attributes may be null here, in which case init leaves the default typeface.
     */
    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // A tfont value is loaded from the assets as "font/<name>". Without the attribute,
            // nothing changes.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableResources.CustomFont);
            String fontName = typedArray.getString(StyleableResources.CustomFont_tfont);
            if (fontName != null) {
                try{
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontName);
                    setTypeface(myTypeface);
                }catch (Exception e){
                    // A missing or unreadable font file is only logged, and the current typeface
                    // stays.
                    e.printStackTrace();
                }
            }
            // Runs whether or not the font loaded. The TypedArray must not be read after this.
            typedArray.recycle();
        }
    }
}
