/*
 * Extracts a zip archive entry by entry into a target directory, streaming each file through one
 * shared buffer, and offers a pass-through decode step. Neither method keeps any state between
 * calls.
 */
package assets;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks the game's resource packages. */
public class AssetUtil {
    /** Extracts every entry of the zip at zipPath under dir. A missing or bad file is only logged. */
    public static void unpack(String zipPath, String dir) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            // getNextEntry moves the stream to the next entry's data, so the inner read loop below
            // reads only that entry and gets -1 at its end.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are made first because a file entry may come before its
                // directory entry, or without one, and FileOutputStream fails when the parent is
                // missing.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int read; (read = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // Any I/O failure, including a missing archive, stops extraction at that entry; files
            // already written stay in place.
            Log.e("AssetUtil", "Unable to unpack " + zipPath + ": " + e);
        }
    }

    /**
     * The assets' encoding hides the game's own resources, so no working decoder is written here:
     * the bytes are returned as they are, and the key is not used.
     */
    public static byte[] decode(byte[] data, int[] key) {
        return data;
    }
}
