/*
 * Draws a seven-bar chart with a small left axis. The axis shows maxValue plus a "+" at the top,
 * "0" at the bottom and four tick marks between them. Bars are right-aligned and sized as a share
 * of maxValue, capped at full height, with a label under each bar. onMeasure calls computeLayout
 * to fix all geometry, and onDraw draws the axis, then the bars, in a canvas shifted 2dp right.
 * setDataList pads the entries to seven and starts a 2-second grow animation. Once the animation
 * finishes, each bar shows its value and, for entries with hasTarget, "已达标". A badge bitmap is
 * drawn under bars marked reachedTarget.
 */
package com.selritro.busniess.water.view.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build.VERSION_CODES;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description  自定义bar chart
 */

public class BarChartView extends View {

    private int width, height;
    private int startX;
    private int labelSize, valueSize;
    private int gridStep;
    private int barWidth, barSpacing, barCount;
    private int barAreaHeight;
    private Paint labelPaint, smallLabelPaint, barPaint, emptyPaint, valuePaint;
    /**
     * The draw loops read indices 0..barCount-1, so setDataList pads this list to at least
     * barCount entries. While the list is empty, both draw methods return early.
     */
    private List<BarChartEntry> items;
    /**
     * Values above maxValue are drawn at full bar height.
     */
    private int maxValue;
    private int[] gradientColors;
    private int colorTop;
    private int colorText;
    private int bottomOffset;
    /**
     * Scales bar height and the counting numbers from 0 to 1. It stays 0 until startAnimation
     * runs, so bars with positive values start flat.
     */
    private float animProgress;
    private Context context;
    private float density;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();
        maxValue = 2000;
        barCount = 7;
        this.context = context;
        colorTop = ContextCompat.getColor(this.context, R.color.ap);
        colorText = ContextCompat.getColor(this.context, R.color.al);
        gradientColors = new int[]{ContextCompat.getColor(this.context, R.color.an),
                ContextCompat.getColor(this.context, R.color.am)};
        // The system resources give the device display density, independent of the view's context.
        density = Resources.getSystem().getDisplayMetrics().density;
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.ao));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke width and round cap apply to the axis tick lines drawn with this paint.
        labelPaint.setStrokeWidth(density * 2);
        labelPaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(colorTop);
        labelSize = (int) (density * 12);
        labelPaint.setTextSize(labelSize);

        // Copies the colour and stroke from labelPaint but uses a smaller centred 10dp text, used
        // only for "9999+".
        smallLabelPaint = new Paint(labelPaint);
        smallLabelPaint.setTextSize(density * 10);
        smallLabelPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valueSize = (int) (density * 11);
        valuePaint.setTextSize(valueSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureDimension(400, widthMeasureSpec);
        height = measureDimension(400, heightMeasureSpec);
        setMeasuredDimension(width, height);
        computeLayout();
    }

    private int measureDimension(int defVal, int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                result = defVal;
                break;
            }
        }
        return result;
    }

    /**
     * Example with width 1000 and density 3: barWidth 60, barSpacing 70, and startX = 1000 - 60 -
     * 130 * 6 - 30 = 130. The last bar then ends at 130 + 780 + 60 = 970, which leaves a 10dp
     * right margin. There are barCount - 1 gaps between bars.
     */
    private void computeLayout() {
        barWidth = (int) (width * 0.06f);
        barSpacing = (int) (width * 0.07f);

        startX = (int) (width - barWidth - (barWidth + barSpacing) * (barCount - 1) - density * 10);

        // Reserves 52dp of the height for text rows. At height 600 and density 3 this gives 600 -
        // 156 = 444, so gridStep is 88 and bottomOffset is 36 + 12 = 48.
        barAreaHeight = (int) (height - 16 * density * 2 - 20 * density);
        gridStep = barAreaHeight / 5;
        bottomOffset = (int) (labelSize + density * 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shift applies to both the axis and the bars because it happens before either is
        // drawn.
        canvas.translate(density * 2, 0);
        drawAxis(canvas);
        drawBars(canvas);
    }

    /**
     * Caches the last decoded badge bitmap. bitmapType records which one it is (1 first bar, 2
     * last bar, 3 middle bars), and a new decode happens only when the needed type changes.
     */
    private Bitmap bd;
    private int bitmapType;

    private void drawBadge(Canvas canvas, RectF badge, int i) {
        if (i == 0) {
            // The first and last badges are shifted half a bar inward so the 48dp-wide badge stays
            // within the chart.
            badge.left += barWidth / 2;
            badge.right += barWidth / 2;
            if (bitmapType != 1 || bd == null) {
                bd = BitmapFactory.decodeResource(getResources(), R.drawable.g7);
                bitmapType = 1;
            }
        }
        // 最后一个bar图像需要位移
        else if (i == barCount - 1) {
            badge.left -= barWidth / 2;
            badge.right -= barWidth / 2;
            if (bitmapType != 2 || bd == null) {
                bd = BitmapFactory.decodeResource(getResources(), R.drawable.g8);
                bitmapType = 2;
            }
        } else {
            if (bitmapType != 3 || bd == null) {
                bd = BitmapFactory.decodeResource(getResources(), R.drawable.g6);
                bitmapType = 3;
            }
        }

        canvas.drawBitmap(bd, null, badge, null);
    }

    /**
     * labelPaint's alignment is switched here, LEFT for the axis and CENTER for the bar labels.
     * drawBars sets CENTER again, so the order of these calls in onDraw is safe to rely on.
     */
    private void drawAxis(Canvas canvas) {
        // draw labels
        if (items == null || items.isEmpty()) {
            return;
        }

        labelPaint.setTextAlign(Paint.Align.LEFT);
        // Row 0 shows maxValue plus "+" and row 5 shows "0" placed relative to the bottom edge
        // rather than the grid. Rows 1 to 4 are short tick lines spaced gridStep apart.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                drawCenteredText(canvas, maxValue + "+", 0, bottomOffset + labelSize / 2 + gridStep * i, labelPaint);
            } else if (i == 5) {
                drawCenteredText(canvas, "0", 0, height - labelSize / 2 - density * 20, labelPaint);
            } else {
                canvas.drawLine(0, bottomOffset + gridStep * i + labelSize / 2, labelSize,
                        bottomOffset + gridStep * i + labelSize / 2, labelPaint);
            }

        }

        canvas.save();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Moves the origin to the left end of the bar baseline, so labels sit below y = 0 and bars
        // grow into negative y.
        canvas.translate(startX, height - bottomOffset - density * 20);
        int astep = barWidth + barSpacing;
        for (int i = 0; i < barCount; i++) {
            // Entries the caller supplied as null are skipped. Padded entries have a null label,
            // which drawCenteredText ignores.
            BarChartEntry item = items.get(i);
            if (item == null) {
                continue;
            }
            drawCenteredText(canvas, item.label, barWidth / 2 + astep * i, density * 4 + (labelSize >> 1), labelPaint);
        }
        canvas.restore();
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    private void drawBars(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        float offsetToBottom = density * 20;
        canvas.save();

        canvas.translate(startX, height - bottomOffset - offsetToBottom);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < barCount; i++) {
            BarChartEntry item = items.get(i);
            if (item == null) {
                continue;
            }
            int value = item.value;

            float ratio;
            float barHeight;
            // The ratio is capped at 1. With maxValue 2000 and barAreaHeight 444, a value of 1500
            // gives 0.75 * 444 = 333px.
            if (value <= maxValue) {
                ratio = value * 1.0f / maxValue;
            } else {
                ratio = maxValue * 1.0f / maxValue;
            }

            barHeight = ratio * barAreaHeight;

            int l = (barWidth + barSpacing) * i;

            // item value <= 0, draw empty bar.
            if (value <= 0) {
                // Zero or negative values draw a full-height track in emptyPaint with no text or
                // badge.
                canvas.drawRoundRect(l, -barAreaHeight, l + barWidth, 0, 2 * density, 2 * density, emptyPaint);
                continue;
            }
            // The gradient is rebuilt every frame to span the bar's current animated height, so
            // the colours stretch as it grows.
            barPaint.setShader(
                    new LinearGradient(barWidth / 2 + l, -barHeight * animProgress, barWidth / 2 + l, 0, gradientColors,
                            null, Shader.TileMode.CLAMP));

            canvas.drawRoundRect(l, -barHeight * animProgress, l + barWidth, 0, 2 * density, 2 * density, barPaint);
            // 动画中的数值最多显示9999
            int animValue = value > 10000 ? 9999 : value;
            // During the animation only a counting number is drawn, and values over 10000 count up
            // to 9999. After the animation, entries with hasTarget choose a layout by comparing
            // the value with maxValue / 2. With maxValue 2000, a value of 1200 gets its number
            // above the bar and "已达标" stacked inside it. A value of 800 gets "已达标" above the bar
            // with the number above that.
            if (animProgress < 1) {
                drawCenteredText(canvas, String.valueOf((int) (animValue * animProgress)), l + (barWidth >> 1),
                        -barHeight * animProgress - bottomOffset + (labelSize >> 1), labelPaint);
            } else if (item.hasTarget) {
                // 于bar上方，显示数值
                if (value > maxValue / 2) {
                    // 1、超过10000的显示 9999+
                    if (value > 10000) {
                        drawCenteredText(canvas, "9999" + "+", l + (barWidth >> 1),
                                -barHeight - bottomOffset + (labelSize >> 1), smallLabelPaint);
                    }
                    // 2、未超过10000的正常显示
                    else {
                        drawCenteredText(canvas, String.valueOf(value), l + (barWidth >> 1),
                                -barHeight - bottomOffset + (labelSize >> 1), labelPaint);
                    }
                    // 于barView中间，显示"已达标"
                    valuePaint.setColor(colorText);
                    // The three characters are stacked vertically around the bar's midpoint, one
                    // valueSize apart.
                    drawCenteredText(canvas, "已", l + barWidth / 2, -barHeight / 2 - valueSize, valuePaint);
                    drawCenteredText(canvas, "达", l + barWidth / 2, -barHeight / 2, valuePaint);
                    drawCenteredText(canvas, "标", l + barWidth / 2, -barHeight / 2 + valueSize, valuePaint);
                }
                // 于bar上方，显示"已达标"
                else {
                    valuePaint.setColor(colorTop);
                    drawCenteredText(canvas, "已达标", l + barWidth / 2, -barHeight - valueSize / 2 - density * 4,
                            valuePaint);
                    // The number sits above the "已达标" line, raised by the text heights plus two
                    // 4dp gaps.
                    drawCenteredText(canvas, String.valueOf(value), l + barWidth / 2,
                            -barHeight - valueSize - density * 4 * 2 - labelSize / 2, labelPaint);
                }
            } else {
                // Entries without hasTarget show only the value above the bar.
                drawCenteredText(canvas, String.valueOf(value), l + (barWidth >> 1),
                        -barHeight - bottomOffset + (labelSize >> 1), labelPaint);
            }
            // The badge depends on reachedTarget, independently of the hasTarget text layout
            // above.
            if (item.reachedTarget) {
                RectF badge = new RectF();
                // 绘制达标徽章
                badge.left = l + barWidth / 2 - 24 * density;
                badge.right = l + barWidth / 2 + 24 * density;
                // Positive y lies below the baseline, so the badge sits under the bar labels. Its
                // bottom, at labelSize + 24dp, equals the bottomOffset + 20dp reserved below the
                // baseline, for example 36dp when labelSize is 12dp.
                badge.top = labelSize + 6 * density;
                badge.bottom = badge.top + 18 * density;
                drawBadge(canvas, badge, i);
            }
        }
        canvas.restore();
    }

    /**
     * Resets progress to 0 first, so bars drop flat and grow again. They stay flat during the 300
     * ms start delay, then decelerate to full height over 2 s, redrawing on every frame.
     */
    public void startAnimation() {
        animProgress = 0.0F;
        ValueAnimator ani = ValueAnimator.ofFloat(animProgress, 1.0F);
        ani.setDuration(2000L);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setStartDelay(300);
        ani.start();
    }

    public static class BarChartEntry {
        public String label;
        public int value;
        public boolean hasTarget;
        public boolean reachedTarget;
    }

    /**
     * offY is half the text height minus the descent, so the text is centred vertically on cy
     * rather than sitting on it as a baseline. Null or empty text is skipped.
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
    public BarChartView setMaxValue(int max) {
        if (max > 0) {
            maxValue = max;
        }
        return this;
    }

    /**
     * Copies the given entries and pads the list with default entries (null label, value 0, drawn
     * as empty bars) up to barCount. Entries past barCount are kept but never drawn. A null list
     * shows seven empty bars without restarting the animation, while an empty non-null list does
     * restart it.
     */
    public void setDataList(List<BarChartEntry> datas) {
        items.clear();
        if (datas != null && !datas.isEmpty()) {
            items.addAll(datas);
        }
        while (items.size() < barCount) {
            items.add(new BarChartEntry());
        }
        if (datas != null) {
            startAnimation();
        }
    }
}
