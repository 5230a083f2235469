package com.selritro.busniess.sleep.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.business.app.base.BaseActivity;
import com.base.business.common.utils.ToastUtils;
import com.selritro.busniess.sleep.api.SleepApi;
import com.selritro.busniess.sleep.bean.SleepReportBean;
import com.selritro.busniess.sleep.view.adapter.SleepReportAdapter;
import com.selritro.common.view.widget.TitleBar;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠报告：按月份列出每天的入睡、起床时间和时长
 */
public class SleepReportActivity extends BaseActivity {
    private final List<SleepReportBean> reports = new ArrayList<>();
    private SleepReportAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_report);
        TitleBar titleBar = findViewById(R.id.sleep_report_title_bar);
        titleBar.setTitelText(getString(R.string.sleep_report_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        emptyView = findViewById(R.id.sleep_report_empty);
        RecyclerView list = findViewById(R.id.sleep_report_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SleepReportAdapter(this, reports);
        list.setAdapter(adapter);
        loadReport();
    }

    private void loadReport() {
        SleepApi.loadSleepReport(new SleepApi.ReportCallback() {
            @Override
            public void onReportLoaded(List<SleepReportBean> sleepReportList) {
                reports.clear();
                reports.addAll(sleepReportList);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed() {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.show(R.string.sleep_report_failed);
            }
        });
    }
}
