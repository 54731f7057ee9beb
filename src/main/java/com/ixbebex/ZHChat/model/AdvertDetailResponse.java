/*
 * Models the reply to an advert detail query: in addition to whatever BaseResponse3 supplies, it
 * carries one nested QueryAdInfoDTOEntity holding the advert's name, cover, subject, display
 * window, per-platform image and link addresses, and sender details. Both classes are plain
 * holders filled through setters. Nothing here validates, converts or links the values, so callers
 * must check for null and choose the platform variant themselves.
 */
package com.ixbebex.ZHChat.model;

import java.util.Date;

/***
 *获取消息详情返回
 * **/
public class AdvertDetailResponse extends BaseResponse3 {
    public QueryAdInfoDTOEntity getQueryAdInfoDTO() {
        return queryAdInfoDTO;
    }

    public void setQueryAdInfoDTO(QueryAdInfoDTOEntity queryAdInfoDTO) {
        this.queryAdInfoDTO = queryAdInfoDTO;
    }

    /**
     * Null until setQueryAdInfoDTO is called, so a reply whose detail block is absent yields null
     * from the getter rather than an empty entity.
     */
    private QueryAdInfoDTOEntity queryAdInfoDTO;

    /**
     * Static nested, so it can be created without an outer reply instance. Every field is private
     * with a matching getter and setter and no other logic.
     */
    public static class QueryAdInfoDTOEntity {
        private String adName;
        private String adUEditor;
        private String advertisingCover;
        private String bak;
        /**
         * beginTime and endTime are stored independently. No code here checks that the start comes
         * before the end, so either may be null or out of order.
         */
        private Date beginTime;
        private Date createTime;
        /**
         * Int fields such as dataFrom, id, releaseMethod and state default to 0 when never set, so
         * 0 cannot be told apart from an absent value.
         */
        private int dataFrom;
        private Date endTime;
        private int id;
        /**
         * Four separate image addresses are kept for Android, Hello, iOS and PC. The class never
         * falls back from one to another, so an empty Android entry stays empty even when the PC
         * one is set.
         */
        private String imageUrlAndroid;
        private String imageUrlHello;
        private String imageUrlIos;
        private String imageUrlPC;
        private int releaseMethod;
        private String senderDeptinfo;
        private String senderName;
        private int state;
        private String subject;
        /**
         * Link addresses follow the same per-platform split as the images, but with no Hello
         * variant.
         */
        private String urlAndroid;
        private String urlIos;
        private String urlPC;
        private String userimg;

        public String getAdName() {
            return adName;
        }

        public String getAdUEditor() {
            return adUEditor;
        }

        public String getAdvertisingCover() {
            return advertisingCover;
        }

        public String getBak() {
            return bak;
        }

        /**
         * Returns the stored Date object itself, so a caller that mutates it also changes this
         * entity's beginTime; the same holds for createTime and endTime.
         */
        public Date getBeginTime() {
            return beginTime;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public int getDataFrom() {
            return dataFrom;
        }

        public Date getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public String getImageUrlAndroid() {
            return imageUrlAndroid;
        }

        public String getImageUrlHello() {
            return imageUrlHello;
        }

        public String getImageUrlIos() {
            return imageUrlIos;
        }

        public String getImageUrlPC() {
            return imageUrlPC;
        }

        public int getReleaseMethod() {
            return releaseMethod;
        }

        public String getSenderDeptinfo() {
            return senderDeptinfo;
        }

        public String getSenderName() {
            return senderName;
        }

        public int getState() {
            return state;
        }

        public String getSubject() {
            return subject;
        }

        public String getUrlAndroid() {
            return urlAndroid;
        }

        public String getUrlIos() {
            return urlIos;
        }

        public String getUrlPC() {
            return urlPC;
        }

        public String getUserimg() {
            return userimg;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public void setAdUEditor(String adUEditor) {
            this.adUEditor = adUEditor;
        }

        public void setAdvertisingCover(String advertisingCover) {
            this.advertisingCover = advertisingCover;
        }

        public void setBak(String bak) {
            this.bak = bak;
        }

        public void setBeginTime(Date beginTime) {
            this.beginTime = beginTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setDataFrom(int dataFrom) {
            this.dataFrom = dataFrom;
        }

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrlAndroid(String imageUrlAndroid) {
            this.imageUrlAndroid = imageUrlAndroid;
        }

        public void setImageUrlHello(String imageUrlHello) {
            this.imageUrlHello = imageUrlHello;
        }

        public void setImageUrlIos(String imageUrlIos) {
            this.imageUrlIos = imageUrlIos;
        }

        public void setImageUrlPC(String imageUrlPC) {
            this.imageUrlPC = imageUrlPC;
        }

        public void setReleaseMethod(int releaseMethod) {
            this.releaseMethod = releaseMethod;
        }

        public void setSenderDeptinfo(String senderDeptinfo) {
            this.senderDeptinfo = senderDeptinfo;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setUrlAndroid(String urlAndroid) {
            this.urlAndroid = urlAndroid;
        }

        public void setUrlIos(String urlIos) {
            this.urlIos = urlIos;
        }

        public void setUrlPC(String urlPC) {
            this.urlPC = urlPC;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }
    }
}
