// Stand-in for the SQL Server that the jTDS driver (stand-in: Driver in this package) connects to: an H2 TCP
// server on this machine holding the in-memory ERP database, created with the same settings the driver uses and
// loaded with src/main/sql/schema.sql (tables only, no rows).
//   From a shell: java -cp <classes>:<h2.jar> net.sourceforge.jtds.jdbc.ErpServer [port [db]]   (1433 MOV2011)
//   From a test:  int port = ErpServer.start("127.0.0.1", 0, "MOV2011"); ... ErpServer.stop();
// The app then reaches it with SERVER = 127.0.0.1:<port>, DB = <db>, UID = sa and an empty password.
package net.sourceforge.jtds.jdbc;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.h2.tools.Server;

public final class ErpServer {
    /** The database the app names by default (starter: databaseName=MOV2011). */
    public static final String DEFAULT_DB = "MOV2011";
    /** The login the database is created with; the app's UID/PWD must match it. */
    public static final String USER = "sa";
    public static final String PASSWORD = "";
    /** System property naming the schema file; without it, src/main/sql/schema.sql under the working directory. */
    public static final String SCHEMA_PROPERTY = "ss.pda.schema";

    private static Server server;
    private static String dbUrl;

    private ErpServer() {
    }

    /**
     * Creates the in-memory database db, loads the schema into it and starts the H2 TCP server on host:port
     * (port 0: a free port). Returns the port. A server already started by this class is stopped first.
     */
    public static synchronized int start(String host, int port, String db) throws SQLException, IOException {
        if (server != null) {
            stop();
        }
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        // A SQL Server instance listens on all its addresses by default; here the server binds to
        // host only, unless h2.bindAddress was already set, in which case that setting wins.
        if (System.getProperty("h2.bindAddress") == null) {
            System.setProperty("h2.bindAddress", host);
        }
        // The database is created in this process; the TCP server creates none, so a login to any other
        // database name is refused, as SQL Server refuses it.
        dbUrl = "jdbc:h2:mem:" + db + Driver.H2_OPTIONS;
        try (Connection c = connect(); Statement st = c.createStatement()) {
            for (String sql : readSchema().split(";")) {
                if (!sql.trim().isEmpty()) {
                    st.execute(sql);
                }
            }
        }
        server = Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
        return port;
    }

    /** Drops the in-memory database and stops the server. */
    public static synchronized void stop() throws SQLException {
        if (server == null) {
            return;
        }
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // Unlike a SQL Server restart, this throws the data away, so the next start gives
            // empty tables again.
            st.execute("SHUTDOWN");
        } finally {
            server.stop();
            server = null;
        }
    }

    private static Connection connect() throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", USER);
        p.setProperty("password", PASSWORD);
        return new org.h2.Driver().connect(dbUrl, p);
    }

    /** The schema file's text without its "--" comment lines. */
    private static String readSchema() throws IOException {
        String file = System.getProperty(SCHEMA_PROPERTY);
        Path path = file != null ? Paths.get(file) : Paths.get("src", "main", "sql", "schema.sql");
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("--")) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /** README command: {@code [port [db]]}, default 1433 and MOV2011; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Driver.DEFAULT_PORT;
        String db = args.length > 1 ? args[1] : DEFAULT_DB;
        port = start("127.0.0.1", port, db);
        System.out.println("ERP stand-in (H2) on 127.0.0.1:" + port + ", database " + db
                + ", user " + USER + " with an empty password. Ctrl+C to stop.");
        Thread.currentThread().join();
    }
}
