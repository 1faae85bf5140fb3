package com.syrirel.resourcecollect.compinent.base;

/**
 * An EventBus message between screens: a code that says what happened and its data.
 */
public class BaseEvent<T> {
    private int eventCode;
    private T data;

    public BaseEvent(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
