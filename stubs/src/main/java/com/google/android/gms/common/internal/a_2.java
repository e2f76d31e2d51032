// Stand-in for Play services' precondition helper: h is the not-null check.
package com.google.android.gms.common.internal;

public final class a_2 {
    public static <T> T h(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
