package config;

/** Stand-in for the Play Billing library's client options. */
public class ClientOptions {
    public final int flags;

    public ClientOptions(int flags) {
        this.flags = flags;
    }
}
