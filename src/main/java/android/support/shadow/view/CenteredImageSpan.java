/*
 * An ImageSpan that draws its drawable centred vertically on the text instead of sitting on the
 * baseline, by shifting the canvas first; sizing is left to ImageSpan.
 */
package android.support.shadow.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * 文字居中放置icon
 */
public class CenteredImageSpan extends ImageSpan  {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Takes the midpoint between ascent and descent minus half the drawable bottom. With
        // baseline y=100, ascent -30 and descent 8 the midpoint is 89, so a drawable 40 tall
        // starts at 69.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x,transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
