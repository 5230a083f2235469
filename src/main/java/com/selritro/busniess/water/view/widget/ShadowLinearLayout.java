/*
 * Draws a filled rounded rectangle with a drop shadow behind the layout's children. The fill
 * colour, shadow colour and radius come from styled attributes. The constructor reads them before
 * initShadow, because the paint is built from those values once. onDraw then sizes the rectangle
 * to the measured bounds each time it draws.
 */
package com.selritro.busniess.water.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.base.business.utils.DimenUtils;
import com.selritro.shuibaobao.R;

public class ShadowLinearLayout extends LinearLayout {
    private Context context;
    private Paint shadowPaint;
    private RectF shadowRect;
    private float shadowRadius;
    private int shadowColor;
    private int fillColor;

    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The styleable indices read here are 0 for the fill colour, 1 for the shadow colour and 2
        // for the radius. When an attribute is absent, the two colour resources and 16px are used
        // instead.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout);
        shadowRadius = typedArray.getDimension(2, 16.0f);
        shadowColor = typedArray.getColor(1, ContextCompat.getColor(this.context, R.color.ic));
        fillColor = typedArray.getColor(0, ContextCompat.getColor(this.context, R.color.ib));
        typedArray.recycle();
        initShadow();
    }

    void initShadow() {
        // This replaces any padding set in XML: 16dp above and below, none at the sides.
        setPadding(0, DimenUtils.dipToPx(16), 0, DimenUtils.dipToPx(16));
        // The transparent background hides any XML background, so only the rounded rectangle shows
        // as the backdrop.
        setBackgroundColor(Color.TRANSPARENT);
        shadowPaint = new Paint();
        // Paint.setShadowLayer on shapes only renders with software drawing, so the whole view is
        // switched to a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setColor(fillColor);
        // The shadow is offset 5px right and down and blurred by shadowRadius.
        shadowPaint.setShadowLayer(shadowRadius, 5.0f, 5.0f, shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting every side by shadowRadius leaves room for the blur inside the view bounds.
        // The corners also use shadowRadius. For example, a 300×200 view with radius 16 gets a
        // rectangle from (16,16) to (284,184).
        shadowRect.top = 0f + shadowRadius;
        shadowRect.left = 0f + shadowRadius;
        shadowRect.bottom = getMeasuredHeight() - shadowRadius;
        shadowRect.right = getMeasuredWidth() - shadowRadius;
        // This draws after super.onDraw, but children are drawn later in dispatchDraw, so the
        // shape stays beneath them.
        canvas.drawRoundRect(shadowRect, shadowRadius, shadowRadius, shadowPaint);
    }
}
