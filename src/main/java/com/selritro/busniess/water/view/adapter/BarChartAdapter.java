/*
 * Shows one bar per BarEntry in a RecyclerView, each row inflated from layout c9 with a BarView
 * and a label. The adapter's selectedIndex is passed to every bar as its maximum value, so
 * changing it with setSelectedIndex rescales all bars, but only once the rows are bound again,
 * since the setter does not notify the adapter.
 */
package com.selritro.busniess.water.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritro.busniess.water.view.widget.BarView;
import com.selritro.shuibaobao.R;

import java.util.List;

public class BarChartAdapter extends RecyclerView.Adapter<BarChartAdapter.BarChartViewHolder> {

    /**
     * The list is held by reference; a null list shows zero rows.
     */
    private final List<BarView.BarEntry> bars;

    private int selectedIndex;

    public BarChartAdapter(List<BarView.BarEntry> bars,int selectedIndex){
        this.selectedIndex = selectedIndex;
        this.bars = bars;
    }


    @NonNull
    @Override
    public BarChartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull BarChartViewHolder viewHolder, int i) {
      bindItemViewHolder(viewHolder,i);
    }

    @NonNull
    public BarChartViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BarChartViewHolder(viewGroup, R.layout.c9);
    }

    public void bindItemViewHolder(@NonNull BarChartViewHolder viewHolder, int position) {
        viewHolder.bind(selectedIndex,bars.get(position));
    }

    @Override
    public int getItemCount() {
        return bars == null? 0 : bars.size();
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * 柱状图
     */
    public static class BarChartViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after the super constructor has set itemView, so these lookups
         * see the inflated row.
         */
        private BarView barView =  itemView.findViewById(R.id.t1);
        private TextView labelView =  itemView.findViewById(R.id.t2);

        public BarChartViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        }

        public void bind(int max,BarView.BarEntry barEntry) {
            // A null entry leaves the recycled row showing whatever it last bound.
            if(barEntry!=null){
                barView.setMaxValue(max).setData(barEntry);
                labelView.setText(barEntry.label);
            }
        }

    }

}
