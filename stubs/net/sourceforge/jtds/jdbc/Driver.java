// Stand-in for the jTDS SQL Server JDBC driver net.sourceforge.jtds.jdbc.Driver. SQL Server can't run here,
// so this driver takes the app's URL jdbc:jtds:sqlserver://HOST[:PORT][/...];databaseName=DB[;...] and opens
// the in-memory H2 database DB on the H2 TCP server at HOST:PORT (see ErpServer), in MSSQLServer mode.
// It rewrites only the T-SQL that H2 lacks:
//   CONVERT(nvarchar(10),GetDate(),120) -> FORMATDATETIME(GETDATE(),'yyyy-MM-dd')
//   CONVERT(nvarchar(5),GetDate(),108)  -> FORMATDATETIME(GETDATE(),'HH:mm')
//   a bare (NOLOCK)                     -> WITH (NOLOCK)
//   SELECT list INTO t FROM ...         -> CREATE TABLE t AS SELECT list FROM ...
package net.sourceforge.jtds.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {
    static final String PREFIX = "jdbc:jtds:sqlserver:";
    /** SQL Server's default port. */
    static final int DEFAULT_PORT = 1433;
    /** The H2 settings of every connection to the stand-in database (also used by ErpServer). */
    static final String H2_OPTIONS =
            ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2;
        try {
            h2 = new org.h2.Driver().connect(h2Url(url), info);
        } catch (SQLException e) {
            throw plain(e);
        }
        return (Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new Rewriting(h2));
    }

    /** H2's remote errors print the server's stack trace; a driver gives its one-line message. */
    static SQLException plain(SQLException e) {
        // The code and state are H2's, not the SQL Server error numbers jTDS reports, and the
        // cause is dropped, so callers that test getErrorCode see other values.
        return new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode());
    }

    /** jdbc:jtds:sqlserver://HOST[:PORT][/...];databaseName=DB[;...] -> jdbc:h2:tcp://HOST:PORT/mem:DB;... */
    static String h2Url(String url) throws SQLException {
        String[] parts = url.substring(PREFIX.length()).split(";");
        String server = parts[0];
        if (server.startsWith("//")) {
            server = server.substring(2);
        }
        // jTDS reads the part after the slash as the database name; here it is dropped and only
        // the databaseName property names the database.
        int slash = server.indexOf('/');
        if (slash >= 0) {
            server = server.substring(0, slash);
        }
        if (server.indexOf(':') < 0) {
            server = server + ":" + DEFAULT_PORT;
        }
        String db = null;
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0 && parts[i].substring(0, eq).trim().equalsIgnoreCase("databaseName")) {
                db = parts[i].substring(eq + 1).trim();
            }
        }
        // jTDS connects to the login's default database when none is named; this stub throws
        // instead.
        if (db == null || db.isEmpty()) {
            throw new SQLException("No databaseName in " + url);
        }
        return "jdbc:h2:tcp://" + server + "/mem:" + db + H2_OPTIONS;
    }

    private static final Pattern CONVERT_120 = Pattern.compile(
            "CONVERT\\s*\\(\\s*N?VARCHAR\\s*\\(\\s*10\\s*\\)\\s*,\\s*GETDATE\\s*\\(\\s*\\)\\s*,\\s*120\\s*\\)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern CONVERT_108 = Pattern.compile(
            "CONVERT\\s*\\(\\s*N?VARCHAR\\s*\\(\\s*5\\s*\\)\\s*,\\s*GETDATE\\s*\\(\\s*\\)\\s*,\\s*108\\s*\\)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NOLOCK = Pattern.compile(
            "(\\bWITH\\s*)?\\(\\s*NOLOCK\\s*\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern SELECT_INTO = Pattern.compile(
            "^(\\s*)SELECT\\s((?:(?!\\bFROM\\b).)*?)\\sINTO\\s+(\\S+)\\s+FROM\\b",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Rewrites the T-SQL constructs H2 lacks; everything else is left as it is. */
    static String rewrite(String sql) {
        String s = CONVERT_120.matcher(sql).replaceAll("FORMATDATETIME(GETDATE(),'yyyy-MM-dd')");
        s = CONVERT_108.matcher(s).replaceAll("FORMATDATETIME(GETDATE(),'HH:mm')");
        Matcher m = NOLOCK.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, m.group(1) == null ? "WITH (NOLOCK)" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(sb);
        s = sb.toString();
        return SELECT_INTO.matcher(s).replaceFirst("$1CREATE TABLE $3 AS SELECT $2 FROM");
    }

    /** Passes every call on, rewriting the SQL text of prepareStatement and of a Statement's execute* calls. */
    private static final class Rewriting implements InvocationHandler {
        private final Object target;

        Rewriting(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.equals("prepareStatement") || name.startsWith("execute"))) {
                args[0] = rewrite((String) args[0]);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof SQLException ? plain((SQLException) e.getCause()) : e.getCause();
            }
            if (name.equals("createStatement")) {
                return Proxy.newProxyInstance(Driver.class.getClassLoader(),
                        new Class<?>[] {Statement.class}, new Rewriting(result));
            }
            return result;
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        // Returns no entries, while jTDS describes its connection properties here.
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
