/*
 * Holds per-market permission flags as numeric strings and says whether each market is enabled by
 * masking the parsed value with a fixed bit mask. Every has method except hasOption first puts a
 * default mask into an empty field, so it both reads and writes that field. isAtLeastOnePermission
 * chains the checks in a fixed order.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.utils.StringUtils;

public class DepthMarketPermissionBean {
    private String spot;
    private String swap;
    private String fcl;
    private String gold;
    /**
     * Starts as "1", so hasOption reports true until setFxo stores another value; hasOption puts
     * in no default of its own.
     */
    private String fxo = "1";
    private String ccs;//货币掉期
    private String irs;//利率互换


    public String getCcs() {
        return ccs;
    }

    public String getFcl() {
        return fcl;
    }

    public String getFxo() {
        return fxo;
    }

    public String getGold() {
        return gold;
    }

    public String getIrs() {
        return irs;
    }

    public String getSpot() {
        return spot;
    }


    public String getSwap() {
        return swap;
    }


    public boolean hasCCS() {
        // Writing the default into the field means toString afterwards shows "1" rather than the
        // empty value it held before.
        if (StringUtils.isEmptyText(ccs)) {
            ccs = "1";
        }
        return (Integer.parseInt(ccs) & 1) != 0;
    }

    public boolean hasFcl() {
        if (StringUtils.isEmptyText(fcl)) {
            fcl = "7";
        }
        // Mask 7 keeps the low three bits: "7" or "4" give true, while "8" masks to 0 and gives
        // false. Non-numeric text makes Integer.parseInt throw NumberFormatException.
        return (Integer.parseInt(fcl) & 7) != 0;
    }

    public boolean hasGold() {
        if (StringUtils.isEmptyText(gold)) {
            gold = "3";
        }
        // Mask 3 keeps the low two bits, so "2" gives true and "4" gives false.
        return (Integer.parseInt(gold) & 3) != 0;
    }

    public boolean hasIRS() {
        if (StringUtils.isEmptyText(irs)) {
            irs = "1";
        }
        return (Integer.parseInt(irs) & 1) != 0;
    }

    public boolean hasOption() {
        return (Integer.parseInt(fxo) & 1) != 0;
    }

    public boolean hasSpot() {
        if (StringUtils.isEmptyText(spot)) {
            spot = "7";
        }
        return (Integer.parseInt(spot) & 7) != 0;
    }

    public boolean hasSwap() {
        if (StringUtils.isEmptyText(swap)) {
            swap = "3";
        }
        return (Integer.parseInt(swap) & 3) != 0;
    }


    public boolean isAtLeastOnePermission() {
        // The || chain stops at the first true result, so the has methods after it never run and
        // their empty fields get no default. With spot empty, only hasSpot runs: it writes "7" and
        // returns true.
        return hasSpot() || hasSwap() || hasOption() || hasGold() || hasFcl() || hasIRS() || hasCCS();
    }

    public void setCcs(String ccs) {
        this.ccs = ccs;
    }

    public void setFcl(String fcl) {
        this.fcl = fcl;
    }

    public void setFxo(String fxo) {
        this.fxo = fxo;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setIrs(String irs) {
        this.irs = irs;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public void setSwap(String swap) {
        this.swap = swap;
    }

    @Override
    public String toString() {
        return "DepthMarketPermissionBean{" +
                "spot='" + spot + '\'' +
                ", swap='" + swap + '\'' +
                ", fcl='" + fcl + '\'' +
                ", gold='" + gold + '\'' +
                ", fxo='" + fxo + '\'' +
                ", ccs='" + ccs + '\'' +
                ", irs='" + irs + '\'' +
                '}';
    }
}
