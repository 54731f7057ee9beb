/*
 * Institution record with an institution code and a Chinese short name. Through PopItemDescribable
 * it can serve as an item in a pop-up list, and its nested response type carries a list of such
 * records.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;

import java.io.Serializable;
import java.util.List;

/**
 * 机构实体
 */
public class UnderwriterInstitution implements Serializable, PopItemDescribable {
    
   /** 交易员所属机构CFETS编号  */
    private String cfetsInstnCode;
    
    /** 机构中文简称 */
    private String instnCnShortName;

    public String getCfetsInstnCode() {
        return cfetsInstnCode;
    }

    public String getInstnCnShortName() {
        return instnCnShortName;
    }

    /**
     * The pop-up text is the Chinese short name, so an instance whose short name was never set
     * describes itself as null.
     */
    @Override
    public String getPopItemDes() {
        return getInstnCnShortName();
    }

    public void setCfetsInstnCode(String cfetsInstnCode) {
        this.cfetsInstnCode = cfetsInstnCode;
    }

    public void setInstnCnShortName(String instnCnShortName) {
        this.instnCnShortName = instnCnShortName;
    }

    public static class UnderwriterInstitutionsResponse extends BaseResponse3 {
        private List<UnderwriterInstitution> instnList;

        public List<UnderwriterInstitution> getInstnList() {
            return instnList;
        }

        public void setInstnList(List<UnderwriterInstitution> instnList) {
            this.instnList = instnList;
        }
    }
}
