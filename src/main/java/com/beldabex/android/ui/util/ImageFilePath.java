/*
 * Turns a Uri into a path string according to its kind, with getPath as the single public entry.
 * Document Uris from the external-storage, downloads or media providers, other content Uris and
 * file Uris each take their own branch. Branches that need a lookup go through getDataColumn,
 * which reads the media data column of the first matching row. Most cases it cannot resolve return
 * the shared nopath text instead of a path, so callers compare against that text to detect
 * failure.
 */
package com.beldabex.android.ui.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Resolves a content or document Uri to a file system path.
 */

@SuppressLint("NewApi")
@TargetApi(19)

public class ImageFilePath {

    /**
     * Selection clause with one placeholder, which is filled from selectionArgs so the id is
     * passed as an argument and not joined into the query text.
     */
    private static final String ID="_id=?";
    private static final String PRIMARY="primary";
    private static final String IMAGE="image";
    private static final String VIDEO="video";
    private static final String AUDIO="audio";
    private static final String SELECT_VIDEO_ONLY="Select Video Only";
    private static String VT ="ImageFilePath";
    /**
     * Fallback result for the unresolved branches; it holds the same text as SELECT_VIDEO_ONLY, so
     * a caller receives that message in place of a path.
     */
    private static String  nopath=SELECT_VIDEO_ONLY;

    private static final String COM_ANDROID_PROVIDERS_MEDIA_DOCUMENTS  = "com.android.providers.media.documents";
    private static final String COM_ANDROID_PROVIDERS_DOWNLOADS_DOCUMENTS  = "com.android.providers.downloads.documents";

    private static final String COM_GOOGLE_ANDROID_APPS_PHOTOS_CONTENT = "com.google.android.apps.photos.content";
    private static final String COM_ANDROID_EXTERNALSTORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String CONTENT_DOWNLOADS_PUBLIC_DOWNLOADS = "content://downloads/public_downloads";

    public static String getPath(final Context context, final Uri uri) {

        // Document Uris exist only from API 19, so on older versions every Uri skips to the
        // content and file checks.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {

            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg,
                // which gives the external storage directory followed by /DCIM/a.jpg. An id whose
                // first part is not primary matches no inner branch and ends at the final nopath
                // return.
                final String[] split = docId.split(":");
                if (PRIMARY.equalsIgnoreCase(split[0])) {
                    Log.i(VT, "getPath:Environment.getExternalStorageDirectory() + \"/\"\n" +
                                    "                            + split[1]  " + Environment.getExternalStorageDirectory() + "/"
                            + split[1]);
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            }else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);

                // A downloads document id that is not purely numeric, such as one with a text
                // prefix, gives the nopath result.
                Uri contentUri;
                try {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse(CONTENT_DOWNLOADS_PUBLIC_DOWNLOADS), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return nopath;
                }

                Log.i(VT, "getPath: id= " + id + " contentUri= " + contentUri);
                return getDataColumn(context, contentUri, null, null);
            }

            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);

                final String[] split = docId.split(":");
                // The part before the colon picks the MediaStore table, so for image:123 the
                // Images table is searched for _id 123. Any other type returns nopath without a
                // query.
                final String type = split[0];

                Uri contentUri = null;
                if (IMAGE.equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (VIDEO.equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (AUDIO.equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return nopath;
                }

                final String selection = ID;
                final String[] selectionArgs = new String[] { split[1] };

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }

        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Google Photos Uris are not queried; their last path segment is returned as the
            // result.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }
            // Any other content Uri is queried directly with no selection, and the first row is
            // used.
            return getDataColumn(context, uri, null, null);
        }

        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File Uris already carry the path, so it is returned without a lookup.
            return uri.getPath();
        }

        return nopath;
    }

    /**
     * Queries only the data column and reads it from the first row. The cursor is closed in
     * finally on every exit, including a thrown exception. A null cursor or one with no rows gives
     * nopath, but the column value itself can still be null. MediaStore.Images.Media.DATA is the
     * shared MediaColumns data column, so the same name works for video, audio and download rows.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {

        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks the
                // column, instead of returning -1.
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return nopath;
    }


    /**
     * Each authority check uses exact string equality, so any difference in case or text fails the
     * match.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return COM_ANDROID_EXTERNALSTORAGE_DOCUMENTS.equals(uri.getAuthority());
    }


    private static boolean isDownloadsDocument(Uri uri) {
        return COM_ANDROID_PROVIDERS_DOWNLOADS_DOCUMENTS.equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return COM_ANDROID_PROVIDERS_MEDIA_DOCUMENTS.equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return COM_GOOGLE_ANDROID_APPS_PHOTOS_CONTENT.equals(uri.getAuthority());
    }
}
