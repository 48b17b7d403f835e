/*
 * Opens the app's SQLite file with a caller-supplied version and moves rows between tables and
 * JSON. findAll reads a whole table into an array of objects, insert writes one object as a row,
 * and delete empties a table. The first call for a readable or writable database runs onCreate,
 * which builds the login table.
 */
package rtsf.root.com.rtmaster.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据库，LOGIN_INFO 保存登录信息
 */
public class DBUtil extends SQLiteOpenHelper {

    public DBUtil(Context context, int version) {
        super(context, "rtmaster.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE LOGIN_INFO (token TEXT, id TEXT, user_type TEXT, username TEXT, mobile TEXT, avatar_url TEXT, work_number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 表中所有行，每行一个 JSONObject，空值的列不放入
     */
    public JSONArray findAll(String table) throws JSONException {
        JSONArray rows = new JSONArray();
        // Every column of every row is read, without a filter, and each value is read as text.
        Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (!cursor.isNull(i)) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            rows.put(row);
        }
        cursor.close();
        return rows;
    }

    public void insert(String table, JSONObject object) {
        ContentValues values = new ContentValues();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each JSON key becomes a column holding the value's string form, so the keys must
            // match existing columns or the row is not inserted.
            values.put(key, object.optString(key));
        }
        getWritableDatabase().insert(table, null, values);
    }

    public void delete(String table) {
        // With no where clause, every row is removed.
        getWritableDatabase().delete(table, null, null);
    }
}
