/*
 * Holds one file's transfer details: the local path, name and size are fixed at construction,
 * while the file path and compress path are filled in later through setters.
 */
package com.ixbebex.ZHChat.module.workstage.model;

public class FileTransferInfo {
    private String localPath;
    private String fileName;
    private int fileSize;
    private String filePath;
    private String compressPath;

    public FileTransferInfo() {
    }

    /**
     * Only these three values can be given up front; filePath and compressPath stay null until
     * their setters are called.
     */
    public FileTransferInfo(String localPath, String fileName, int fileSize) {
        this.localPath = localPath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
