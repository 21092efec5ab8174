/*
 * Wraps one AppEvent so it can be posted through EventBus.
 */
package com.soltazo.music.events;

public class AppEventMessage {
    private final AppEvent event;

    public AppEventMessage(AppEvent event) {
        this.event = event;
    }

    public AppEvent getEvent() {
        return event;
    }
}
