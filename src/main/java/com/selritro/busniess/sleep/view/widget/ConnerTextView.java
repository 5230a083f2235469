/*
 * Draws a text view whose background is a rounded rectangle built once in the constructor from two
 * styled attributes: a fill color and a corner radius.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selritro.shuibaobao.R;

/**
 * 圆角文字
 */
public class ConnerTextView extends AppCompatTextView {

    public ConnerTextView(Context context) {
        this(context, null);
    }

    public ConnerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.ConnerTextView,
                0, 0);
        // The attributes are read by their position in R.styleable.ConnerTextView. Index 0 is the
        // color, defaulting to blue. Index 1 is the radius in pixels, defaulting to 8px.
        int color = ta.getColor(0, Color.BLUE);
        float cornerRadius = ta.getDimension(1, 8f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        // setBackground is available from API 16, so on older devices the rounded background is
        // not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        }
        // The TypedArray is recycled only after both values have been read.
        ta.recycle();
    }
}
