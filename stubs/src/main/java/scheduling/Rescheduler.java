// Stand-in for the data-transport library's rescheduler: the store's active contexts and the scheduler for them.
package scheduling;

import events.EventContext;
import store.EventStore;

public final class Rescheduler {
    public final EventStore store;
    public final Scheduler scheduler;

    public Rescheduler(EventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    public interface Scheduler {
        void schedule(EventContext context, int attempt);
    }
}
