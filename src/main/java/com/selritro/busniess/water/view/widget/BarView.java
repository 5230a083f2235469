/*
 * Draws a single bar anchored at the bottom centre of the view. The bar is 18dp wide and reaches
 * its full 134dp height at maxValue. The value is capped at maxValue, a gradient fill is used for
 * positive values and an empty full-height track for zero or less. animProgress starts at 1, so
 * the bar is drawn at its final height. After that, reachedTarget chooses between showing only the
 * number and one of two "已达标" layouts, depending on whether the value exceeds half of maxValue.
 * setData stores the entry and schedules a redraw.
 */
package com.selritro.busniess.water.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build.VERSION_CODES;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selritro.shuibaobao.R;

/**
 * description  自定义bar view
 */

public class BarView extends View {

    /**
     * Refreshed from the view size on every draw.
     */
    private int viewWidth, viewHeight;
    private int valueSize;
    /**
     * barHeight is the full-scale height. drawBar declares a local with the same name for the
     * scaled height, so the field is written as this.barHeight there.
     */
    private int barWidth, barHeight;
    private BarEntry data;
    private Paint labelPaint, barPaint, emptyPaint, valuePaint;
    private int labelSize;
    /**
     * Defaults to 2000. Values above it are drawn at full height.
     */
    private int maxValue;
    private int[] gradientColors;
    private int colorTop;
    private int colorText;
    private float animProgress;
    private Context context;
    private float density;

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxValue = 2000;
        animProgress = 1f;
        this.context = context;
        colorTop = ContextCompat.getColor(context, R.color.ap);
        colorText = ContextCompat.getColor(context, R.color.al);
        gradientColors = new int[]{ContextCompat.getColor(context, R.color.an),
                ContextCompat.getColor(context, R.color.am)};
        // The system resources give the device display density, independent of the view's context.
        this.density = Resources.getSystem().getDisplayMetrics().density;
        this.barWidth = (int) (18 * density);
        // Fixed in the constructor, so the bar's full height does not follow the view's measured
        // height.
        this.barHeight = (int) (134 * density);
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.ao));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(colorTop);
        labelSize = (int) (density * 12);
        labelPaint.setTextSize(labelSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valueSize = (int) (density * 11);
        valuePaint.setTextSize(valueSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawBar(canvas);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    private void drawBar(Canvas canvas) {
        if (data == null) {
            return;
        }

        // The origin moves to the bottom centre, so the bar spans x from -barWidth/2 to barWidth/2
        // and grows into negative y.
        canvas.translate(viewWidth / 2, viewHeight);

        int value = data.value;

        // With maxValue 2000, a value of 3000 is capped to ratio 1, giving 134dp. A value of 500
        // gives 0.25 * 134 = 33.5dp.
        int hv = value <= maxValue ? value : maxValue;
        float ratio = hv * 1f / maxValue;
        float barHeight = ratio * this.barHeight;

        // item value <= 0, draw empty bar.
        if (value <= 0) {
            // Zero or negative values draw the full-height track in emptyPaint and stop, with no
            // text.
            canvas.drawRoundRect(-barWidth / 2, -this.barHeight, barWidth / 2, 0, 2 * density, 2 * density,
                    emptyPaint);

            return;
        }
        // A vertical gradient from the bar's top down to its base.
        barPaint.setShader(new LinearGradient(0, -barHeight * animProgress, 0, 0, gradientColors, null,
                Shader.TileMode.CLAMP));

        canvas.drawRoundRect(-barWidth / 2, -barHeight * animProgress, barWidth / 2, 0, 2 * density, 2 * density,
                barPaint);

        /*
         * 动画没完成
         */
        if (animProgress < 1) {
            int visible = (int) (animProgress * value);
            drawCenteredText(canvas, String.valueOf(visible), 0, -barHeight * animProgress - (labelSize >> 1) - 4 * density,
                    labelPaint);
        }
        /*
         * 动画执行完成后
         */
        else if (data.reachedTarget) {
            // 于bar上方，显示数值
            if (value > maxValue / 2) {

                // Above half of maxValue, for example 1500 of 2000, the number goes above the bar
                // and "已达标" is stacked inside it, one valueSize per character.
                drawCenteredText(canvas, String.valueOf(value), 0, -barHeight - (labelSize >> 1) - 4 * density,
                        labelPaint);
                // 于barView中间，显示"已达标"
                valuePaint.setColor(colorText);

                drawCenteredText(canvas, "已", 0, -barHeight / 2 - valueSize, valuePaint);
                drawCenteredText(canvas, "达", 0, -barHeight / 2, valuePaint);
                drawCenteredText(canvas, "标", 0, -barHeight / 2 + valueSize, valuePaint);
            } else {
                // 于bar上方，显示"已达标"
                valuePaint.setColor(colorTop);
                // At or below half of maxValue the bar is too short for inner text, so "已达标" goes
                // just above the bar and the number above that.
                drawCenteredText(canvas, "已达标", 0, -barHeight - valueSize / 2 - density * 4, valuePaint);
                drawCenteredText(canvas, String.valueOf(value), 0, -barHeight - valueSize - density * 4 * 2 - labelSize / 2,
                        labelPaint);
            }
        } else {
            // Without reachedTarget only the value is shown, 4dp above the bar top.
            drawCenteredText(canvas, String.valueOf(value), 0, -barHeight - (labelSize >> 1) - 4 * density, labelPaint);
        }
    }

    /**
     * offY is half the text height minus the descent, so the text is centred vertically on cy.
     * Null or empty text is skipped.
     */
    private void drawCenteredText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float offY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, cx, cy + offY, paint);
    }

    /**
     * Non-positive values are ignored and the previous maximum is kept. It returns this for
     * chaining and triggers no redraw itself.
     */
    public BarView setMaxValue(int max) {
        if (max > 0) {
            maxValue = max;
        }
        return this;
    }

    /**
     * postInvalidate can be called off the UI thread. Passing null makes the next draw empty.
     */
    public void setData(BarEntry de) {
        this.data = de;
        postInvalidate();
    }

    public static class BarEntry {
        public String label;
        public int value;
        public boolean reachedTarget;
    }
}
