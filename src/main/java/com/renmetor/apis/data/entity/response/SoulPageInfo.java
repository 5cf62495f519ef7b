/*
 * Extends BasePageInfo over SoulInfo items and adds one list of tag strings, which is stored and
 * returned by reference as set.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;
import java.util.List;

public final class SoulPageInfo extends BasePageInfo<SoulInfo> implements Serializable {
    private List<String> soulTags;

    public SoulPageInfo() {
    }

    public final List<String> getSoulTags() {
        return this.soulTags;
    }

    public final void setSoulTags(List<String> soulTags) {
        this.soulTags = soulTags;
    }

}
