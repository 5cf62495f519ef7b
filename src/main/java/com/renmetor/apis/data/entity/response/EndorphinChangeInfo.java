/*
 * Records one change to a user's endorphin value: the amount, a reason code, the task it is tied
 * to, and create and update times kept as strings. It is a serialisable holder with a getter and a
 * setter per field and no checks, so any field may be null.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class EndorphinChangeInfo implements Serializable {
    private Long associatedTaskId;
    private String createTime;
    /**
     * Boxed Integer, so a missing amount is null rather than 0, and unboxing it without a null
     * check throws NullPointerException.
     */
    private Integer endorphinChange;
    private Long id;
    /**
     * Typed as Object, so whatever value deserialisation produced for mark is kept without
     * conversion.
     */
    private Object mark;
    private Integer reason;
    private String updateTime;
    private Long userId;

    public final Long getAssociatedTaskId() {
        return this.associatedTaskId;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getEndorphinChange() {
        return this.endorphinChange;
    }

    public final Long getId() {
        return this.id;
    }

    public final Object getMark() {
        return this.mark;
    }

    public final Integer getReason() {
        return this.reason;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final Long getUserId() {
        return this.userId;
    }

    public final void setAssociatedTaskId(Long associatedTaskId) {
        this.associatedTaskId = associatedTaskId;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setEndorphinChange(Integer endorphinChange) {
        this.endorphinChange = endorphinChange;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setMark(Object mark) {
        this.mark = mark;
    }

    public final void setReason(Integer reason) {
        this.reason = reason;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(Long userId) {
        this.userId = userId;
    }
}
