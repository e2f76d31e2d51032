package playservices;

/** Stand-in for Google Play services' error when the services are not on the device at all. */
public class ServicesUnavailableException extends Exception {
    public ServicesUnavailableException(String message) {
        super(message);
    }
}
