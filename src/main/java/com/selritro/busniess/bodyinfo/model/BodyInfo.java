/*
 * Plain data holder for a user's body profile: sex, age, weight, height, rhythm and daily drink
 * target, all as ints. BodyInfoApi.fetchBodyInfo fills one from the data object of the server
 * reply. Any field that is never set keeps Java's default of 0.
 */
package com.selritro.busniess.bodyinfo.model;

/**
 * 身体信息bean
 *
 */
public class BodyInfo {

    /**
     * 性别
     */
    private int sex;
    /**
     * 年龄
     */
    private int age;
    /**
     * 体重
     */
    private int weight;
    /**
     * 身高
     */
    private int height;
    /**
     * 节奏
     */
    private int rhythm;
    /**
     * 喝水目标
     */
    private int drinkTarget;


    public int getSex() {
        return sex;
    }

    /**
     * Each setter returns this, which lets fetchBodyInfo set all six fields in one chained
     * expression.
     */
    public BodyInfo setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public int getAge() {
        return age;
    }

    public BodyInfo setAge(int age) {
        this.age = age;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public BodyInfo setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public BodyInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getRhythm() {
        return rhythm;
    }

    public BodyInfo setRhythm(int rhythm) {
        this.rhythm = rhythm;
        return this;
    }

    public int getDrinkTarget() {
        return drinkTarget;
    }

    public BodyInfo setDrinkTarget(int drinkTarget) {
        this.drinkTarget = drinkTarget;
        return this;
    }
}
