/*
 * Mutable holder for a single File reference, null until setFile is called.
 */
package com.ixbebex.ZHChat.module.home.file;

import java.io.File;

public class OpenFileHolder {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
