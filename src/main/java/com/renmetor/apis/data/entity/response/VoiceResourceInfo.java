/*
 * Holds one uploaded voice resource as a serializable mutable bean. Each field has a getter and a
 * setter, and a copyTo method pushes most of the fields onto another instance.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class VoiceResourceInfo implements Serializable {
    private String audioOssUrl;
    private String createTime;
    private Integer id;
    private Integer mark;
    private String name;
    private Integer state;
    private Integer type;
    private String updateTime;
    /**
     * copyTo carries neither this field nor state, so both stay local to the instance they were
     * set on.
     */
    private Integer uploadProgress;
    private Integer userId;

    /**
     * Assigns eight fields from this object to info: id, createTime, updateTime, mark, userId,
     * name, audioOssUrl and type. It leaves state and uploadProgress untouched on the target. For
     * example, if the target has uploadProgress 40 and this object has 100, the target still reads
     * 40 afterwards. References are assigned directly, and every copied field is a String or an
     * Integer, so the two objects share no mutable state through them. A null info makes the call
     * do nothing.
     */
    public final void copyTo(VoiceResourceInfo info) {
        if (info != null) {
            info.id = this.id;
        }

        if (info != null) {
            info.createTime = this.createTime;
        }

        if (info != null) {
            info.updateTime = this.updateTime;
        }

        if (info != null) {
            info.mark = this.mark;
        }

        if (info != null) {
            info.userId = this.userId;
        }

        if (info != null) {
            info.name = this.name;
        }

        if (info != null) {
            info.audioOssUrl = this.audioOssUrl;
        }

        if (info != null) {
            info.type = this.type;
        }

    }

    public final String getAudioOssUrl() {
        return this.audioOssUrl;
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

    public final Integer getState() {
        return this.state;
    }

    public final Integer getType() {
        return this.type;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final Integer getUploadProgress() {
        return this.uploadProgress;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setAudioOssUrl(String audioOssUrl) {
        this.audioOssUrl = audioOssUrl;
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

    public final void setState(Integer state) {
        this.state = state;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUploadProgress(Integer uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }
}
