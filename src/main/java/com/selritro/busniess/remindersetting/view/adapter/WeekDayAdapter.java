/*
 * Shows seven day cells labelled Sunday through Saturday in Chinese and toggles the matching 0/1
 * flag in a shared list of day states. The list keeps Sunday last, so each cell shifts its
 * position to an index before reading or writing. Taps change the list in place and set the cell's
 * selected state directly, without rebinding.
 */
package com.selritro.busniess.remindersetting.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selritro.shuibaobao.R;

import java.util.List;

public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.DayViewHolder> {
    /**
     * Only the reference is stored, and taps change the list in place. The cell count follows the
     * list size, while labels exist only for positions 0 to 6.
     */
    private List<Integer> dayStates;
    private LayoutInflater inflater;

    public WeekDayAdapter(Context context, List<Integer> dayStates) {
        this.dayStates = dayStates;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cq, parent, false);
        DayViewHolder viewHolder = new DayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        switch (position) {
            case 0:
                holder.dayText.setText("日");
                break;

            case 1:
                holder.dayText.setText("一");
                break;

            case 2:
                holder.dayText.setText("二");
                break;

            case 3:
                holder.dayText.setText("三");
                break;

            case 4:
                holder.dayText.setText("四");
                break;

            case 5:
                holder.dayText.setText("五");
                break;

            case 6:
                holder.dayText.setText("六");
                break;

            default:
                break;
        }
        int len = dayStates.size();
        // 第0项显示周日，对应状态列表的最后一项，其余各项前移一位
        int index = position == 0 ? len - 1 : (position <= len - 1) ? position - 1 : position;
        int state = dayStates.get(index);
        // Only the value 1 shows as selected; any other value shows as unselected.
        if (state == 1) {
            holder.dayText.setSelected(true);
        } else {
            holder.dayText.setSelected(false);
        }
        holder.dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag at tap time rather than the value seen at bind time, so repeated
                // taps alternate: 0 becomes 1, and any other value becomes 0.
                int curState = dayStates.get(index);
                if (curState == 0) {
                    dayStates.set(index, 1);
                    v.setSelected(true);
                } else {
                    dayStates.set(index, 0);
                    v.setSelected(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells, so onBindViewHolder never reads it.
        return dayStates == null ? 0 : dayStates.size();
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.s6);
        }
    }
}
