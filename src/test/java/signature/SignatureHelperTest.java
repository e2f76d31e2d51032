/*
 * Checks, under Robolectric, that SignatureHelper.getSignatures gives each signing signature of
 * the app's package as a Base64 SHA-1 digest, joined by colons in array order, and gives an empty
 * string once the package is gone.
 */
package signature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SignatureHelperTest {
    @Test
    public void signaturesAreSha1Base64JoinedByColons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Puts two known signatures on the app's own package info, so the expected result can be
        // computed here from the same bytes.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1, 2}), new Signature(new byte[]{3})};
        assertEquals(sha1(new byte[]{1, 2}) + ":" + sha1(new byte[]{3}), SignatureHelper.getSignatures(app));
        // With the package removed, the lookup has nothing to find; the assert expects an empty
        // string rather than an exception.
        packages.removePackage(app.getPackageName());
        assertEquals("", SignatureHelper.getSignatures(app));
    }

    // android.util.Base64's default flags end each value with a line break.
    private static String sha1(byte[] bytes) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes)) + "\n";
    }
}
