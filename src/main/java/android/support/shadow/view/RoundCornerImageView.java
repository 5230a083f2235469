/*
 * An image view whose content is clipped to a rounded rectangle, with the radius taken from a
 * styled attribute. On Lollipop and later it uses outline clipping and installs a new outline
 * provider with the current size on each size change. Earlier versions build a Path in
 * onSizeChanged and clip the canvas to it in onDraw. The constructor, onDraw and onSizeChanged all
 * make the same API check, so the Path is created only on the branch that uses it.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.selritro.shuibaobao.R;

public class RoundCornerImageView extends ImageView {

    float cornerRadius;  // 圆角半径

    Path clipPath;

    public RoundCornerImageView(Context context) {
        this(context,null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 解析属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerRelativeLayout, defStyleAttr, 0);
        cornerRadius = typedArray.getDimension(0, 0.0f);
        typedArray.recycle();

        // 圆角裁剪
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){ // 5.0以上使用系统API
            setClipToOutline(true);
        }else{ // 5.0以下使用clipPath
            clipPath = new Path();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){ // 5.0以上使用系统api
            super.onDraw(canvas);
        }else{
            // Restoring to the saved checkpoint keeps the rounded clip from affecting later
            // drawing on the same canvas.
            int checkPoint = canvas.save();
            canvas.clipPath(clipPath); // 采用clipPath圆角裁剪
            super.onDraw(canvas);
            canvas.restoreToCount(checkPoint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ // 5.0以上使用系统api
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // w and h are captured from this size change, so each resize installs a fresh
                    // outline. For example, 200 by 100 with radius 16 gives a 200 by 100 rect with
                    // 16 px corners.
                    outline.setRoundRect(0, 0, w, h, cornerRadius);  // 圆角矩形轮廓
                }
            });
        }else{ // 5.0以下通过path
            // The path is reset before adding the new rectangle so the shape from an earlier size
            // does not linger in the clip.
            clipPath.reset();
            final RectF bound = new RectF(0, 0, w, h);
            clipPath.addRoundRect(bound, cornerRadius, cornerRadius, Path.Direction.CCW);
        }
    }
}
