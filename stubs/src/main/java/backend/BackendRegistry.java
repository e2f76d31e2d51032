// Stand-in for the data-transport library's backend registry, built from a context and a context factory.
package backend;

import android.content.Context;

public final class BackendRegistry {
    public final Context context;
    public final ContextFactory factory;

    public BackendRegistry(Context context, ContextFactory factory) {
        this.context = context;
        this.factory = factory;
    }
}
