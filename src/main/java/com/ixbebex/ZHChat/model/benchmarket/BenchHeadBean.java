package com.ixbebex.ZHChat.model.benchmarket;

/**
 * The header of one benchmark group (repo fixing, LPR, Shibor, SDDS rates) and its update time.
 */
public class BenchHeadBean {
    private int id;
    private String name;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public enum BenchHeadEnum {
        BUYBACK_ORDER(0, "回购定盘利率"),
        LPR(1, "LPR"),
        SHIBOR(2, "Shibor"),
        SDDS_EXCHARGE_RATE(3, "SDDS汇率"),
        SDDS_INTEREST_RATE(4, "SDDS利率");

        private final int id;
        private final String name;

        BenchHeadEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
