package com.ixbebex.ZHChat.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The depth-market permission answer, read as bit masks per product. */
public class DepthMarketPermissionTest {

    /**
     * Spot counts its three low bits (bilateral, ODM, mixed), swap two, CCS and IRS one; a product
     * the answer leaves out counts as granted, and an answer that grants nothing is told apart.
     */
    @Test
    public void productsAreGrantedByTheirBits() {
        DepthMarketPermissionBean bean = new DepthMarketPermissionBean();
        bean.setSpot("4");
        bean.setSwap("4");
        bean.setCcs("2");
        assertTrue(bean.hasSpot());
        assertFalse(bean.hasSwap());
        assertFalse(bean.hasCCS());
        assertTrue(bean.hasIRS());

        bean.setSpot("8");
        assertFalse(bean.hasSpot());

        DepthMarketPermissionBean none = new DepthMarketPermissionBean();
        none.setSpot("0");
        none.setSwap("0");
        none.setFxo("0");
        none.setGold("0");
        none.setFcl("0");
        none.setIrs("0");
        none.setCcs("0");
        assertFalse(none.isAtLeastOnePermission());
    }
}
