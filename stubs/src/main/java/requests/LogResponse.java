// Stand-in for the data-transport library's log response: the wait before the next upload, in ms.
package requests;

public final class LogResponse {
    public final long nextRequestDelay;

    public LogResponse(long nextRequestDelay) {
        this.nextRequestDelay = nextRequestDelay;
    }
}
