package signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureHelper {
   public SignatureHelper() {
   }

   // Base64 SHA-1 digests of the app's signing certificates, joined by ':'; empty on failure.
   public static final String getSignatures(Context context) {
      try {
         // Without GET_SIGNATURES the signatures field is null.
         Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
         StringBuilder builder = new StringBuilder();
         MessageDigest digest = MessageDigest.getInstance("SHA1");
         int count = signatures.length;

         for (int i = 0; i < count; ++i) {
            digest.update(signatures[i].toByteArray());
            // digest() resets state, so each certificate is hashed on its own. DEFAULT appends a
            // line break to each encoded value.
            builder.append(Base64.encodeToString(digest.digest(), Base64.DEFAULT)).append(":");
         }

         if (builder.length() > 0) {
            // Drops the trailing ':'.
            builder.setLength(builder.length() - 1);
         }

         return builder.toString();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
         return "";
      }
   }
}
