/*
 * Wraps one payload together with a kind number that each constructor fixes, and each entry point
 * casts the payload by that number. call() runs a store query or command, resets a worker's
 * target, or reschedules every active context. execute(obj) either POSTs a request body as
 * gzip-compressed JSON and turns the HTTP status or redirect into a response, or gathers cursor
 * rows into sets of attributes keyed by id. onConsumeResponse stores a purchase's data and reports
 * success when consumption succeeded. Each payload only works with the method that handles its
 * kind.
 */
package billing;

import android.database.Cursor;
import android.util.Log;

import playbilling.BillingOutcome;

import com.android.billingclient.api.Purchase;
import com.valtavik.payment.Payment;

import encoders.EncodingException;

import events.EventContext;

import guard.Guard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.JsonDataEncoder;
import json.JsonEncoderConfig;
import json.JsonEncoderContext;

import logging.Logger;


import requests.LogResponseParser;

import scheduling.Rescheduler;
import scheduling.Worker;

import store.EventStore;
import store.StoreCommand;
import store.StoreQuery;

import transport.UploadBackend;

public final class BillingTask implements Guard.Section, EventStore.Step {
   /**
    * Chooses the branch in call() or execute(); only the constructors set it, so it always matches
    * the payload type given there.
    */
   public final int kind;
   public final Object payload;

   /**
    * Kind 8: the map that execute() fills with attribute sets keyed by row id.
    */
   public BillingTask(Map payload) {
      this.kind = 8;
      this.payload = payload;
   }

   /**
    * Kind 0: the purchase that onConsumeResponse reads.
    */
   public BillingTask(Purchase payload) {
      this.kind = 0;
      this.payload = payload;
   }

   /**
    * Kind 1: supplies the encoder and read timeout for the upload in execute().
    */
   public BillingTask(UploadBackend payload) {
      this.kind = 1;
      this.payload = payload;
   }

   /**
    * Kind 3: call() resets this worker's target.
    */
   public BillingTask(Worker payload) {
      this.kind = 3;
      this.payload = payload;
   }

   /**
    * Kind 5: handled by the default branch of call().
    */
   public BillingTask(Rescheduler payload) {
      this.kind = 5;
      this.payload = payload;
   }

   public BillingTask(StoreCommand payload) {
      this.kind = 4;
      this.payload = payload;
   }

   public BillingTask(StoreQuery payload) {
      this.kind = 2;
      this.payload = payload;
   }

   @Override
   public Object call() {
      // Kinds 2, 3 and 4 have their own cases, and every other kind falls to the default, which
      // casts the payload to Rescheduler.
      switch(this.kind) {
      case 2:
         return ((StoreQuery)this.payload).query();
      case 3:
         ((Worker)this.payload).target.reset();
         return null;
      case 4:
         return ((StoreCommand)this.payload).perform();
      default:
         Rescheduler rescheduler = (Rescheduler)this.payload;
         // Schedules each context the store reports as active; with none active, nothing is
         // scheduled.
         for (EventContext context : rescheduler.store.activeContexts()) {
            rescheduler.scheduler.schedule(context, 1);
         }
         return null;
      }
   }

