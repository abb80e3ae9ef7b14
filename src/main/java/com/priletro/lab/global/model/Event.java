package com.priletro.lab.global.model;

/**
 * RxBus message: a type code from RxBusConstant and an optional payload.
 */
public class Event {

    private int eventType;

    private Object eventData;

    public Event(int eventType, Object eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getEventData() {
        return eventData;
    }
}
