/*
 * Draws a row of star bitmaps that shows a rating as full, half and empty stars. The constructor
 * reads three drawables and the sizes from styled attributes, then turns the drawables into
 * bitmaps scaled to starSize. onMeasure and onDraw both take the star width and height from the
 * filled bitmap. setRating changes the star count and the rating and asks for a new layout, while
 * setStarMark only rounds the rating up and redraws.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.base.lib.common.util.NumberUtils;
import com.selritro.shuibaobao.R;

public class RatingStarsView extends View {
       private int starCount;
       private int starSize;
       private int spacing;
       private float rating;
       private Bitmap emptyStar;
       private Bitmap halfStar;
       private Bitmap filledStar;
       private Paint paint;

       public RatingStarsView(Context context) {
              this(context, null);
       }

       public RatingStarsView(Context context, AttributeSet attrs) {
              this(context, attrs, 0);
       }

       public RatingStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
              super(context, attrs, defStyleAttr);
              initAttributes(context, attrs);
       }

       private void initAttributes(Context context, AttributeSet attrs) {
              // Attributes are read by index from the styleable array. Star count, rating, size
              // and spacing default to 0 when absent, while all three drawables are required and
              // throw if any is missing.
              TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatingStartsView);
              Drawable backgroundFilled = array.getDrawable(0);
              Drawable backgroundEmpty = array.getDrawable(1);
              Drawable backgroundHalf = array.getDrawable(2);
              starCount = array.getInt(4, 0);
              rating = array.getFloat(3, 0);
              starSize = array.getDimensionPixelSize(5, 0);
              spacing = array.getDimensionPixelSize(6, 0);
              array.recycle();
              if (backgroundFilled == null || backgroundEmpty == null || backgroundHalf == null) {
                     throw new NullPointerException("background_filled or background_empty cannot be null");
              }
              initPaint();
              setStarImages(backgroundFilled, backgroundEmpty, backgroundHalf);
       }

       private void initPaint() {
              paint = new Paint();
              paint.setColor(0xFFFF5317);
              paint.setStyle(Paint.Style.FILL);
              paint.setAntiAlias(true);
       }

       /**
        * Converts the drawables to bitmaps and scales them to the star size.
        */
       public void setStarImages(Drawable backgroundFilled, Drawable backgroundEmpty, Drawable backgroundHalf) {
              filledStar = toBitmap(backgroundFilled);
              emptyStar = toBitmap(backgroundEmpty);
              halfStar = toBitmap(backgroundHalf);
              scaleBitmaps();
       }

       /**
        * Every bitmap is scaled to a square of starSize by starSize, whatever the drawable's own
        * proportions.
        */
       private void scaleBitmaps() {
              if (filledStar == null || emptyStar == null || halfStar == null) {
                     throw new NullPointerException("bitmap cannot be null");
              }
              filledStar = scaleBitmap(filledStar, starSize, starSize);
              emptyStar = scaleBitmap(emptyStar, starSize, starSize);
              halfStar = scaleBitmap(halfStar, starSize, starSize);

       }

       @Override
       protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
              int width = filledStar.getWidth();
              int height = filledStar.getHeight();
              // The width fits starCount stars with spacing only between them: stars 20 pixels
              // wide, spacing 4 and 5 stars give (20 + 4) * 5 - 4 = 116.
              int specWidth = (width + spacing) * starCount - spacing;
              setMeasuredDimension(measureSize(specWidth, widthMeasureSpec), measureSize(height, heightMeasureSpec));
       }

       /**
        * Matches the wanted size to the parent's measure spec: AT_MOST caps it at the spec size,
        * EXACTLY takes the spec size, and UNSPECIFIED keeps the reference.
        */
       public int measureSize(int reference, int measureSpec) {
              int size = reference;
              final int specMode = MeasureSpec.getMode(measureSpec);
              final int specSize = MeasureSpec.getSize(measureSpec);
              switch (specMode) {
                     case MeasureSpec.AT_MOST://Beyond the maximum specSize prevail
                            size = Math.min(reference, specSize);
                            break;
                     case MeasureSpec.UNSPECIFIED://Beyond the own reference
                            break;
                     case MeasureSpec.EXACTLY://The specified size
                            size = specSize;
                            break;
              }
              return size;
       }

       @Override
       protected void onDraw(Canvas canvas) {
              super.onDraw(canvas);
              int width = filledStar.getWidth();
              int height = filledStar.getHeight();
              Rect rect;
              boolean allowHalf = hasHalfStar();
              // number of fully filled stars for this pass; the rating itself stays untouched
              float filled = rating;
              // When a half star is due, one is taken off the fill threshold so the loop fills the
              // whole stars and then draws the half. Rating 3.5 gives threshold 2.5, which fills
              // stars 0 to 2, draws star 3 half and star 4 empty.
              if (allowHalf) filled = rating - 1;

              for (int i = 0; i < starCount; i++) {
                     // Star i spans from i * (width + spacing) to that point plus width, so with
                     // width 20 and spacing 4 the second star covers 24 to 44.
                     rect = new Rect((i * width) + (spacing * i), 0, ((i + 1) * width) + (i * spacing), height);
                     Bitmap bitmap;
                     if (i < filled) {//filled
                            bitmap = filledStar;
                     } else if (allowHalf) {//half filled
                            // Clearing the flag lets the half bitmap appear at most once per draw.
                            allowHalf = false;
                            bitmap = halfStar;
                     } else {
                            bitmap = emptyStar;
                     }
                     canvas.drawBitmap(bitmap, null, rect, paint);
              }
       }

       public boolean hasHalfStar() {
              // True when the rating has a fractional part, for example 3.5 but not 3.0.
              return rating - (int) rating > 0;
       }


       /**
        * The count is parsed as a float and truncated, so "5.0" gives 5 stars. requestLayout is
        * needed because the measured width depends on the star count.
        */
       public void setRating(String count, String rating) {
              this.starCount = (int) Float.parseFloat(count);
              this.rating = NumberUtils.toFloat(rating);
              invalidate();
              requestLayout();//notify layout
       }

       private Bitmap toBitmap(Drawable drawable) {
              int w = drawable.getIntrinsicWidth();
              int h = drawable.getIntrinsicHeight();
              Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(bitmap);
              drawable.setBounds(0, 0, w, h);
              drawable.draw(canvas);
              return bitmap;
       }

       /**
        * Bitmap 缩放
        */
       private Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
              if (null == bitmap) {
                     return null;
              }
              int srcHeight = bitmap.getHeight();
              int srcWidth = bitmap.getWidth();
              Matrix matrix = new Matrix();
              float scaleWidth = (float) dstWidth / (float) srcWidth;
              float scaleHeight = (float) dstHeight / (float) srcHeight;
              matrix.postScale(scaleWidth, scaleHeight);
              // The source bitmap is recycled after scaling, so callers must replace their
              // reference with the returned bitmap, as scaleBitmaps does.
              Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false);
              if (!bitmap.isRecycled()) {
                     bitmap.recycle();
              }
              return newBitmap;
       }

       public void setStarMark(float mark) {
              // Rounding up removes any fraction, so no half star is drawn: mark 3.2 becomes 4
              // full stars. Only invalidate is called, because the star count and size are
              // unchanged.
              this.rating = (int) Math.ceil(mark);
              invalidate();
       }
}