   @Override
   public Object execute(Object obj) {
      // Any throwable, checked ones included, leaves through sneakyThrow unchanged, so callers see
      // the original exception and not a wrapper.
      try {
         switch(this.kind) {
         case 1: {
            // Sends the request as gzip-compressed JSON and maps the outcome to a response.
            UploadBackend backend = (UploadBackend)this.payload;
            UploadBackend.Request request = (UploadBackend.Request)obj;
            Logger.info("CctTransportBackend", "Making request to: %s", request.url);
            // Failures from opening the connection happen outside the inner try, so they are
            // rethrown instead of becoming a 500 or 400 response.
            HttpURLConnection connection = (HttpURLConnection)request.url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(backend.readTimeout);
            connection.setDoOutput(true);
            // Redirects are not followed automatically, so a 301, 302 or 307 reaches the code
            // below and its Location goes back to the caller.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            String apiKey = request.apiKey;
            // The key header is sent only when the request carries one.
            if (apiKey != null) {
               connection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }

            // Resources close in reverse order, so the gzip stream writes its trailer before the
            // connection stream closes.
            try (OutputStream outputStream = connection.getOutputStream();
                 OutputStream stream = new GZIPOutputStream(outputStream)) {
               BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
               JsonDataEncoder jsonEncoder = (JsonDataEncoder)backend.encoder;
               JsonEncoderConfig config = jsonEncoder.config;
               // A new encoding context is built for each request from the backend's config, and
               // it writes JSON through the gzip writer.
               JsonEncoderContext context = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
               context.encode(request.body, false);
               context.finish();
               // Flushing pushes buffered characters into the gzip stream before
               // try-with-resources closes it.
               context.writer.flush();
            } catch (ConnectException | UnknownHostException e) {
               Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
               return new UploadBackend.Response(500, null, 0L);
            } catch (EncodingException | IOException e) {
               Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
               return new UploadBackend.Response(400, null, 0L);
            }

            int responseCode = connection.getResponseCode();
            Logger.info("CctTransportBackend", "Status Code: %d", responseCode);
            Logger.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
            Logger.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
            // For example, a 404 returns Response(404, null, 0) without reading a body, while 301,
            // 302 and 307 skip to the Location branch.
            if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
               if (responseCode != 200) {
                  return new UploadBackend.Response(responseCode, null, 0L);
               }

               try (InputStream inputStream = connection.getInputStream();
                    InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                          ? new GZIPInputStream(inputStream) : inputStream) {
                  // Only the parsed nextRequestDelay is kept, and it becomes the response's third
                  // field.
                  long delay = LogResponseParser.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestDelay;
                  return new UploadBackend.Response(responseCode, null, delay);
               }
            }

            // Redirects return the target location.
            String location = connection.getHeaderField("Location");
            // A redirect with no Location header makes new URL(null) throw, and the outer catch
            // rethrows that exception.
            return new UploadBackend.Response(responseCode, new URL(location), 0L);
         }
         default: {
            // Groups the cursor's key/value rows by their id.
            Map attributesById = (Map)this.payload;
            Cursor cursor = (Cursor)obj;
            // Column 0 is the id, and columns 1 and 2 are the attribute's key and value. For
            // example, rows (7,a,x) and (7,b,y) leave one set of two attributes under 7.
            while (cursor.moveToNext()) {
               // The id is autoboxed to Long when used as a key, so the map's keys must be Long
               // for lookups to match.
               long id = cursor.getLong(0);
               Set attributes = (Set)attributesById.get(id);
               if (attributes == null) {
                  attributes = new HashSet<>();
                  attributesById.put(id, attributes);
               }
               attributes.add(new EventStore.Attribute(cursor.getString(1), cursor.getString(2), null));
            }
            // The result lives in the payload map, not in the return value.
            return null;
         }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Applies to kind-0 tasks. Any code other than 0 is only logged.
    */
   public void onConsumeResponse(BillingOutcome result, String token) {
      Purchase purchase = (Purchase)this.payload;
      StringBuilder builder = new StringBuilder("onConsumeResponse ResponseCode: ");
      builder.append(result.responseCode);
      Log.d("GooglePlay", builder.toString());
      if (result.responseCode == 0) {
         StringBuilder message = new StringBuilder("onConsumeResponse: ");
         message.append(token);
         message.append(" consumed");
         Log.d("GooglePlay", message.toString());
         // Both purchase values are stored in Payment before success is reported.
         String receipt = purchase.a;
         String extraData = purchase.b;
         Payment.setLastPaymentRepcipt(receipt);
         Payment.setExtraPaymentData(extraData);
         PaymentBase.onPurchaseSuccess("");
      }

   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
