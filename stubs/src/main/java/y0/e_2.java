package y0;

/** Stand-in for the Facebook SDK's callback manager type (m1.e_2 is the implementation). */
public interface e_2 {
}
