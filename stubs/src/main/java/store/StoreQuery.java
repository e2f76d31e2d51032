// Stand-in for the data-transport library's store read run under the guard.
package store;

public interface StoreQuery {
    Object query();
}
