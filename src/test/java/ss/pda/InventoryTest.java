/*
 * Runs the whole inventory round trip against the SQL Server test database reached over jTDS.
 * generate() fills the server and has invgest write Inv0.db, and every test starts from that file.
 * localFile and local read the SQLite file back as flat text, serverCount reads the server, and
 * countLines adds counted lines as counting on the device would. failNextCommit swaps the app's
 * JDBC connection for a proxy so that one send fails part-way, and clickText finds dialog buttons
 * that have no id. Each test follows the same order: generate, then optional counting, then the
 * screen under test.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import net.sourceforge.jtds.jdbc.ErpServer;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Inventory: invgest generates the file, inventario opens it and menuinv follows, invgosys sends the counts. */
public class InventoryTest extends AppTestBase {
  /** Inventory INV1 on the server: two warehouses, two active products and an inactive one, an active and an inactive user. */
  static void inventoryOnServer() throws Exception {
    String p = permissions(true);
    // Product 12 and the second user are inactive, so the generated file leaves them out, as the
    // first test checks; product 12 still has an InvDetail row.
    sql("INSERT INTO Armazem (IdArmazem, CodArmazem, DescArmazem) VALUES (1, 'A1', 'Loja'), (2, 'A2', 'Cave')",
        "INSERT INTO Produto (IdProduto, RefProduto, DescProduto, CodBarraProduto, UsoNSProduto, ActivoProduto)"
            + " VALUES (10, 'P10', 'Parafuso', '5601', 0, 1), (11, 'P11', 'Porca', '5602', 0, 1), (12, 'P12', 'Anilha', '5603', 0, 0)",
        "INSERT INTO Users (IdUsr, CodUsr, NomeUsr, ActivoUsr, LivrePwdUsr, Permissoes, Pwd2Usr) VALUES"
            + " (1, 'ANA', 'Ana', 1, 0, '" + p + "', '" + pwd2("ANA", 1, 0, p, "abc") + "'),"
            + " (2, 'RUI', 'Rui', 0, 0, '" + p + "', '')",
        "INSERT INTO InvMaster (IdInv, CodInv, DescInv, ArmInfInv, ArmSupInv, SituacaoInv, ProcessadoInv)"
            + " VALUES (1, 'INV1', 'Inventário anual', 'A1', 'A2', 1, 0)",
        "INSERT INTO InvDetail (IdInv, IdArmazem, IdProduto) VALUES (1, 1, 10), (1, 2, 11), (1, 1, 12)");
  }

  /** Behind the licence check: invgest looks INV1 up and generates Inv0.db from it. */
  static invgest generate() throws Exception {
    behindLicence();
    // The NIF and serial number are set on starter because the generated Config row copies them.
    starter._appemp.Nif = "501234567";
    starter._appemp.NS = "NS1";
    inventoryOnServer();
    invgest g = launch(invgest.class);
    g._ecrcodinv.setText("INV1");
    g._btpesquisar.getObject().performClick();
    // Idling lets the search finish before its labels are read; generation gets a longer wait
    // below.
    idle();
    assertEquals("INV1 - Inventário anual", g._lblnomeinv.getText());
    assertEquals("Ativo", g._lblestadoinv.getText());
    g._btprocessar.getObject().performClick();
    idleFor(2000);
    assertEquals("Ficheiro Inv0.db gerado com sucesso...", g._lblmsg.getText());
    return g;
  }

