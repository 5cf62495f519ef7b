/*
 * Describes one gift record. It holds the gift and sound, the resulting favor and endorphin
 * changes, the result, duration, target, last chat line and plan log id, and the soul's id,
 * nickname and avatar. The fields are nullable and set through plain setters. getUpdateDate is the
 * only derived value: it turns updateTime into a slash-separated date and caches it in updateDate,
 * which setUpdateDate can replace.
 */
package com.renmetor.apis.data.entity.response;

import kotlin.text.StringsKt;

import java.io.Serializable;

public final class GiftRecord implements Serializable {
    private String createTime;
    private Integer duration;
    private Integer endorphinChange;
    private Integer favorChange;
    private String gift;
    /**
     * id, soulId and userId are Integer here, while DiaryInfo and FavorChange use Long for the
     * same names, so these fields hold only values in the int range.
     */
    private Integer id;
    private String iosToken;
    private String lastChat;
    private Integer mark;
    private String planLogId;
    private Integer result;
    private String soulAvatar;
    private Integer soulId;
    private String soulNickname;
    private String sound;
    private String target;
    private String targetId;
    private String updateTime;
    private Integer userId;
    /**
     * Filled on demand by getUpdateDate or set directly by setUpdateDate; once it is non-null, it
     * is returned unchanged.
     */
    private String updateDate;

    /**
     * Only a non-null result is kept, so a change to updateTime made after the first successful
     * call shows only once setUpdateDate(null) clears the cache. With no updateTime, the method
     * returns null and tries again on the next call.
     */
    public final String getUpdateDate() {
        if (updateDate == null) {
            // Splits updateTime at spaces, keeps the first piece and swaps hyphens for slashes, so
            // yyyy-MM-dd HH:mm:ss gives yyyy/MM/dd. A value with no space is converted whole, and
            // a value that starts with a space yields an empty string. Unlike
            // DiaryInfo.getDiaryDate, there is no separate date field to try first.
            updateDate = updateTime == null ? null
                    : StringsKt.replace(StringsKt.split(updateTime, new String[]{" "}, false, 0).get(0), "-", "/", false);
        }
        return updateDate;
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

    public final Integer getFavorChange() {
        return this.favorChange;
    }

    public final String getGift() {
        return this.gift;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getIosToken() {
        return this.iosToken;
    }

    public final String getLastChat() {
        return this.lastChat;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getPlanLogId() {
        return this.planLogId;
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

    public final String getTargetId() {
        return this.targetId;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final Integer getUserId() {
        return this.userId;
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

    public final void setFavorChange(Integer favorChange) {
        this.favorChange = favorChange;
    }

    public final void setGift(String gift) {
        this.gift = gift;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setIosToken(String iosToken) {
        this.iosToken = iosToken;
    }

    public final void setLastChat(String lastChat) {
        this.lastChat = lastChat;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setPlanLogId(String planLogId) {
        this.planLogId = planLogId;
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

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }
}
