/*
 * Lists reminder times and edits that same list in place. In normal mode each row shows a toggle
 * that flips the option's selected flag between 1 and 0. In edit mode the toggle is hidden and
 * edit and delete buttons appear: delete removes the entry from the list, and edit passes the row
 * position to the registered listener. setEditMode switches modes and rebinds every row.
 */
package com.selritro.busniess.remindersetting.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritro.busniess.remindersetting.model.ReminderConfig.ReminderOption;
import com.selritro.shuibaobao.R;

import java.util.List;

public class ReminderTimeAdapter extends RecyclerView.Adapter<ReminderTimeAdapter.TimeViewHolder> {
    /**
     * Only the reference is stored, so toggles and deletions change the caller's list directly.
     */
    private List<ReminderOption> times;
    private LayoutInflater inflater;
    private boolean editMode;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public ReminderTimeAdapter(Context context, List<ReminderOption> times, boolean editMode) {
        this.times = times;
        this.editMode = editMode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cp, parent, false);
        TimeViewHolder viewHolder = new TimeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, final int position) {
        final ReminderOption option = times.get(position);
        holder.timeText.setText(option.getName());
        // Rows are recycled, so every visibility must be set in both branches; otherwise a row
        // bound in the other mode would keep its old buttons.
        if (editMode) {
            holder.toggleIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.toggleIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
            if (option.getSelected() == 1) {
                holder.toggleIcon.setImageResource(R.drawable.gj);
            } else {
                holder.toggleIcon.setImageResource(R.drawable.g0);
            }
        }
        // Flips the option's flag and swaps the icon directly without notifying the adapter, so
        // the row shows the change without being rebound.
        holder.toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option.getSelected() == 1) {
                    holder.toggleIcon.setImageResource(R.drawable.g0);
                    option.setSelected(0);
                } else {
                    holder.toggleIcon.setImageResource(R.drawable.gj);
                    option.setSelected(1);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. After a removal,
                // notifyItemRangeChanged rebinds the following rows so their captured positions
                // move down by one. The size check ignores a click whose position is already past
                // the end.
                if (times.size() > position) {
                    notifyItemRemoved(position);
                    times.remove(position);
                    notifyItemRangeChanged(position, getItemCount());
                }
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the listener must look up the option in the list
                // it gave this adapter.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return times == null ? 0 : times.size();
    }

    /**
     * Rebinds every row so each one switches between the toggle and the edit and delete buttons.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private ImageView toggleIcon;
        private ImageView editIcon;
        private ImageView deleteIcon;

        TimeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.rf);
            toggleIcon = (ImageView) itemView.findViewById(R.id.gl);
            editIcon = (ImageView) itemView.findViewById(R.id.fg);
            deleteIcon = (ImageView) itemView.findViewById(R.id.fc);
        }
    }
}
