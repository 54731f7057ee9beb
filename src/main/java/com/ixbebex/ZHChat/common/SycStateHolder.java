/*
 * Mutable holder of a state, a used flag and a counter; KeyboardManager keeps its last reported
 * keyboard state in the used flag.
 */
package com.ixbebex.ZHChat.common;

public class SycStateHolder {
    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isUsed;

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public int count;

    public synchronized int getCount() {
        return count;
    }

    public int setCount(int count) {
        this.count = count;
        return count;

    }

    /**
     * Returns the new count, e.g. 2 becomes 3; sub likewise turns 2 into 1.
     */
    public synchronized int add() {
        return setCount(getCount() + 1);
    }

    public synchronized int sub() {
        return setCount(getCount() - 1);
    }


}
