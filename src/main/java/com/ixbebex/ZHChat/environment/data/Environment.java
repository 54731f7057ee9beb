/*
 * Base type for a selectable server environment. Subclasses supply the network IP, id, build code
 * and number, while the base builds the label shown in pickers and holds a user-entered local IP.
 * Instances are Serializable and are stored and restored through preferences by EnvironmentHelper.
 */
package com.ixbebex.ZHChat.environment.data;

import android.text.TextUtils;

import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;

import java.io.Serializable;

/**
 * <b>类描述：</b>环境对象father<br>
 */
public abstract class Environment implements PopItemDescribable, Serializable {

    /**
     * Kept fixed so the serialized form stays compatible when the class is recompiled.
     */
    private static final long serialVersionUID = 5668221335380935978L;

    public Environment() {

    }

    /**
     * Maps the build code to a prefix and appends the number except for SIM and product codes;
     * e.g. code 10 with number 2 gives "UAT2", code 30 gives "模拟", and an unlisted code with
     * number 1 gives "iDeal1".
     */
    @Override
    public String getPopItemDes() {
        String type = null;
        switch (getCode()) {
            case EnvironmentHelper.BUILD_UAT:
                type = "UAT";
                break;
            case EnvironmentHelper.BUILD_ST:
                type = "ST";
                break;
            case EnvironmentHelper.BUILD_SIM:
                type = "模拟";
                break;
            case EnvironmentHelper.BUILD_PRODUCT:
                type = "生产";
                break;
            default:
                type = "iDeal";
        }
        return type + (getCode() == EnvironmentHelper.BUILD_SIM || getCode() == EnvironmentHelper.BUILD_PRODUCT ? "" : getNumber());
    }

    /**
     * Returns defaultContent when content is null or empty, otherwise content itself.
     */
    public String getResult(String content, String defaultContent) {
        return TextUtils.isEmpty(content) ? defaultContent : content;
    }

    public abstract String getNetIp();

    public abstract String getWxId();

    public abstract int getCode();

    public abstract int getNumber();

    public void setLocalIp(String ip) {
        this.localIp = ip;
    }

    /**
     * Set from the popup's IP field just before the object is saved.
     */
    public String localIp;
}
