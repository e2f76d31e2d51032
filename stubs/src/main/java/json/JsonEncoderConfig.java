// Stand-in for the encoders library's JSON encoder registry: encoders by type; unknown types fail.
package json;

import java.util.HashMap;
import java.util.Map;

import encoders.EncodingException;
import encoding.ObjectEncoder;
import encoding.ValueEncoder;

public final class JsonEncoderConfig {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    /**
     * Empty here; the library's builder pre-registers String, Boolean and Date encoders.
     */
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    public final ObjectEncoder<Object> fallbackEncoder = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public final boolean ignoreNullValues;

    public JsonEncoderConfig(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
    }
}
