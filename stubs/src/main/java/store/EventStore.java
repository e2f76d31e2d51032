// Stand-in for the data-transport library's event store: its contexts, reset, cursor steps and attributes.
package store;

import events.EventContext;

public interface EventStore {
    Iterable<EventContext> activeContexts();

    void reset();

    interface Step {
        Object execute(Object obj);
    }

    final class Attribute {
        public final String name;
        public final String value;
        public final Object extra;

        public Attribute(String name, String value, Object extra) {
            this.name = name;
            this.value = value;
            this.extra = extra;
        }
    }
}
