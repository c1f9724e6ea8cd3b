package common.event.bus;

/**
 * Builds the events that EventBusHelper posts.
 */
public class EventFactory {

    /**
     * A tag and the payload handed to the methods subscribed to that tag (may be null).
     */
    public static class Event {
        private final String tag;
        private final Object payload;

        Event(String tag, Object payload) {
            this.tag = tag;
            this.payload = payload;
        }

        public String getTag() {
            return tag;
        }

        public Object getPayload() {
            return payload;
        }
    }

    public static Event create(String tag, Object payload) {
        return new Event(tag, payload);
    }
}
