// Stand-in for the event bus bundled with Rong IM (io.rong.eventbus.EventBus). No events are
// posted by the stand-in kit, so registering keeps nothing.
package io.rong.eventbus;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
    }

    public void unregister(Object subscriber) {
    }
}
