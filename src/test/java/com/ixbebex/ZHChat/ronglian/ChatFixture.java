package com.ixbebex.ZHChat.ronglian;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.DynamicGraphCache;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Shared steps of the chat tests. Robolectric keeps the app's classes, and so their singletons,
 * from one test class to the next, while each test gets a new application: the caches would
 * still read the previous application's database and the event bus would still hold the screens
 * of earlier tests. newProcess() lets them start again, as a new process of the app would.
 */
public final class ChatFixture {
    private ChatFixture() {
    }

    public static void newProcess() {
        for (Class<?> type : new Class<?>[]{UserInfoCache2.class, UserInfoCache.class, GroupCache.class,
                GroupHairCache.class, OrganizationCache.class, StringCache.class, ChatMessageCache.class,
                DynamicGraphCache.class, IMChattingHelper.class, RongXinSdkHelper.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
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

    /**
     * A started app with u1 ("Me") logged in to the IM service of the backend stand-in, and the
     * contact u2 ("Ann", login name ann, organisation org1) in its database, as a sync leaves it.
     */
    public static void logInAsU1() {
        newProcess();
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
