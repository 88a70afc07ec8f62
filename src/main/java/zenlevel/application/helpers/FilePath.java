package zenlevel.application.helpers;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Finds a readable file path for a Uri returned by a file picker or the camera.
 */
public class FilePath {

    /**
     * Returns the path of the file behind uri. A file Uri gives its own path. For a content Uri
     * the provider's own path is used when this app can read it; otherwise the content is copied
     * into the cache by FileUtil and the copy's path is returned. "" means no file could be had,
     * which callers report as "File not found or is corrupt".
     */
    public static String getPath(final Context context, final Uri uri) {
        if (uri == null) {
            return "";
        }

        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String path = getDocumentPath(context, uri);
            if (isReadable(path)) {
                return path;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            if (isReadable(path)) {
                return path;
            }
        }

        // Without a readable path (for example with scoped storage or a cloud provider) the
        // bytes are copied so that the upload code still gets a real file.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try {
                return FileUtil.from(context, uri).getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Paths for the three system document providers: external storage, downloads and media.
     * Any other provider gives null.
     */
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();

        if ("com.android.externalstorage.documents".equals(authority)) {
            // Ids look like "primary:Download/report.pdf".
            String[] split = docId.split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // Ids are either "raw:/full/path" or a number in the public downloads table.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Ids look like "image:42".
            String[] split = docId.split(":", 2);
            Uri contentUri = null;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            if (contentUri != null && split.length > 1) {
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        return null;
    }

    /**
     * The _data column of the first matching row, or null when the provider has no such column or
     * refuses the query.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = "_data";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index != -1) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isReadable(String path) {
        return path != null && !path.isEmpty() && new File(path).canRead();
    }
}
