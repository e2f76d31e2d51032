/*
 * An encoder that turns a value into a single primitive value.
 */
package encoding;

public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
