package com.ixbebex.ZHChat.module.me.myinfo;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.HashMap;

/**
 * The one-field profile editor: it supplies the update's parameters and is told of the result.
 */
public interface InformationChangeView extends BaseView2 {

    /** The profile fields with the edited one. */
    HashMap getUpdateParams();

    /** The signature update's fields (the text under "node"). */
    HashMap getQueryParams();

    boolean isValid(String value);

    /** The profile update went through. */
    void onSaveClick();

    /** The signature update went through. */
    void onConfirm();

    void onError();

    void initContent();
}
