// Part of the Umeng push stand-in (see PushAgent): one push message, as JSON
// {"msg_id": …, "title": …, "text": …, "extra": {key: value, …}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMessage {
    public final String msg_id;
    public final String title;
    public final String text;
    public final Map<String, String> extra = new LinkedHashMap<>();
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        msg_id = json.optString("msg_id");
        // These fields come from the top level here, while Umeng's UMessage takes title and text
        // from a nested body object.
        title = json.optString("title");
        text = json.optString("text");
        JSONObject extras = json.optJSONObject("extra");
        if (extras == null) return;
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extra.put(key, extras.optString(key));
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
