/*
 * Holds one voice interaction record as a serializable bean whose fields start null and change
 * only through their setters; nothing here checks or derives values.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class VoiceData implements Serializable {
    /**
     * audio, chatLog, gift and text are stored exactly as given, with no decoding or length check.
     */
    private String audio;
    private String chatLog;
    private String gift;
    /**
     * The only Long field, while soulId, taskId and userId are Integer, so copying id into one of
     * those needs an explicit narrowing conversion that can lose high bits.
     */
    private Long id;
    /**
     * Boxed, so an absent interaction type reads back as null rather than 0.
     */
    private Integer interactionType;
    private Integer soulId;
    private Integer taskId;
    private String text;
    private Integer userId;

    public final String getAudio() {
        return this.audio;
    }

    public final String getChatLog() {
        return this.chatLog;
    }

    public final String getGift() {
        return this.gift;
    }

    public final Long getId() {
        return this.id;
    }

    public final Integer getInteractionType() {
        return this.interactionType;
    }

    public final Integer getSoulId() {
        return this.soulId;
    }

    public final Integer getTaskId() {
        return this.taskId;
    }

    public final String getText() {
        return this.text;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setChatLog(String chatLog) {
        this.chatLog = chatLog;
    }

    public final void setGift(String gift) {
        this.gift = gift;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setInteractionType(Integer interactionType) {
        this.interactionType = interactionType;
    }

    public final void setSoulId(Integer soulId) {
        this.soulId = soulId;
    }

    public final void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }
}
