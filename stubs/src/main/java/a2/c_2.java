package a2;

/** Stand-in for the Facebook SDK's app invite content (a: message, b: title) and its builder. */
public class c_2 {
    public static class c_3 {
        public String a;
        public String b;
    }

    public final String a;
    public final String b;

    public c_2(c_3 builder, Object unused) {
        a = builder.a;
        b = builder.b;
    }
}
