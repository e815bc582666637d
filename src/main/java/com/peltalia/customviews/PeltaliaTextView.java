/*
 * The Context-only constructor passes null and skips the font lookup. The attribute constructors
 * read tfont. A font that fails to load prints its stack trace and leaves the typeface as it was.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base text view that loads a typeface from assets "font/", named by the tfont attribute or
 * setFontStyle. PeltaliaLetterSpacingSpanTextView extends it.
 */
public class PeltaliaTextView extends AppCompatTextView {


	public PeltaliaTextView(Context context) {
		super(context);
		applyCustomFont(null);
	}

	public PeltaliaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCustomFont(attrs);
	}

	public PeltaliaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyCustomFont(attrs);
	}


	/**
	 * The TypedArray is recycled whether or not a font name was found, since
	 * obtainStyledAttributes hands out a pooled array.
	 */
	private void applyCustomFont(AttributeSet attrs) {
		if (attrs == null) return;
		TypedArray arr =
				getContext().obtainStyledAttributes(attrs, StyleableResources.CustomFont);

		String customFont = arr.getString(StyleableResources.CustomFont_tfont);

		if (customFont != null) {
			try {
				Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + customFont);
				setTypeface(typeface);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		arr.recycle();
	}

	/**
	 * A null name returns without change; any other name is looked up under "font/" and a load
	 * failure only prints a stack trace.
	 */
	public void setFontStyle(String fontStyleName) {
		if (fontStyleName == null || fontStyleName == null) return;
		try {
			Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontStyleName);
			setTypeface(typeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
