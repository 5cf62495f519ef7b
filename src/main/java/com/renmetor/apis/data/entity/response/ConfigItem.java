/*
 * Carries one configuration entry from the server: a name and a string value, plus an id, a mark,
 * a comment, and create and update timestamps kept as strings. It has only getters and setters
 * with no checks, so any field may be null.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class ConfigItem implements Serializable {
    private String comment;
    private String createTime;
    private Integer id;
    private Integer mark;
    private String name;
    private String updateTime;
    /**
     * Kept as a String whatever the setting holds, so numeric or boolean settings must be
     * converted by the reader.
     */
    private String value;

    public final String getComment() {
        return this.comment;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
