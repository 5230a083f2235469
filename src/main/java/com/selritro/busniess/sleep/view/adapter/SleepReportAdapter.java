/*
 * Lists sleep report rows where each SleepReportBean is either a month header or a day entry, and
 * both kinds use one layout. bind switches on isMonthbar: a header shows only the month text,
 * while a day entry shows the date container with its date, week, start, end and sleep time texts.
 * No view types are declared and no click handling is set, so both kinds share the same recycled
 * holders.
 */
package com.selritro.busniess.sleep.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritro.busniess.sleep.bean.SleepReportBean;
import com.selritro.shuibaobao.R;

import java.util.List;

public class SleepReportAdapter extends RecyclerView.Adapter<SleepReportAdapter.SleepReportViewHolder> {

    private List<SleepReportBean> reports;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference; a null list gives zero rows through getItemCount.
     */
    public SleepReportAdapter(Context context, List<SleepReportBean> reports) {
        this.context = context;
        this.reports = reports;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SleepReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cz, parent, false);
        return new SleepReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SleepReportViewHolder holder, int position) {
        SleepReportBean bean = reports.get(position);
        holder.bind(context, bean);
    }

    @Override
    public int getItemCount() {
        return reports == null ? 0 : reports.size();
    }

    class SleepReportViewHolder extends RecyclerView.ViewHolder {

        private TextView monthText;
        private RelativeLayout dateContainer;
        private TextView dateText;
        private TextView weekText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView sleepTimeText;

        /**
         * The views are looked up once per holder, so bind does not search the view tree again on
         * each rebind.
         */
        public SleepReportViewHolder(View itemView) {
            super(itemView);

            dateContainer = itemView.findViewById(R.id.ho);
            monthText = itemView.findViewById(R.id.qj);
            dateText = itemView.findViewById(R.id.pn);
            weekText = itemView.findViewById(R.id.s6);
            startTimeText = itemView.findViewById(R.id.ra);
            endTimeText = itemView.findViewById(R.id.pz);
            sleepTimeText = itemView.findViewById(R.id.r7);
        }

        /**
         * Each branch sets the visibility of both monthText and dateContainer, because a recycled
         * holder may last have shown the other kind of row. For example, a holder that last showed
         * a header and is rebound to a day entry hides monthText and reveals dateContainer before
         * filling its five texts. Header rows leave the day texts untouched because the container
         * is hidden.
         */
        public void bind(Context context, SleepReportBean sleepReportBean) {

            if(sleepReportBean.isMonthbar()){
                dateContainer.setVisibility(View.GONE);
                monthText.setVisibility(View.VISIBLE);
                monthText.setText(sleepReportBean.getMonth());
            } else {
                monthText.setVisibility(View.GONE);
                dateContainer.setVisibility(View.VISIBLE);
                dateText.setText(sleepReportBean.getDate());
                weekText.setText(sleepReportBean.getWeek());
                startTimeText.setText(sleepReportBean.getStartTime());
                endTimeText.setText(sleepReportBean.getEndTime());
                sleepTimeText.setText(sleepReportBean.getSleepTime());
            }
        }
    }
}
