/*
 * Two parallel lists that put keeps the same length, so keys.get(i) names files.get(i); a repeated
 * key adds another entry.
 */
package com.quanenix.lib.http.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files for a multipart upload; one key may carry several files.
 */
public class FileParams {
    public final List<String> keys = new ArrayList<>();
    public final List<File> files = new ArrayList<>();

    public void put(String key, File file) {
        keys.add(key);
        files.add(file);
    }
}
