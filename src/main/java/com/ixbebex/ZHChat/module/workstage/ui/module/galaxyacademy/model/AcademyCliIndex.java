/*
 * Holds one course category as returned by the server; AcademyCoursePresenter sends its
 * courseTypeId as the courseType filter. It can travel as Serializable or as Parcelable. The
 * parcel form writes and reads the nine fields in one fixed order, and writeToParcel and the
 * protected constructor must keep that order identical.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AcademyCliIndex implements Serializable, Parcelable {

    private String courseTypeId;
    private String createTm;
    private String createUser;
    private int dataType;
    private int orderId;
    private int state;
    private String title;
    private String updateTm;
    private String updateUser;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, three ints,
     * then three strings. Adding, removing or reordering a field on one side only would shift
     * every later read.
     */
    protected AcademyCliIndex(Parcel in) {
        courseTypeId = in.readString();
        createTm = in.readString();
        createUser = in.readString();
        dataType = in.readInt();
        orderId = in.readInt();
        state = in.readInt();
        title = in.readString();
        updateTm = in.readString();
        updateUser = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR. It rebuilds an instance
     * through the protected constructor and sizes arrays for batches.
     */
    public static final Creator<AcademyCliIndex> CREATOR = new Creator<AcademyCliIndex>() {
        @Override
        public AcademyCliIndex createFromParcel(Parcel in) {
            return new AcademyCliIndex(in);
        }

        @Override
        public AcademyCliIndex[] newArray(int size) {
            return new AcademyCliIndex[size];
        }
    };

    /**
     * AcademyCoursePresenter.loadCoursesByIndex sends this value under the courseType key.
     */
    public String getCourseTypeId() {
        return courseTypeId;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getDataType() {
        return dataType;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTm() {
        return updateTm;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setCourseTypeId(String courseTypeId) {
        this.courseTypeId = courseTypeId;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTm(String updateTm) {
        this.updateTm = updateTm;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseTypeId);
        dest.writeString(createTm);
        dest.writeString(createUser);
        dest.writeInt(dataType);
        dest.writeInt(orderId);
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeString(updateTm);
        dest.writeString(updateUser);
    }
}
