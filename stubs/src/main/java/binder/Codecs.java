// Stand-in for the AIDL parcel helpers: the flag written ahead of a present Parcelable.
package binder;

public final class Codecs {
    public static final int marker = 1;
}
