// Stand-in for the encoders library's JSON data encoder: carries the encoder registry.
package json;

import encoders.DataEncoder;

public final class JsonDataEncoder implements DataEncoder {
    public final JsonEncoderConfig config;

    public JsonDataEncoder(JsonEncoderConfig config) {
        this.config = config;
    }
}
