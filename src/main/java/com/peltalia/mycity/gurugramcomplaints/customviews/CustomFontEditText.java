/*
 * Edit text that uses a font file named by the tfont attribute.
 */
package com.peltalia.mycity.gurugramcomplaints.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.peltalia.mycity.gurugramcomplaints.R;

/**
 * The font is loaded from the asset path "font/" plus that name. If the attribute is missing, or
 * the set is null as with the context-only constructor, the default typeface stays. A load failure
 * is printed and also keeps the default.
 */
public class CustomFontEditText extends androidx.appcompat.widget.AppCompatEditText {


    public CustomFontEditText(Context context) {
        super(context);
        init(null);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontEditText(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet set) {
        if (set != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.CustomFont);
            String fontName = typedArray.getString(R.styleable.CustomFont_tfont);
            if (fontName != null) {
                try {
                    Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontName);
                    setTypeface(myTypeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recycled on every non-null path so the styled attributes are released once the name
            // is read.
            typedArray.recycle();
        }
    }
}
