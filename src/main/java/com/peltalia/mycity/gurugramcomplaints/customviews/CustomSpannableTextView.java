/*
 * Text view that sets a tfont asset font and then turns its layout text into HTML with clickable
 * links. The parse runs once during construction, after the font, so text set later stays plain
 * unless parse is called again.
 */
package com.peltalia.mycity.gurugramcomplaints.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.utils.Logger;

public class CustomSpannableTextView extends AppCompatTextView {

    public CustomSpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The array is recycled right after the font name is read, since nothing else reads it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String fontName = ta.getString(R.styleable.CustomFont_tfont);
        ta.recycle();

        if (fontName != null) {
            try {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontName);
                setTypeface(myTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parse();
    }

    /**
     * Reads the current text, renders it as HTML, then adds a span over each link that turns off
     * underlining. The result is set back with LinkMovementMethod so the links respond to taps.
     * Older platforms use the fromHtml call without flags. Any exception is logged, and the text
     * that was already set stays.
     */
    public void parse() {
        try {


            CharSequence text = super.getText();
            SpannableString s;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                s = new SpannableString(Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                s = new SpannableString(Html.fromHtml(text.toString()));
            }

            try {
                URLSpan[] spans = s.getSpans(0, text.length(), URLSpan.class);

                for (URLSpan span : spans) {

                    // This span draws with underline off, covering the underline that link spans
                    // would otherwise draw.
                    UnderlineSpan span2 = new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }


                    };
                    s.setSpan(span2, s.getSpanStart(span), s.getSpanEnd(span), 0);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

            // super.setText is used so the parsed spannable goes straight to the base view.
            super.setText(s);
            super.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


}
