package com.renmetor.apis.data.entity.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GiftRecordTest {
    @Test
    public void theDateIsTheDayOfTheUpdateTimeWithSlashesAndKeptOnceRead() {
        GiftRecord record = new GiftRecord();
        record.setUpdateTime("2024-05-06 21:30:00");
        assertEquals("2024/05/06", record.getUpdateDate());
        record.setUpdateTime("2025-01-01 08:00:00");
        assertEquals("2024/05/06", record.getUpdateDate());
    }
}
