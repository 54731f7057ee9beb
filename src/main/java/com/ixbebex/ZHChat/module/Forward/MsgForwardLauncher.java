/*
 * Starts the forwarding flow. forwardMessages builds a contact selection config, stores it on the
 * shared SelectContactLauncher and opens MsgRetransmitUI with the messages as a Parcelable list
 * extra. The IDs the user picks come back through the pick callback, which passes them to the
 * caller's AccountsCallback. The config has to be stored before the activity starts, because
 * MsgRetransmitUI reads the pick callback from the launcher when the user confirms the send.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactConfig;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MsgForwardLauncher{
    private static MsgForwardLauncher instance;

    public static MsgForwardLauncher getInstance() {
        // Created on the first call and returned on every later one.
        if (instance == null) {
            synchronized (MsgForwardLauncher.class) {
                instance = new MsgForwardLauncher();
            }
        }
        return instance;
    }

    public void forwardMessages(Context context, List<RXMessage> messages, AccountsCallback callback) {
        HashSearchOption searchOption = new HashSearchOption();
        SelectContactConfig.SelectContactConfigBuilder builder = new SelectContactConfig.SelectContactConfigBuilder(context);
        builder.setMaxCount(9);
        builder.setSearchOption(searchOption);
        builder.setSelectCallback(null);
        builder.setPickCallback(new SearchRequester() {
            @Override
            public boolean searchContacts(List<String> results, final LinkedHashMap<String, Object> nameMap, CommonListener<Boolean> updCalback) {
                // callback may be null, in which case the selection is dropped. The ID list is
                // copied into a new array before it is handed over.
                if(callback!=null) {
                    callback.onAccountsSelected(results.toArray(new String[0]));
                }
                return false;
            }

            @Override
            public void clearSearch() {

            }
        });
        builder.setFlags(2398);
        builder.setMode(4120);
        SelectContactConfig selectContactConfig = builder.build();
        // Stored on the singleton launcher, so each forward call replaces the previous config.
        SelectContactLauncher.getInstance().setConfig(selectContactConfig);
        Intent intent = new Intent(context, MsgRetransmitUI.class);
        intent.putExtra("extra_title", context.getString(R.string.select));
        intent.putExtra("extra_right_desc", context.getString(R.string.send));
        intent.putExtra("extra_search_hint", context.getString(R.string.username_institution_group));
        intent.putExtra("extra_exit_confirm", true);
        intent.putExtra("extra_right_enabled", true);
        // The cast requires messages to be an ArrayList of Parcelable RXMessage objects; any other
        // List implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra("msg_ret", (ArrayList<? extends Parcelable>) messages);
        context.startActivity(intent);
    }
}
