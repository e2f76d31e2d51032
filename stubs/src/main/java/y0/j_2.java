package y0;

/** Stand-in for the Facebook SDK's exception. */
public class j_2 extends RuntimeException {
    public j_2(String message) {
        super(message);
    }
}
