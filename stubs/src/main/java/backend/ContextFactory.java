// Stand-in for the data-transport library's backend context factory, which the registry keeps.
package backend;

public interface ContextFactory {
}