  static SQLiteDatabase localFile() {
    // The file is opened without the create flag, so this throws if generate() has not written
    // Inv0.db yet.
    return SQLiteDatabase.openDatabase(new java.io.File(starter._mypath, "Inv0.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
  }

  /**
   * Flattens a query's rows: columns are joined by commas and each row ends with a semicolon, so
   * two warehouse rows give "1,A1,Loja;2,A2,Cave;" and no rows give an empty string.
   */
  static String local(SQLiteDatabase db, String query) {
    try (Cursor c = db.rawQuery(query, null)) {
      StringBuilder sb = new StringBuilder();
      while (c.moveToNext()) {
        // A NULL column comes back from getString as null and is appended as the text null.
        for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : ",").append(c.getString(i));
        sb.append(';');
      }
      return sb.toString();
    }
  }

  /** A count on the stand-in server. */
  static int serverCount(String query) throws Exception {
    java.util.Properties p = new java.util.Properties();
    p.setProperty("user", ErpServer.USER);
    p.setProperty("password", ErpServer.PASSWORD);
    // Connects on its own with the server's credentials, outside the app's connection, so the
    // proxy from failNextCommit never affects these counts.
    try (Connection c = new net.sourceforge.jtds.jdbc.Driver().connect("jdbc:jtds:sqlserver://127.0.0.1:"
            + serverPort + ";databaseName=" + ErpServer.DEFAULT_DB, p);
        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery(query)) {
      // The query must return a row; only its first column is read, as an int, and a SQL NULL such
      // as the SUM of no rows reads as 0.
      rs.next();
      return rs.getInt(1);
    }
  }

  /** Two counted lines, not yet exported, as counting leaves them in the file. */
  static void countLines() {
    SQLiteDatabase db = localFile();
    // Quantities 5 and 2.5 both carry ExportInv 0, so invgosys sees two new lines; the fractional
    // one shows whether decimals survive the send.
    db.execSQL("INSERT INTO InvDetail (IdInv, IdArmInv, IdProdInv, RefProdInv, QtInv, LocalInv, ExportInv, DtHrInv) VALUES"
        + " (1, 1, 10, 'P10', 5, 'Corredor 1', 0, '2026-01-10 10:00:00'), (2, 2, 11, 'P11', 2.5, 'Cave', 0, '2026-01-10 10:05:00')");
    db.close();
  }

  /** The app's server connection loses its link at the next commit, as a dropped network would make it. */
  static void failNextCommit() throws Exception {
    // The app's SQL wrapper keeps its JDBC connection in a private field, so it is reached by
    // reflection on starter._objsql.
    Field f = anywheresoftware.b4j.objects.SQL.class.getDeclaredField("connection");
    f.setAccessible(true);
    Connection real = (Connection) f.get(starter._objsql);
    f.set(starter._objsql, Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
        (proxy, m, args) -> {
          // Only the first commit fails: the real connection is put back before the throw, so the
          // next send runs on it directly.
          if (m.getName().equals("commit")) {
            f.set(starter._objsql, real);
            throw new SQLException("Ligação perdida");
          }
          // Every other call goes to the real connection; unwrapping InvocationTargetException
          // lets the app see the original SQLException instead of a reflection wrapper.
          try {
            return m.invoke(real, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        }));
  }

  static void clickText(Activity a, String text) {
    Button b = findButton(a.getWindow().getDecorView(), text);
    if (b == null) throw new AssertionError("no button " + text);
    b.performClick();
  }

  private static Button findButton(View v, String text) {
    // Only a shown button with exactly this text matches, so hidden buttons with the same label
    // are skipped.
    if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.isShown()) return (Button) v;
    if (v instanceof ViewGroup) {
      // Children are searched last to first, so a view added later, such as an open dialog's
      // button, is found before one beneath it.
      for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
        Button b = findButton(((ViewGroup) v).getChildAt(i), text);
        if (b != null) return b;
      }
    }
    return null;
  }

