/*
 * ConfigData.fromItems builds typed settings from name/value items. A list holding only taskCount
 * "3" must still give taskCount 3, and an empty languages list rather than a failure.
 */
package com.renmetor.apis.data.entity.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ConfigDataTest {
    @Test
    public void aConfigWithoutTheLanguageItemStillParses() {
        ConfigItem taskCount = new ConfigItem();
        taskCount.setName("taskCount");
        taskCount.setValue("3");
        ConfigData config = ConfigData.fromItems(List.of(taskCount));
        assertEquals(Integer.valueOf(3), config.getTaskCount());
        assertEquals(List.of(), config.getLanguages());
    }
}
