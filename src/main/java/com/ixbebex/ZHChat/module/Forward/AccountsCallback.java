/*
 * Receives the account identifiers chosen as targets when forwarding messages.
 */
package com.ixbebex.ZHChat.module.Forward;

/**
 * 选择转发回调
 */

public interface AccountsCallback {
    void onAccountsSelected(String... accounts);
}
