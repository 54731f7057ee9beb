/*
 * Holds the result of an organisation fuzzy search as a list of beans, each pairing an institution
 * code with its full Chinese name. Both classes are Serializable, so they can be placed in Bundle
 * or Intent extras. The bean also implements PopItemDescribable so it can be listed in a popup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;

import java.io.Serializable;
import java.util.List;

public class OrgModel implements Serializable {
    /**
     * Null until the setter is called; toString then prints "null".
     */
    private List<FuzzySearchMbrcdVoListBean> fuzzySearchMbrcdVoList;

    public List<FuzzySearchMbrcdVoListBean> getFuzzySearchMbrcdVoList() {
        return fuzzySearchMbrcdVoList;
    }

    public void setFuzzySearchMbrcdVoList(List<FuzzySearchMbrcdVoListBean> fuzzySearchMbrcdVoList) {
        this.fuzzySearchMbrcdVoList = fuzzySearchMbrcdVoList;
    }

    @Override
    public String toString() {
        return "OrgModel{" +
                "fuzzySearchMbrcdVoList=" + fuzzySearchMbrcdVoList +
                '}';
    }

    public static class FuzzySearchMbrcdVoListBean implements Serializable, PopItemDescribable {

        private String cfetsInstnCd;
        private String instnCNFullNm;

        public String getCfetsInstnCd() {
            return cfetsInstnCd;
        }

        public String getInstnCNFullNm() {
            return instnCNFullNm;
        }

        public void setCfetsInstnCd(String instnCd) {
            this.cfetsInstnCd = instnCd;
        }

        public void setInstnCNFullNm(String instnCNFullNm) {
            this.instnCNFullNm = instnCNFullNm;
        }

        @Override
        public String toString() {
            return "FuzzySearchMbrcdVoListBean{" +
                    "cfetsInstnCd='" + cfetsInstnCd + '\'' +
                    ", instnCNFullNm='" + instnCNFullNm + '\'' +
                    '}';
        }

        @Override
        public String getPopItemDes() {
            return instnCNFullNm;
        }
    }
}
