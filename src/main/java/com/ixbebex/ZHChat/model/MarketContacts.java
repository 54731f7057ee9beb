/*
 * Response whose data field lists market contacts, each a record of name, tel, ord_flag and usr_cd
 * strings. MarketContact is a static nested class, so its instances exist apart from any
 * MarketContacts.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class MarketContacts extends BaseResponse {

    /**
     * Null until setData is called; the list is stored and returned as given, not copied.
     */
    private List<MarketContact> data;

    public List<MarketContact> getData() {
        return data;
    }

    public void setData(List<MarketContact> data) {
        this.data = data;
    }

    /**
     * Serializable while the enclosing response is not, so single contacts can be serialized on
     * their own.
     */
    public static class MarketContact implements Serializable{
        private String name;
        private String ord_flag;
        private String tel;
        private String usr_cd;

        public String getName() {
            return name;
        }

        public String getOrd_flag() {
            return ord_flag;
        }

        public String getTel() {
            return tel;
        }

        public String getUsr_cd() {
            return usr_cd;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrd_flag(String ord_flag) {
            this.ord_flag = ord_flag;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setUsr_cd(String usr_cd) {
            this.usr_cd = usr_cd;
        }
    }
}
