/*
 * Static registry that routes one-off results to screen callbacks: each kind has a single static
 * slot filled by its setter, and invokMethod picks the slot from an InvokeObject's code and passes
 * along its message. Because slots are static and single, a later setter call replaces whatever
 * listener was there before, and a listener stays reachable until it is cleared with
 * removeListener or replaced.
 */
package com.ixbebex.ZHChat.common;

import com.ixbebex.ZHChat.model.CustomMsgData;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;

import java.util.List;

public class CustomInterface {
    private static OnTimeSelectedListener onTimeSelectedListener;

    private static OnUrlSetReadyListener onUrlSetReadyListener;

    private static OnFilterListener onFilterListener;

    private static OnFrienfGroupListener onFrienfGroupListener;

    private static OnContactSelectListener onContactSelectListener;

    private static OnceInitConfigsListener onceInitConfigsListener;

    private static OnAreaFinanceFilterListener onAreaFinanceFilterListener;//区域金融筛选

    /**
     * Maps an event code to its slot; any code not listed here yields null, so such events are
     * dropped.
     */
    private static BaseCustomInterface getInterfaceListener(int code){
        switch (code){
            case InvokeObject.URL_SET_READY_CODE:
                return onUrlSetReadyListener;
            case InvokeObject.CALENDAR_TIME_SELECTED_CODE:
                return onTimeSelectedListener;
            case InvokeObject.BOND_SELECTED_CODE:
                return onFilterListener;
            case InvokeObject.AREA_FINANCE_SELECTED_CODE://区域金融筛选
                return onAreaFinanceFilterListener;
            case InvokeObject.BOND_CONTACT_SELECTED_CODE:
                return onContactSelectListener;
            case InvokeObject.APPLICATION_CONFIGS_INIT_CODE:
                return onceInitConfigsListener;
        }

        return null;
    }

    public static void invokMethod(InvokeObject invokeObject){
        // Drops null events and codes whose slot is empty; the lookup is done again on the next
        // line.
        if(invokeObject == null || getInterfaceListener(invokeObject.code) == null) return;
        // The message goes through a raw type, so it must match the listener's T. For example,
        // InvokeObject(CALENDAR_TIME_SELECTED_CODE, customMsgData) reaches onTimeSelectedListener
        // with a CustomMsgData, while a wrongly typed message fails with ClassCastException when
        // the listener receives it.
        getInterfaceListener(invokeObject.code).onComplete(invokeObject.message);
    }

    /**
     * Event carrying the code and message that invokMethod reads; both constructors pass straight
     * to MessageEvent.
     */
    public static class InvokeObject extends MessageEvent{
        /**
         * These codes serve as switch labels in getInterfaceListener, so every one must stay
         * distinct or that switch will not compile.
         */
        static final public int URL_SET_READY_CODE = 100100;
        static final public int CALENDAR_TIME_SELECTED_CODE = 100200;
        static final public int BOND_SELECTED_CODE = 100300;
        static final public int AREA_FINANCE_SELECTED_CODE = 100310;

        static final public int BOND_CONTACT_SELECTED_CODE = 100400;
        static final public int APPLICATION_CONFIGS_INIT_CODE = 100500;

        public InvokeObject(int position,Object msg) {
            super(position,msg);
        }

        public InvokeObject(int position) {
            super(position);
        }
    }

    /**
     * Common callback type the registry stores; the setters accept only the narrower
     * subinterfaces, which fix T for each kind.
     */
    public interface BaseCustomInterface<T> {
        void onComplete(T response);
    }

    public interface OnTimeSelectedListener extends BaseCustomInterface<CustomMsgData> {}

    public interface OnFilterListener extends BaseCustomInterface<BondFilterResult> {}

    /***************************区域金融筛选 ********************************/
    public interface OnAreaFinanceFilterListener extends BaseCustomInterface<Result> {}

    /***************************区域金融筛选 ********************************/

    public interface OnUrlSetReadyListener  extends BaseCustomInterface<List<String>> {

    }

    public interface OnFrienfGroupListener extends BaseCustomInterface<List<UserInfo>> {
        /**
         * Interface fields are static constants, so this is the clock in milliseconds, as text,
         * taken once when the interface is initialized and shared by every implementer.
         */
        String tag = System.currentTimeMillis()+"";
    }

    public interface OnContactSelectListener extends BaseCustomInterface<List<UserInfo>> {

    }

    public interface OnceInitConfigsListener extends BaseCustomInterface<Boolean> {

    }

    /**
     * Overwrites the current filter listener; passing null empties the slot.
     */
    public static void setOnFilterListener(OnFilterListener onFilterListener) {
        CustomInterface.onFilterListener = onFilterListener;
    }

    public static void setOnUrlSetReadyListener(OnUrlSetReadyListener onUrlSetReadyListener) {
        CustomInterface.onUrlSetReadyListener = onUrlSetReadyListener;
    }

    public static void setOnFrienfGroupListener(OnFrienfGroupListener onFrienfGroupListener) {
        CustomInterface.onFrienfGroupListener = onFrienfGroupListener;
    }

    public static void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        CustomInterface.onTimeSelectedListener = onTimeSelectedListener;
    }

    public static void setOnContactSelectListener(OnContactSelectListener onContactSelectListener) {
        CustomInterface.onContactSelectListener = onContactSelectListener;
    }

    public static void setOnceInitConfigsListener(OnceInitConfigsListener onceInitConfigsListener) {
        CustomInterface.onceInitConfigsListener = onceInitConfigsListener;
    }
    /***************************区域金融筛选 ********************************/
    public static void setOnAreaFinanceFilterListener(OnAreaFinanceFilterListener onAreaFinanceFilterListener) {
        CustomInterface.onAreaFinanceFilterListener = onAreaFinanceFilterListener;
    }
    /***************************区域金融筛选 ********************************/

    public static void registerListener(BaseCustomInterface baseCustomInterface){
        // Only an OnceInitConfigsListener is stored; any other listener type passed here is
        // silently ignored.
        if(baseCustomInterface instanceof CustomInterface.OnceInitConfigsListener) CustomInterface.onceInitConfigsListener = (OnceInitConfigsListener) baseCustomInterface;
    }

    /**
     * Clears by reference equality, testing slots in this order and emptying only the first match;
     * a listener no longer held in any slot is ignored.
     */
    public static void removeListener(BaseCustomInterface baseCustomInterface){
        if(baseCustomInterface == null) return;
        if(baseCustomInterface == onTimeSelectedListener){
            onTimeSelectedListener = null;
        }else if(baseCustomInterface == onUrlSetReadyListener){
            onUrlSetReadyListener = null;
        }else if(baseCustomInterface == onFilterListener){
            onFilterListener = null;
        }else if(baseCustomInterface == onContactSelectListener){
            onContactSelectListener = null;
        }else if(baseCustomInterface == onceInitConfigsListener){
            onceInitConfigsListener = null;
        }else if(baseCustomInterface == onAreaFinanceFilterListener){
            onAreaFinanceFilterListener = null;
        }else if(baseCustomInterface == onFrienfGroupListener){
            onFrienfGroupListener = null;
        }
    }
}
