/*
 * Holds one task record and derives a minute count from the stored seconds the first time it is
 * read. actualDurationSecond is the source, and actualDurationMinute is a String cache of its
 * whole minutes. setActualDurationMinute can fill that cache directly, and the getter then returns
 * it unchanged. The other fields are plain values; favorChange is kept as a String while
 * endorphinChange is an Integer. Boxed fields stay null until set.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class TaskInfo implements Serializable {
    /**
     * Holds the cached result of getActualDurationMinute, or a value set directly; once it is
     * non-null it is not recomputed.
     */
    private String actualDurationMinute;
    private Integer actualDurationSecond;
    private String createTime;
    /**
     * duration and actualDurationSecond are separate fields; nothing here relates the two or
     * states the unit of duration.
     */
    private Integer duration;
    private Integer endorphinChange;
    private String favorChange;
    private String gift;
    private Integer id;
    private String lastChat;
    private String mark;
    private Integer result;
    private String soulAvatar;
    private Integer soulId;
    private String soulNickname;
    private String sound;
    private String target;
    private Integer targetId;
    private String updateTime;
    /**
     * Ids here are Integer, while PlanRuleInfo uses Long for its soulId, targetId and userId.
     */
    private Integer userId;

    public TaskInfo() {
    }

    // Lazily derives whole minutes from the seconds value.
    public final String getActualDurationMinute() {
        // Both checks are needed: a cached value skips recomputation, and a null seconds value
        // returns null instead of failing on unboxing.
        if (this.actualDurationMinute == null && this.actualDurationSecond != null) {
            int seconds = this.actualDurationSecond;
            // Integer division truncates toward zero: 125 seconds gives "2", 59 gives "0", and -90
            // gives "-1".
            this.actualDurationMinute = String.valueOf(seconds / 60);
        }

        return this.actualDurationMinute;
    }

    public final Integer getActualDurationSecond() {
        return this.actualDurationSecond;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final Integer getEndorphinChange() {
        return this.endorphinChange;
    }

    public final String getFavorChange() {
        return this.favorChange;
    }

    public final String getGift() {
        return this.gift;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getLastChat() {
        return this.lastChat;
    }

    public final String getMark() {
        return this.mark;
    }

    public final Integer getResult() {
        return this.result;
    }

    public final String getSoulAvatar() {
        return this.soulAvatar;
    }

    public final Integer getSoulId() {
        return this.soulId;
    }

    public final String getSoulNickname() {
        return this.soulNickname;
    }

    public final String getSound() {
        return this.sound;
    }

    public final String getTarget() {
        return this.target;
    }

    public final Integer getTargetId() {
        return this.targetId;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    /**
     * Setting this before the first read bypasses the derivation entirely, even when seconds are
     * present.
     */
    public final void setActualDurationMinute(String actualDurationMinute) {
        this.actualDurationMinute = actualDurationMinute;
    }

    /**
     * Changing the seconds here leaves any minute string already cached by getActualDurationMinute
     * as it was.
     */
    public final void setActualDurationSecond(Integer actualDurationSecond) {
        this.actualDurationSecond = actualDurationSecond;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final void setEndorphinChange(Integer endorphinChange) {
        this.endorphinChange = endorphinChange;
    }

    public final void setFavorChange(String favorChange) {
        this.favorChange = favorChange;
    }

    public final void setGift(String gift) {
        this.gift = gift;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setLastChat(String lastChat) {
        this.lastChat = lastChat;
    }

    public final void setMark(String mark) {
        this.mark = mark;
    }

    public final void setResult(Integer result) {
        this.result = result;
    }

    public final void setSoulAvatar(String soulAvatar) {
        this.soulAvatar = soulAvatar;
    }

    public final void setSoulId(Integer soulId) {
        this.soulId = soulId;
    }

    public final void setSoulNickname(String soulNickname) {
        this.soulNickname = soulNickname;
    }

    public final void setSound(String sound) {
        this.sound = sound;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }

}
