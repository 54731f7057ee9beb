/*
 * Keeps the device's saved login accounts as one JSON list in the default SharedPreferences under
 * "local_accounts", with an in-memory copy loaded once when the singleton is built. Each change
 * edits that list and then rewrites the whole JSON with commit, so storage follows the memory
 * copy. Accounts are told apart mainly by type: addAccount replaces an existing account of the
 * same type rather than adding a second one. removeAccountsNotLoggedIn drops types 2, 3 and 1 when
 * a multi-login reply shows no successful login for them.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.model.MultiLoginResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalAccountCache {
    private volatile static LocalAccountCache instance;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Shared with callers through getAccounts and addAccount, so outside changes to it reach
     * storage only at the next save.
     */
    private List<LocalAccount> accounts;

    private LocalAccountCache(Context mContext) {
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        gson = new GsonBuilder().disableHtmlEscaping().create();
        accounts = loadAccounts(); // 初始化时加载已存储的账户
    }

    public static LocalAccountCache getInstance(Context mContext) {
        if (instance == null) {
            synchronized (LocalAccountCache.class) {
                if (instance == null) {
                    instance = new LocalAccountCache(mContext);
                }
            }
        }
        return instance;
    }


    public static boolean containsAccountType(List<Integer> accountTypes, int targetType) {
        for (int type : accountTypes) {
            if (type == targetType) {
                return true;
            }
        }
        return false;
    }

    private List<LocalAccount> loadAccounts() {
        String json = prefs.getString("local_accounts", "");
        Type listType = new TypeToken<List<LocalAccount>>() {
        }.getType();
        // A missing or empty preference makes Gson return null, which is replaced by an empty
        // list; the field is assigned here as well as returned.
        accounts = gson.fromJson(json, listType);
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        return accounts;
    }

    private void saveAccounts() {
        String json = gson.toJson(accounts);
        // commit writes synchronously on the calling thread.
        prefs.edit().putString("local_accounts", json).commit();
    }

    public List<LocalAccount> addAccount(LocalAccount account) {
        if (!hasAccountType(account.getAccountType())) {
            accounts.add(account);
            saveAccounts();
        } else {
            updateAccount(account);
        }
        return accounts;
    }

    /**
     * Clears the stored data for that type before dropping the account. Only the first match is
     * removed; the break is needed because removing from the list inside a for-each would make the
     * next iteration throw ConcurrentModificationException.
     */
    public boolean removeAccount(int accountType) {
        boolean flag = false;
        for (LocalAccount account : accounts) {
            if (account.getAccountType() == accountType) {
                AppPagePresenter.clearDataAfterDeleteUser(MyApplication.appContext, accountType);
                accounts.remove(account);
                saveAccounts();
                flag = true;
                break;
            }
        }
        return flag;
    }

    public final int getAccountCount() {
        return accounts != null ? accounts.size() : 0;
    }

    public final List<LocalAccount> getAccounts() {
        return accounts;
    }

    /**
     * Accounts with a login time of 0 or less are never chosen, and ties keep the earlier one:
     * times 5, 9, 9 select the second account.
     */
    public LocalAccount getLatestAccount() {
        LocalAccount latestAccount = null;
        long latestTime = 0;

        if (accounts != null) {
            for (LocalAccount account : accounts) {
                if (account.getLoginTime() > latestTime) {
                    latestTime = account.getLoginTime();
                    latestAccount = account;
                }
            }
        }

        return latestAccount;
    }

    public LocalAccount getLatestAccountByType(int accountType) {
        LocalAccount latestAccount = null;
        long latestTime = 0;

        if (accounts != null) {
            for (LocalAccount account : accounts) {
                if (account.getAccountType() == accountType && account.getLoginTime() > latestTime) {
                    latestTime = account.getLoginTime();
                    latestAccount = account;
                }
            }
        }

        return latestAccount;
    }

    public void removeAccountsNotLoggedIn(List<MultiLoginResponse.InnerLoginInfo1> multiLoginInfoList) {
        List<Integer> successLoginUserFromList = new ArrayList<>();
        int[] accountTypes = {2, 3, 1};
        if (multiLoginInfoList != null && multiLoginInfoList.size() > 0) {
            for (MultiLoginResponse.InnerLoginInfo1 loginInfo : multiLoginInfoList) {
                MultiLoginResponse.Header header = loginInfo.getHeader();
                int code = header.getCode();
                int userFrom = header.getUserFrom();
                // A header with code 0 or one of the three listed codes counts as logged in for
                // its userFrom.
                if (code == 0 || code == 900368 || code == 900359 || code == 900354) {
                    successLoginUserFromList.add(userFrom);
                }
            }
        }

        // A null or empty reply leaves the list empty, so all three types are removed.
        for (int accountType : accountTypes) {
            if (!containsAccountType(successLoginUserFromList, accountType)) {
                removeAccount(accountType);
            }
        }
    }

    public boolean hasAccountType(int accountType) {
        for (LocalAccount account : accounts) {
            if (account.getAccountType() == accountType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the account entry but clears its credentials; the change is stored because
     * saveAccounts writes the list, which holds it when ac is one of its elements.
     */
    public void logoutAccount(LocalAccount ac) {
        if (ac == null) {
            return;
        }
        ac.setHasLogin(false);
        ac.setPassword("");
        ac.setRandomKey("");
        saveAccounts();
    }



    /**
     * Replaces the first account matching both name and type; it saves even when nothing matched.
     */
    public void updateAccountByName(LocalAccount ac) {
        int i = 0;
        for (LocalAccount account : accounts) {
            if (TextUtils.equals(account.getAccountName(), ac.getAccountName()) && account.getAccountType() == ac.getAccountType()) {
                accounts.set(i, ac);
                Log.d("account==", String.valueOf(ac.getAccountType()));
                break;
            }
            i++;
        }
        saveAccounts();
    }





    /**
     * Matches by type alone, so it replaces the first account of that type whatever its name.
     */
    public void updateAccount(LocalAccount ac) {
        int i = 0;
        for (LocalAccount account : accounts) {
            if (account.getAccountType() == ac.getAccountType()) {
                accounts.set(i, ac);
                Log.d("account==", String.valueOf(ac.getAccountType()));
                break;
            }
            i++;
        }
        saveAccounts();
    }


}
