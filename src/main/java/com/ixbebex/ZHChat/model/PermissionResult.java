/*
 * Reply carrying one nested permission flag, with a shortcut getter on the outer object.
 */
package com.ixbebex.ZHChat.model;

public class PermissionResult extends BaseResponse {

    private Permission result;

    public Permission getResult() {
        return result;
    }

    public void setResult(Permission result) {
        this.result = result;
    }

    public int getIs_permission() {
        // Returns 0 when no result object came back, so callers need not check for null.
        return null == result ? 0 : result.getIs_permission();
    }

    public static class Permission {
        private int is_permission;

        public int getIs_permission() {
            return is_permission;
        }

        public void setIs_permission(int is_permission) {
            this.is_permission = is_permission;
        }
    }

}
