/*
 * Holds one voice entry as a serializable mutable bean. Each field starts null and is changed only
 * through its own setter, with no checks or conversions.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class VoiceInfo implements Serializable {
    private String audio;
    /**
     * createTime, inputLanguage, resourceId and updateTime are typed Object, so they hold whatever
     * is assigned, such as a Long or a String, and callers must test the runtime type. Serializing
     * an instance fails with NotSerializableException if one of them holds a non-serializable
     * object.
     */
    private Object createTime;
    private Integer id;
    private Object inputLanguage;
    /**
     * Boxed Integer, as are id, status and userId, so any of them may be null.
     */
    private Integer mark;
    private String name;
    private Object resourceId;
    /**
     * The name is all lower case, so the bean accessors are getSpeakerid and setSpeakerid, not
     * getSpeakerId; renaming the field or its accessors changes the JavaBeans property name that
     * reflection-based code sees.
     */
    private String speakerid;
    private Integer status;
    private String text;
    private Object updateTime;
    private Integer userId;

    public final String getAudio() {
        return this.audio;
    }

    public final Object getCreateTime() {
        return this.createTime;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Object getInputLanguage() {
        return this.inputLanguage;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getName() {
        return this.name;
    }

    public final Object getResourceId() {
        return this.resourceId;
    }

    public final String getSpeakerid() {
        return this.speakerid;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getText() {
        return this.text;
    }

    public final Object getUpdateTime() {
        return this.updateTime;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setInputLanguage(Object inputLanguage) {
        this.inputLanguage = inputLanguage;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setResourceId(Object resourceId) {
        this.resourceId = resourceId;
    }

    public final void setSpeakerid(String speakerid) {
        this.speakerid = speakerid;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }
}
