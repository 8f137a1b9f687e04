// Stand-in for the phone's media store (MediaStore's provider, authority "media"): the pictures and
// videos on the device, answered for content://media/external/images/media and .../video/media with
// the asked columns, sorted by the asked "<column> [ASC|DESC]". Filled by Device.addMedia.
package com.obraria.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gallery extends ContentProvider {
    private final List<Map<String, Object>> rows = new ArrayList<>();

    void add(File file, String mime, long durationMs) {
        Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        rows.add(row);
    }

    /**
     * Selection and selectionArgs are ignored, unlike the media store, which filters by them; any
     * Uri without a "video" segment is answered with images only.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String kind = uri.getPathSegments().contains("video") ? "video/" : "image/";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) if (((String) row.get(MediaStore.MediaColumns.MIME_TYPE)).startsWith(kind)) found.add(row);
        if (sortOrder != null) {
            // Only the first column and an optional ASC or DESC are read, unlike the media store's
            // full SQL ORDER BY.
            final String[] order = sortOrder.trim().split("\\s+");
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            found.sort((a, b) -> sign * compare(a.get(order[0]), b.get(order[0])));
        }
        if (projection == null) projection = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        return a == null || b == null ? 0 : ((Comparable<Object>) a).compareTo(b);
    }

    /** MediaStore.scanFile ("scan_file" of a path, e.g. a file: Uri handed to the camera): lists the file and answers its content: Uri. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        android.os.Bundle out = new android.os.Bundle();
        if ("scan_file".equals(method) && arg != null) {
            add(new File(arg), arg.endsWith(".mp4") ? "video/mp4" : "image/jpeg", 0);
            out.putParcelable(android.content.Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + rows.size()));
        }
        return out;
    }

    /** The file behind a content: Uri that a scan answered. */
    File file(Uri uri) {
        return new File((String) rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).get(MediaStore.MediaColumns.DATA));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing, answering null or 0, unlike the media store.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
