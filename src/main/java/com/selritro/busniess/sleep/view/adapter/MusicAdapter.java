/*
 * Shows MusicDetailBean items as RecyclerView rows, each with a cover image, a name, a fee badge
 * and a status icon. onBindViewHolder takes the bean at the given position, lets the holder fill
 * the row, then attaches a click handler. That handler forwards the position to the registered
 * OnItemClickListener, gated by ClickUtils.canClick. The adapter keeps the caller's list by
 * reference, so changes to the list appear only after the owner calls one of the RecyclerView
 * notify methods.
 */
package com.selritro.busniess.sleep.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.shuibaobao.R;

import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

    private List<MusicDetailBean> musicDetailBeans;

    private Activity activity;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    /**
     * The context is cast to Activity here, so passing any other kind of Context throws
     * ClassCastException at construction. The Activity is later handed to ImageLoader for every
     * row.
     */
    public MusicAdapter(Context context, List<MusicDetailBean> musicDetailBeans) {
        this.activity = (Activity) context;
        this.musicDetailBeans = musicDetailBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.c8, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MusicViewHolder holder, final int position) {
        MusicDetailBean musicDetailBean = musicDetailBeans.get(position);
        holder.bind(activity, musicDetailBean);

        // A new listener replaces the previous one on each bind, so a recycled row does not keep
        // the handler of the item it showed before. A click is dropped when no listener is set or
        // when canClick returns false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.canClick() && listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return musicDetailBeans == null ? 0 : musicDetailBeans.size();
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView nameText;
        private ImageView statusIcon;
        private View feeBadge;

        MusicViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.j6);
            nameText = itemView.findViewById(R.id.j7);
            statusIcon = itemView.findViewById(R.id.ja);
            feeBadge = itemView.findViewById(R.id.j8);

        }

        /**
         * Each branch sets the visibility of both statusIcon and feeBadge, because a recycled row
         * otherwise keeps whatever the last bind left. For example, a free track with isBroadCast
         * true and isPause false gets the GIF icon visible and the badge gone. A paid track shows
         * both the badge and the icon whatever its playback flags say.
         */
        public void bind(Context context, MusicDetailBean musicDetailBean) {
            ImageLoader.loadUrlWithPlaceholder(context, coverImage, musicDetailBean.getSmallImageUrl(), R.drawable.ka);
            nameText.setText(musicDetailBean.getName());
            if (musicDetailBean.isHasFee()) {
                feeBadge.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadResource(context, statusIcon, R.drawable.j1);
            } else {
                if (musicDetailBean.isBroadCast()) {
                    if (musicDetailBean.isPause()) {
                        ImageLoader.loadResource(context, statusIcon, R.drawable.j3);
                    } else {
                        ImageLoader.loadGifResource(context, statusIcon, R.drawable.j0);
                    }
                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
                feeBadge.setVisibility(View.GONE);
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
