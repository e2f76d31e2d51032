// Stand-in for the data-transport library's transport context, which events are stored and scheduled under.
package events;

public final class EventContext {
}
