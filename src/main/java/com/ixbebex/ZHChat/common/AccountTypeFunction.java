/*
 * Runs account-type hooks once, inside construction: type 3 calls only doIM; any other type calls
 * doNormal, then also doLocal for 2 or doForeign for 1.
 */
package com.ixbebex.ZHChat.common;

import com.ixbebex.ZHChat.MyApplication;

public abstract class AccountTypeFunction {

    public AccountTypeFunction(){
        // A null user info is treated as type 0, so only doNormal runs.
        this(MyApplication.getInstance().getUserInfo() == null ? 0: MyApplication.getInstance().getUserInfo().getUserType());
    }

    /**
     * Hooks run before subclass field initializers, so overrides see those fields unset.
     */
    private AccountTypeFunction(int accountType){
        if(accountType == 3){
            doIM();
        }else {
            doNormal();
            if(accountType == 2){
                doLocal();
            }else if(accountType == 1){
                doForeign();
            }
        }
    }

    public abstract void doIM();

    //1 境外客户
    public void doForeign(){

    }

    //2 境内客户
    public void doLocal(){

    }

    //非IM用户
    public abstract void doNormal();
}
