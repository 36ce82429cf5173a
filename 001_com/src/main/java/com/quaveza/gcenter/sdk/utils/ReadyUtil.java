package com.quaveza.gcenter.sdk.utils;

/**
 * A value that becomes ready once: set it, then call ready; readers ask whether it is.
 */
public class ReadyUtil<T> {

    private volatile T value;
    private volatile boolean ready;

    public void setValue(T value) {
        this.value = value;
    }

    public void callReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public T getValue() {
        return value;
    }
}
