/*
 * Holds the filter choices for a depth view in two Select sets, one for TYPE_QUTATION and one for
 * TYPE_DEAL, plus selectType recording which set is current. Callers read getSelectType and then
 * choose getQutationSelect or getDealSelect, because the model never links the int to a set
 * itself.
 */
package com.ixbebex.ZHChat.model.depth;

import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;

import java.util.List;

public class DepthOptionModel {
    /**
     * These are the intended values for selectType, but setSelectType does not check that its
     * argument is one of them.
     */
    public static final int TYPE_QUTATION = 1;
    public static final int TYPE_DEAL = 2;
    private Select qutationSelect;
    private Select dealSelect;

    public Select getQutationSelect() {
        return qutationSelect;
    }

    public Select getDealSelect() {
        return dealSelect;
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * Starts as TYPE_QUTATION at construction even though it is declared below its getter, since
     * field initializers run before any method can be called.
     */
    private int selectType = TYPE_QUTATION;

    public void setQutationSelect(Select qutationSelect) {
        this.qutationSelect = qutationSelect;
    }

    public void setDealSelect(Select dealSelect) {
        this.dealSelect = dealSelect;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Keeps three DerivateDeadLine lists by reference, and each stays null until its setter runs.
     */
    public static class Select {
        private List<DerivateDeadLine> ccyList;
        private List<DerivateDeadLine> optionTypeList;
        private List<DerivateDeadLine> tenorList;

        public List<DerivateDeadLine> getCcyList() {
            return ccyList;
        }

        public List<DerivateDeadLine> getOptionTypeList() {
            return optionTypeList;
        }

        public List<DerivateDeadLine> getTenorList() {
            return tenorList;
        }

        public void setCcyList(List<DerivateDeadLine> ccyList) {
            this.ccyList = ccyList;
        }

        public void setOptionTypeList(List<DerivateDeadLine> optionTypeList) {
            this.optionTypeList = optionTypeList;
        }

        public void setTenorList(List<DerivateDeadLine> tenorList) {
            this.tenorList = tenorList;
        }
    }
}
