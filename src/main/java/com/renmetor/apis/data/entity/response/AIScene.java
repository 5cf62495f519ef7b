/*
 * Names the scenes the app reports, each tied to a fixed integer code. 100 is the home poke, 2xx
 * to 4xx are tomato steps before start, while running and on leaving, 5xx is the outcome, and 600
 * and 700 are the memory summary and the desktop pet widget. getValue returns the code, and
 * getEntries returns a Kotlin EnumEntries list built once from values().
 */
package com.renmetor.apis.data.entity.response;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AIScene {
    HOME_POKE(100),

    TOMATO_OPENING_SCENE(200),
    TOMATO_POKE_BEFORE_START(201),
    TOMATO_CLICK_START(202),

    TOMATO_15_MINUTES_AFTER_START(300),
    TOMATO_POKE_AFTER_START(301),

    TOMATO_CLICK_BACK_AFTER_START(400),
    TOMATO_CLICK_ABORT_AFTER_START(401),
    TOMATO_MINIMIZE_APP_AFTER_START(402),
    TOMATO_CLICK_OTHER_APP_AFTER_START(403),
    TOMATO_CLICK_FINISH_WHEN_OVERTIME(404),

    TOMATO_SUCCESS_PRAISE(500),
    TOMATO_SUCCESS_SEND_GIFT(501),
    TOMATO_FAILURE_ENCOURAGE(510),

    MEMORY_SUMMARIZE_TASK(600),
    DESKTOP_PET_WIDGET(700),
    ;

    private static final EnumEntries<AIScene> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AIScene> getEntries() {
        return ENTRIES;
    }

    private final int value;

    AIScene(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
