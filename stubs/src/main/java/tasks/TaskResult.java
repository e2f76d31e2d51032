// Stand-in for the Play services task that a listener hears about.
package tasks;

public interface TaskResult {
}
