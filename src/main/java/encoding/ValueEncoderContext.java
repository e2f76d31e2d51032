/*
 * A sink for single string or boolean values, returning itself.
 */
package encoding;

import java.io.IOException;

public interface ValueEncoderContext {
   ValueEncoderContext add(String value) throws IOException;

   ValueEncoderContext addBoolean(boolean value) throws IOException;
}
