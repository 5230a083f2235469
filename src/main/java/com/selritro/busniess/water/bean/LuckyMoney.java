package com.selritro.busniess.water.bean;

/**
 * One lucky-money red packet of the weather data (WaterDataLoader): its id and type as the
 * backend sends them back when it is claimed, whether it was got already, and its coins (goal, the
 * coin amount WaterItem shows). No field is validated or range-checked.
 */
public class LuckyMoney {

    private boolean got;
    private String id;
    private int type;
    private int goal;

    public boolean isGot() {
        return got;
    }

    public void setGot(boolean got) {
        this.got = got;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

}
