/*
 * Models one academy course as delivered by the server. Flags such as signUpForReview,
 * registration and enlistsEnd are strings, and AcademyCoursePresenter tests them against "0" and
 * "1" to pick a sign-up dialog. Besides plain accessors, getIndexOfHits maps a search key onto
 * positions to highlight, trying Pinyin initials before the raw name. Identity is the courseId
 * alone, so equality, hashing, and therefore list and set lookups, treat two objects with the same
 * id as one course. clone gives an independent field-by-field copy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model;

import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AcademyCourse implements Serializable, Cloneable {

    private String collect;
    private long courseDuration;
    private int courseEnd;
    private String courseId;
    private String courseInfo;
    private String courseName;
    private String courseOrder;
    private int courseStart;
    private String courseType;
    private String createDate;
    private String enlistsEndTime;
    private String enlistsEnd;
    private String hotPicture;
    private String lecturer;
    private int lecturerEnd;
    private String lecturerInfo;
    private int lecturerStart;
    private String link;
    private String liveEndDate;
    private String liveStartDate;
    private String liveStatus;
    private String orgName;
    private String picture;
    private String registration;
    private String signUpForReview;
    private String thumbnail;
    private String updateDate;

    public String getCollect() {
        return collect;
    }

    public long getCourseDuration() {
        return courseDuration;
    }

    public int getCourseEnd() {
        return courseEnd;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseInfo() {
        return courseInfo;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseOrder() {
        return courseOrder;
    }

    public int getCourseStart() {
        return courseStart;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEnlistsEnd() {
        return enlistsEnd;
    }

    public String getEnlistsEndTime() {
        return enlistsEndTime;
    }

    public String getHotPicture() {
        return hotPicture;
    }

    /**
     * Returns the consecutive positions start through start + key.length() - 1. For example, start
     * 2 and key "ab" give [2, 3], and an empty key gives an empty list.
     */
    private List<Integer> buildHitRange(int start, String key) {
        List<Integer> range = new ArrayList<>();
        for (int i = 0; i < key.length(); i++) {
            range.add(start + i);
        }
        return range;
    }

    /**
     * Finds which character positions of a course to highlight for searchKey. A case-insensitive
     * match against the initials of the "#"-separated pieces of Pinyin.toPinyin(courseName, "#") is tried
     * first. Failing that, a case-sensitive match in courseName itself is used. With no match, an
     * empty list is returned.
     */
    public List<Integer> getIndexOfHits(String courseName, String searchKey) {
        List<Integer> range = new ArrayList<>();
        // The "#" separator lets the Pinyin output be split back into pieces; the first character
        // of each piece becomes one letter of the initials string.
        String joinedName = Pinyin.toPinyin(courseName, "#");
        StringBuilder shortName = new StringBuilder();
        String[] words = joinedName.split("#");
        // Empty pieces, such as those between adjacent separators, are skipped, so charAt(0) is
        // only reached on a non-empty piece.
        if (words.length > 0) {
            for (String word : words) {
                if (word.length() > 0)
                    shortName.append(word.charAt(0));
            }
        }

        // Example: if toPinyin yields "AN#QUAN", shortName is "AQ", and key "aq" matches it at 0
        // after lowercasing, giving [0, 1]. These positions index the initials string, so they
        // line up with courseName characters only where each character yields exactly one piece.
        int index0 = shortName.toString().toLowerCase().indexOf(searchKey.toLowerCase());
        // An empty searchKey matches at 0 in both searches but still gives an empty range, because
        // the range length is the key length. A null searchKey throws earlier, at toLowerCase.
        int index1 = courseName.indexOf(searchKey);
        if (index0 != -1) {
            range = buildHitRange(index0, searchKey);
        } else if (index1 != -1) {
            range = buildHitRange(index1, searchKey);
        }
        return range;
    }

    public String getLecturer() {
        return lecturer;
    }

    public int getLecturerEnd() {
        return lecturerEnd;
    }

    public String getLecturerInfo() {
        return lecturerInfo;
    }

    public int getLecturerStart() {
        return lecturerStart;
    }

    public String getLink() {
        return link;
    }

    public String getLiveEndDate() {
        return liveEndDate;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Null becomes an empty string here and in getThumbnail, while the other getters return fields
     * as stored, null included.
     */
    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public String getRegistration() {
        return registration;
    }

    public String getSignUpForReview() {
        return signUpForReview;
    }

    public String getThumbnail() {
        return thumbnail == null ? "" : thumbnail;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setCourseDuration(long courseDuration) {
        this.courseDuration = courseDuration;
    }

    public void setCourseEnd(int courseEnd) {
        this.courseEnd = courseEnd;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseInfo(String courseInfo) {
        this.courseInfo = courseInfo;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public void setCourseStart(int courseStart) {
        this.courseStart = courseStart;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEnlistsEnd(String enlistsEnd) {
        this.enlistsEnd = enlistsEnd;
    }

    public void setEnlistsEndTime(String enlistsEndTime) {
        this.enlistsEndTime = enlistsEndTime;
    }

    public void setHotPicture(String hotPicture) {
        this.hotPicture = hotPicture;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public void setLecturerEnd(int lecturerEnd) {
        this.lecturerEnd = lecturerEnd;
    }

    public void setLecturerInfo(String lecturerInfo) {
        this.lecturerInfo = lecturerInfo;
    }

    public void setLecturerStart(int lecturerStart) {
        this.lecturerStart = lecturerStart;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiveEndDate(String liveEndDate) {
        this.liveEndDate = liveEndDate;
    }

    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public void setSignUpForReview(String signUpForReview) {
        this.signUpForReview = signUpForReview;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * super.clone copies every field, and all of them are strings or primitives, so the copy
     * shares nothing mutable with the original. Because the class implements Cloneable, the catch
     * branch does not run and the result is non-null.
     */
    @Override
    public AcademyCourse clone() {
        AcademyCourse clone = null;
        try {
            clone = (AcademyCourse) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Two objects are equal when both are exactly AcademyCourse, not a subclass, and their
     * courseId values are equal. Two courses with null ids count as equal, and every other field
     * is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AcademyCourse.class != o.getClass()) return false;
        AcademyCourse course = (AcademyCourse) o;
        return Objects.equals(courseId, course.courseId);
    }

    /**
     * Hashes courseId alone to stay consistent with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(courseId);
    }
}
