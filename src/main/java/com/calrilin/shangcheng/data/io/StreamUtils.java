/*
 * Closes a Closeable quietly: null is skipped and any IOException from close() is swallowed.
 */
package com.calrilin.shangcheng.data.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
