/*
 * Reads and writes whole text files through Okio buffered sources and sinks. Failures are logged,
 * a read then returns "" and a write returns nothing, and StreamUtil closes the stream on every
 * path.
 */
package com.braranor.commontools.utils;

import com.braranor.commontools.logger.UmeLogger;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class OkFileUtils {

    /**
     * Whole file as UTF-8 text; "" when it is missing or unreadable.
     */
    public static String readFile(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so neither one is ever
        // opened.
        if (!file.isFile()) {
            return "";
        }
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            // readUtf8 reads to the end in one call, so the whole file is held in memory at once.
            return source.readUtf8();
        } catch (IOException e) {
            UmeLogger.e("read file %s failed: %s", path, e.getMessage());
            return "";
        } finally {
            StreamUtil.closeQuietly(source);
        }
    }

    /**
     * Replaces the file's content with content as UTF-8, creating missing parent folders.
     */
    public static void writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folders cannot be made, opening the sink
            // throws and the failure is logged below.
            parent.mkdirs();
        }
        BufferedSink sink = null;
        try {
            // Okio.sink(file) opens the file without appending, so any old content is truncated.
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(content);
        } catch (IOException e) {
            UmeLogger.e("write file %s failed: %s", path, e.getMessage());
        } finally {
            // Closing the buffered sink flushes the written text to the file before releasing it.
            StreamUtil.closeQuietly(sink);
        }
    }
}
