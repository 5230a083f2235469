/*
 * Shows a full-width dialog at the bottom of the screen where the user picks one of two reminder
 * schedule types, plus a list of options for type 2 chosen in a nested ItemPickerDialog. bindData
 * copies the type and options from a ReminderConfig and fills the texts. Clicks then change the
 * working type and list, and confirm hands both to the OnChoiceSelectedListener before dismissing.
 * The item picker is created on the first type-2 click, reused afterwards, and closed together
 * with this dialog.
 */
package com.selritro.busniess.remindersetting.view.widget.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.business.utils.ResourceUtils;
import com.base.lib.common.utils.ClickUtils;
import com.selritro.busniess.remindersetting.model.ReminderConfig;
import com.selritro.shuibaobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选项设置弹窗
 */
public class ChoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Created on the first click of the type-2 row and then kept, so its listener is attached only
     * once.
     */
    private ItemPickerDialog itemDialog;

    private TextView confirmView, cancelView, typeOneView, typeTwoView, detailView;
    private LinearLayout typeLayout;

    // 已经勾选图标
    private Drawable checkedIcon;
    // 没有勾选图标
    private Drawable uncheckedIcon;

    /**
     * Working list of selected options; bindData refills it, and the item picker's callback
     * replaces it with the list it reports.
     */
    private List<ReminderConfig.ReminderOption> items = new ArrayList<>();

    /**
     * Working schedule type; 1 checks the first row, and every other value, including the initial
     * 0, checks the second row.
     */
    private int type;

    private OnChoiceSelectedListener listener;

    private FragmentActivity activity;

    public ChoiceDialog(@NonNull FragmentActivity activity) {
        super(activity, R.style.h4);
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.bq, null));
        initViews();
        setupWindow();
        setCancelable(true);
        // The back key closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        confirmView = findViewById(R.id.pu);
        cancelView = findViewById(R.id.ps);
        typeOneView = findViewById(R.id.pp);
        typeTwoView = findViewById(R.id.pm);
        detailView = findViewById(R.id.pq);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        typeOneView.setOnClickListener(this);

        typeLayout = findViewById(R.id.hm);
        // Type 2 is chosen through typeLayout's click, while typeTwoView only shows the check
        // icon.
        typeLayout.setOnClickListener(this);

        // 初始化图标
        checkedIcon = activity.getResources().getDrawable(R.drawable.gi);
        // setCompoundDrawables draws a drawable at its own bounds, so each icon is given bounds of
        // its minimum size here; without them it would draw with zero size.
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
        uncheckedIcon = activity.getResources().getDrawable(R.drawable.gk);
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(), uncheckedIcon.getMinimumHeight());

    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public void bindData(ReminderConfig config) {
        this.type = config.getScheduleType();
        // If config.getItems() is null the previous list is kept, and if getSingleSchedule() is
        // null both texts keep their content; the icons are still refreshed from the new type.
        if (config.getItems() != null) {
            items.clear();
            items.addAll(config.getItems());
        }
        ReminderConfig.ReminderSchedule schedule = config.getSingleSchedule();
        if (schedule != null) {
            String startTime = schedule.getStartTime();
            String endTime = schedule.getEndTime();
            int repeatCount = schedule.getRepeatCount();
            // Both texts are format strings filled with the schedule's start and end times; the
            // first also takes the repeat count, and the second takes the app name first.
            typeOneView.setText(String.format(ResourceUtils.getString(R.string.ij), startTime, endTime, repeatCount));
            String appName = ResourceUtils.getString(R.string.app_name);
            detailView.setText(String.format(ResourceUtils.getString(R.string.ii), appName, startTime, endTime));
        }
        updateTypeIcons();
    }

    /**
     * 更新类型图标
     */
    private void updateTypeIcons() {
        if (type == 1) {
            typeOneView.setCompoundDrawables(checkedIcon, null, null, null);
            typeTwoView.setCompoundDrawables(uncheckedIcon, null, null, null);
        } else {
            typeOneView.setCompoundDrawables(uncheckedIcon, null, null, null);
            typeTwoView.setCompoundDrawables(checkedIcon, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isValidClick are dropped before any state changes.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ps: // 取消
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.pu: // 确定
                if (listener != null) {
                    // The listener gets a copy of the list, so a later bindData clearing items
                    // does not alter what it received.
                    listener.onConfirm(type, new ArrayList(items));
                }
                dismiss();
                break;
            case R.id.pp: // 一次
                type = 1;
                updateTypeIcons();
                break;
            case R.id.hm: // 指定提醒
                // The type is set to 2 before the picker opens, so it stays 2 whatever the picker
                // then reports.
                type = 2;
                updateTypeIcons();
                showItemDialog();
                break;
        }
    }

    /**
     * 显示项目选择对话框
     */
    private void showItemDialog() {
        if (itemDialog == null) {
            itemDialog = new ItemPickerDialog(activity);
            itemDialog.setListener(new ItemPickerDialog.OnItemsSelectedListener() {
                @Override
                public void onItemsSelected(List<ReminderConfig.ReminderOption> selectedItems) {
                    // This stores the picker's list itself rather than a copy.
                    items = selectedItems;
                }
            });
        }
        // Handed the current list on every opening, since bindData or an earlier pick may have
        // changed it.
        itemDialog.setSelectedItems(items);
        itemDialog.show();
    }

    @Override
    public void dismiss() {
        // Closing this dialog also closes an open item picker, whether through confirm, cancel or
        // any other dismiss call.
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        super.dismiss();
    }

    public void setListener(OnChoiceSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * 选择结果回调
     */
    public interface OnChoiceSelectedListener {
        /**
         * type is 1 or 2 after a row click; otherwise it is whatever bindData set.
         */
        void onConfirm(int type, List<ReminderConfig.ReminderOption> items);

        void onCancel();
    }
}
