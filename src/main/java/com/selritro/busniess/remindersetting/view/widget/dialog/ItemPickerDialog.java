package com.selritro.busniess.remindersetting.view.widget.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.remindersetting.model.ReminderConfig;
import com.selritro.busniess.remindersetting.view.adapter.ReminderTimeAdapter;
import com.selritro.busniess.water.notify.ReminderTimeUtil;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：指定提醒时间列表弹窗：开关、添加、修改、删除提醒时间
 */
public class ItemPickerDialog extends Dialog implements View.OnClickListener {
    private final FragmentActivity activity;

    /**
     * The times being edited: copies of the given options, handed on only on confirm.
     */
    private final List<ReminderConfig.ReminderOption> items = new ArrayList<>();

    private ReminderTimeAdapter adapter;
    private TextView editView;
    private boolean editMode;

    private OnItemsSelectedListener listener;

    public ItemPickerDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.h4);
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.remind_item_picker, null));
        initViews();
        setupWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        RecyclerView listView = findViewById(R.id.remind_item_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ReminderTimeAdapter(activity, items, false);
        adapter.setOnItemClickListener(new ReminderTimeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                pickTime(position);
            }
        });
        listView.setAdapter(adapter);

        editView = findViewById(R.id.remind_item_edit);
        editView.setOnClickListener(this);
        findViewById(R.id.remind_item_add).setOnClickListener(this);
        findViewById(R.id.pu).setOnClickListener(this);
        findViewById(R.id.ps).setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void setSelectedItems(List<ReminderConfig.ReminderOption> selectedItems) {
        items.clear();
        if (selectedItems != null) {
            for (ReminderConfig.ReminderOption option : selectedItems) {
                ReminderConfig.ReminderOption copy = new ReminderConfig.ReminderOption();
                copy.setName(option.getName());
                copy.setSelected(option.getSelected());
                items.add(copy);
            }
        }
        setEditMode(false);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editView.setText(editMode ? R.string.remind_items_done : R.string.remind_items_edit);
        adapter.setEditMode(editMode);
    }

    /**
     * Opens the time picker on the time at position, or on the current time to add one (position
     * -1); the picked time goes into the list, which stays sorted.
     */
    private void pickTime(final int position) {
        TimePickerDialog picker = new TimePickerDialog(activity);
        picker.setTime(position >= 0 ? items.get(position).getName() : null);
        picker.setListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                if (position >= 0 && position < items.size()) {
                    items.get(position).setName(time);
                } else {
                    ReminderConfig.ReminderOption option = new ReminderConfig.ReminderOption();
                    option.setName(time);
                    option.setSelected(1);
                    items.add(option);
                }
                ReminderTimeUtil.sortByTime(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isValidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ps: // 取消
                dismiss();
                break;
            case R.id.pu: // 确定
                if (listener != null) {
                    listener.onItemsSelected(new ArrayList<>(items));
                }
                dismiss();
                break;
            case R.id.remind_item_add:
                pickTime(-1);
                break;
            case R.id.remind_item_edit:
                setEditMode(!editMode);
                break;
        }
    }

    public void setListener(OnItemsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 确定时回调选中的提醒时间
     */
    public interface OnItemsSelectedListener {
        void onItemsSelected(List<ReminderConfig.ReminderOption> items);
    }
}
