package com.ixbebex.ZHChat.utils;

/**
 * Ids for rows and files made on this phone: each is larger than the one before, and they grow
 * with the clock (microseconds since 1970), so ids of earlier runs are not handed out again.
 */
public class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();
    private long lastId;

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public static IdGenerator getInstanceNew() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis() * 1000);
        return lastId;
    }

    public long generateId() {
        return nextId();
    }
}
