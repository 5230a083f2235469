/*
 * Renders MusicDetailBean items as RecyclerView rows with a thumbnail, a name and a fee icon, and
 * reports a tap with both the position and the bean. The highlighted flag, set through
 * setNightMode, switches the name text between two colors. bind reads that flag on every call, so
 * rows already on screen change only when the owner rebinds them, for example with
 * notifyDataSetChanged. Like MusicAdapter, it keeps the caller's list by reference and treats null
 * as empty.
 */
package com.selritro.busniess.sleep.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.business.utils.ResourceUtils;
import com.base.lib.common.image.ImageLoader;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.shuibaobao.R;

import java.util.List;

public class SleepMusicAdapter extends RecyclerView.Adapter<SleepMusicAdapter.SleepMusicViewHolder> {

    private List<MusicDetailBean> musicDetailBeans;

    private Context context;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    private boolean highlighted;

    public SleepMusicAdapter(Context context, List<MusicDetailBean> musicDetailBeans) {
        this.context = context;
        this.musicDetailBeans = musicDetailBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SleepMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cy, parent, false);
        return new SleepMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SleepMusicViewHolder holder, final int position) {
        MusicDetailBean musicDetailBean = musicDetailBeans.get(position);
        holder.bind(context, musicDetailBean);

        // The click handler looks the bean up again by the captured position instead of reusing
        // the bound bean, so it passes on whatever the list holds at that index when the tap
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.canClick() && listener != null) {
                    listener.onItemClick(position, musicDetailBeans.get(position));
                }
            }
        });
    }

    /**
     * This only stores the flag and redraws nothing; the color is applied the next time bind runs.
     */
    public void setNightMode(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before the data is loaded.
        return musicDetailBeans == null ? 0 : musicDetailBeans.size();
    }

    class SleepMusicViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView coverImage;
        private ImageView hasFeeIcon;
        private TextView nameText;

        public SleepMusicViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ib);
            coverImage = itemView.findViewById(R.id.fz);
            hasFeeIcon = itemView.findViewById(R.id.g7);
            nameText = itemView.findViewById(R.id.ql);
        }

        public void bind(Context context, MusicDetailBean musicDetailBean) {

            // With an empty or null thumbnail URL, no load is started and coverImage is left as it
            // is.
            if (!TextUtils.isEmpty(musicDetailBean.getThumbImageUrl())) {
                ImageLoader.loadUrl(context, coverImage, musicDetailBean.getThumbImageUrl());
            }

            // Both branches set a color, so a recycled row does not keep the color from the other
            // mode.
            if (highlighted) {
                nameText.setTextColor(ResourceUtils.getColor(R.color.gh));
            } else {
                nameText.setTextColor(ResourceUtils.getColor(R.color.g8));
            }

            // Unlike MusicAdapter, this icon is always visible here; only its drawable changes
            // with hasFee.
            if (musicDetailBean.isHasFee()) {
                hasFeeIcon.setImageResource(R.drawable.hg);
            } else {
                hasFeeIcon.setImageResource(R.drawable.hh);
            }
            nameText.setText(musicDetailBean.getName());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MusicDetailBean musicDetailBean);
    }
}
