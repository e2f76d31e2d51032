package app.support;

import android.content.res.Resources;

public class CustomResources extends Resources {

    protected CustomResources() {
        super(null);
    }

    /**
     * Always 0, set once at class load.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
