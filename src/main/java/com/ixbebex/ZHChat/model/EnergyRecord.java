/*
 * Serializable record of a walk count, a walk day and an energy value, all kept as strings. Only
 * setWalkCount returns this for chaining; the other setters return void.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class EnergyRecord implements Serializable {


    private String walkCount;//走路数
    private String walkDay;//走路日
    private String energy;

    public String getEnergy() {
        return energy;
    }

    public String getWalkCount() {
        return walkCount;
    }

    public String getWalkDay() {
        return walkDay;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public EnergyRecord setWalkCount(String walkCount) {
        this.walkCount = walkCount;
        return this;
    }

    public void setWalkDay(String walkDay) {
        this.walkDay = walkDay;
    }

    @Override
    public String toString() {
        // Labels the fields walk_count and walk_day here and prints walkDay without quotes, unlike
        // the other two.
        return "EnergyRecord{" +
                "walk_count='" + walkCount + '\'' +
                ", walk_day=" + walkDay +
                ", energy='" + energy + '\'' +
                '}';
    }
}
