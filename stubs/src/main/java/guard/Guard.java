// Stand-in for the data-transport library's synchronization guard: a section it runs.
package guard;

public interface Guard {
    interface Section {
        Object call();
    }
}
