package com.ixbebex.ZHChat.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.MultiLoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The saved accounts that start-up, the workbench and the session read. */
@RunWith(RobolectricTestRunner.class)
public class LocalAccountCacheTest {

    private static LocalAccount account(int type, String name, long loginTime) {
        LocalAccount account = new LocalAccount();
        account.setAccountType(type);
        account.setAccountName(name);
        account.setIdentify("id-" + name);
        account.setLoginTime(loginTime);
        return account;
    }

    /**
     * One account per user type, the newest login is the current one, and a multi-login drops the
     * types whose header is not a success code (0, 900368, 900359, 900354).
     */
    @Test
    public void oneAccountPerTypeNewestLoginWinsAndFailedLoginsAreDropped() {
        LocalAccountCache cache = LocalAccountCache.getInstance(MyApplication.getInstance());
        cache.removeAccountsNotLoggedIn(null);
        assertEquals(0, cache.getAccountCount());

        cache.addAccount(account(1, "fx-old", 100));
        cache.addAccount(account(2, "rmb", 300));
        cache.addAccount(account(1, "fx-new", 200));
        assertEquals(2, cache.getAccountCount());
        assertEquals("fx-new", cache.getLatestAccountByType(1).getAccountName());
        assertEquals("rmb", cache.getLatestAccount().getAccountName());
        assertNull(cache.getLatestAccountByType(3));

        List<MultiLoginResponse.InnerLoginInfo1> logins = new Gson().fromJson(
                "[{\"header\":{\"code\":900368,\"userFrom\":1}},{\"header\":{\"code\":900001,\"userFrom\":2}}]",
                new TypeToken<List<MultiLoginResponse.InnerLoginInfo1>>() { }.getType());
        cache.removeAccountsNotLoggedIn(logins);
        assertEquals(1, cache.getAccountCount());
        assertEquals("fx-new", cache.getLatestAccount().getAccountName());
    }
}
