/*
 * Lists LuckyMoney items as cup icons in a RecyclerView and forwards taps to an
 * OnCupClickListener. Each row's icon is enabled only while its red packet has not been got, and
 * ClickUtils.canClick throttles taps before the listener sees them. The listener may be set at any
 * time; until then taps are dropped.
 */
package com.selritro.busniess.water.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.water.bean.LuckyMoney;
import com.selritro.shuibaobao.R;

import java.util.List;

/**
 * 杯子列表
 *
 */
public class CupSelectAdapter extends RecyclerView.Adapter<CupSelectAdapter.CupViewHolder> {
    /**
     * The list is held by reference and checked for null only in getItemCount.
     */
    private final List<LuckyMoney> items;
    private OnCupClickListener listener;

    public CupSelectAdapter(List<LuckyMoney> items){
        this.items = items;
    }

    @NonNull
    @Override
    public CupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull CupViewHolder viewHolder, int position) {
        bindItemViewHolder(viewHolder,position);
    }

    @NonNull
    public CupSelectAdapter.CupViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CupViewHolder(viewGroup,R.layout.c7);
    }

    public void bindItemViewHolder(@NonNull CupSelectAdapter.CupViewHolder viewHolder, final int position) {
        viewHolder.bind(items.get(position));
        // Each bind attaches a new click handler that captures the position at bind time and looks
        // the item up again when tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so calling setListener after binding
                // still takes effect.
                if(ClickUtils.canClick() &&listener!=null){
                    listener.onItemClick(items.get(position));
                }
            }
        });

    }

    /**
     * 点击事件
     */
    public void setListener(OnCupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    public interface OnCupClickListener{
        /**
         * 选择杯子
         */
       void onItemClick(LuckyMoney luckyMoney);

    }

    static class CupViewHolder extends RecyclerView.ViewHolder {

        //杯子icon
        private ImageView iconView=  itemView.findViewById(R.id.k1);

        CupViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        }

        void bind(LuckyMoney luckyMoney) {
            // A red packet not yet got shows enabled.
            iconView.setEnabled(!luckyMoney.isGot());
        }

    }

}
