/*
 * A RelativeLayout that clips its children to a rounded rectangle. The corner radius comes from a
 * styled attribute, onSizeChanged rebuilds the clip path for each new size, and dispatchDraw
 * applies that path around child drawing.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selritro.shuibaobao.R;

public class RoundCornerRelativeLayout extends RelativeLayout {

    float cornerRadius;  // 圆角半径

    Path clipPath;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerRelativeLayout, defStyleAttr, 0);
        cornerRadius = typedArray.getDimension(0, 0.0f);
        typedArray.recycle();

        clipPath = new Path();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The reset drops the previous size's rectangle, so only the current bounds shape the
        // clip.
        clipPath.reset();
        final RectF bound = new RectF(0, 0, w, h);
        clipPath.addRoundRect(bound, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is set in dispatchDraw, so only child drawing is cut. The layout's own
        // background is drawn earlier and keeps square corners. save and restore limit the clip to
        // this call.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
