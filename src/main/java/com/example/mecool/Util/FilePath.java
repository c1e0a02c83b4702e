/*
 * Resolves a picked image Uri to a readable file path. A file Uri yields its own path. A content
 * Uri first asks its provider for the media DATA column. When that column is absent, empty or
 * null, the content is streamed into a new file in the app cache. The result is null for any other
 * scheme or when that copy fails.
 */
package com.example.mecool.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a file: or content: Uri into a path on the file system.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // getColumnIndex gives -1 when the provider has no DATA column; that case, an
                    // empty cursor and a null value all fall through to the copy.
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                } finally {
                    // The cursor is closed before the fallback opens its own stream, so both are
                    // never open at once.
                    cursor.close();
                }
            }
            // No file behind the provider: copy its content to the cache.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // The name joins upload_ with the millisecond clock, so each call writes a
                // separate file; the .jpg suffix is fixed whatever the content is.
                File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 8192 bytes is written as read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file.getPath();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Reached for schemes other than file and content, and after a failed copy.
        return null;
    }
}
