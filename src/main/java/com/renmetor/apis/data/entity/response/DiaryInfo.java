/*
 * Describes one diary entry from the server: its text, type, user and soul ids, feedback, mark and
 * timestamps. getDiaryDate derives a slash-separated display date, preferring date and falling
 * back to the date part of createTime, and caches it in diaryDate. setDiaryDate overrides that
 * cache.
 */
package com.renmetor.apis.data.entity.response;

import kotlin.text.StringsKt;

import java.io.Serializable;

public final class DiaryInfo implements Serializable {

    private String createTime;
    private String date;
    private Object feedback;
    private Long id;
    private Object mark;
    private Long soulId;
    private String text;
    private Integer type;
    private String updateTime;
    private Long userId;
    private String diaryDate;

    /**
     * Computed on the first call and then kept, so later changes to date or createTime show only
     * after setDiaryDate(null) clears the cache. A null result is not cached and is recomputed on
     * the next call.
     */
    public final String getDiaryDate() {
        if (diaryDate == null) {
            if (date == null || date.length() == 0) {
                // An empty or missing date falls back to createTime cut at its first space, so
                // yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd and then yyyy/MM/dd. A createTime with no
                // space is converted whole.
                diaryDate = createTime == null ? null
                        : StringsKt.replace(StringsKt.split(createTime, new String[]{" "}, false, 0).get(0), "-", "/", false);
            } else {
                // Only hyphens are changed, so a date written with any other separator comes back
                // as it is.
                diaryDate = date == null ? null : StringsKt.replace(date, "-", "/", false);
            }
        }
        return diaryDate;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getDate() {
        return this.date;
    }

    public final Object getFeedback() {
        return this.feedback;
    }

    public final Long getId() {
        return this.id;
    }

    public final Object getMark() {
        return this.mark;
    }

    public final Long getSoulId() {
        return this.soulId;
    }

    public final String getText() {
        return this.text;
    }

    public final Integer getType() {
        return this.type;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final Long getUserId() {
        return this.userId;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDiaryDate(String diaryDate) {
        this.diaryDate = diaryDate;
    }

    public final void setFeedback(Object feedback) {
        this.feedback = feedback;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setMark(Object mark) {
        this.mark = mark;
    }

    public final void setSoulId(Long soulId) {
        this.soulId = soulId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(Long userId) {
        this.userId = userId;
    }
}
