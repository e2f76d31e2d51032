// Stand-in for the data-transport library's store write run under the guard.
package store;

public interface StoreCommand {
    Object perform();
}
