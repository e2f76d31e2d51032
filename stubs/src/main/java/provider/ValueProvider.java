// Stand-in for the data-transport library's provider: hands out a value on each get().
package provider;

public interface ValueProvider {
    Object get();
}
