/*
 * Stand-in for the Yuntongxun IM SDK's ECFileMessageBody: a file to send (localUrl) and, once the
 * file is uploaded, where it can be fetched (remoteUrl).
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {
    public String getFileName() {
        return text("fileName");
    }

    public void setFileName(String fileName) {
        set("fileName", fileName);
    }

    public void setFileExt(String fileExt) {
        set("fileExt", fileExt);
    }

    public String getLocalUrl() {
        return text("localUrl");
    }

    public void setLocalUrl(String localUrl) {
        set("localUrl", localUrl);
    }

    public String getRemoteUrl() {
        return text("remoteUrl");
    }

    public void setRemoteUrl(String remoteUrl) {
        set("remoteUrl", remoteUrl);
    }

    public long getLength() {
        return fields.optLong("length");
    }

    public void setLength(long length) {
        set("length", length);
    }

    public void setIsCompress(boolean compress) {
        set("compress", compress);
    }
}
