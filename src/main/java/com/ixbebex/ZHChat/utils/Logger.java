package com.ixbebex.ZHChat.utils;

/**
 * The app's logger under the name most callers import; every member is AppLogger's.
 */
public class Logger extends AppLogger {
}
