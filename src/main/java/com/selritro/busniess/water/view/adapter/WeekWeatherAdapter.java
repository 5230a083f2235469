/*
 * Shows a week of weather in a RecyclerView, one row from layout cc per WeekWeatherBean, with
 * date, weekday, low and high temperatures and an icon loaded from a URL. The Context given to the
 * constructor is used both to inflate rows and to pass to ImageLoader, and the list is used by
 * reference.
 */
package com.selritro.busniess.water.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.common.image.ImageLoader;
import com.selritro.busniess.water.bean.WeekWeatherBean;
import com.selritro.shuibaobao.R;

import java.util.List;

public class WeekWeatherAdapter extends RecyclerView.Adapter<WeekWeatherAdapter.WeekWeatherViewHolder>{
    private List<WeekWeatherBean> weatherList;
    private Context context;
    private LayoutInflater inflater;

    public WeekWeatherAdapter(Context context, List<WeekWeatherBean> weatherList) {
        this.context = context;
        this.weatherList = weatherList;
        // The inflater is made once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(WeekWeatherViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public WeekWeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WeekWeatherViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.cc, parent, false);
        return new WeekWeatherViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return weatherList == null ? 0 : weatherList.size();
    }

    public void bindItemViewHolder(WeekWeatherViewHolder holder, int position) {
        // The adapter's context, not the row view's own context, is handed to ImageLoader.
        holder.bind(context,weatherList.get(position));

    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter
     * instance.
     */
    class WeekWeatherViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView, weekView, lowView, highView;
        private ImageView iconView;

        public WeekWeatherViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.pn);
            weekView = itemView.findViewById(R.id.s6);
            lowView = itemView.findViewById(R.id.qe);
            highView = itemView.findViewById(R.id.q7);
            iconView = itemView.findViewById(R.id.h0);
        }

        public void bind(Context context,WeekWeatherBean bean) {
            // A null bean leaves every view of the recycled row unchanged.
            if (bean != null) {
                dateView.setText(bean.getDate());
                weekView.setText(bean.getWeek());
                lowView.setText(bean.getLow());
                highView.setText(bean.getHeight());
                String imgUrl = bean.getImg_url();
                // With an empty URL the icon is not reloaded, so a recycled row can keep the image
                // of the item it showed before.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.load(context, iconView, imgUrl);
                }
            }
        }
    }
}
