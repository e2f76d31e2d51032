// Stand-in for the encoders library's data encoder type (the JSON encoder is one).
package encoders;

public interface DataEncoder {
}
