package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Set;

/** Stand-in for the Facebook SDK's login client: its request code, request and result codes. */
public final class l_2 {
    public static int i() {
        return m0.d_2.d(1);
    }

    /** Login request: behaviour c, permissions d, audience e, auth id g, reauthorize h. */
    public static final class d_2 implements Parcelable {
        public final int c;
        public final Set<String> d;
        public final b_2 e;
        public final String g;
        public boolean h;

        /**
         * Behaviour is a plain int, and authType and applicationId are dropped; the SDK's request
         * keeps an enum and both strings.
         */
        public d_2(int behavior, Set<String> permissions, b_2 audience, String authType, String applicationId, String authId) {
            c = behavior;
            d = permissions;
            e = audience;
            g = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(c);
            out.writeStringList(new ArrayList<>(d));
            out.writeString(e.name());
            out.writeString(g);
            out.writeInt(h ? 1 : 0);
        }
    }

    public static final class e_2 {
        public enum b_2 {
            ERROR
        }
    }
}
