/*
 * A sink for named fields. Each add returns the context so calls can chain.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
   ObjectEncoderContext add(FieldDescriptor descriptor, Object value) throws IOException;

   ObjectEncoderContext addLong(FieldDescriptor descriptor, long value) throws IOException;
}
