/*
 * Tests BillingTask in its roles. As an upload step, it sends a gzip JSON LogRequest to a local
 * HttpServer and maps the status, Location and nextRequestWaitMillis into a response. As store
 * steps, it runs a query, a command, a Worker or a Rescheduler. As a cursor reader, it groups
 * attribute rows by id. The seen list records, in order, what the server received.
 */
package billing;

import static org.junit.Assert.*;

import android.database.MatrixCursor;

import com.sun.net.httpserver.HttpServer;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import events.EventContext;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.zip.*;
import json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import requests.LogRequest;
import scheduling.*;
import store.*;
import transport.UploadBackend;

@RunWith(RobolectricTestRunner.class)
public class BillingTaskTest {
    private final List<String> seen = new ArrayList<>();

    private String upload(String url, Object event) throws Exception {
        JsonEncoderConfig config = new JsonEncoderConfig(true);
        // The encoder writes events, a null field and a fixed time of 7. The expected body shows
        // that the null field is left out.
        config.objectEncoders.put(LogRequest.class, (ObjectEncoder<LogRequest>)(request, context) -> context.add(FieldDescriptor.of("events"), request.events)
                .add(FieldDescriptor.of("none"), null).addLong(FieldDescriptor.of("time"), 7));
        UploadBackend backend = new UploadBackend(new JsonDataEncoder(config), 5000);
        // The reply is reduced to "code redirect delay" so each case is a single string
        // comparison.
        UploadBackend.Response r = (UploadBackend.Response)new BillingTask(backend)
                .execute(new UploadBackend.Request(new URL(url), new LogRequest(Arrays.asList("a", 1, event)), "key"));
        return r.code + " " + r.redirectUrl + " " + r.nextRequestDelay;
    }

    @Test
    public void uploadSendsGzipJsonAndMapsTheReply() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Header values are prepended in turn, so the last one ends up first: the string reads
            // user agent, content type, API key, then body.
            String body = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes());
            for (String header : new String[]{"X-goog-api-key", "Content-type", "User-agent"}) {
                body = exchange.getRequestHeaders().getFirst(header) + " " + body;
            }
            seen.add(exchange.getRequestMethod() + " " + body);
            String path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (OutputStream gzip = new GZIPOutputStream(reply)) {
                gzip.write("{\"nextRequestWaitMillis\":1500}".getBytes());
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1/next");
            // /ok answers 200, /moved answers 307, and any other path answers 503. Every reply
            // carries the same gzip body and Location header.
            exchange.sendResponseHeaders(path.equals("/ok") ? 200 : path.equals("/moved") ? 307 : 503, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // On 200, the wait of 1500 comes from the body and Location is ignored. On 307, the
            // redirect is kept and the wait is 0. On 503, both are dropped.
            assertEquals("200 null 1500", upload(base + "/ok", true));
            assertEquals("POST datatransport/3.1.8 android/ application/json key {\"events\":[\"a\",1,true],\"time\":7}", seen.get(0));
            assertEquals("307 http://127.0.0.1/next 0", upload(base + "/moved", true));
            assertEquals("503 null 0", upload(base + "/other", true));
            // An event type without an encoder is refused before anything is sent.
            assertEquals("400 null 0", upload(base + "/ok", new EventContext()));
            // Only three requests reached the server, because the 400 case never connected.
            assertEquals(3, seen.size());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the connection fails and is reported as 500.
        assertEquals("500 null 0", upload(base + "/ok", true));
    }

    @Test
    public void stepsRunTheirPayloads() {
        List<String> calls = new ArrayList<>();
        EventContext first = new EventContext();
        // The store offers two contexts and records reset, so the Worker and Rescheduler effects
        // can be checked in order.
        EventStore store = new EventStore() {
            public Iterable<EventContext> activeContexts() {
                return Arrays.asList(first, new EventContext());
            }

            public void reset() {
                calls.add("reset");
            }
        };
        assertEquals("rows", new BillingTask((StoreQuery)() -> "rows").call());
        assertEquals(5, new BillingTask((StoreCommand)() -> 5).call());
        assertNull(new BillingTask(new Worker(store)).call());
        assertNull(new BillingTask(new Rescheduler(store, (context, attempt) -> calls.add((context == first) + " " + attempt))).call());
        // Worker resets the store. Rescheduler schedules each active context with attempt 1, the
        // first context before the new one.
        assertEquals(Arrays.asList("reset", "true 1", "false 1"), calls);

        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "name", "value"});
        // Rows with the same id share one set, so id 1 collects two attributes from rows that are
        // not adjacent.
        for (Object[] row : new Object[][]{{1, "a", "x"}, {2, "b", "y"}, {1, "c", "z"}}) {
            cursor.addRow(row);
        }
        Map<Long, Set<EventStore.Attribute>> byId = new HashMap<>();
        // execute fills byId from the cursor and returns null.
        assertNull(new BillingTask(byId).execute(cursor));
        cursor.close();
        Map<Long, Set<String>> names = new TreeMap<>();
        byId.forEach((id, set) -> set.forEach(a -> names.computeIfAbsent(id, k -> new TreeSet<>()).add(a.name + "=" + a.value)));
        assertEquals("{1=[a=x, c=z], 2=[b=y]}", names.toString());
    }
}
