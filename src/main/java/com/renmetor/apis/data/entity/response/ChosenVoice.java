/*
 * Pairs a voice's display name with its speaker id; both are set once in the constructor and only
 * read afterwards.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class ChosenVoice implements Serializable {
    private final String name;
    private final String speakerId;

    public ChosenVoice(String name, String speakerId) {
        this.name = name;
        this.speakerId = speakerId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSpeakerId() {
        return this.speakerId;
    }
}
