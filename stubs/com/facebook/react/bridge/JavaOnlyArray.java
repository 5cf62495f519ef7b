// Part of the React Native stand-in: the bridge array as a plain Java list. toString() gives its JSON.
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    void add(Object value) {
        values.add(value);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) result.add(JavaOnlyMap.toPlain(value));
        return result;
    }

    /**
     * The only push here; React Native's arrays also push numbers, booleans, maps and arrays.
     */
    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public String toString() {
        JSONArray json = new JSONArray();
        try {
            for (Object value : values) json.put(JavaOnlyMap.toJson(value));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
