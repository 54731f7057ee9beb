package com.ixbebex.ZHChat.ronglian;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

/** Shared steps of the chat tests. */
public final class ChatFixture {
    private ChatFixture() {
    }

    /** A contact as a sync leaves it in the database: login name (lower-case name) and organisation. */
    public static UserInfo saveContact(String id, String name) {
        UserInfo user = new UserInfo();
        user.setIdentifier(id);
        user.setLoginname(name.toLowerCase());
        user.setNickName(name);
        user.setOrganizationId("org1");
        DataBaseUtil.saveUser(MyApplication.getInstance(), user);
        return user;
    }

    /** A row of the messages tab as laid out: its title and its second line. */
    public static String conversationRow(View row) {
        assertTrue(row.getHeight() > 0);
        return ((TextView) row.findViewById(R.id.home_conversation_title)).getText() + ": "
                + ((TextView) row.findViewById(R.id.home_conversation_content)).getText();
    }

    /**
     * A started app with u1 ("Me") logged in to the IM service of the backend stand-in, and the
     * contact u2 ("Ann", login name ann, organisation org1) in its database, as a sync leaves it.
     */
    public static void logInAsU1() {
        pointAppAtBackend();
        agree();
        // The picture picker is set up at start once the agreement is accepted.
        MyApplication.getInstance().initGalleryFinal();
        UserInfo me = new UserInfo();
        me.setIdentifier("u1");
        me.setLoginname("u1");
        me.setNickName("Me");
        MyApplication.getInstance().setUserInfo(me);
        saveContact("u2", "Ann");
        RongXinSdkHelper.setChatReceiveListener(IMChattingHelper.getInstance());
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
    }
}
