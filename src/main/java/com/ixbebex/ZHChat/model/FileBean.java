/*
 * Serializable description of a file: name, extension, length, local path, an optional remote URL
 * and a KeyBean list. toFileBean fills every field from a java.io.File except remoteUrl and
 * keyBeanList, which stay null until set.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FileBean implements Serializable {
    private String fileExt;
    private List<KeyBean> keyBeanList;
    private long fileLength;
    private String fileName;

    private String localPath;

    private String remoteUrl;

    public static FileBean toFileBean(File file) {
        String name = file.getName();
        // The extension is taken from the name alone through FileUtils.getFileExtension, without
        // reading the file.
        String type = FileUtils.getFileExtension(name);
        FileBean fileBean = new FileBean();
        // File.length() returns 0 for a file that does not exist, so a missing file yields a bean
        // with length 0 rather than an error.
        fileBean.setFileLength(file.length());
        fileBean.setFileName(name);
        fileBean.setFileExt(type);
        // getAbsolutePath resolves a relative file against the current working directory without
        // checking that it exists.
        fileBean.setLocalPath(file.getAbsolutePath());
        return fileBean;
    }

    public String getFileExt() {
        return fileExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public List<KeyBean> getKeyBeanList() {
        return keyBeanList;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setKeyBeanList(List<KeyBean> keyBeanList) {
        this.keyBeanList = keyBeanList;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
