// Stand-in for the encoders library's JSON writer: writes values and registered types as JSON.
package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor descriptor, Object value) throws IOException {
        if (value == null && this.ignoreNullValues) {
            return this;
        }
        this.writer.name(descriptor.name);
        return this.encode(value, false);
    }

    @Override
    public JsonEncoderContext addLong(FieldDescriptor descriptor, long value) throws IOException {
        this.writer.name(descriptor.name).value(value);
        return this;
    }

    @Override
    public JsonEncoderContext add(String value) throws IOException {
        this.writer.value(value);
        return this;
    }

    @Override
    public JsonEncoderContext addBoolean(boolean value) throws IOException {
        this.writer.value(value);
        return this;
    }

    // inline: an object's fields go into the object already open instead of a new one.
    public JsonEncoderContext encode(Object value, boolean inline) throws IOException {
        if (value == null) {
            this.writer.nullValue();
        } else if (value instanceof Number) {
            this.writer.value((Number)value);
        } else if (value instanceof Boolean) {
            this.writer.value((Boolean)value);
        } else if (value instanceof CharSequence) {
            this.writer.value(value.toString());
        } else if (value instanceof Collection) {
            this.writer.beginArray();
            for (Object item : (Collection)value) {
                this.encode(item, false);
            }
            this.writer.endArray();
        } else if (value.getClass().isArray()) {
            this.writer.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                this.encode(Array.get(value, i), false);
            }
            this.writer.endArray();
        } else if (value instanceof Map) {
            this.writer.beginObject();
            for (Map.Entry entry : ((Map<?, ?>)value).entrySet()) {
                // Keys of any type are made strings here, where the library's JSON encoder throws
                // EncodingException for a non-String key.
                this.add(FieldDescriptor.of(String.valueOf(entry.getKey())), entry.getValue());
            }
            this.writer.endObject();
        } else if (this.valueEncoders.containsKey(value.getClass())) {
            ((ValueEncoder)this.valueEncoders.get(value.getClass())).encode(value, this);
        } else {
            // An enum without a registered encoder reaches the fallback and fails here; the
            // library writes its name instead.
            ObjectEncoder encoder = this.objectEncoders.get(value.getClass());
            if (!inline) {
                this.writer.beginObject();
            }
            (encoder != null ? encoder : this.fallbackEncoder).encode(value, this);
            if (!inline) {
                this.writer.endObject();
            }
        }
        return this;
    }

    public void finish() throws IOException {
        this.writer.flush();
    }
}
