package event;

/**
 * An app event on the EventBus; data is the Object[] of the values given.
 */
public class EventMessage {
    public EventType type;
    public Object data;

    public EventMessage(EventType type, Object... data) {
        this.type = type;
        this.data = data;
    }
}
