package com.selritro.busniess.water.bean;

import java.util.List;

/**
 * Holds profile data (nickname, avatar, weight, gender, height, age) plus LuckyMoney tags. Units
 * and the gender coding are not fixed here. An unset int reads as 0.
 */
public class WeatherInfo {

    private String nickname;

    private String avatar;

    private int weight;

    private int gender;

    private int height;

    private int age;

    /**
     * Null when never set. The setter stores the caller's list without copying.
     */
    private List<LuckyMoney> tags;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<LuckyMoney> getTags() {
        return tags;
    }

    public void setTags(List<LuckyMoney> tags) {
        this.tags = tags;
    }
}
