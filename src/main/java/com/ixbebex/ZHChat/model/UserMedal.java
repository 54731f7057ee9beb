/*
 * Carries a user's wearing state for nine medals as int flags, one field per medal, each with a
 * plain getter and setter; by the field comments 0 means not worn and 1 means worn. Whatever
 * BaseResponse3 declares comes on top of these nine fields.
 */
package com.ixbebex.ZHChat.model;

public class UserMedal extends BaseResponse3 {

    /**
     * attendanceMedal : 0
     * charityMedal : 0
     * friendMedal : 0
     * fxPhotoMedal : 0
     * infoMedal : 0
     * rmbMakeMedal : 0
     * rmbOrgMedal : 0
     * rmbPersonMedal : 0
     * tradeMedal : 0
     */

    private int attendanceMedal;    //出勤：0未佩戴，1佩戴；
    private int charityMedal;       //0未佩戴，1佩戴；
    private int friendMedal;        //0未佩戴，1佩戴；
    private int fxPhotoMedal;       //0未佩戴，1佩戴；
    private int infoMedal;          //0未佩戴，1佩戴；
    private int rmbMakeMedal;       //0未佩戴，1佩戴；
    private int rmbOrgMedal;        //0未佩戴，1佩戴；
    private int rmbPersonMedal;     //0未佩戴，1佩戴；
    private int tradeMedal;         //0未佩戴，1佩戴；

    /**
     * Every medal field is an int, so it reads 0, not worn, until its setter is called.
     */
    public int getAttendanceMedal() {
        return attendanceMedal;
    }

    public int getCharityMedal() {
        return charityMedal;
    }

    public int getFriendMedal() {
        return friendMedal;
    }

    public int getFxPhotoMedal() {
        return fxPhotoMedal;
    }

    public int getInfoMedal() {
        return infoMedal;
    }

    public int getRmbMakeMedal() {
        return rmbMakeMedal;
    }

    public int getRmbOrgMedal() {
        return rmbOrgMedal;
    }

    public int getRmbPersonMedal() {
        return rmbPersonMedal;
    }

    public int getTradeMedal() {
        return tradeMedal;
    }

    /**
     * Setters store any int unchanged; nothing limits the value to 0 or 1, so readers of these
     * getters should not assume only those two values occur.
     */
    public void setAttendanceMedal(int attendanceMedal) {
        this.attendanceMedal = attendanceMedal;
    }

    public void setCharityMedal(int charityMedal) {
        this.charityMedal = charityMedal;
    }

    public void setFriendMedal(int friendMedal) {
        this.friendMedal = friendMedal;
    }

    public void setFxPhotoMedal(int fxPhotoMedal) {
        this.fxPhotoMedal = fxPhotoMedal;
    }

    public void setInfoMedal(int infoMedal) {
        this.infoMedal = infoMedal;
    }

    public void setRmbMakeMedal(int rmbMakeMedal) {
        this.rmbMakeMedal = rmbMakeMedal;
    }

    public void setRmbOrgMedal(int rmbOrgMedal) {
        this.rmbOrgMedal = rmbOrgMedal;
    }

    public void setRmbPersonMedal(int rmbPersonMedal) {
        this.rmbPersonMedal = rmbPersonMedal;
    }

    public void setTradeMedal(int tradeMedal) {
        this.tradeMedal = tradeMedal;
    }
}
