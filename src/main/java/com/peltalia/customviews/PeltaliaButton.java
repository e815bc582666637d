/*
 * Each constructor lets AppCompatButton set the view up first, then applyCustomFont reads tfont
 * from the layout attributes and hands it to setFontStyle, which builds the Typeface and applies
 * it. A button built in code without attributes keeps its default font until setFontStyle is
 * called.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that loads a typeface from the assets "font/" folder, named by the CustomFont tfont
 * attribute or by setFontStyle.
 */
public class PeltaliaButton extends AppCompatButton {
    public PeltaliaButton(Context context) {
        super(context);
        applyCustomFont(null);
    }

    public PeltaliaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public PeltaliaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray arr = getContext().obtainStyledAttributes(attrs, StyleableResources.CustomFont);
        String customFont = arr.getString(StyleableResources.CustomFont_tfont);
        if (customFont != null) {
            setFontStyle(customFont);
        }
        arr.recycle();
    }

    public void setFontStyle(String fontStyleName) {
        if (fontStyleName == null) return;
        try {
            // The name is joined as given, so "Roboto.ttf" loads assets/font/Roboto.ttf; a missing
            // or unreadable file throws, the trace is printed and the current typeface stays.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontStyleName);
            setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
