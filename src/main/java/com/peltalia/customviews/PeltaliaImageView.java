/*
 * Image view that only adds the two constructors used when inflating from XML, so it cannot be
 * created from a Context alone.
 */
package com.peltalia.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PeltaliaImageView extends AppCompatImageView {

    public PeltaliaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeltaliaImageView (Context context, AttributeSet attrs , int defStyle) {
        super(context, attrs, defStyle);
    }


}
