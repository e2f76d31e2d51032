// Stand-in for the data-transport library's response parser: reads the wait from the JSON reply.
package requests;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogResponseParser {
    public static LogResponse parse(Reader reader) throws IOException, JSONException {
        String text = new BufferedReader(reader).lines().collect(Collectors.joining("\n"));
        return new LogResponse(new JSONObject(text).optLong("nextRequestWaitMillis"));
    }
}
