/*
 * Holds one target record as a mutable bean, with plain accessors and no derived values. Its one
 * primitive field, editing, starts false, while every boxed or String field starts null.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class TomatoTarget implements Serializable {
    private String createTime;
    /**
     * A primitive boolean cannot be null, so this reads false until setEditing(true) is called.
     */
    private boolean editing;
    private Integer id;
    /**
     * mark is an Integer here but a String in TaskInfo and an Object in PlanRuleInfo and SoulInfo.
     */
    private Integer mark;
    private String target;
    private String updateTime;
    private Integer userId;

    public TomatoTarget() {
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final boolean getEditing() {
        return this.editing;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getTarget() {
        return this.target;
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

    public final void setEditing(boolean editing) {
        this.editing = editing;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }

}
