/*
 * Stand-in for the B4A SQL library (SQLCipher in the original, whose native library cannot load
 * under Robolectric): it opens a plain android.database.sqlite database, takes the password and
 * encrypts nothing.
 */
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    public void Initialize(String dir, String fileName, boolean createIfNecessary, String password, String icuDir) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public Cursor ExecQuery(String query) {
        return db.rawQuery(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db.rawQuery(query, args);
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    public void ExecNonQuery2(String statement, List args) {
        Object[] values = new Object[args.getSize()];
        for (int i = 0; i < values.length; i++) {
            values[i] = args.Get(i);
        }
        db.execSQL(statement, values);
    }

    public void Close() {
        db.close();
    }

    public static class CursorWrapper {
        private Cursor cursor;

        /** Takes a new result; the one it held before is closed. */
        public void setObject(Cursor cursor) {
            // B4A's own cursor wrapper only replaces the reference and leaves closing to
            // Cursor.Close. Here, taking a new result closes the old cursor. Setting the same
            // cursor again keeps it open.
            if (this.cursor != null && this.cursor != cursor) {
                this.cursor.close();
            }
            this.cursor = cursor;
        }

        public int getRowCount() {
            return cursor.getCount();
        }

        public int getColumnCount() {
            return cursor.getColumnCount();
        }

        public void setPosition(int position) {
            cursor.moveToPosition(position);
        }

        public String GetColumnName(int index) {
            return cursor.getColumnName(index);
        }

        public String GetString(String column) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        }

        public String GetString2(int index) {
            return cursor.getString(index);
        }

        public int GetInt(String column) {
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }

        public Long GetLong(String column) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        }

        public Double GetDouble(String column) {
            return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
        }
    }
}
