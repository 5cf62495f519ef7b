// Part of the React Native stand-in: the promise the host hands to a @ReactMethod; it keeps the first answer.
package com.facebook.react.bridge;

import org.json.JSONObject;

public class JsPromise implements Promise {
    private boolean settled;
    private boolean resolved;
    private Object value;
    private String code;
    private String message;

    @Override
    public synchronized void resolve(Object value) {
        if (settled) return;
        settled = resolved = true;
        this.value = value;
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    /**
     * The throwable is not kept; React Native's promise sends its stack to JavaScript with the
     * rejection.
     */
    @Override
    public synchronized void reject(String code, String message, Throwable throwable) {
        if (settled) return;
        settled = true;
        this.code = code;
        this.message = message;
    }

    public synchronized boolean isSettled() {
        return settled;
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized String getCode() {
        return code;
    }

    public synchronized String getMessage() {
        return message;
    }

    /** "pending", "resolve <json>" or "reject <code> <message>". */
    @Override
    public synchronized String toString() {
        if (!settled) return "pending";
        if (!resolved) return "reject " + code + " " + message;
        return "resolve " + (value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
    }
}
