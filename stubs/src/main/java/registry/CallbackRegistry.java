// Stand-in for the Play services task's callback registry: the callbacks waiting on a task.
package registry;

import java.util.ArrayList;
import java.util.List;

import tasks.TaskCallback;

public final class CallbackRegistry {
    public final List<TaskCallback> callbacks = new ArrayList<>();
}
