package com.normeno.account;

import androidx.annotation.Keep;

import kotlin.jvm.functions.Function3;

/**
 * AuthManager's logger for one event with one attribute: event name, attribute key and value.
 * Callers invoke it directly or through logEvent.
 */
@Keep
public interface SingleEventLogger extends Function3<String, String, Object, Void> {
    default Void logEvent(String event, String key, Object value) {
        return invoke(event, key, value);
    }
}
