/*
 * Tests ResourceHolder in each role its constructors give it: a Reed-Solomon encoder over a Galois
 * field, a text-classifier lookup for a TextView, a callback unregisterer, a BackendRegistry
 * provider, and a log-tag holder. StringHelper.joinIndex is checked at the end.
 */
package app.support;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.textclassifier.*;
import android.widget.TextView;

import backend.*;
import com.google.zxing.common.reedsolomon.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import registry.CallbackRegistry;
import tasks.TaskCallback;

@RunWith(RobolectricTestRunner.class)
public class ResourceHolderTest {
    @Test
    public void errorCorrectionBytesLetADecoderRepairTheMessage() throws Exception {
        // Each ZXing decoder field pairs with the local field parameters below: polynomial 0x11D
        // with base 0 for QR, and 0x12D with base 1 for Data Matrix. This lets ZXing's decoder
        // verify the encoding.
        GenericGF[] decoderFields = {GenericGF.QR_CODE_FIELD_256, GenericGF.DATA_MATRIX_FIELD_256};
        int[][] fields = {{0x11D, 0}, {0x12D, 1}};
        for (int f = 0; f < 2; f++) {
            ResourceHolder holder = new ResourceHolder(new reedsolomon.GenericGF(fields[f][0], 256, fields[f][1]));
            for (int ecBytes : new int[]{10, 6}) {
                // The array holds 16 data bytes followed by ecBytes zeroed slots, which
                // encodeErrorCorrection fills in place.
                int[] message = new int[16 + ecBytes];
                for (int i = 0; i < 16; i++) {
                    message[i] = (i * 37 + f) & 0xFF;
                }
                holder.encodeErrorCorrection(message, ecBytes);
                int[] received = message.clone();
                // Corrupts ecBytes/2 symbols at positions 0, 3, 6, and so on. With 10 check bytes
                // that is 5 errors at 0 to 12, the most 10 check symbols can correct.
                for (int i = 0; i < ecBytes / 2; i++) {
                    received[i * 3] ^= 0x5A;
                }
                new ReedSolomonDecoder(decoderFields[f]).decode(received, ecBytes);
                assertArrayEquals(message, received);
            }
            // Zero check bytes are refused, and so are as many check bytes as the whole array,
            // which would leave no data.
            assertThrows(IllegalArgumentException.class, () -> holder.encodeErrorCorrection(new int[4], 0));
            assertThrows(IllegalArgumentException.class, () -> holder.encodeErrorCorrection(new int[4], 4));
        }
    }

    @Test
    public void classifierRegistryProviderAndLogTag() {
        Context context = RuntimeEnvironment.getApplication();
        TextClassifier custom = new TextClassifier() {};
        // getTextClassifier returns the classifier set on the system manager until target is
        // assigned; after that, target wins.
        context.getSystemService(TextClassificationManager.class).setTextClassifier(custom);
        ResourceHolder classifier = new ResourceHolder(new TextView(context));
        assertSame(custom, classifier.getTextClassifier());
        classifier.target = TextClassifier.NO_OP;
        assertSame(TextClassifier.NO_OP, classifier.getTextClassifier());

        CallbackRegistry registry = new CallbackRegistry();
        TaskCallback callback = new TaskCallback() {}, other = new TaskCallback() {};
        registry.callbacks.addAll(Arrays.asList(callback, other));
        // Passing null still removes the callback given to the constructor and leaves the other
        // one registered.
        new ResourceHolder(registry, callback).unregister(null);
        assertEquals(Arrays.asList(other), registry.callbacks);

        ContextFactory factory = new ContextFactory() {};
        // Each get builds a new BackendRegistry from the two suppliers, which is what
        // assertNotSame checks.
        ResourceHolder provider = new ResourceHolder(() -> context, () -> factory);
        BackendRegistry made = (BackendRegistry)provider.get();
        assertSame(context, made.context);
        assertSame(factory, made.factory);
        assertNotSame(made, provider.get());

        assertEquals("BillingClientTag", new ResourceHolder("BillingClientTag", "p").source);
        // Tags over 23 characters are refused with this exact message, and a null tag is refused
        // with a NullPointerException.
        assertEquals("tag \"BillingClientTagIsTooLong\" is longer than the 23 character maximum",
                assertThrows(IllegalArgumentException.class, () -> new ResourceHolder("BillingClientTagIsTooLong", "p")).getMessage());
        assertEquals("log tag cannot be null", assertThrows(NullPointerException.class, () -> new ResourceHolder(null, "p")).getMessage());
        assertEquals("key3", StringHelper.joinIndex("key", 3));
    }
}