  @Test
  public void invgestGeneratesTheFileThatInventarioOpensAndLogsInto() throws Exception {
    invgest g = generate();
    // A progress of 100 shows that generation ran to its end.
    assertEquals(100, g._pbprogresso.getProgress());
    SQLiteDatabase db = localFile();
    assertEquals("1,A1,Loja;2,A2,Cave;", local(db, "SELECT IdArmazem, CodArmazem, DescArmazem FROM Armazem ORDER BY IdArmazem"));
    assertEquals("10,P10,5601;11,P11,5602;", local(db, "SELECT IdProduto, RefProduto, CodBarraProduto FROM Produto ORDER BY IdProduto"));
    // Only the active user is copied; the other one is inactive on the server.
    assertEquals("ANA;", local(db, "SELECT CodUsr FROM Users"));
    // Status comes out 0 here, while the NIF and serial are the values set in generate().
    assertEquals("Loja Teste,501234567,NS1,0;", local(db, "SELECT NomeEmpresa, NumCtrEmpresa, NumSerieApp, Status FROM Config"));
    assertEquals("1,INV1,Inventário anual;", local(db, "SELECT IdInv, CodInv, DescInv FROM InvMaster"));
    db.close();

    // inventario opens the generated file itself, so this login checks the user row and password
    // hash as copied from the server.
    inventario inv = launch(inventario.class);
    idleFor(1000);
    inv._btusr.getObject().performClick();
    idle();
    inv._ecrnomeuser.setText("ana");
    inv._ecrpwduser.setText("abc");
    // The login OK sits in a dialog without an id, hence the search by text.
    clickText(inv, "OK");
    idleFor(1000);
    Intent next = shadowOf(inv).getNextStartedActivity();
    assertEquals(menuinv.class.getName(), next.getComponent().getClassName());
    // The captured intent is used so that menuinv gets whatever inventario put into it.
    menuinv m = Robolectric.buildActivity(menuinv.class, next).setup().get();
    idleFor(200);
    assertEquals("INV1 - Inventário anual", m._lblinv.getText());
    assertEquals("ANA - Ana", m._lbluser.getText());
    m._btenviar.getObject().performClick();
    assertEquals(invgosys.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void invgosysSendsTheLinesOnceAndMarksThemExported() throws Exception {
    generate();
    countLines();
    invgosys._bdispositivook = true; // the state a passed device check leaves (the check itself can't pass here)
    invgosys s = launch(invgosys.class);
    idle();
    assertEquals("INV1 - Inventário anual", s._lblinv.getText());
    // Both countLines rows have ExportInv 0, hence two new lines.
    assertEquals("Linhas novas: 2", s._lblnovos.getText());

    s._chktodos.setChecked(true);
    // The first send hits the failing commit: nothing reaches InvPDA and both lines stay new.
    failNextCommit();
    s._btenviar.getObject().performClick();
    idleFor(2000);
    assertEquals("Erro:java.sql.SQLException: Ligação perdida", s._lblmsg.getText());
    assertEquals(0, serverCount("SELECT COUNT(*) FROM InvPDA"));
    assertEquals("Linhas novas: 2", s._lblnovos.getText());

    // The proxy has already restored the real connection, so this retry sends both lines.
    s._btenviar.getObject().performClick();
    idleFor(2000);
    assertEquals("Contagem enviada: 2 linha(s)...", s._lblmsg.getText());
    assertEquals(100, s._pbprogresso.getProgress());
    assertEquals(2, serverCount("SELECT COUNT(*) FROM InvPDA WHERE IdInv = 1 AND CodPDA = '0007'"));
    // Multiplying by 10 keeps the fractional quantity in an integer sum: 5 × 10 + 2.5 × 10 = 50 +
    // 25 = 75.
    assertEquals(75, serverCount("SELECT SUM(QtLinPDA * 10) FROM InvPDA WHERE IdProduto IN (10, 11)"));
    assertEquals("Linhas novas: 0", s._lblnovos.getText());
    assertEquals("Linhas já exportadas: 2", s._lblexportados.getText());
    SQLiteDatabase db = localFile();
    // Both local lines are now marked exported, which moves them from the new count to the
    // exported count.
    assertEquals("1;1;", local(db, "SELECT ExportInv FROM InvDetail"));
    db.close();

    // With the box unchecked and no new lines left, the send finds nothing and the server keeps
    // exactly two rows, so nothing goes twice.
    s._chktodos.setChecked(false);
    s._btenviar.getObject().performClick();
    idleFor(2000);
    assertEquals("Contagem enviada: 0 linha(s)...", s._lblmsg.getText());
    assertEquals(2, serverCount("SELECT COUNT(*) FROM InvPDA"));
  }

  @Test
  public void invgosysShowsTheRefusalOfTheDeviceCheck() throws Exception {
    generate();
    countLines();
    invgosys s = launch(invgosys.class);
    idle();
    // Without _bdispositivook set, the device check runs and refuses in this environment.
    s._btenviar.getObject().performClick();
    idleFor(1000);
    assertEquals("Não existe Licença para esta aplicação", s._lblmsg.getText());
    assertFalse(invgosys._bdispositivook);
    assertTrue(s._btenviar.getObject().isEnabled());
    // The refusal comes before any server write: the InvPDA table is never created and the local
    // lines stay unexported.
    assertEquals(0, serverCount("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME) = 'INVPDA'"));
    SQLiteDatabase db = localFile();
    assertEquals("0;0;", local(db, "SELECT ExportInv FROM InvDetail"));
    db.close();
  }
}
