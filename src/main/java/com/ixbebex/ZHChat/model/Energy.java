/*
 * Holds one string, energy_total, with accessors and a toString that prints it; no parsing or
 * checking is done here.
 */
package com.ixbebex.ZHChat.model;

/**
 * 用户能量，健康 接口返回数据
 */
public class Energy {
    private String energy_total;

    public String getEnergy_total() {
        return energy_total;
    }

    public void setEnergy_total(String energy_total) {
        this.energy_total = energy_total;
    }

    @Override
    public String toString() {
        return "Energy{" +
                "energy_total='" + energy_total + '\'' +
                '}';
    }
}
