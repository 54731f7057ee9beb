package com.ixbebex.ZHChat.comet;

/**
 * State shared by the depth-market channel parsers: the last market status command pushed on
 * /DEPTHMKTDATA/MKTSTCMD, set before the command is announced.
 */
public class BaseChannelParser {

    public static final DealCache dealCache = new DealCache();

    public static class DealCache {
        private volatile int command = 2;

        public void setCommand(int command) {
            this.command = command;
        }

        public int getCommand() {
            return command;
        }
    }
}
