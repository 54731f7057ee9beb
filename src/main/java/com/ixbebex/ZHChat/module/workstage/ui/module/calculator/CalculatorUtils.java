/*
 * Derives adjusted copies of rate rows and turns rows into a calculator request. addRates and
 * subtractRates do decimal arithmetic on numeric strings. The list methods copy each row with
 * copyBean and shift one field chosen by actionMode: 1 is swap points, 2 is CNY rate and 3 is USD
 * interest rate. The shift uses either the row's own value or, in the paired forms, the value at
 * the same index of a second list. buildRequest maps each row through buildRequestItem, which
 * stamps today's date. Setters are called only on new beans, so input rows are left unchanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import com.ixbebex.ZHChat.model.CalculatorRequest;
import com.ixbebex.ZHChat.model.CalculatorResult.ResultBean.DataBean;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalculatorUtils {

    /*递增率*/
    public static String addRates(String dimension,String rate) {
        // A null or empty operand returns null, which the list methods treat as "keep the old
        // value"; any other non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException.
        if (StringUtils.isEmptyText(dimension) || StringUtils.isEmptyText(rate)) return null;
        BigDecimal delta = new BigDecimal(dimension);
        BigDecimal result = delta.add(new BigDecimal(rate));
        // The result passes through double, so the exact decimal form is lost: "1" plus "2" gives
        // "3.0", and "0.5" plus "2.30" gives "2.8".
        return "" + result.doubleValue();
    }

    /**
     * Builds a new bean and always copies the shared fields into it; each flag decides whether
     * swap points, CNY rate or USD interest rate is copied or left unset on the new bean.
     */
    public static DataBean copyBean(DataBean data, boolean iSwap_pnt, boolean iCny_rate, boolean iUsd_intrst_rate){
        if(data == null) return null;
        DataBean bean = new DataBean();
        bean.setIntrfc_item_ordr(data.getIntrfc_item_ordr());
        //期限
        bean.setMrty_dt(data.getMrty_dt());
        //天数
        bean.setPrd(data.getPrd());
        bean.setDays(data.getDays());
        bean.setAll_prc_rate(data.getAll_prc_rate());
        //远期点定盘价
        bean.setImpld_swap_pnt(data.getImpld_swap_pnt());
        //人民币远期利率定盘价
        bean.setImpld_intrst_rt(data.getImpld_intrst_rt());
        bean.setSwap_pnt_dvtn(data.getSwap_pnt_dvtn());
        bean.setIntrst_rt_dvtn(data.getIntrst_rt_dvtn());
        if(iSwap_pnt) bean.setSwap_pnt(data.getSwap_pnt());
        if(iCny_rate) bean.setCny_rate(data.getCny_rate());
        if(iUsd_intrst_rate) bean.setUsd_intrst_rate(data.getUsd_intrst_rate());
        return bean;
    }

    /**
     * Returns one new bean per non-null row, so null rows shrink the result. The field picked by
     * actionMode becomes dimension plus its old value: mode 2 with dimension "0.1" and cny_rate
     * "2.5" gives "2.6". Any other mode yields plain copies, and a null list returns null.
     */
    public static List<DataBean> addRatesToList(List<DataBean> dataList, int actionMode, String dimension) {
        if(dataList == null) return null;
        List<DataBean> resultList = new ArrayList<>();
        for(DataBean data : dataList){
            if(data != null){
                DataBean bean = copyBean(data,true,true,true);
                switch (actionMode){
                    case 1:
                        String tempSwap_pnt = addRates(dimension,data.getSwap_pnt());
                        // When the sum can't be formed because dimension or the field is empty,
                        // the copy keeps the original value.
                        bean.setSwap_pnt(tempSwap_pnt == null ? data.getSwap_pnt() : tempSwap_pnt);
                        break;
                    case 2:
                        String tempCny_rate = addRates(dimension,data.getCny_rate());
                        bean.setCny_rate(tempCny_rate == null ? data.getCny_rate() : tempCny_rate);
                        break;
                    case 3:
                        String tempUsd_intrst_rate = addRates(dimension,data.getUsd_intrst_rate());
                        bean.setUsd_intrst_rate(tempUsd_intrst_rate== null ? data.getUsd_intrst_rate() : tempUsd_intrst_rate);
                        break;
                }
                resultList.add(bean);
            }
        }
        return resultList;
    }

    //利率成对增加
    public static List<DataBean> addRatesPaired(List<DataBean> dataList1,List<DataBean> dataList2, int actionMode, String dimension){
        // Row i of the result starts as a copy of dataList1 row i. The chosen field is then
        // replaced by dimension plus the same field of dataList2 row i. dataList2 must be at least
        // as long as dataList1, and for modes 1 to 3 it must hold a non-null bean at each index
        // where dataList1 does.
        if(dataList1 == null || dataList2 == null) return null;
        List<DataBean> resultList = new ArrayList<>();
        for(int i=0; i<dataList1.size(); i++){
            DataBean data1 = dataList1.get(i);
            DataBean data2 = dataList2.get(i);
            if(data1 != null){
                DataBean bean = copyBean(data1,true,true,true);
                switch (actionMode){
                    case 1:
                        if(dataList2 != null){
                            String tempSwap_pnt = addRates(dimension,data2.getSwap_pnt());
                            // If the sum is null, the fallback is data1's own field, so an empty
                            // value in dataList2 leaves row i unchanged.
                            bean.setSwap_pnt(tempSwap_pnt == null ? data1.getSwap_pnt() : tempSwap_pnt);
                        }
                        break;
                    case 2:
                        if(dataList2 != null){
                            String tempCny_rate = addRates(dimension,data2.getCny_rate());
                            bean.setCny_rate(tempCny_rate == null ? data1.getCny_rate() : tempCny_rate);
                        }
                        break;
                    case 3:
                        if(dataList2 != null){
                            String tempUsd_intrst_rate = addRates(dimension,data2.getUsd_intrst_rate());
                            bean.setUsd_intrst_rate(tempUsd_intrst_rate== null ? data1.getUsd_intrst_rate() : tempUsd_intrst_rate);
                        }
                        break;
                }
                resultList.add(bean);
            }
        }
        return resultList;
    }

    /**
     * Subtracts dimension from rate, the reverse of addRates' operand order: rate "2.5" with
     * dimension "0.1" gives "2.4". The same empty-input and double rules apply.
     */
    public static String subtractRates(String dimension,String rate) {
        if (StringUtils.isEmptyText(dimension) || StringUtils.isEmptyText(rate)) return null;
        BigDecimal delta = new BigDecimal(dimension);
        BigDecimal result = new BigDecimal(rate).subtract(delta);
        return "" + result.doubleValue();
    }

    /**
     * Mirrors addRatesToList with subtraction: null rows are skipped, modes 1 to 3 pick the field,
     * and the original value is kept when either string is empty.
     */
    public static List<DataBean> subtractRatesFromList(List<DataBean> dataList, int actionMode, String dimension) {
        if(dataList == null) return null;
        List<DataBean> resultList = new ArrayList<>();
        for(DataBean data : dataList){
            if(data != null){
                DataBean bean = copyBean(data,true,true,true);
                switch (actionMode){
                    case 1:
                        String tempSwap_pnt = subtractRates(dimension,data.getSwap_pnt());
                        bean.setSwap_pnt(tempSwap_pnt == null ? data.getSwap_pnt() : tempSwap_pnt);
                        break;
                    case 2:
                        String tempCny_rate = subtractRates(dimension,data.getCny_rate());
                        bean.setCny_rate(tempCny_rate == null ? data.getCny_rate() : tempCny_rate);
                        break;
                    case 3:
                        String tempUsd_intrst_rate = subtractRates(dimension,data.getUsd_intrst_rate());
                        bean.setUsd_intrst_rate(tempUsd_intrst_rate== null ? data.getUsd_intrst_rate() : tempUsd_intrst_rate);
                        break;
                }
                resultList.add(bean);
            }
        }
        return resultList;
    }

    //利率成对减少
    public static List<DataBean> subtractRatesPaired(List<DataBean> dataList1,List<DataBean> dataList2, int actionMode, String dimension){
        // Uses the same index pairing and length requirement as addRatesPaired, but sets row i's
        // field to dataList2 row i's value minus dimension.
        if(dataList1 == null || dataList2 == null) return null;
        List<DataBean> resultList = new ArrayList<>();
        for(int i=0; i<dataList1.size(); i++){
            DataBean data1 = dataList1.get(i);
            DataBean data2 = dataList2.get(i);
            if(data1 != null){
                DataBean bean = copyBean(data1,true,true,true);
                switch (actionMode){
                    case 1:
                        if(dataList2 != null){
                            String tempSwap_pnt = subtractRates(dimension,data2.getSwap_pnt());
                            bean.setSwap_pnt(tempSwap_pnt == null ? data1.getSwap_pnt() : tempSwap_pnt);
                        }
                        break;
                    case 2:
                        if(dataList2 != null){
                            String tempCny_rate = subtractRates(dimension,data2.getCny_rate());
                            bean.setCny_rate(tempCny_rate == null ? data1.getCny_rate() : tempCny_rate);
                        }
                        break;
                    case 3:
                        if(dataList2 != null){
                            String tempUsd_intrst_rate = subtractRates(dimension,data2.getUsd_intrst_rate());
                            bean.setUsd_intrst_rate(tempUsd_intrst_rate== null ? data1.getUsd_intrst_rate() : tempUsd_intrst_rate);
                        }
                        break;
                }
                resultList.add(bean);
            }
        }
        return resultList;
    }

    /**
     * A null date formats the current time, so callers get today's date as yyyy-MM-dd.
     */
    public static String formatDate(Date date){
        if(date != null){
            return DateUtils.format(date,"yyyy-MM-dd");
        }
        return DateUtils.format(new Date(System.currentTimeMillis()),"yyyy-MM-dd");
    }

    /**
     * Keeps list order and size, with one request item per row. Every row must be non-null because
     * buildRequestItem reads it directly, and a null list returns null.
     */
    public static CalculatorRequest buildRequest(List<DataBean> dataList,int source_calc_obj_term,int source_cny_rate_src){
        if (dataList == null) return null;
        CalculatorRequest requestBean = new CalculatorRequest();
        List<CalculatorRequest.DataBean> databeance = new ArrayList<>();

        for (DataBean data : dataList){
            CalculatorRequest.DataBean newData = buildRequestItem(data,source_calc_obj_term,source_cny_rate_src);
            databeance.add(newData);
        }

        requestBean.setData(databeance);
        return requestBean;
    }

    /**
     * Copies the rate fields and turns the order and both int arguments into decimal strings, so 3
     * becomes "3".
     */
    public static CalculatorRequest.DataBean buildRequestItem(DataBean data,int source_calc_obj_term,int source_cny_rate_src){
        CalculatorRequest.DataBean newData = new CalculatorRequest.DataBean();
        newData.setMrty_dt(data.getMrty_dt());
        newData.setPrd(data.getPrd());
        newData.setSwap_pnt(data.getSwap_pnt());
        newData.setAll_prc_rate(data.getAll_prc_rate());
        newData.setUsd_intrst_rate(data.getUsd_intrst_rate());
        newData.setCny_rate(data.getCny_rate());
        newData.setIntrfc_item_ordr(data.getIntrfc_item_ordr() + "");
        newData.setCalc_obj_term(source_calc_obj_term + "");
        newData.setCny_rate_src(source_cny_rate_src + "");
        // The confirmation date is always today, whatever dates the row carries.
        newData.setDt_cnfrm(formatDate(null));
        return newData;
    }
}
