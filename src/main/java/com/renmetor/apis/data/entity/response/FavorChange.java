/*
 * Describes one change in favor tied to a soul. It holds the amount, a result code, a duration,
 * the target text and id, the last chat line, and the soul's id, nickname and avatar, along with
 * the user id and create time. Every field is a nullable boxed value or string with a plain getter
 * and setter, and nothing links the fields to each other, so callers must check each field they
 * use.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class FavorChange implements Serializable {
    private String createTime;
    private Integer duration;
    /**
     * Null when absent, so check before doing arithmetic. Comparing two Integer objects with ==
     * compares references outside the small cached range, so compare values with equals or after
     * unboxing.
     */
    private Integer favorChange;
    private Long id;
    private String lastChat;
    private Integer result;
    private String soulAvatar;
    private Long soulId;
    private String soulNickname;
    private String target;
    /**
     * Long here, whereas GiftRecord keeps its targetId as a String.
     */
    private Long targetId;
    private Long userId;

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final Integer getFavorChange() {
        return this.favorChange;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getLastChat() {
        return this.lastChat;
    }

    public final Integer getResult() {
        return this.result;
    }

    public final String getSoulAvatar() {
        return this.soulAvatar;
    }

    public final Long getSoulId() {
        return this.soulId;
    }

    public final String getSoulNickname() {
        return this.soulNickname;
    }

    public final String getTarget() {
        return this.target;
    }

    public final Long getTargetId() {
        return this.targetId;
    }

    public final Long getUserId() {
        return this.userId;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final void setFavorChange(Integer favorChange) {
        this.favorChange = favorChange;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setLastChat(String lastChat) {
        this.lastChat = lastChat;
    }

    public final void setResult(Integer result) {
        this.result = result;
    }

    public final void setSoulAvatar(String soulAvatar) {
        this.soulAvatar = soulAvatar;
    }

    public final void setSoulId(Long soulId) {
        this.soulId = soulId;
    }

    public final void setSoulNickname(String soulNickname) {
        this.soulNickname = soulNickname;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public final void setUserId(Long userId) {
        this.userId = userId;
    }
}
