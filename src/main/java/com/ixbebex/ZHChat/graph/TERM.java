package com.ixbebex.ZHChat.graph;

/**
 * The tenors on the x axis of the rate curves; getName() is the label the quotes carry ("1W",
 * "18M", "10Y").
 */
public enum TERM {
    TERM_ON("ON"), TERM_TN("TN"), TERM_SN("SN"), TERM_1D("1D"),
    TERM_1W("1W"), TERM_2W("2W"), TERM_3W("3W"),
    TERM_1M("1M"), TERM_2M("2M"), TERM_3M("3M"), TERM_4M("4M"), TERM_5M("5M"), TERM_6M("6M"), TERM_9M("9M"),
    TERM_1Y("1Y"), TERM_18M("18M"), TERM_2Y("2Y"), TERM_3Y("3Y"), TERM_4Y("4Y"), TERM_5Y("5Y"), TERM_7Y("7Y"),
    TERM_10Y("10Y");

    private final String name;

    TERM(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
