/*
 * Holds the outcome of compressing one image: the large image's path and its length in bytes, the
 * thumbnail path, a creation time, and whether the large image is the original.
 */
package com.ixbebex.ZHChat.model;

/**
 * 压缩后返回的结果
 */
public class CompressImageInfo {
    private String bigImgPath; //大图地址
    /**
     * The creation time is kept as a plain string, and no format is enforced here.
     */
    private String createTime;
    private boolean originalImg; //是否是原图
    private String thumbImgPath; //缩略图地址
    /**
     * As an int, the length can describe at most Integer.MAX_VALUE bytes.
     */
    private int totalLen; //大图字节长度

    public String getBigImgPath() {
        return bigImgPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean getOriginalImg() {
        return originalImg;
    }

    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public void setBigImgPath(String bigImgPath) {
        this.bigImgPath = bigImgPath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOriginalImg(boolean originalImg) {
        this.originalImg = originalImg;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }
}
