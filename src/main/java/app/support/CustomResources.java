/*
 * Resources subclass whose protected constructor passes null to the superclass, plus a zero
 * constant.
 */
package app.support;

import android.content.res.Resources;

public class CustomResources extends Resources {

    protected CustomResources() {
        super(null);
    }

    /**
     * Always 0.
     */
    public static final int DEFAULT_VALUE = 0;
}
