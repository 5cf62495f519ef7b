package com.renmetor.apis.data.entity.response;

import com.bumptech.glide.c;

import pa.a_2;

public enum VipType {
    /**
     * Each value equals the constant's ordinal, 0 to 3. Reordering or inserting constants breaks
     * that match.
     */
    NOT_VIP(0),
    NORMAL_VIP(1),
    MONTH_VIP(2),
    YEAR_VIP(3);

    private final static a_2 entries = c.y(values());
    private final int value;

    VipType(int value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
