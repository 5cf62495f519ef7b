/*
 * Maps each VIP level to a fixed int code from 0 to 3, read back with getValue.
 */
package com.renmetor.apis.data.entity.response;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum VipType {
    NOT_VIP(0),
    NORMAL_VIP(1),
    MONTH_VIP(2),
    YEAR_VIP(3);

    /**
     * Built once from values() in declaration order, so it lists the four constants from NOT_VIP
     * through YEAR_VIP.
     */
    private final static EnumEntries<VipType> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    VipType(int value) {
        this.value = value;
    }

    public static EnumEntries<VipType> getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
