// Stand-in for the data-transport library's batched log request: the events an upload carries.
package requests;

import java.util.List;

public final class LogRequest {
    public final List<?> events;

    public LogRequest(List<?> events) {
        this.events = events;
    }
}
