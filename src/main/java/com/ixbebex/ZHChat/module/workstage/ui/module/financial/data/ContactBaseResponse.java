package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.util.List;

/**
 * A page of contacts: the iDeal contacts in contactQueryVo, the offline contacts in
 * offlineContactQueryVoList. The list elements are read back into the screens' own types.
 */
public class ContactBaseResponse {
    private ContactResponse contactQueryVo;
    private ContactResponse offlineContactQueryVoList;

    public ContactResponse getContactQueryVo() {
        return contactQueryVo;
    }

    public ContactResponse getOfflineContactQueryVoList() {
        return offlineContactQueryVoList;
    }

    public static class ContactResponse {
        private List<Object> list;
        private int total;

        public List<Object> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
