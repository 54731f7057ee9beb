/*
 * Carries a file value as a string, its file name and a login, along with the inherited token and
 * user-agent.
 */
package com.ixbebex.ZHChat.model.rlmodel;

public class GetUploadAvatarRequest extends ERSRequestHead {
    private String file;
    private String fileName;
    private String userlogin;

    public GetUploadAvatarRequest(String file, String fileName, String userlogin) {
        this.file = file;
        this.fileName = fileName;
        this.userlogin = userlogin;
    }
}
