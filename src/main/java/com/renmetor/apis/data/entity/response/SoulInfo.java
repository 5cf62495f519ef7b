/*
 * Holds one soul record as a mutable bean and adds a single check, isEditable, which compares a
 * caller's user id with the owner field. Apart from that method, every accessor reads or writes
 * its field directly. Several fields, such as mark, reason, score, sourceId and updateTime, are
 * typed Object and hold whatever value was set. createTime is a String while updateTime is an
 * Object, so the two timestamps do not share a declared type. Boxed fields stay null until set.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class SoulInfo implements Serializable {
    private Integer age;
    private String avatar;
    private String brief;
    private String createTime;
    private Integer favor;
    private String gender;
    private Integer id;
    private String intro;
    private String language;
    private Object mark;
    private String nickname;
    /**
     * opened is an Integer code stored unchecked; nothing in this class reads it.
     */
    private Integer opened;
    /**
     * Compared as text by isEditable, so its Integer value must match the exact decimal form of
     * the caller's user id.
     */
    private Integer owner;
    private Object reason;
    private String relation;
    private Object score;
    private String sound;
    private String soundName;
    private Object sourceId;
    private Object updateTime;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when unset. Unboxing it
     * directly throws on null.
     */
    private Boolean useDefaultVoice;
    /**
     * userAge, userGender and userName are separate from age, gender and nickname; no code here
     * copies values between the two groups.
     */
    private Integer userAge;
    private String userGender;
    private String userName;

    public SoulInfo() {
    }

    // Editable only when the given user id matches the owner.
    public final boolean isEditable(String userId) {
        boolean editable = false;
        // A null user id skips the comparison and leaves editable false, so no exception is
        // thrown.
        if (userId != null) {
            // The owner is turned into its decimal string and compared with equals, so owner 42
            // matches "42" but not "042" or " 42". A null owner becomes null, which a non-null
            // string never equals, so the result is false.
            if (userId.equals(owner != null ? owner.toString() : null)) {
                editable = true;
            }
        }

        return editable;
    }

    public final Integer getAge() {
        return this.age;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getBrief() {
        return this.brief;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getFavor() {
        return this.favor;
    }

    public final String getGender() {
        return this.gender;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final Object getMark() {
        return this.mark;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final Integer getOpened() {
        return this.opened;
    }

    /**
     * Returns the raw Integer; isEditable is where it is matched against a String user id.
     */
    public final Integer getOwner() {
        return this.owner;
    }

    public final Object getReason() {
        return this.reason;
    }

    public final String getRelation() {
        return this.relation;
    }

    public final Object getScore() {
        return this.score;
    }

    public final String getSound() {
        return this.sound;
    }

    public final String getSoundName() {
        return this.soundName;
    }

    public final Object getSourceId() {
        return this.sourceId;
    }

    public final Object getUpdateTime() {
        return this.updateTime;
    }

    public final Boolean getUseDefaultVoice() {
        return this.useDefaultVoice;
    }

    public final Integer getUserAge() {
        return this.userAge;
    }

    public final String getUserGender() {
        return this.userGender;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setAge(Integer age) {
        this.age = age;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setBrief(String brief) {
        this.brief = brief;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setFavor(Integer favor) {
        this.favor = favor;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setMark(Object mark) {
        this.mark = mark;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setOpened(Integer opened) {
        this.opened = opened;
    }

    public final void setOwner(Integer owner) {
        this.owner = owner;
    }

    public final void setReason(Object reason) {
        this.reason = reason;
    }

    public final void setRelation(String relation) {
        this.relation = relation;
    }

    public final void setScore(Object score) {
        this.score = score;
    }

    public final void setSound(String sound) {
        this.sound = sound;
    }

    public final void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public final void setSourceId(Object sourceId) {
        this.sourceId = sourceId;
    }

    public final void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUseDefaultVoice(Boolean useDefaultVoice) {
        this.useDefaultVoice = useDefaultVoice;
    }

    public final void setUserAge(Integer userAge) {
        this.userAge = userAge;
    }

    public final void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

}
