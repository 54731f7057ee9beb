/*
 * Groups the int codes for the user's role, 3, 2 and 4, as constants in a source-only annotation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IdentityType {
    int SUBSCRIBE = 3;  //我是认购人
    int UNDERWRITE = 2;    //我是承销商
    int ISSUER= 4;      //我是发行人
}
