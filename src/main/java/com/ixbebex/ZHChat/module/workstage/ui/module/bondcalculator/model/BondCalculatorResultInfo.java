/*
 * Carries the response of a bond calculation: a code, a message and a single result item. The item
 * names a bond by code and name and carries its computed figures and dates: net price, full price,
 * maturity and exercise yields, accrued interest, and trade, stimnt and result dates. All of these
 * are kept as strings and shown as received, with no numeric parsing in this class. An item is
 * built with only its code and name, and every other field stays null until its setter runs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model;

import com.ixbebex.ZHChat.model.BaseResponse;

import java.io.Serializable;

public class BondCalculatorResultInfo extends BaseResponse {

    private float code;
    private String message;
    /**
     * Same outer layout as BondCalculatorInfo, but data here holds one computed result rather than
     * lists of bonds and holidays.
     */
    private BondCalculatorItemInfo data;

    public float getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BondCalculatorItemInfo getData() {
        return data;
    }

    public void setCode(float code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(BondCalculatorItemInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BondCalculatorResultInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so creating one needs an enclosing BondCalculatorResultInfo
     * instance, as in outer.new BondCalculatorItemInfo(code, name).
     */
    public class BondCalculatorItemInfo implements Serializable{

        private String bondCode;
        private String bondName;
        private String netPrice;
        private String maturityYield;
        private String accruedInterest;
        private String tradeDate;
        private String stimntDate;
        private String resultDate;
        private String fullPrice;
        private String exerciseYield;

        /**
         * Declaring this constructor removes Java's default no-argument one, so code that creates
         * items must supply a code and a name, either of which may be null.
         */
        public BondCalculatorItemInfo(String bondCode, String bondName) {
            this.bondCode = bondCode;
            this.bondName = bondName;
        }

        public String getBondCode() {
            return bondCode;
        }

        public String getBondName() {
            return bondName;
        }

        public String getNetPrice() {
            return netPrice;
        }

        public String getMaturityYield() {
            return maturityYield;
        }

        public String getAccruedInterest() {
            return accruedInterest;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public String getStimntDate() {
            return stimntDate;
        }

        public String getResultDate() {
            return resultDate;
        }

        public String getFullPrice() {
            return fullPrice;
        }

        public String getExerciseYield() {
            return exerciseYield;
        }

        public void setBondCode(String bondCode) {
            this.bondCode = bondCode;
        }

        public void setBondName(String bondName) {
            this.bondName = bondName;
        }

        public void setNetPrice(String netPrice) {
            this.netPrice = netPrice;
        }

        public void setMaturityYield(String maturityYield) {
            this.maturityYield = maturityYield;
        }

        public void setAccruedInterest(String accruedInterest) {
            this.accruedInterest = accruedInterest;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public void setStimntDate(String stimntDate) {
            this.stimntDate = stimntDate;
        }

        public void setResultDate(String resultDate) {
            this.resultDate = resultDate;
        }

        public void setFullPrice(String fullPrice) {
            this.fullPrice = fullPrice;
        }

        public void setExerciseYield(String exerciseYield) {
            this.exerciseYield = exerciseYield;
        }

        /**
         * Fields print in a different order from their declaration, starting with the two dates;
         * unset fields print as the text null.
         */
        @Override
        public String toString() {
            return "BondCalculatorItemInfo{" +
                    "tradeDate='" + tradeDate + '\'' +
                    ", stimntDate='" + stimntDate + '\'' +
                    ", bondCode='" + bondCode + '\'' +
                    ", bondName='" + bondName + '\'' +
                    ", netPrice='" + netPrice + '\'' +
                    ", maturityYield='" + maturityYield + '\'' +
                    ", fullPrice='" + fullPrice + '\'' +
                    ", exerciseYield='" + exerciseYield + '\'' +
                    ", accruedInterest='" + accruedInterest + '\'' +
                    ", resultDate='" + resultDate + '\'' +
                    '}';
        }
    }
}
