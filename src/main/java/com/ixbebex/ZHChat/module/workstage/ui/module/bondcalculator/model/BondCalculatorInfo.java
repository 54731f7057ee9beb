/*
 * Holds a parsed bond-calculator response: a numeric code, a message and one
 * BondCalculatorItemInfo payload. The payload type is used two ways. As a container it carries
 * bondList and holidayList. As an element of those lists it carries a bond code and name, or a
 * holiday ID, text and type. BondDateUtils takes maps whose values are these elements and tests
 * only their keys.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model;

import com.ixbebex.ZHChat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BondCalculatorInfo extends BaseResponse {

    private float code;
    private BondCalculatorItemInfo data;
    private String message;

    public float getCode() {
        return code;
    }

    public BondCalculatorItemInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(float code) {
        this.code = code;
    }

    public void setData(BondCalculatorItemInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BondCalculatorInfo{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * BondCalculatorInfo and needs one to be created.
     */
    public class BondCalculatorItemInfo implements Serializable{

        private String bondCode;
        private String bondName;
        private String holidayID;
        private String holiday;
        private String holidayType;
        /**
         * Each list element is again a BondCalculatorItemInfo, so one type describes both the
         * container and its entries; both lists stay null until set.
         */
        private List<BondCalculatorItemInfo> bondList;
        private List<BondCalculatorItemInfo> holidayList;



        public String getBondCode() {
            return bondCode;
        }

        public String getBondName() {
            return bondName;
        }

        public String getHolidayID() {
            return holidayID;
        }

        /**
         * getHolidayIDb and getHolidayID read the same field, and setHolidayIDb and setHolidayID
         * write it, so a value set through either name is seen through both.
         */
        public String getHolidayIDb() {
            return holidayID;
        }

        /**
         * getHolday and getHoliday likewise share the holiday field, as do setHolday and
         * setHoliday.
         */
        public String getHolday() {
            return holiday;
        }

        public String getHoliday() {
            return holiday;
        }

        public String getHolidayType() {
            return holidayType;
        }

        public List<BondCalculatorItemInfo> getBondList() {
            return bondList;
        }

        public List<BondCalculatorItemInfo> getHolidayList() {
            return holidayList;
        }

        public void setBondCode(String bondCode) {
            this.bondCode = bondCode;
        }

        public void setBondName(String bondName) {
            this.bondName = bondName;
        }

        public void setHolidayID(String holidayID) {
            this.holidayID = holidayID;
        }

        public void setHolidayIDb(String holidayID) {
            this.holidayID = holidayID;
        }

        public void setHolday(String holiday) {
            this.holiday = holiday;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public void setHolidayType(String holidayType) {
            this.holidayType = holidayType;
        }

        public void setBondList(List<BondCalculatorItemInfo> bondList) {
            this.bondList = bondList;
        }

        public void setHolidayList(List<BondCalculatorItemInfo> holidayList) {
            this.holidayList = holidayList;
        }

        /**
         * Lists are printed through their elements' own toString, so nested items print
         * recursively inside the outer text.
         */
        @Override
        public String toString() {
            return "BondCalculatorItemInfo{" +
                    "bondList=" + bondList +
                    ", holidayList=" + holidayList +
                    ", bondCode='" + bondCode + '\'' +
                    ", bondName='" + bondName + '\'' +
                    ", holidayID='" + holidayID + '\'' +
                    ", holiday='" + holiday + '\'' +
                    ", holidayType='" + holidayType + '\'' +
                    '}';
        }
    }
}
