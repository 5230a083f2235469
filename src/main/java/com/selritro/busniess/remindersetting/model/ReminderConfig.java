/*
 * A data model for a reminder setting that turns its numeric codes into display text. Vibrate
 * modes 1 to 4 map to fixed labels. Schedule type 1 formats a single start, end and repeat entry
 * through a string resource, while any other type joins the names of the selected options with
 * "、". The weekday list becomes the chosen day names, or "每天" when seven are on.
 */
package com.selritro.busniess.remindersetting.model;

import com.base.business.utils.ResourceUtils;
import com.selritro.shuibaobao.R;

import java.util.List;

public class ReminderConfig {


    /**
     * 提醒模式
     */
    private int vibrateMode;
    /**
     * Stored and returned only, and no describe method reads it.
     */
    private int reminderType;

    /**
     * A value of 1 makes describeSchedule use singleSchedule, and any other value makes it use
     * items.
     */
    private int scheduleType;
    private ReminderSchedule singleSchedule;
    private List<ReminderOption> items;
    /**
     * Index 0 is Monday through index 6 for Sunday, and a value of 1 marks that day as chosen.
     */
    private List<Integer> weekDays;


    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public int getVibrateMode() {
        return vibrateMode;
    }

    public void setVibrateMode(int vibrateMode) {
        this.vibrateMode = vibrateMode;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public ReminderSchedule getSingleSchedule() {
        return singleSchedule;
    }

    public void setSingleSchedule(ReminderSchedule singleSchedule) {
        this.singleSchedule = singleSchedule;
    }

    public List<ReminderOption> getItems() {
        return items;
    }

    public void setItems(List<ReminderOption> items) {
        this.items = items;
    }

    public List<Integer> getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(List<Integer> weekDays) {
        this.weekDays = weekDays;
    }

    public String describeVibrateMode() {
        switch (vibrateMode) {
            case 1:
                return "振动+铃声";
            case 2:
                return "仅振动";
            case 3:
                return "仅铃声";
            case 4:
                return "不提醒";
        }
        // Any code outside 1 to 4, including the default 0, yields an empty label.
        return  "";
    }

    public String describeSchedule() {
        String s = "";
        if (scheduleType == 1) {
            if (singleSchedule != null) {
                String start = singleSchedule.startTime;
                String end = singleSchedule.endTime;
                int repeat = singleSchedule.repeatCount;
                // The resource format takes the start, end and repeat count in that order, and a
                // null singleSchedule leaves the result empty.
                s = String.format(ResourceUtils.getString(R.string.ij), start, end, repeat);
            }
        } else {
            if (items != null && !items.isEmpty()) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    ReminderOption option = items.get(i);
                    // Selected options are joined in list order, so options A and C give "A、C、"
                    // before the trailing mark is cut.
                    if (option.selected == 1) {
                        s = s + option.getName() + "、";
                    }
                }
                // Removes the trailing "、", and when nothing is selected the string stays empty.
                if (s.endsWith("、")) {
                    s = s.substring(0, s.length() - 1);
                }
            }
        }

        return s;
    }

    public String describeWeekDays() {
        String s = "";
        if (weekDays != null && !weekDays.isEmpty()) {

            int selected = 0;
            int size = weekDays.size();
            for (int i = 0; i < size; i++) {
                int status = weekDays.get(i);
                if (status == 1) {
                    selected ++;
                    // Indexes above 6 still raise selected but add no name.
                    switch (i) {
                        case 0:
                            s = s + "周一、";
                            break;
                        case 1:
                            s = s + "周二、";
                            break;
                        case 2:
                            s = s + "周三、";
                            break;
                        case 3:
                            s = s + "周四、";
                            break;
                        case 4:
                            s = s + "周五、";
                            break;
                        case 5:
                            s = s + "周六、";
                            break;
                        case 6:
                            s = s + "周日、";
                            break;
                    }
                }
            }
            // Seven chosen days, such as [1,1,1,1,1,1,1], replace the list with "每天". Otherwise
            // [1,0,1,0,0,0,0] gives "周一、周三" once the trailing mark is cut.
            if (selected == 7) {
                s = "每天";
            } else if (s.endsWith("、")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }


    /**
     * The single time window used when scheduleType is 1, and describeSchedule reads its fields
     * directly.
     */
    public static class ReminderSchedule {
        private String startTime;
        private String endTime;
        private int repeatCount;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getRepeatCount() {
            return repeatCount;
        }

        public void setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
        }
    }

    /**
     * A named choice whose name appears in the schedule description when selected is 1.
     */
    public static class ReminderOption {

        private String name;
        private int selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
