/*
 * Appends an integer's decimal text to a string, with no separator.
 */
package app.support;

public final class StringHelper {

    public static String joinIndex(String superSecret, int index) {
        return superSecret + index;
    }
}
