// Stand-in for the Play services task listener, told when its callback is to be unregistered.
package tasks;

public interface TaskListener {
    void unregister(TaskResult task);
}
