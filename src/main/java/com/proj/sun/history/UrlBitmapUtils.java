/*
 * Static helpers for URLs and bitmaps: a scheme-prefix test, host extraction, PNG encoding of a
 * bitmap to bytes, and decoding a bitmap from a cursor blob column. The byte and bitmap helpers
 * return null for a null bitmap, a null cursor, a negative column index or an empty blob.
 */
package com.proj.sun.history;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class UrlBitmapUtils {
    private static final String[] schemes = new String[] {"http:", "https:", "about:", "data:", "javascript:", "file:", "ftp:", "rtsp:", "content:"};

    public static boolean hasKnownScheme(String url) {
        if (url != null) {
            for (int i = 0; i < schemes.length; i++) {
                if (url.startsWith(schemes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String extractHost(String url) {
        // Null or empty input returns null without parsing.
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        return compressBitmap(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    private static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        if (bitmap == null) {
            return null;
        }
        // A null format falls back to PNG.
        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, 100, byteArrayOutputStream);
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return toByteArray;
    }

    public static Bitmap readBitmap(Cursor cursor, int columnIndex) {
        if (cursor == null || columnIndex < 0) {
            return null;
        }
        byte[] blob = cursor.getBlob(columnIndex);
        // A null or zero-length blob returns null without calling the decoder.
        if (blob == null || blob.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(blob, 0, blob.length);
    }
}
