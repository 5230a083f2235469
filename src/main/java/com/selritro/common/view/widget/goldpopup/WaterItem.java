/*
 * A dialog entry wrapping a LuckyMoney bean, taking its sourceId from the bean's goal and adding
 * description, second title and checked fields.
 */
package com.selritro.common.view.widget.goldpopup;

import com.selritro.busniess.water.bean.LuckyMoney;

public class WaterItem extends DialogInfo {

    public LuckyMoney waterBean;

    public String description = "";
    public String title2;
    public boolean checked;

    public WaterItem(LuckyMoney bean) {
        this.waterBean = bean;

        // The bean must not be null, since getGoal is called on it directly.
        this.sourceId = bean.getGoal();
    }
}
