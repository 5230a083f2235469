/*
 * Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeExpressADView (not served by any registry):
 * a template ad drawn by the SDK, here the creative's picture over its title. It reports its
 * exposure once on screen and a tap as a click, opening the landing page as the SDK does.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends LinearLayout {
    private final String[] creative;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean exposed;

    NativeExpressADView(Context context, final String[] creative, final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.creative = creative;
        this.listener = listener;
        setOrientation(VERTICAL);
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
        Glide.with(context).load(creative[2]).into(picture);
        TextView title = new TextView(context);
        title.setText(creative[0]);
        addView(title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(creative[4]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public String getTitle() {
                return creative[0];
            }

            @Override
            public int getAdPatternType() {
                return NativeUnifiedADData.PATTERN_ONE_IMAGE;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
