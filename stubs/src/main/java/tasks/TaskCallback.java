// Stand-in for the Play services task callback type a registry holds.
package tasks;

public interface TaskCallback {
}
