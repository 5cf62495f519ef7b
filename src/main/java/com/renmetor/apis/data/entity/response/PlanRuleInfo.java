/*
 * Holds one plan rule record as a mutable bean, with a no-argument constructor and a plain getter
 * and setter for each field. It does no validation, parsing or derived values. Every date and time
 * value is kept as a String exactly as set, so any formatting or comparison happens in the caller.
 * Identifiers are boxed Long here, unlike the Integer ids of several sibling response classes, and
 * all fields stay null until a setter assigns them.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class PlanRuleInfo implements Serializable {
    private String chatText;
    private String createTime;
    /**
     * The singular date and the plural dates are separate fields; nothing here splits dates or
     * keeps it consistent with date.
     */
    private String date;
    private String dates;
    private String dayOfWeek;
    private Long id;
    /**
     * Typed as Object, so it returns whatever value was set, with no conversion; callers must
     * check its runtime type before casting.
     */
    private Object mark;
    private String remindSubject;
    /**
     * The Integer codes repeatingPattern and type are stored unchecked; any value is accepted, and
     * null means unset.
     */
    private Integer repeatingPattern;
    private Long soulId;
    private String startDate;
    private Long targetId;
    private String time;
    private Integer type;
    private String updateTime;
    private Long userId;

    /**
     * Leaves every field null until its setter is called.
     */
    public PlanRuleInfo() {
    }

    public final String getChatText() {
        return this.chatText;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDates() {
        return this.dates;
    }

    public final String getDayOfWeek() {
        return this.dayOfWeek;
    }

    public final Long getId() {
        return this.id;
    }

    public final Object getMark() {
        return this.mark;
    }

    public final String getRemindSubject() {
        return this.remindSubject;
    }

    public final Integer getRepeatingPattern() {
        return this.repeatingPattern;
    }

    public final Long getSoulId() {
        return this.soulId;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final Long getTargetId() {
        return this.targetId;
    }

    public final String getTime() {
        return this.time;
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

    public final void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDates(String dates) {
        this.dates = dates;
    }

    public final void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setMark(Object mark) {
        this.mark = mark;
    }

    public final void setRemindSubject(String remindSubject) {
        this.remindSubject = remindSubject;
    }

    public final void setRepeatingPattern(Integer repeatingPattern) {
        this.repeatingPattern = repeatingPattern;
    }

    public final void setSoulId(Long soulId) {
        this.soulId = soulId;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public final void setTime(String time) {
        this.time = time;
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
