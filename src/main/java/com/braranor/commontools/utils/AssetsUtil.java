/*
 * Reads an asset into memory through a 4096-byte buffer, decodes it once at the end, and closes
 * the stream through StreamUtil on every path.
 */
package com.braranor.commontools.utils;

import android.content.Context;

import com.braranor.commontools.logger.UmeLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     * Reads a whole asset, for example "js/ume_sniffer.js", as UTF-8 text. A missing or unreadable
     * asset gives "" rather than null.
     */
    public static String getStringFromAssetsFile(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after every byte is collected keeps a multi-byte UTF-8 character that
            // straddles two reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            UmeLogger.e("read asset %s failed: %s", assetPath, e.getMessage());
            return "";
        } finally {
            // in is still null when open throws, and closeQuietly ignores null.
            StreamUtil.closeQuietly(in);
        }
    }
}
