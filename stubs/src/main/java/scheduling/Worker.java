// Stand-in for the data-transport library's worker: resets its event store.
package scheduling;

import store.EventStore;

public final class Worker {
    public final EventStore target;

    public Worker(EventStore target) {
        this.target = target;
    }
}
