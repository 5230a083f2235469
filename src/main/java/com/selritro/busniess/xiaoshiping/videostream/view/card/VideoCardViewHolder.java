/*
 * Shows one short video as a grid card sized to half the parent's width, filling cover, avatar,
 * title and counts on each bind. On a debounced click with network available, it opens the detail
 * activity with up to four playable videos starting at the clicked one, all row keys and the
 * card's on-screen rectangle. It then reports those videos' list indices through the callback and
 * may ask the host to scroll. groupTop and groupHeight are read once from the parent when the
 * holder is built, and both click paths compare against them.
 */
package com.selritro.busniess.xiaoshiping.videostream.view.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.business.common.utils.ToastUtils;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.util.ClickUtils;
import com.base.lib.common.util.NetworkUtils;
import com.base.lib.common.util.StatusBarUtils;
import com.selritro.busniess.xiaoshiping.videostream.report.ShowReporter;
import com.selritro.busniess.xiaoshiping.videodetail.bean.DouYinVideoEntity;
import com.selritro.busniess.xiaoshiping.videodetail.utils.TextFormatter;
import com.selritro.busniess.xiaoshiping.videodetail.view.activity.DouYinVideoActivity;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

public class VideoCardViewHolder extends BaseVideoCardHolder {
    /**
     * Inflates without attaching, since the RecyclerView attaches the view itself.
     */
    public static BaseVideoCardHolder create(LayoutInflater inflater, ViewGroup parent, VideoCardCallback listener) {
        View view = inflater.inflate(R.layout.d2, parent, false);
        return new VideoCardViewHolder(view, parent, listener);
    }

    private VideoCardCallback listener;

    private RelativeLayout cardLayout;
    private RelativeLayout detailLayout;
    private ImageView coverImage;
    private ImageView avatarImage;
    private TextView titleText;
    private TextView playCountText;
    private TextView likeCountText;

    private int itemWidth;
    private int itemHeight;
    /**
     * Screen top and height of the parent, taken only at construction and never refreshed.
     */
    private int groupTop;
    private int groupHeight;

    private VideoCardViewHolder(View view, ViewGroup parent, VideoCardCallback cb) {
        super(view);
        listener = cb;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        groupTop = location[1];
        groupHeight = parent.getHeight();
        itemWidth = parent.getWidth() / 2;
        // Height is width divided by 0.66; for example a 720 px parent gives width 360 and height
        // (int) 545.45 = 545.
        itemHeight = (int) (itemWidth / 0.66);
        cardLayout = view.findViewById(R.id.er);
        detailLayout = view.findViewById(R.id.hj);
        coverImage = view.findViewById(R.id.es);
        avatarImage = view.findViewById(R.id.g8);
        titleText = view.findViewById(R.id.ev);
        playCountText = view.findViewById(R.id.eu);
        likeCountText = view.findViewById(R.id.ew);
        applyLayoutSize();
    }

    @Override
    public void bind(final Context context, final List<DouYinVideoEntity> list, final DouYinVideoEntity entity, final int position, boolean isLoading, int state) {
        super.bind(context, list, entity, position, isLoading, state);
        // Registering each bound entity lets the idle-scroll show report include it.
        ShowReporter.addEntity(entity);
        bindViews(context, list, entity, position, isLoading, state);
    }

