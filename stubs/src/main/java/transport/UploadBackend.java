// Stand-in for the data-transport library's upload backend: the encoder and read timeout an upload uses.
package transport;

import java.net.URL;

import encoders.DataEncoder;
import requests.LogRequest;

public final class UploadBackend {
    public final DataEncoder encoder;
    public final int readTimeout;

    public UploadBackend(DataEncoder encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }

    public static final class Request {
        public final URL url;
        public final LogRequest body;
        public final String apiKey;

        public Request(URL url, LogRequest body, String apiKey) {
            this.url = url;
            this.body = body;
            this.apiKey = apiKey;
        }
    }

    public static final class Response {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestDelay;

        public Response(int code, URL redirectUrl, long nextRequestDelay) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestDelay = nextRequestDelay;
        }
    }
}
