/*
 * Reads a file from the app's assets into a String in two ways: line by line, which drops line
 * breaks, or as raw bytes decoded in one step. Both return null when the asset cannot be opened or
 * read, printing the exception, and close the stream in finally.
 */
package com.calrilin.shangcheng.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {

    public static String readAssetText(Context context, String asset_path) {
        BufferedReader reader = null;
        // Stays null on any IOException, including a missing asset.
        String ret = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(asset_path)));

            StringBuilder sb = new StringBuilder();

            String read = null;
            while ((read = reader.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so an asset holding
                // "a\nb" yields "ab".
                sb.append(read);
            }

            ret = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return ret;
    }

    public static String readAssetAsString(Context context, String path) {
        String res = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            if (is != null) {
                // Copies in 1024-byte chunks into memory until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int read = 0;
                while ((read = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                }
                is.close();
                baos.close();
                // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
                // Android.
                res = new String(baos.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }
}
