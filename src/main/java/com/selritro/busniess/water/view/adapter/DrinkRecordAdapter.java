/*
 * Lists today's drink records, one row per DrinkInfo.TodayRecord from layout c6, showing the time,
 * the amount and an icon. The icon depends on the record type together with
 * PollingStatus.isVerifyCodeEnabled, which is read again on every bind.
 */
package com.selritro.busniess.water.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritro.busniess.polling.config.PollingStatus;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.shuibaobao.R;

import java.util.List;

/**
 * 今日饮水记录列表
 *
 */
public class DrinkRecordAdapter extends RecyclerView.Adapter<DrinkRecordAdapter.DrinkRecordViewHolder> {
    private final List<DrinkInfo.TodayRecord> items;

    public DrinkRecordAdapter(List<DrinkInfo.TodayRecord> items){
        this.items = items;
    }


    @NonNull
    @Override
    public DrinkRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull DrinkRecordViewHolder viewHolder, int i) {
        bindItemViewHolder(viewHolder,i);
    }


    @NonNull
    public DrinkRecordViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DrinkRecordViewHolder(viewGroup, R.layout.c6);
    }


    public void bindItemViewHolder(@NonNull DrinkRecordViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bind is never reached for it.
        return items == null? 0 : items.size();
    }

    /**
     * 今日饮水
     */
    public static class DrinkRecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * These lookups sit in field initializers, which run after super has set itemView.
         */
        private ImageView iconView =  itemView.findViewById(R.id.ck);
        //喝水ml
        private TextView amountView = itemView.findViewById(R.id.cl);
        //喝水时间
        private TextView nameView = itemView.findViewById(R.id.cm);

        public DrinkRecordViewHolder(@NonNull ViewGroup viewGroup, int layoutId) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        }

        public void bind(DrinkInfo.TodayRecord record) {
            nameView.setText(record.getTime());
            // An amount of 250 gives the text "喝水250ml".
            amountView.setText("喝水"+record.getAmount()+"ml");
            // Type 1 shows drawable gy only while the verify-code flag is off; any other type, or
            // type 1 with the flag on, shows l2.
            if(record.getType()==1 && !PollingStatus.isVerifyCodeEnabled()){
                iconView.setImageResource(R.drawable.gy);
            }else{
                iconView.setImageResource(R.drawable.l2);
            }

        }

    }

}
