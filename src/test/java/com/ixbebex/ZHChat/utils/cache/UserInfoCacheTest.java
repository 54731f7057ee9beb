package com.ixbebex.ZHChat.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** How the chat screens find a sender's name: built-in senders, groups, then the saved users. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCacheTest {

    /** The cache keeps the first context it is given; each test's application starts it anew. */
    @Before
    public void freshCache() throws ReflectiveOperationException {
        Field instance = UserInfoCache2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The assistants answer without a lookup (the ComStar one by the user's type), a "G8000" id in
     * any case is the saved group, and a saved user is found by identifier, or by login name among users of the current type.
     */
    @Test
    public void builtInSendersGroupsAndSavedUsersAreFound() {
        MyApplication app = MyApplication.getInstance();
        UserInfoCache2 cache = UserInfoCache2.getInstance(app);
        Constant.USER_FROM = "2";
        UserInfo me = new UserInfo();
        me.setUserType(2);
        app.setUserInfo(me);
        assertEquals("iDeal_ComStar-2-cmrmb", cache.getLocalUser("iDeal_ComStar-2-cmfx").getIdentifier());
        assertEquals("iDeal智能助手", cache.getLocalUser("iDeal_fx_sassistant-2-cmfx").getNickName());

        Groupbean group = new Groupbean();
        group.setMultiChatID("g8000123");
        group.setMultiChatName("Desk chat");
        DataBaseUtil.saveGroup(app, group);
        assertEquals("Desk chat", cache.getLocalUser("g8000123").getNickName());
        assertNull(cache.getLocalUser("u-unknown"));

        UserInfo user = new UserInfo();
        user.setIdentifier("u-nine");
        user.setLoginname("login-nine");
        user.setNickName("Nine");
        user.setUserType(2);
        DataBaseUtil.saveUser(app, user);
        assertEquals("Nine", cache.getUser("login-nine").getNickName());
        user.setIdentifier("u-ten");
        user.setLoginname("login-ten");
        user.setUserType(1);
        DataBaseUtil.saveUser(app, user);
        assertNull(cache.getUser("login-ten"));
        assertEquals("Nine", cache.getNickName("u-nine"));
        assertEquals("", cache.getNickName("u-unknown"));
    }
}
