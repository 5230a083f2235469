/*
 * Shows an ad NewsEntity, carried in a DouYinVideoEntity's extra, as a half-width card in the
 * video stream. The constructor fixes the card size once from the parent's size, and bind fills
 * the text, records the exposure, wires click handling and then loads the picture. One of two
 * image strategies is used for the holder's whole life, chosen by a stored preference read in the
 * constructor. The newsEntity and imageUrl fields are set during bind and the image load, then
 * read back by isCached, which BlurImageTask gets through the CacheChecker interface.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.shadow.AdConfigKeys;
import android.support.shadow.adlist.BlurImageTask;
import android.support.shadow.adlist.CacheChecker;
import android.support.shadow.cache.BitmapCache;
import android.support.shadow.event.AdEventDispatcher;
import android.support.shadow.model.AdTouchListener;
import android.support.shadow.request.AdClickListener;
import android.support.shadow.utils.AdTypeHelper;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.DrawableUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selritro.busniess.news.newsstream.bean.Image;
import com.selritro.busniess.news.newsstream.bean.NewsEntity;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.shuibaobao.R;

import java.util.List;

public class NewsVideoHolder extends BaseVideoCardHolder implements CacheChecker {

    public static BaseVideoCardHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.d0, parent, false);
        return new NewsVideoHolder(view, parent);
    }

    protected ImageView imageView;
    protected TouchInterceptRelativeLayout rootLayout;
    private TextView badgeView;
    private TextView topicView;
    private TextView titleView;
    private ImageView coverImage;
    private ImageView downloadIcon, playIcon;
    private TextView zanView;
    private ImageView adTag;

    private NewsEntity newsEntity;
    private String imageUrl = "";
    private BlurImageTask imageTask;

    private AdTouchListener clickHelper;

    /**
     * Read once in the constructor, so a change to the preference only affects holders created
     * afterwards.
     */
    private boolean useCenterCrop;          // 是否使用image centerCrop策略

    private ImageView.ScaleType defaultScaleType;

    /**
     * Expects the parent to be laid out already, because its current width fixes this card's size
     * for the holder's lifetime.
     */
    public NewsVideoHolder(View itemView, View parent) {
        super(itemView);
        imageView = itemView.findViewById(R.id.fa);
        defaultScaleType = imageView.getScaleType();
        rootLayout = itemView.findViewById(R.id.er);
        badgeView = itemView.findViewById(R.id.p_);
        topicView = itemView.findViewById(R.id.rp);
        titleView = itemView.findViewById(R.id.jt);
        coverImage = itemView.findViewById(R.id.ez);
        adTag = itemView.findViewById(R.id.fs);
        downloadIcon = itemView.findViewById(R.id.eg);
        playIcon = itemView.findViewById(R.id.em);
        zanView = itemView.findViewById(R.id.et);

        containerHeight = parent.getHeight();
        // Example: parent width 1080 gives containerWidth 540 and itemHeight (int)(540 / 0.66) =
        // 818.
        containerWidth = parent.getWidth() / 2;
        itemHeight = (int) (containerWidth / 0.66);
        // Semi-transparent black rounded background for the ad label badge.
        badgeView.setBackgroundDrawable(DrawableUtils.createRoundedBackground("#4f000000", 10));

        clickHelper = new AdTouchListener(itemView);
        useCenterCrop = AppPrefs.getBoolean(AdConfigKeys.blankConf, false);
        adjustItemSize();
    }

    /**
     * Declared after the constructor but still assigned exactly once in it, as final fields
     * require.
     */
    private final int containerHeight;
    private final int itemHeight;
    private final int containerWidth;

    @Override
    public void bind(Context context, List<DouYinVideoEntity> entities,
                     DouYinVideoEntity entity, int pos, boolean autoPlay, int playingIndex) {
        super.bind(context, entities, entity, pos, autoPlay, playingIndex);
        // Any entity that is not a news ad is left unbound, with whatever the views last showed.
        if (!AdUtils.isDouYinNewsAd(entity)) {
            return;
        }

        // The cast relies on the adapter having stored a NewsEntity as the extra. The exposure
        // count goes up on every bind, including rebinds caused by notifyDataSetChanged.
        NewsEntity newsEntity = (NewsEntity) entity.getExtra();
        newsEntity.increaseExposureCount();
        this.newsEntity = newsEntity;

        topicView.setText(newsEntity.getTopic());
        AdEventDispatcher.dispatchEventForContext(context, -1, itemView, newsEntity);
        if (AdUtils.isShowAdLabel(newsEntity)) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift.
            badgeView.setVisibility(View.INVISIBLE);

        }

        bindClick(context, this.newsEntity);
        // When the title is empty, fills it with a random count from 2000 to 29999 written in
        // units of 万. Example: 23456 gives wan 2, remainder 3456, decimal 3, title "2.3万"; 20500
        // gives "2万"; 8000 gives "8000". The zan value is a random number below that count. Both
        // are stored on the entity, so later binds reuse them.
        if (TextUtils.isEmpty(entity.getTitle())) {
            int zan = (int) (2000 + Math.random() * 28000);
            int zanWanPart = zan / 10000;
            int zanQianPart = zan % 10000;
            int zanDecimalPart = zanQianPart / 1000;
            entity.setTitle(zanWanPart == 0 ? "" + zanQianPart : zanWanPart + (zanDecimalPart == 0 ? "" : ("." + zanDecimalPart)) + "万");
            entity.setZan(TextFormatter.formatCountWan("" + ((int) (Math.random() * zan))));
        }

        // isdownload "1" or "2" shows the download icon instead of the play icon.
        if ("1".equals(newsEntity.getIsdownload()) || "2".equals(newsEntity.getIsdownload())) {
            downloadIcon.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
        } else {
            downloadIcon.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
        }

        zanView.setText(entity.getZan());
        titleView.setText(entity.getTitle());
        if (useCenterCrop) {
            loadCenterCropImage(context, newsEntity);

        } else {
            loadImageBackground(context, newsEntity);
        }

        // Runs after the image load on purpose, because the fallback imageUrl is the one the load
        // method just picked for this entity.
        String url = TextUtils.isEmpty(this.newsEntity.getIconurl()) ? imageUrl : this.newsEntity.getIconurl();
        ImageLoader.loadImage(context, coverImage, url, R.drawable.hd);
        if (AdUtils.isSourceNineAd(newsEntity)) {
            adTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Native ads of the kind AdTypeHelper recognises get their own click binding on the item view;
     * all others get an AdClickListener that uses clickHelper, which tracks touches on the item
     * view. AdVideoHolder overrides this method.
     */
    protected void bindClick(Context context, NewsEntity newsEntity) {
        if (AdTypeHelper.isTTNativeAd(newsEntity)) {
            AdTypeHelper.bindThirdPartyAd(newsEntity, (ViewGroup) itemView, itemView, null);
        } else {
            itemView.setOnClickListener(new AdClickListener(itemView, newsEntity, clickHelper));
        }
    }

    /**
     * If the previous blur task's cache is still valid, returns at once and keeps the current
     * image and background. Otherwise the old task is cancelled before a new load starts.
     */
    private void loadImageBackground(final Context context, NewsEntity newsEntity) {
        if (imageTask != null) {
            if (imageTask.isCacheValid()) {
                return;
            }
            imageTask.cancelLoad();
            imageTask = null;
        }

        // Uses the first lbimg image, or else the first miniimg image. It counts as tall only when
        // both sizes are non-zero and height exceeds width: 600x900 is tall, 900x600 is not.
        boolean tallImage = false;
        if (AdUtils.hasLbImg(newsEntity)) {
            if (newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty()) {
                Image image = newsEntity.getLbimg().get(0);
                imageUrl = image.getSrc();
                tallImage = image.getImgheight() != 0 && image.getImgwidth() != 0 && image.getImgheight() > image.getImgwidth();
            }

        } else if (AdUtils.hasMiniImg(newsEntity)) {
            if (newsEntity.getMiniimg() != null && !newsEntity.getMiniimg().isEmpty()) {
                Image image = newsEntity.getMiniimg().get(0);
                imageUrl = image.getSrc();
                tallImage = image.getImgheight() != 0 && image.getImgwidth() != 0 && image.getImgheight() > image.getImgwidth();
            }
        }

        // Resets to MATCH_PARENT so a size left over from a previous bind does not carry over; the
        // listener shrinks non-tall images later.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        // Non-tall images use a cached bitmap for this url as the card background; if there is
        // none, a placeholder is shown and cachedFlag turns false so a blur task is started once
        // the image arrives. Tall images never start a blur task.
        boolean isInCache = true;
        if (!tallImage) {
            Bitmap bitmap = BitmapCache.getInstance().get(imageUrl);
            if (bitmap != null) {
                itemView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                itemView.setBackgroundResource(R.drawable.be);
                isInCache = false;
            }
        }

        final boolean cachedFlag = isInCache;
        final boolean tallImageRef = tallImage;

        // 图片处理
        Glide.with(context).load(imageUrl).placeholder(R.drawable.be).error(R.drawable.be).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (glideDrawable != null) {
                    int imgW = glideDrawable.getIntrinsicWidth();
                    int imgH = glideDrawable.getIntrinsicHeight();
                    // Tall images are scaled to the view's width and anchored at the top. Example:
                    // view 540 wide, image 300 wide gives scale 1.8.
                    if (tallImageRef) {
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        Matrix matrix = new Matrix();
                        float scale = 1.0f * imageView.getMeasuredWidth() / imgW;
                        matrix.setScale(scale, scale);
                        imageView.setImageMatrix(matrix);

                    } else {
                        imageView.setScaleType(defaultScaleType);
                    }

                    // Non-tall images take containerWidth and keep their aspect ratio: width 540
                    // with an 800x600 image gives height 540 * 600 / 800 = 405.
                    if (imgW > 0 && imgH > 0 && !tallImageRef) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = containerWidth;
                        layoutParams.height = layoutParams.width * imgH / imgW;
                        imageView.setLayoutParams(layoutParams);
                    }
                }

                if (!cachedFlag) {
                    // Only a GIF (first frame) or a plain bitmap drawable can feed the blur task;
                    // other drawable types are skipped. The new task is stored so the next load
                    // can reuse or cancel it.
                    boolean isGif = glideDrawable instanceof GifDrawable;
                    if (isGif || glideDrawable instanceof GlideBitmapDrawable) {
                        Bitmap bitmap;
                        if (isGif) {
                            bitmap = ((GifDrawable) glideDrawable).getFirstFrame();
                        } else {
                            bitmap = ((GlideBitmapDrawable) glideDrawable).getBitmap();
                        }

                        imageTask = new BlurImageTask(imageUrl, itemView, NewsVideoHolder.this);
                        imageTask.execute(bitmap);
                    }
                }
                // Returning false lets Glide put the drawable into imageView itself.
                return false;
            }

            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    /**
     * Returns true when the given url equals the first image source of the current entity's lbimg
     * or miniimg list, and also when the entity has neither kind of image. An empty url or a
     * missing list returns false.
     */
    @Override
    public boolean isCached(String imageUrl) {
        if (AdUtils.hasLbImg(newsEntity)) {
            return !TextUtils.isEmpty(imageUrl) && newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty()
                    && imageUrl.equals(newsEntity.getLbimg().get(0).getSrc());

        } else if (AdUtils.hasMiniImg(newsEntity)) {
            return !TextUtils.isEmpty(imageUrl) && newsEntity.getMiniimg() != null && !newsEntity.getMiniimg().isEmpty()
                    && imageUrl.equals(newsEntity.getMiniimg().get(0).getSrc());
        }

        return true;
    }

    /**
     * Center-crop strategy: picks the image the same way as loadImageBackground but needs no cache
     * lookup, blur task or resizing, since the image fills the card. It has no error drawable, and
     * the request signature comes from ImageLoader for this url.
     */
    private void loadCenterCropImage(final Context context, NewsEntity newsEntity) {
        boolean tallImage = false;
        if (AdUtils.hasLbImg(newsEntity)) {
            Image image = newsEntity.getLbimg().get(0);
            imageUrl = image.getSrc();
            tallImage = image.getImgheight() != 0 && image.getImgwidth() != 0 && image.getImgheight() > image.getImgwidth();

        } else if (AdUtils.hasMiniImg(newsEntity)) {
            Image image = newsEntity.getMiniimg().get(0);
            imageUrl = image.getSrc();
            tallImage = image.getImgheight() != 0 && image.getImgwidth() != 0 && image.getImgheight() > image.getImgwidth();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);

        final boolean tallImageRef = tallImage;
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.be)
                .signature(ImageLoader.getSignature(imageUrl))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int imgW = glideDrawable.getIntrinsicWidth();
                        if (tallImageRef) {
                            imageView.setScaleType(ImageView.ScaleType.MATRIX);
                            Matrix matrix = new Matrix();
                            float scale = 1.0f * imageView.getMeasuredWidth() / imgW;
                            matrix.setScale(scale, scale);
                            imageView.setImageMatrix(matrix);

                        } else {
                            // Non-tall images fill the full-size view with CENTER_CROP, cropping
                            // whatever overflows.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Applies the half-width size worked out in the constructor. The cast holds because the view
     * was inflated against the RecyclerView parent.
     */
    private void adjustItemSize() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width = containerWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
    }
}
