package zenlevel.application.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a content Uri into a real File by copying its bytes into the app's cache folder.
 */
public class FileUtil {

    private static final String FOLDER_NAME = "picked_files";

    /**
     * Copies what the Uri points at into cache/picked_files, under the name the provider gives
     * for it, and returns the copy. A later copy with the same name replaces the earlier one.
     */
    public static File from(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new FileNotFoundException("No content for " + uri);
        }
        File folder = new File(context.getCacheDir(), FOLDER_NAME);
        folder.mkdirs();
        File file = new File(folder, getFileName(context, uri));
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return file;
    }

    /**
     * The provider's display name, else the last segment of the Uri, else "file". Any folder part
     * is dropped so the copy stays inside the cache folder.
     */
    static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index != -1) {
                        name = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "file";
        }
        return new File(name).getName();
    }
}
