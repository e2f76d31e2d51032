package m1;

/** Stand-in for the Facebook SDK's dialog feature (here: the link share). */
public class h_2 {
}
