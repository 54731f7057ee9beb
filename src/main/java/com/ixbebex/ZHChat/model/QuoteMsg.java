/*
 * Carries one quote record as flat string fields: the parties on both sides, trade terms, price
 * and yield, status, timestamps, and an error code with its message. It extends nothing, so the
 * error_code and error_msg it reports are its own fields rather than inherited ones. Every value,
 * numeric-looking ones included, stays a string. A key missing from the source leaves its field
 * null, so callers null-check and parse before use.
 */
package com.ixbebex.ZHChat.model;

public class QuoteMsg {

    /**
     * Nothing here links error_msg to error_code or clears either one. Both hold whatever the last
     * setter call or deserialization stored.
     */
    private String error_msg;
    /**
     * amnt, price and yield_rate hold numbers as text, so 1000 and 1000.00 stay distinct strings,
     * and equals on them compares characters, not values.
     */
    private String amnt;
    private String trade_method;
    private String entity_name;
    private String settl_type;
    private String entity_desc;
    /**
     * These fields pair the user side with the counterparty: entity_name with counter_entity_name,
     * entity_desc with counter_entity_desc, and user_desc with counter_user_desc. user_id has no
     * counter_ partner here.
     */
    private String counter_user_desc;
    private String user_desc;
    private String error_code;
    private String counter_entity_name;
    private String counter_entity_desc;
    private String price;
    private String yield_rate;
    /**
     * quote_id is a string, so an identifier such as 007 keeps leading zeros that parsing it to a
     * number would drop.
     */
    private String quote_id;
    private String user_id;
    private String quote_status;
    private String asset_code;
    /**
     * last_date_time and entry_date_time are unparsed strings, so ordering them needs parsing
     * unless both share one fixed-width format.
     */
    private String last_date_time;
    private String mkt_srno;
    private String entry_date_time;
    /**
     * side is free text, and no check limits it to particular values.
     */
    private String side;

    public String getError_msg() {
        return error_msg;
    }

    public String getAmnt() {
        return amnt;
    }

    public String getTrade_method() {
        return trade_method;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public String getSettl_type() {
        return settl_type;
    }

    public String getEntity_desc() {
        return entity_desc;
    }

    public String getCounter_user_desc() {
        return counter_user_desc;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public String getError_code() {
        return error_code;
    }

    public String getCounter_entity_name() {
        return counter_entity_name;
    }

    public String getCounter_entity_desc() {
        return counter_entity_desc;
    }

    public String getPrice() {
        return price;
    }

    public String getYield_rate() {
        return yield_rate;
    }

    public String getQuote_id() {
        return quote_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getQuote_status() {
        return quote_status;
    }

    public String getAsset_code() {
        return asset_code;
    }

    public String getLast_date_time() {
        return last_date_time;
    }

    public String getMkt_srno() {
        return mkt_srno;
    }

    public String getEntry_date_time() {
        return entry_date_time;
    }

    public String getSide() {
        return side;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setAmnt(String amnt) {
        this.amnt = amnt;
    }

    public void setTrade_method(String trade_method) {
        this.trade_method = trade_method;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public void setSettl_type(String settl_type) {
        this.settl_type = settl_type;
    }

    public void setEntity_desc(String entity_desc) {
        this.entity_desc = entity_desc;
    }

    public void setCounter_user_desc(String counter_user_desc) {
        this.counter_user_desc = counter_user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setCounter_entity_name(String counter_entity_name) {
        this.counter_entity_name = counter_entity_name;
    }

    public void setCounter_entity_desc(String counter_entity_desc) {
        this.counter_entity_desc = counter_entity_desc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYield_rate(String yield_rate) {
        this.yield_rate = yield_rate;
    }

    public void setQuote_id(String quote_id) {
        this.quote_id = quote_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setQuote_status(String quote_status) {
        this.quote_status = quote_status;
    }

    public void setAsset_code(String asset_code) {
        this.asset_code = asset_code;
    }

    public void setLast_date_time(String last_date_time) {
        this.last_date_time = last_date_time;
    }

    public void setMkt_srno(String mkt_srno) {
        this.mkt_srno = mkt_srno;
    }

    public void setEntry_date_time(String entry_date_time) {
        this.entry_date_time = entry_date_time;
    }

    public void setSide(String side) {
        this.side = side;
    }
}
