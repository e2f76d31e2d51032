package billing;

/** Stand-in for the Play Billing library's client info in log entries. */
public class ClientInfo {
    public final String packageName;
    public final String libraryVersion;

    public ClientInfo(String packageName, String libraryVersion) {
        this.packageName = packageName;
        this.libraryVersion = libraryVersion;
    }

    @Override
    public String toString() {
        return packageName + "/" + libraryVersion;
    }
}
