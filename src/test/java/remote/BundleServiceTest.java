/*
 * Checks the BundleService proxy against a hand-written Binder whose answer mode switches between
 * a bundle reply, a null reply and a remote exception.
 */
package remote;

import static org.junit.Assert.*;

import android.os.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleServiceTest {
    @Test
    public void exchangeSendsTheBundleAndReadsTheReply() throws Exception {
        // An array, so the anonymous Binder sees the changes the test makes: 0 answers with a
        // bundle, 1 answers null, 2 throws.
        int[] mode = {0};
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Fails the call unless the proxy wrote the interface token first.
                data.enforceInterface("remote.BundleService");
                Bundle sent = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (mode[0] == 2) {
                    reply.writeException(new IllegalStateException("refused"));
                    return true;
                }
                reply.writeNoException();
                // 1 - mode gives 1 in mode 0, meaning a bundle follows, and 0 in mode 1, which the
                // proxy reads as null.
                reply.writeInt(1 - mode[0]);
                Bundle answer = new Bundle();
                answer.putString("echo", sent.getString("q") + "!");
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
        // Sets the descriptor with no local owner, so the proxy's calls go through transact.
        remote.attachInterface(null, "remote.BundleService");
        BundleService proxy = new BundleService.BundleServiceStub.Proxy(remote);
        Bundle question = new Bundle();
        question.putString("q", "hi");
        assertEquals("hi!", proxy.exchange(question).getString("echo"));
        mode[0] = 1;
        assertNull(proxy.exchange(question));
        mode[0] = 2;
        // The exception written into the reply comes back to the caller with its message.
        assertEquals("refused", assertThrows(IllegalStateException.class, () -> proxy.exchange(question)).getMessage());
    }
}
