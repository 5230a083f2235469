/*
 * A round countdown badge that turns into a close cross. While the count is positive it draws a
 * ring with the number inside, and at zero or below it draws an X. startCountdown sets the count,
 * blocks clicks and posts a repeating one-second tick on the view. Each tick lowers the count,
 * redraws and makes the view clickable once it sees zero. Colours and stroke width come from
 * styled attributes.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selritro.shuibaobao.R;

public class CountCloseView extends View {

    private Paint paint = new Paint();

    private int backgroundColor; // view背景颜色
    private int foregroundColor; // 前景颜色
    private float strokeWidth; // 画笔大小

    private int countdown;  // 倒数数值
    private Runnable tick;

    public CountCloseView(Context context) {
        this(context, null);
    }

    public CountCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountCloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountCloseView);
        // Attributes are read by raw index into the styleable array. Missing colours default to
        // -1, which is opaque white, and the stroke width defaults to 2 pixels.
        backgroundColor = typedArray.getColor(3, -1);
        foregroundColor = typedArray.getColor(1, -1);
        strokeWidth = typedArray.getDimension(4, 2);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆形背景
        int x = getWidth() / 2;
        int y = getWidth() / 2;
        float centralX = x;
        float centralY = y;
        int radius = (int) (x - strokeWidth / 2);

        paint.setColor(backgroundColor);
        // Style is reset to STROKE on every draw because the text branch below switches it to
        // FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        paint.setColor(foregroundColor);

        if (countdown > 0) {
            // 绘制圆形
            canvas.drawCircle(centralX, centralY, radius, paint);

            // 绘制倒数文字
            String countText = String.valueOf(countdown);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(x * 1.3f);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centres the text box vertically. With height 60, ascent -30 and descent 8, the
            // baseline is (60-38)/2 + 30 = 41.
            int baseline = (getHeight() - (fontMetricsInt.descent - fontMetricsInt.ascent)) / 2 - fontMetricsInt.ascent;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(countText, centralX, baseline, paint);
        } else {
            // The cross spans from x/3 to 5*(x/3) on both axes, with the integer division done
            // first. With width 60, x is 30 and the lines join (10,10)-(50,50) and
            // (10,50)-(50,10).
            int xiePointX1 = x / 3;
            int xiePointY1 = x / 3;
            int xiePointX2 = 5 * (x/3);
            int xiePointY2 = 5 * (x/3);

            int placePointX1 = x / 3;
            int placePointY1 = 5 * (x/3);
            int placePointX2 = 5 * (x/3);
            int placePointY2 = x / 3;

            canvas.drawLine(xiePointX1, xiePointY1, xiePointX2, xiePointY2, paint);
            canvas.drawLine(placePointX1, placePointY1, placePointX2, placePointY2, paint);

        }
    }

    /**
     * Example with cd 3: the view shows 3, then 2 and 1 after the first two ticks, and the X after
     * the third. It becomes clickable only on the fourth tick, one second later, when that tick
     * sees 0. With cd 0 the X shows at once and clicks open after one second.
     */
    public void startCountdown (int cd) {
        countdown = cd;
        CountCloseView.this.setClickable(false);
        // The tick re-posts itself every second with no stop, so countdown keeps decreasing below
        // 0. Clickability is only changed while the count is 0 or above. A new start replaces the
        // previous tick.
        removeCallbacks(tick);
        tick = new Runnable() {
            @Override
            public void run() {
                if (countdown >= 0) {
                    if (countdown == 0) {
                        CountCloseView.this.setClickable(true);
                    } else {
                        CountCloseView.this.setClickable(false);
                    }
                }
                countdown --;
                invalidate();
                postDelayed(this, 1000);
            }
        };
        postDelayed(tick, 1000);
        invalidate();
    }
}
