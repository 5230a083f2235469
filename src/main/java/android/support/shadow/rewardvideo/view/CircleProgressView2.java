/*
 * Draws a circular countdown: a filled background disc, the remaining value as centred text, a
 * full ring, and a clockwise arc from the top whose sweep is the elapsed share of max. Colours,
 * stroke width, text size and the starting text come from styled attributes in the constructor.
 * setOverage turns a remaining amount into elapsed progress using the current max, so setMax must
 * be called first for the arc and the text to match.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.shadow.rewardvideo.listener.CountdownView;
import android.util.AttributeSet;
import android.view.View;

import com.selritro.shuibaobao.R;

public class CircleProgressView2 extends View implements CountdownView {

       // 画笔对象
       private Paint mPaint;

       // 圆环的颜色
       private int circleColor;

       // 圆环进度的颜色
       private int progressColor;

       // 背景颜色
       private int backgroundColor;

       // 中间文字的颜色
       private int textColor;

       // 中间文字的字体大小
       private float textSize;

       private int progress;

       // 圆环的宽度
       private float strokeWidth;

       // 最大进度
       private int max = 30;

       // 中间显示剩余值的字符串
       private String text;

       public CircleProgressView2(Context context) {
              this(context, null);
       }

       public CircleProgressView2(Context context, AttributeSet attrs) {
              this(context, attrs, 0);
       }

       public CircleProgressView2(Context context, AttributeSet attrs, int defStyle) {
              super(context, attrs, defStyle);
              this.text = "";
              this.mPaint = new Paint();
              // Attributes are read by index into the styleable array, and each getter supplies a
              // fallback for when the attribute is absent. A missing text becomes empty, so
              // measureText and drawText never receive null.
              TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
              this.circleColor = mTypedArray.getColor(4, Color.WHITE);
              this.progressColor = mTypedArray.getColor(5, Color.RED);
              this.strokeWidth = mTypedArray.getDimension(6, 5.0f);
              this.textColor = mTypedArray.getColor(7, Color.WHITE);
              this.textSize = mTypedArray.getDimension(8, 15.0f);
              this.backgroundColor = mTypedArray.getColor(0, Color.TRANSPARENT);
              this.text = mTypedArray.getString(3);
              if (this.text == null) {
                     this.text = "";
              }
              mTypedArray.recycle();
       }


       @Override
       protected void onDraw(Canvas canvas) {
              super.onDraw(canvas);
              /**
               * 画背景圆
               */
              int centre = getWidth() / 2; // 获取圆心的x坐标
              // Both centre coordinates come from the width, and the radius is inset by half the
              // stroke so the ring stays inside the view: width 100 with stroke 5 gives centre 50
              // and radius 47.
              int radius = (int) (centre - strokeWidth / 2); // 圆环的半径
              // 1. 背景 2. text
              mPaint.setColor(backgroundColor); // 设置背景的颜色
              mPaint.setStyle(Paint.Style.FILL); // 设置实心
              mPaint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
              mPaint.setAntiAlias(true); // 消除锯齿
              canvas.drawCircle(centre, centre, radius, mPaint); // 画出背景

              /**
               * 画中间的文字
               */
              mPaint.setStrokeWidth(0);
              mPaint.setColor(textColor);
              mPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
              mPaint.setTextSize(textSize); // 设置字体大小
              // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
              float textWidth = mPaint.measureText(text);
              float x = centre - textWidth / 2;
              // The baseline sits 0.4 of the text size below the centre, which brings the glyphs
              // roughly to the middle; at size 15 that is 6 pixels down.
              float y = centre + 2f * textSize / 5f;
              canvas.drawText(text, x, y, mPaint);

              /**
               * 画圆环，再画圆弧表示进度
               */

              mPaint.setColor(circleColor); // 设置圆环的颜色
              // One Paint is reused for every pass, so each pass sets again the style, colour and
              // stroke width it relies on.
              mPaint.setStyle(Paint.Style.STROKE); // 设置空心
              mPaint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
              mPaint.setAntiAlias(true); // 消除锯齿
              canvas.drawCircle(centre, centre, radius, mPaint); // 画出圆环

              mPaint.setColor(progressColor); // 设置进度的颜色
              // The arc starts at -90 degrees, the top, and sweeps progress * 360 / max in integer
              // arithmetic: progress 10 of max 30 gives 120 degrees.
              RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

              // 根据进度画圆弧
              canvas.drawArc(oval, -90, progress * 360 / max, false, mPaint);
       }

       /**
        * Clamps progress to 0..max, stores it, and sets the text to the remaining amount. It then
        * calls postInvalidate, which can be called from threads other than the UI thread.
        */
       public void setProgress(int progress) {

              if (progress < 0) {
                     progress = 0;
              }

              if (progress > max) {
                     progress = max;
              }

              if (progress <= max) {
                     this.progress = progress;
                     this.text = "" + (max - progress);
                     postInvalidate();
              }
       }

       @Override
       public void setMax(int max) {
              this.max = max;
       }

       @Override
       public void setOverage(int value) {
              // Turns a remaining value into elapsed progress. With max 30, setOverage(20) stores
              // progress 10 and shows "20"; a value above max gives negative progress, which
              // clamps to 0.
              setProgress(max - value);

       }
}
