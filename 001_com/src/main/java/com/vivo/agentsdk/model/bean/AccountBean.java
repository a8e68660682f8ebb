/*
 * Holds one account's profile as a plain mutable record: name, id, level, experience figures, two
 * avatar strings, birthday and gender. Values go in through either constructor or the setters and
 * come out through the getters, and toString prints every field for logs. No method checks or
 * links the values, so nothing keeps the experience between the start and next figures.
 */
package com.vivo.agentsdk.model.bean;

public class AccountBean {
    private String mName;
    private String mId;
    private int mLevel;
    private int mExperience;
    private int mStartExperience;
    private int mNextExperience;
    private String mAvatarSmall;
    private String mAvatarBigger;
    private String mBirthday;
    private int mGender;

    /**
     * Sets every field to the same null or zero it would hold by default, so a bean built here
     * prints as all null and zero.
     */
    public AccountBean() {
        mName = null;
        mId = null;
        mLevel = 0;
        mExperience = 0;
        mStartExperience = 0;
        mNextExperience = 0;
        mAvatarSmall = null;
        mAvatarBigger = null;
        mBirthday = null;
        mGender = 0;
    }

    // The fifth argument is accepted but not stored.
    public AccountBean(String name, String id, int level, int experience, String extra, int startExperience,
            int nextExperience, String avatar) {
        // Only seven fields are filled here; mAvatarBigger, mBirthday and mGender keep their
        // defaults of null, null and 0 until their setters run.
        this.mName = name;
        this.mId = id;
        this.mLevel = level;
        this.mExperience = experience;
        this.mStartExperience = startExperience;
        this.mNextExperience = nextExperience;
        this.mAvatarSmall = avatar;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getExperience() {
        return mExperience;
    }

    public void setExperience(int experience) {
        this.mExperience = experience;
    }

    public int getStartExperience() {
        return mStartExperience;
    }

    /**
     * The parameter has the field's name, so only the this prefix makes the assignment reach the
     * field rather than the parameter itself.
     */
    public void setStartExperience(int mStartExperience) {
        this.mStartExperience = mStartExperience;
    }

    public int getNextExperience() {
        return mNextExperience;
    }

    public void setNextExperience(int nextExperience) {
        this.mNextExperience = nextExperience;
    }

    public String getAvatarSmall() {
        return mAvatarSmall;
    }

    public void setAvatarSmall(String avatar) {
        this.mAvatarSmall = avatar;
    }

    public String getAvatarBigger() {
        return mAvatarBigger;
    }

    public void setAvatarBigger(String avatar) {
        this.mAvatarBigger = avatar;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and int fields bare, so a null name shows as
        // mName='null'.
        return "AccountBean{" + "mName='" + mName + '\'' + ", mId='" + mId + '\'' + ", mLevel=" + mLevel
                + ", mExperience=" + mExperience + ", mStartExperience=" + mStartExperience + ", mNextExperience="
                + mNextExperience + ", mAvatarSmall='" + mAvatarSmall + '\'' + ", mAvatarBigger='" + mAvatarBigger
                + '\'' + ", mBirthday='" + mBirthday + '\'' + ", mGender=" + mGender + '}';
    }
}
