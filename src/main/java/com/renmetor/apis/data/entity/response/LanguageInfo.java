/*
 * Pairs a language uid with its display name. The constructor takes uid first and name second, the
 * reverse of the field order, and the setters can change either field later.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class LanguageInfo implements Serializable {

    private String name;
    private String uid;

    public LanguageInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
