// Stand-in for the B4A SQL library class anywheresoftware.b4a.sql.SQL (Android SQLite), written from its
// callers in ss.pda: only the members they use.
// Async calls run their work on the calling thread and post the event to the main thread, so the event
// always arrives after the caller's Common.WaitFor is registered.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;
    private final ArrayList<Object[]> batch = new ArrayList<>();

    public SQL() {
    }

    /** Opens dir/fileName; creates the file only when createIfNecessary is true. */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        int flags = SQLiteDatabase.OPEN_READWRITE;
        if (createIfNecessary) {
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        }
        db = SQLiteDatabase.openDatabase(new File(dir, fileName).getPath(), null, flags);
    }

    /** Runs the query and raises {@code <eventName>_querycomplete(success, rs)}; returns the event's sender. */
    public Object ExecQueryAsync(BA ba, String eventName, String sql, List args) {
        Object sender = new Object();
        Object[] params;
        try {
            ResultSetWrapper rs = new ResultSetWrapper();
            rs.setObject(db.rawQuery(sql, stringArgs(args)));
            params = new Object[] {true, rs};
        } catch (Exception e) {
            ba.setLastException(e);
            params = new Object[] {false, new ResultSetWrapper()};
        }
        raise(ba, sender, eventName, "_querycomplete", params);
        return sender;
    }

    public void AddNonQueryToBatch(String sql, List args) {
        batch.add(new Object[] {sql, bindArgs(args)});
    }

    /** Runs the batch in one transaction, empties it and raises {@code <eventName>_nonquerycomplete(success)}. */
    public Object ExecNonQueryBatch(BA ba, String eventName) {
        Object sender = new Object();
        boolean success;
        try {
            db.beginTransaction();
            try {
                for (Object[] item : batch) {
                    db.execSQL((String) item[0], (Object[]) item[1]);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                batch.clear();
            }
            success = true;
        } catch (Exception e) {
            ba.setLastException(e);
            success = false;
        }
        raise(ba, sender, eventName, "_nonquerycomplete", new Object[] {success});
        return sender;
    }

    public void ExecNonQuery(String sql) {
        db.execSQL(sql);
    }

    public void ExecNonQuery2(String sql, List args) {
        db.execSQL(sql, bindArgs(args));
    }

    public void BeginTransaction() {
        db.beginTransaction();
    }

    public void TransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /** Ends the transaction; without TransactionSuccessful its changes are discarded. */
    public void EndTransaction() {
        db.endTransaction();
    }

    public void Close() {
        if (db != null) {
            db.close();
        }
    }

    private static Object[] bindArgs(List args) {
        if (args == null || args.getObject() == null) {
            return new Object[0];
        }
        return args.getObject().toArray();
    }

    private static String[] stringArgs(List args) {
        Object[] values = bindArgs(args);
        String[] s = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            s[i] = String.valueOf(values[i]);
        }
        return s;
    }

    private static void raise(BA ba, Object sender, String eventName, String suffix, Object[] params) {
        ba.raiseEventFromDifferentThread(sender, null, 0, eventName.toLowerCase(Locale.ROOT) + suffix, false, params);
    }

    /** A query's rows over a Cursor; columns are looked up by name ignoring case. */
    public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {

        public ResultSetWrapper() {
        }

        public boolean NextRow() {
            return getObject().moveToNext();
        }

        public String GetString(String column) {
            return getObject().getString(index(column));
        }

        public int GetInt(String column) {
            return getObject().getInt(index(column));
        }

        public long GetLong(String column) {
            return getObject().getLong(index(column));
        }

        public double GetDouble(String column) {
            return getObject().getDouble(index(column));
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public void Close() {
            getObject().close();
        }

        private int index(String column) {
            String[] names = getObject().getColumnNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(column)) {
                    return i;
                }
            }
            throw new IllegalArgumentException("Column not found: " + column);
        }
    }
}
