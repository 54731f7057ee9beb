/*
 * Avatar upload request that puts a file string, file name, user login and origin on top of the
 * ERSRequestHead fields, all set only through the constructor.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.model.rlmodel.ERSRequestHead;

public class GetUploadAvatarRequestIM  extends ERSRequestHead {
    private String userlogin;
    private String userFrom;
    private String file;
    private String fileName;

    public GetUploadAvatarRequestIM(String file, String fileName, String userlogin, String userFrom) {
        this.file = file;
        this.fileName = fileName;
        this.userlogin = userlogin;
        this.userFrom = userFrom;
    }
}
