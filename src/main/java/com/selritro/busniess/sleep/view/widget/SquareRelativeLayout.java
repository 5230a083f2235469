/*
 * Base for square RelativeLayouts whose side is computed from the screen width at construction;
 * subclasses build their children in initContent, which every constructor calls after computeSize
 * so size and scale are already set. Because it runs from the superclass constructor, subclass
 * field initializers have not yet run at that point.
 */
package com.selritro.busniess.sleep.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.base.business.utils.DimenUtils;
import com.base.lib.common.utils.StatusBarUtils;

public abstract  class SquareRelativeLayout extends RelativeLayout {
    protected int size ;
    protected float scale ;


    public SquareRelativeLayout(Context context) {
        super(context, null);
        computeSize(context);
        initContent(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        computeSize(context);
        initContent(context);

    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        computeSize(context);
        initContent(context);
    }


    private void computeSize(Context context) {
        size = 540 ;

        float width = StatusBarUtils.getScreenWidth(context) ;
        // For a 1440 px screen, scale is 720/540, about 1.33, and size becomes 720; at or below
        // 1080 px the side is 200 dp and scale is reset to 1.
        scale = width / 2 / size ;
        if (width / 2  > size) {
            size = (int) (width / 2);
        } else {
            size = DimenUtils.dipToPx(200) ;
            scale = 1 ;
        }

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the children are laid out in the square, not in the width the parent offers
        int squareSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
        setMeasuredDimension(size,size);
    }


    protected abstract  void initContent( Context context) ;
}
