/*
 * Read-only description of one notification, built from a serializable payload: a PushSpec
 * subclass derives the title, text, id and tag from the data, and build packs them together with
 * the action.
 */
package com.ixbebex.ZHChat.push;

import java.io.Serializable;

public class PushItem<T extends Serializable> {

    private String action;
    private String contentText;
    private String title;
    private T data;
    private int requestCode;
    private String tag;

    public String getAction() {
        return action;
    }

    public String getContentText() {
        return contentText;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public T getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The stored request code is the hashCode argument, which build fills from getGroupKey, so
     * getRequestCode returns the group key.
     */
    private PushItem(T data, int requestCode, String action, String title, String text, int hashCode, String tag) {
        this.data = data;
        this.action = action;
        this.title = title;
        this.contentText = text;
        this.requestCode = hashCode;
        this.tag = tag;
    }

    /**
     * Subclasses implement the four PushSpec methods; build calls each once on the data held here.
     */
    public static abstract class PushItemBuilder<T extends Serializable> extends PushSpec<T> {
        private int requestCode;
        private T data;
        private String action;

        public PushItemBuilder(T data) {
            this.data = data;
        }

        public PushItemBuilder<T> setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PushItemBuilder<T> setAction(String action) {
            this.action = action;
            return this;
        }


        /**
         * Maps getSenderName to the title, getSummary to the content text, getGroupKey to the
         * request code and getRecipient to the tag; exceptions from those methods propagate to the
         * caller.
         */
        public PushItem build() {
            return new PushItem(data,
                    requestCode,
                    action,
                    getSenderName(data),
                    getSummary(data),
                    getGroupKey(data),
                    getRecipient(data));
        }
    }
}
