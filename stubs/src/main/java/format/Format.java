// Stand-in for the data-transport library's payload format (the store's default one).
package format;

public final class Format {
}
