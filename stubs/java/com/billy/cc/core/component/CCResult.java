// Stand-in for CC 2.1: the outcome of a component call, success with data items or an error.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {

    private final boolean success;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(true, null);
    }

    /** Success carrying one value in the no-key slot (read with getDataItemWithNoKey). */
    public static CCResult successWithNoKey(Object value) {
        CCResult result = new CCResult(true, null);
        result.data.put(CC.NO_KEY, value);
        return result;
    }

    /** Success carrying one keyed data item; more are added with addData. */
    public static CCResult success(String key, Object value) {
        return new CCResult(true, null).addData(key, value);
    }

    public CCResult addData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public static CCResult error(String message) {
        return new CCResult(false, message);
    }

    /** What a component answers for an action name it does not handle. */
    public static CCResult errorUnsupportedActionName() {
        return new CCResult(false, "unsupported action name");
    }

    static CCResult errorComponentNotFound(String componentName) {
        return new CCResult(false, "component not found: " + componentName);
    }

    static CCResult errorNoResult() {
        return new CCResult(false, "component returned without sending a result");
    }

    static CCResult errorTimeout() {
        return new CCResult(false, "component call timed out");
    }

    static CCResult errorCanceled() {
        return new CCResult(false, "component call canceled");
    }

    static CCResult errorException(Throwable t) {
        return new CCResult(false, "component threw " + t);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }

    /** The item under {@code key}, or {@code defaultValue} when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key, T defaultValue) {
        Object value = data.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public <T> T getDataItemWithNoKey() {
        return getDataItem(CC.NO_KEY);
    }

    public <T> T getDataItemWithNoKey(T defaultValue) {
        return getDataItem(CC.NO_KEY, defaultValue);
    }

    @Override
    public String toString() {
        return success ? "CCResult{success, data=" + data.keySet() + "}"
                : "CCResult{error: " + errorMessage + "}";
    }
}
