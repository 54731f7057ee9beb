package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data;

import java.io.Serializable;

/**
 * A certificate picture: its path, title and whether the path is a server url.
 */
public class FileInfo implements Serializable {
    private String path;
    private String title;
    private boolean netUrl;
    private String exten;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNetUrl() {
        return netUrl;
    }

    public void setNetUrl(boolean netUrl) {
        this.netUrl = netUrl;
    }

    public String getExten() {
        return exten;
    }
}
