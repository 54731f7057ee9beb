/*
 * Parcelable record for an advertisement. It holds ids, names, begin and end times in two forms,
 * audit users and times, per-platform image and link URLs, a sort order, a location, an account, a
 * state and a few extra parameters. The protected Parcel constructor and writeToParcel move the
 * fields in one shared order, and CREATOR connects that constructor to Android's Parcelable
 * machinery. The state is stored as text but read back as a number through getState.
 */
package com.ixbebex.ZHChat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Advert implements Parcelable {

    private String id;
    private String name;
    private String beginTimeStr;
    private String endTimeStr;
    private String bak;
    private String beginTime;
    private String endTime;
    private int createUser;
    private String createTime;
    private int updateUser;
    private String updateTime;
    private String imageUrlIos;
    private String imageUrlAndroid;
    private String imageUrlHello;
    private int sort;
    private String urlIos;
    private String urlAndroid;
    private String adLocation;
    private String account;
    private String state;
    private String adName;
    /**
     * dataFrom and releaseMethod are plain ints that default to 0 when never set.
     */
    private int dataFrom;
    private int releaseMethod;
    /**
     * userType starts at -1, so -1 means it was never set. A parcel round trip replaces it with
     * the written value.
     */
    private int userType = -1;
    private String param2;
    private String param3;

    public String getAdLocation() {
        return adLocation;
    }

    public String getAccount() {
        return account;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public int getReleaseMethod() {
        return releaseMethod;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * getState turns the stored text into an int: null or "" gives 3, and "2" gives 2. Non-numeric
     * text such as "x" makes Integer.parseInt throw NumberFormatException.
     */
    public int getState() {
        if (TextUtils.isEmpty(state)) {
            return 3;
        } else {
            return Integer.parseInt(state);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBeginTimeStr() {
        return beginTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getBak() {
        return bak;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImageUrlIos() {
        return imageUrlIos;
    }

    public String getImageUrlAndroid() {
        return imageUrlAndroid;
    }

    public String getImageUrlHello() {
        return imageUrlHello;
    }

    public int getSort() {
        return sort;
    }

    public String getUrlIos() {
        return urlIos;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBeginTimeStr(String beginTimeStr) {
        this.beginTimeStr = beginTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setImageUrlIos(String imageUrlIos) {
        this.imageUrlIos = imageUrlIos;
    }

    public void setImageUrlAndroid(String imageUrlAndroid) {
        this.imageUrlAndroid = imageUrlAndroid;
    }

    public void setImageUrlHello(String imageUrlHello) {
        this.imageUrlHello = imageUrlHello;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUrlIos(String urlIos) {
        this.urlIos = urlIos;
    }

    public void setUrlAndroid(String urlAndroid) {
        this.urlAndroid = urlAndroid;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setReleaseMethod(int releaseMethod) {
        this.releaseMethod = releaseMethod;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "Advert{" +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", beginTimeStr='" + beginTimeStr + '\'' +
                ", endTimeStr='" + endTimeStr + '\'' +
                ", bak='" + bak + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", createUser=" + createUser +
                ", createTime='" + createTime + '\'' +
                ", updateUser=" + updateUser +
                ", updateTime='" + updateTime + '\'' +
                ", imageUrlIos='" + imageUrlIos + '\'' +
                ", imageUrlAndroid='" + imageUrlAndroid + '\'' +
                ", imageUrlHello='" + imageUrlHello + '\'' +
                ", sort=" + sort +
                ", urlIos='" + urlIos + '\'' +
                ", urlAndroid='" + urlAndroid + '\'' +
                ", adLocation='" + adLocation + '\'' +
                ", account='" + account + '\'' +
                ", state=" + state +
                ", adName='" + adName + '\'' +
                ", dataFrom='" + dataFrom + '\'' +
                ", releaseMethod='" + releaseMethod + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                '}';
    }

    /**
     * Leaves every field at its default, so userType is -1 and the other ints are 0.
     */
    public Advert() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Advert(Parcel in) {
        id = in.readString();
        name = in.readString();
        beginTimeStr = in.readString();
        endTimeStr = in.readString();
        bak = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        // The ints must be read with readInt at the same positions where writeToParcel uses
        // writeInt. Reading a string where an int was written garbles every field after it.
        createUser = in.readInt();
        createTime = in.readString();
        updateUser = in.readInt();
        updateTime = in.readString();
        imageUrlIos = in.readString();
        imageUrlAndroid = in.readString();
        imageUrlHello = in.readString();
        sort = in.readInt();
        urlIos = in.readString();
        urlAndroid = in.readString();
        adLocation = in.readString();
        account = in.readString();
        // state travels as its raw string, so an empty or null value survives the trip and
        // getState still turns it into 3.
        state = in.readString();
        adName = in.readString();
        dataFrom = in.readInt();
        releaseMethod = in.readInt();
        param2 = in.readString();
        param3 = in.readString();
        // userType is the last field in the stream. A new field should go at the end on both
        // sides, or in the same position on both.
        userType = in.readInt();
    }

    /**
     * Android rebuilds an Advert from a parcel through this CREATOR. newArray lets the framework
     * allocate typed Advert arrays.
     */
    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel in) {
            return new Advert(in);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(beginTimeStr);
        dest.writeString(endTimeStr);
        dest.writeString(bak);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeInt(createUser);
        dest.writeString(createTime);
        dest.writeInt(updateUser);
        dest.writeString(updateTime);
        dest.writeString(imageUrlIos);
        dest.writeString(imageUrlAndroid);
        dest.writeString(imageUrlHello);
        dest.writeInt(sort);
        dest.writeString(urlIos);
        dest.writeString(urlAndroid);
        dest.writeString(adLocation);
        dest.writeString(account);
        dest.writeString(state);
        dest.writeString(adName);
        dest.writeInt(dataFrom);
        dest.writeInt(releaseMethod);
        dest.writeString(param2);
        dest.writeString(param3);
        // Must stay the last write so that it lines up with the final readInt in the Parcel
        // constructor.
        dest.writeInt(userType);
    }
}
