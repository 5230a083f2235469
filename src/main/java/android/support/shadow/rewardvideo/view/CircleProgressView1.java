/*
 * A plain TextView countdown that shows the remaining value as its text. setMax does nothing, so
 * only the number is shown, with no progress against a maximum.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.support.shadow.rewardvideo.listener.CountdownView;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleProgressView1 extends TextView implements CountdownView {

       public CircleProgressView1(Context context) {
              this(context, null);
       }

       public CircleProgressView1(Context context, AttributeSet attrs) {
              this(context, attrs, 0);
       }

       public CircleProgressView1(Context context, AttributeSet attrs, int defStyle) {
              super(context, attrs, defStyle);

       }

       @Override
       public void setOverage(int value) {
              setText(value+"");
       }

       @Override
       public void setMax(int max) {

       }
}
