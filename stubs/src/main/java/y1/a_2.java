package y1;

/** Stand-in for the Facebook SDK's share result. */
public class a_2 {
}
