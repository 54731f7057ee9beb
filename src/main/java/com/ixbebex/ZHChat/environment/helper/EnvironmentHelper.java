/*
 * Holds the process-wide current environment and the rules for choosing it. Build codes 10, 20, 30
 * and 40 classify the build, and resolveEnvironment picks an environment for that code, preferring
 * a saved one for the non-product codes, and stores it in current, which getNetIp and getWxId
 * read. The switch popup saves a pick through saveEnvironment and then calls resolveEnvironment,
 * and showEnvironmentPopup schedules that popup over a view.
 */
package com.ixbebex.ZHChat.environment.helper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ixbebex.ZHChat.environment.EnConstant;
import com.ixbebex.ZHChat.environment.EnvironmentSwitchPopup;
import com.ixbebex.ZHChat.environment.data.Environment;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentHelper {
    public static final int BUILD_PRODUCT = 40;
    public static final int BUILD_SIM = 30;
    public static final int BUILD_ST = 20;
    public static final int BUILD_UAT = 10;
    /**
     * Starts as a product environment, so checkEnvironment resolves again only if current is later
     * set to null.
     */
    public static Environment current = new EnConstant.PRO();

    public static void checkEnvironment() {
        if (current == null) {
            resolveEnvironment();
        }
    }

    /**
     * value is the literal "iDeal", so the first branch yields BUILD_PRODUCT (40); the other
     * branches test SIM, then UAT, then ST, so a name containing both UAT and ST, such as
     * "UAT_ST", would map to 10.
     */
    private static int getVersionCode() {
        String value = "iDeal";
        int typeCode = 0;
        if (TextUtils.equals(value, "iDeal")) {
            typeCode = BUILD_PRODUCT;
        } else if (value.toUpperCase().contains("SIM")) {
            typeCode = BUILD_SIM;
        } else if (value.toUpperCase().contains("UAT")) {
            typeCode = BUILD_UAT;
        } else if (value.toUpperCase().contains("ST")) {
            typeCode = BUILD_ST;
        }

        return typeCode;
    }

    /**
     * Returns a new list on each call holding seven new instances in the order PRO, SIM, ST1, ST2,
     * ST3, UAT1, UAT2, so callers may modify it freely.
     */
    public static List<Environment> getEnvironments() {
        List<Environment> list = new ArrayList<>();
        getVersionCode();
        for (Environment environment : defaultEnvironments()) {
            list.add(environment);
        }

        return list;
    }

    private static List<Environment> defaultEnvironments() {
        List<Environment> list = new ArrayList<>();
        list.add(new EnConstant.PRO());
        list.add(new EnConstant.SIM());
        list.add(new EnConstant.ST1());
        list.add(new EnConstant.ST2());
        list.add(new EnConstant.ST3());
        list.add(new EnConstant.UAT1());
        list.add(new EnConstant.UAT2());
        return list;

    }

    /**
     * The product build always uses PRO and ignores any saved pick. SIM, UAT and ST prefer the
     * saved object and otherwise fall back to SIM, UAT1 and ST1.
     */
    public static void resolveEnvironment() {
        Environment environment = null;
        switch (getVersionCode()) {
            case BUILD_SIM:
                Environment temp = loadSavedEnvironment(BUILD_SIM);
                environment = temp != null ? temp : new EnConstant.SIM();
                break;
            case BUILD_PRODUCT:
                environment = new EnConstant.PRO();
                break;
            case BUILD_UAT:
                Environment savedUat = loadSavedEnvironment(BUILD_UAT);
                environment = savedUat != null ? savedUat : new EnConstant.UAT1();
                break;
            case BUILD_ST:
                Environment savedSt = loadSavedEnvironment(BUILD_ST);
                environment = savedSt != null ? savedSt : new EnConstant.ST1();
                break;
            default:
                break;

        }
        // Logs the chosen label before publishing it as current.
        Logger.debug("EnvironmentHelper","environment:%s",environment.getPopItemDes());
        // From here on, getNetIp and getWxId return values from the newly chosen environment.
        current = environment;
    }

    public static String getNetIp() {
        // Resolves lazily if current is null, then delegates to it.
        checkEnvironment();
        return current.getNetIp();
    }

    public static String getWxId() {
        checkEnvironment();
        return current.getWxId();
    }

    /**
     * Reads back the object that saveEnvironment stored under the "environment_" key; a null
     * result makes resolveEnvironment fall back to a default.
     */
    public static Environment loadSavedEnvironment(int code) {
        return PreferenceUtils.getObject("environment_", Environment.class);
    }

    public static void saveEnvironment(Environment environment) {
        PreferenceUtils.putObject("environment_", environment);
    }

    public static void showEnvironmentPopup(final View view) {
        if (TextUtils.equals("iDeal", "iDeal")) {
            return;
        }
        // When reached, the popup is built 100 ms later on the view's thread, seeded with current
        // and centred over the view's window.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    EnvironmentSwitchPopup popup = new EnvironmentSwitchPopup(view.getContext());
                    popup.setEnvironment(current);
                    popup.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }
        }, 100);
    }

}
