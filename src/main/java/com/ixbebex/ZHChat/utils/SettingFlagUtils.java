/*
 * Reads and toggles two bits, 2 and 4, in a conversation Setting's setting1 value. The compute
 * methods return the new value without side effects. The set methods change the Setting object in
 * place and save it through ConversationSettingDao. When saving succeeds and notify is true, they
 * post a sticky EventMessage on the default EventBus, with code 6 for bit 2 and code 4 for bit 4.
 */
package com.ixbebex.ZHChat.utils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;

import org.greenrobot.eventbus.EventBus;

public class SettingFlagUtils {

    /**
     * A null setting becomes a new one keyed by uuid with all flag bits clear; a non-null one is
     * returned unchanged, even if its key differs from uuid.
     */
    public static Setting ensureSetting(String uuid, Setting setting) {
        if (setting == null) {
            setting = new Setting();
            setting.setSettingkey(uuid);
            setting.setSetting1(0);
        }
        return setting;
    }

    /**
     * Only bit 2 is changed and all other bits are kept. For example, setting1 5 (binary 101) with
     * open true gives 7, and with open false stays 5. setting must not be null.
     */
    public static int computeFlag2(boolean open, Setting setting) {
        int curFlag = setting.getSetting1();
        boolean currentOpen = isFlag2Set(setting.getSetting1());
        if (currentOpen != open) {
            if (open) {
                return curFlag | 2;//与000010按位或
            } else {
                return  curFlag & (~2);//与111101按位与
            }
        }
        return curFlag;
    }

    public static boolean isFlag2Set(int flag) {
        return (flag & 2) == 2;
    }

    public static boolean setFlag2(String uuid, boolean open, Setting setting) {
        return setFlag2AndNotify(uuid, open, setting, true);
    }

    /**
     * Returns true only when the bit actually changed and the DAO reported a successful save;
     * asking for the state already stored returns false without saving or posting. setting1 is
     * updated on the object before saving, so a failed save still leaves the caller's object
     * holding the new value.
     */
    public static boolean setFlag2AndNotify(String uuid, boolean open, Setting setting, boolean notify) {
        setting = ensureSetting(uuid, setting);
        int curFlag = setting.getSetting1();
        boolean currentOpen = isFlag2Set(setting.getSetting1());
        if (currentOpen != open) {
            if (open) {
                curFlag = curFlag | 2;//与000010按位或
            } else {
                curFlag = curFlag & (~2);//与111101按位与
            }
            setting.setSetting1(curFlag);
            boolean result = ConversationSettingDao.insertSetting(MyApplication.getInstance(), setting);
            AppLogger.debug("setSetting1","setSetting1:"+curFlag+"  result:"+result);
            if (result && notify) {
                // Posted as sticky, so subscribers that register later still receive it.
                EventMessage eventMessage = new EventMessage<>(6, setting);
                EventBus.getDefault().postSticky(eventMessage);
            }
            return result;
        }
        return false;
    }

    /**
     * Works like computeFlag2 but on bit 4: setting1 5 with open false gives 1, and with open true
     * stays 5.
     */
    public static int computeFlag4(boolean open, Setting setting) {
        int curFlag = setting.getSetting1();
        boolean currentOpen = isFlag4Set(setting.getSetting1());
        if (currentOpen != open) {
            if (open) {
                return curFlag | 4;//与000100按位或
            } else {
                return  curFlag & (~4);//与111011按位与
            }
        }
        return curFlag;
    }

    public static boolean isFlag4Set(int flag) {
        return (flag & 4) == 4;
    }

    public static boolean setFlag4(String uuid, boolean open, Setting setting) {
        return setFlag4AndNotify(uuid, open, setting, true);
    }
    /**
     * Works like setFlag2AndNotify on bit 4, but posts code 4 instead of 6.
     */
    public static boolean setFlag4AndNotify(String uuid, boolean open, Setting setting, boolean notify) {
        setting = ensureSetting(uuid, setting);
        int curFlag = setting.getSetting1();
        boolean currentOpen = isFlag4Set(setting.getSetting1());
        if (currentOpen != open) {
            if (open) {
                curFlag = curFlag | 4;//与000100按位或
            } else {
                curFlag = curFlag & (~4);//与111011按位与
            }
            setting.setSetting1(curFlag);
            boolean result = ConversationSettingDao.insertSetting(MyApplication.getInstance(), setting);
            AppLogger.debug("setSetting1","setSetting1:"+curFlag+"  result:"+result);
            if (result && notify) {
                EventMessage eventMessage = new EventMessage<>(4, setting);
                EventBus.getDefault().postSticky(eventMessage);
            }
            return result;
        }
        return false;
    }
}