    private void bindViews(final Context context, final List<DouYinVideoEntity> list, final DouYinVideoEntity entity, final int position,  boolean isLoading, int state) {
        detailLayout.setVisibility(View.VISIBLE);
        loadCover(context, entity, coverImage);
        ImageLoader.load(context, avatarImage, entity.getUserpic(), R.drawable.hd);
        titleText.setText(entity.getTitle());
        playCountText.setText(TextFormatter.formatCountWan(entity.getPlaycount()));
        likeCountText.setText(TextFormatter.formatCountWan(entity.getZan()));
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeated taps before any network check.
                if (!ClickUtils.isValidClick()) return;
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(R.string.ce);
                    return;
                }
                openDetail(context, list, entity, position);
                checkPlacement();
            }
        });
    }

    private void openDetail(Context context, List<DouYinVideoEntity> dataList, DouYinVideoEntity targetItem, int pos) {
        Intent intent = new Intent(context, DouYinVideoActivity.class);
        List<DouYinVideoEntity> subList = new ArrayList<>();
        // indexOf relies on equals; if the target is absent the result is -1, the loop never runs,
        // subList stays empty and positions stays all zeros.
        int currentPos = dataList.indexOf(targetItem);
        int[] positions = new int[4];
        // collects up to four playable videos from the clicked one on, skipping ads and ad placeholders
        for (int i = currentPos, j = 0; currentPos >= 0 && i < dataList.size() && subList.size() < 4; ++i) {
            DouYinVideoEntity current = dataList.get(i);
            if (android.support.shadow.utils.AdUtils.isDouYinNewsAd(current) || (current != null && current.isAdPlaceHolder())) {
                // currentPos advances in step with i, so recorded positions are real list indices;
                // clicked index 5 with an ad at 6 gives {5, 7, 8, 9}.
                currentPos++;
                continue;
            }
            // j stays below 4 because the loop stops once subList holds four items; unfilled slots
            // keep 0.
            positions[j++] = currentPos++;
            subList.add(current);
        }
        if (listener != null) {
            listener.onPositionsChanged(positions);
        }
        List<String> rowKeys = new ArrayList<>();
        // Unlike the loop above, only ads are skipped here; ad placeholders still contribute their
        // row keys.
        for (DouYinVideoEntity item : dataList) {
            if (android.support.shadow.utils.AdUtils.isDouYinNewsAd(item)) continue;
            rowKeys.add(item.getRowkey());
        }
        Bundle bundle = new Bundle();
        // The casts hold because both lists were created as ArrayList.
        bundle.putSerializable("video_list", (ArrayList<DouYinVideoEntity>) subList);
        bundle.putStringArrayList("rowkey_list", (ArrayList<String>) rowKeys);
        bundle.putString("entry_info", targetItem.getEntryinfo());
        int[] location = new int[2];
        cardLayout.getLocationOnScreen(location);
        // a card outside the upper half of the list falls back to the list's top edge
        int itemY = location[1] < groupTop || location[1] > (groupTop + groupHeight / 2) ? groupTop : location[1];
        bundle.putInt("item_x", location[0]);
        // Subtracting the status bar height makes y relative to the area below it.
        bundle.putInt("item_y", itemY - StatusBarUtils.getStatusBarHeight(context));
        bundle.putInt("item_height", cardLayout.getHeight());
        bundle.putInt("item_width", cardLayout.getWidth());
        intent.putExtras(bundle);
        context.startActivity(intent);
        android.support.shadow.nativead.AdEventReporter.setSource("null");
    }

    private void checkPlacement() {
        // getY is relative to the parent; a card starting at or below half the list height, or
        // above its top, asks the host to scroll to entry 0 of the saved positions.
        if (listener != null && (cardLayout.getY() >= groupHeight / 2 || cardLayout.getY() < 0)) {
            listener.onScrollRequested(0);
        }
    }

    private void applyLayoutSize() {
        // The cast requires the card layout to be the root view placed directly in the
        // RecyclerView.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) cardLayout.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        cardLayout.setLayoutParams(params);
    }

    /**
     * Uses the first image's src; a null or empty list, null bean or empty src falls back to the
     * default drawable.
     */
    private void loadCover(Context context, DouYinVideoEntity entity, ImageView imageView) {
        List<DouYinVideoEntity.ImgjsBean> images = entity.getImgjs();
        String url = null;
        if (images != null && images.size() > 0) {
            DouYinVideoEntity.ImgjsBean bean = images.get(0);
            if (bean != null) {
                url = bean.getSrc();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(context, imageView, url, R.drawable.be);
        } else {
            imageView.setImageResource(R.drawable.be);
        }
    }

    /**
     * Implemented by the host list: one method scrolls to a saved entry, the other stores the
     * indices handed to the detail screen.
     */
    public interface VideoCardCallback {
        void onScrollRequested(int position);
        void onPositionsChanged(int[] positions);
    }
}
