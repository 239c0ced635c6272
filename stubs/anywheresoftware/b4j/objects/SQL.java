// Stand-in for the B4A JdbcSQL library class anywheresoftware.b4j.objects.SQL (JDBC access, here to SQL Server
// through the jTDS driver name), written from its callers in ss.pda: only the members they use.
// Async calls run their work on the calling thread and post the event to the main thread, so the event
// always arrives after the caller's Common.WaitFor is registered.
package anywheresoftware.b4j.objects;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private Connection connection;

    public SQL() {
    }

    /** Loads the driver class, opens the connection and raises {@code <eventName>_ready(success)}. */
    public void InitializeAsync(BA ba, String eventName, String driverClass, String url, String user, String password) {
        boolean success;
        try {
            Class.forName(driverClass);
            connection = DriverManager.getConnection(url, user, password);
            success = true;
        } catch (Exception e) {
            ba.setLastException(e);
            success = false;
        }
        raise(ba, this, eventName, "_ready", new Object[] {success});
    }

    /** Runs the query and raises {@code <eventName>_querycomplete(success, rs)}; returns the event's sender. */
    public Object ExecQueryAsync(BA ba, String eventName, String sql, List args) {
        Object sender = new Object();
        Object[] params;
        try {
            // The query runs to the end before this method returns, so a slow query blocks the
            // caller, while the library runs it on another thread and returns at once.
            params = new Object[] {true, ExecQuery2(sql, args)};
        } catch (Exception e) {
            ba.setLastException(e);
            params = new Object[] {false, new ResultSetWrapper()};
        }
        raise(ba, sender, eventName, "_querycomplete", params);
        return sender;
    }

    public ResultSetWrapper ExecQuery(String sql) throws SQLException {
        return ExecQuery2(sql, null);
    }

    public ResultSetWrapper ExecQuery2(String sql, List args) throws SQLException {
        PreparedStatement ps = prepare(sql, args);
        ResultSetWrapper rs = new ResultSetWrapper();
        rs.setObject(ps.executeQuery());
        return rs;
    }

    /** The first column of the first row as a String, or null when there is no row. */
    public String ExecQuerySingleResult(String sql) throws SQLException {
        PreparedStatement ps = prepare(sql, null);
        try {
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            ps.close();
        }
    }

    public void ExecNonQuery(String sql) throws SQLException {
        Statement st = connection.createStatement();
        try {
            st.execute(sql);
        } finally {
            st.close();
        }
    }

    public void ExecNonQuery2(String sql, List args) throws SQLException {
        PreparedStatement ps = prepare(sql, args);
        try {
            ps.execute();
        } finally {
            ps.close();
        }
    }

    public void BeginTransaction() throws SQLException {
        connection.setAutoCommit(false);
    }

    public void TransactionSuccessful() throws SQLException {
        connection.commit();
        connection.setAutoCommit(true);
    }

    public void Rollback() throws SQLException {
        connection.rollback();
        connection.setAutoCommit(true);
    }

    private PreparedStatement prepare(String sql, List args) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        if (args != null && args.getObject() != null) {
            java.util.List<Object> values = args.getObject();
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
        }
        return ps;
    }

    private static void raise(BA ba, Object sender, String eventName, String suffix, Object[] params) {
        ba.raiseEventFromDifferentThread(sender, null, 0, eventName.toLowerCase(Locale.ROOT) + suffix, false, params);
    }

    /** A query's rows; columns are looked up by name ignoring case; SQL NULL reads as 0 for numbers. */
    public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
        private HashMap<String, Integer> columns;

        public ResultSetWrapper() {
        }

        public boolean NextRow() throws SQLException {
            return getObject().next();
        }

        public int GetInt(String column) throws SQLException {
            return getObject().getInt(index(column));
        }

        public double GetDouble(String column) throws SQLException {
            return getObject().getDouble(index(column));
        }

        public String GetString(String column) throws SQLException {
            return getObject().getString(index(column));
        }

        /** Closes the rows and the statement that produced them. */
        public void Close() throws SQLException {
            ResultSet rs = getObject();
            Statement st = rs.getStatement();
            rs.close();
            if (st != null) {
                st.close();
            }
        }

        private int index(String column) throws SQLException {
            if (columns == null) {
                columns = new HashMap<>();
                ResultSetMetaData md = getObject().getMetaData();
                for (int i = md.getColumnCount(); i >= 1; i--) {
                    columns.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), i);
                }
            }
            Integer i = columns.get(column.toLowerCase(Locale.ROOT));
            if (i == null) {
                throw new SQLException("Column not found: " + column);
            }
            return i;
        }
    }
}
