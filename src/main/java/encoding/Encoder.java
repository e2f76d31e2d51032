/*
 * A one-method callback that lets each value type define how it is written.
 */
package encoding;

import java.io.IOException;

/**
 * Writes one value of type T into an encoder context C.
 */
public interface Encoder<T, C> {
   void encode(T value, C context) throws IOException;
}
