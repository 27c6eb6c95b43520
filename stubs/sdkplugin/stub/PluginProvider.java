// Stands in for the SDK plug-in's content provider: a key/value table kept in memory.
package sdkplugin.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * content://sdkplugin.stub.provider/values lists every row; .../values/KEY one row. Rows have the
 * columns key and value.
 */
public class PluginProvider extends ContentProvider {
    private final Map<String, String> values = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        String key = key(uri);
        for (Map.Entry<String, String> row : values.entrySet()) {
            if (key == null || key.equals(row.getKey())) {
                cursor.addRow(new Object[]{row.getKey(), row.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String key = contentValues.getAsString("key");
        values.put(key, contentValues.getAsString("value"));
        return Uri.withAppendedPath(uri, key);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String key = key(uri);
        if (key == null) {
            int count = values.size();
            values.clear();
            return count;
        }
        return values.remove(key) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String key = key(uri);
        if (key == null || !values.containsKey(key)) {
            return 0;
        }
        values.put(key, contentValues.getAsString("value"));
        return 1;
    }

    private static String key(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
    }
}
