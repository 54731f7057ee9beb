package com.ixbebex.agentweb;

/**
 * Settings shared by the app's web pages: DEBUG turns on the bridge's call logging.
 */
public class AgentWebConfig {

    public static boolean DEBUG = false;

    /** The user-agent tag that tells the app's pages which kind of user (USER_FROM) opened them. */
    public static String userAgentTag(String userFrom) {
        return "iDealApp/" + userFrom;
    }
}
