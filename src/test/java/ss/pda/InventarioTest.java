/*
 * Drives the inventory start screen through main under Robolectric, against SQLite files written
 * straight into starter's folder. inventoryFile must run before the screen starts, because
 * start-up reads the company, the inventory and the users from that file. Without it the tests
 * follow the missing-file path. The tests share GestaoTest's helpers for dialogs, buttons and
 * waiting. They rely on the choreographer pause set before each test, so view frames advance only
 * when the tests idle.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ss.pda.GestaoTest.back;
import static ss.pda.GestaoTest.button;
import static ss.pda.GestaoTest.dialogWith;
import static ss.pda.GestaoTest.fromMain;
import static ss.pda.GestaoTest.instances;
import static ss.pda.GestaoTest.pick;
import static ss.pda.GestaoTest.press;
import static ss.pda.GestaoTest.tapMenuIcon;
import static ss.pda.GestaoTest.until;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** inventario, the inventory start screen, started from main's "Inventário" button. */
public class InventarioTest extends AppTestBase {
  /** As in GestaoTest: animation frames only as the clock moves on. */
  @Before
  public void framesFollowTheClock() {
    // Dialog and drawer animations then settle only during the waits the tests make, so the fixed
    // idle times decide when views are ready.
    ShadowChoreographer.setPaused(true);
  }

  @After
  public void framesByThemselves() {
    // Restores free-running frames so the pause does not carry over into test classes run later in
    // the same process.
    ShadowChoreographer.setPaused(false);
  }

  /**
   * An inventory file in the external folder with the tables the screen reads, as clsinventario
   * creates them: the company, the inventory, and two users, ANA (password "abc", may count) and
   * RUI (password "9", may not).
   */
  static void inventoryFile(String name, String company) throws Exception {
    // starter is started first so that its _mypath is available as the file's folder on the next
    // line.
    startStarter();
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new java.io.File(starter._mypath, name), null);
    db.execSQL("CREATE TABLE Config (  IdCtr INT NULL,  NomeEmpresa NVARCHAR(50) NULL,  NumCtrEmpresa NVARCHAR(50) NULL,"
        + "  NumSerieApp NVARCHAR(50) NULL,  Status INT NULL  ) ");
    db.execSQL("CREATE TABLE Users (   IdUsr INT NULL , CodUsr NVARCHAR(10) NULL , NomeUsr NVARCHAR(50) NULL , ActivoUsr INT NULL ,"
        + " LivrePwdUsr INT NULL , Permissoes NVARCHAR(1000) NULL , Ctrl2Usr NVARCHAR(10) NULL , Pwd2Usr NVARCHAR(150) NULL ) ");
    db.execSQL("CREATE TABLE InvMaster (   IdInv INT , CodInv NVARCHAR(10) , DescInv NVARCHAR(50) ) ");
    // The company name is bound as a parameter, so it goes in unchanged whatever it contains; the
    // other Config values are fixed.
    db.execSQL("INSERT INTO Config VALUES (1, ?, '501234567', 'NS1', 1)", new Object[] {company});
    db.execSQL("INSERT INTO InvMaster VALUES (3, 'INV3', 'Inventário anual')");
    String all = permissions(true), none = permissions(false);
    // The pwd2 arguments repeat this row's code, active flag, free-password flag and permissions,
    // so they must be changed together with the row; the two users differ only in permissions and
    // password.
    db.execSQL("INSERT INTO Users VALUES (1, 'ANA', 'Ana', 1, 0, ?, '', ?)",
        new Object[] {all, pwd2("ANA", 1, 0, all, "abc")});
    db.execSQL("INSERT INTO Users VALUES (2, 'RUI', 'Rui', 1, 0, ?, '', ?)",
        new Object[] {none, pwd2("RUI", 1, 0, none, "9")});
    db.close();
  }

  @Test
  public void startUpOpensTheFileAndShowsCompanyAndInventory() throws Exception {
    inventoryFile("Inv0.db", "Loja Teste");
    inventario v = fromMain(false, inventario.class);
    // A dialog offering CANCEL must appear once start-up has read the file; it is left open while
    // the labels are checked.
    dialogWith(v, "CANCEL");
    assertEquals("ss.pda v1.0", v.getTitle().toString());
    assertEquals("Loja Teste", v._lblinemp.getText());
    assertEquals("INV3 - Inventário anual", v._lblmsg.getText());
    // With the file present the user button shows and the configuration button stays hidden; the
    // missing-file test below checks the user button in the opposite case.
    assertEquals(View.VISIBLE, v._btusr.getObject().getVisibility());
    assertEquals(View.GONE, v._btcfg.getObject().getVisibility());
  }

  @Test
  public void startUpWithoutTheFileOffersNoLogin() throws Exception {
    inventario v = fromMain(false, inventario.class);
    // The test waits until starter holds the missing-file message, then idles so the rest of
    // start-up runs before anything is checked.
    until(() -> "Não existe o ficheiro :Inv0.db".equals(starter._mensagem));
    idleFor(300);
    // No OK button means no login dialog was offered.
    assertNull(button(v, "OK"));
    assertEquals("Verificar/pesquisar a base dados da ligação escolhida...", v._lblmsg.getText());
    assertEquals(View.GONE, v._btusr.getObject().getVisibility());
  }

  @Test
  public void chosenInstanceOpensItsFile() throws Exception {
    // Two connections are listed, and the file is written as Inv1.db, the one the second
    // connection opens.
    instances("Inventário loja", "Inventário armazém");
    inventoryFile("Inv1.db", "Armazém Norte");
    inventario v = fromMain(false, inventario.class);
    dialogWith(v, "CANCEL");
    // Cancelling the first dialog leaves no login: the configuration button shows and the user
    // button stays hidden until a connection is chosen.
    press(v, "CANCEL");
    until(() -> v._btcfg.getObject().getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, v._btusr.getObject().getVisibility());

    button(v, "Menu").performClick();
    button(v, "Base de dados").performClick();
    dialogWith(v, "CANCEL");
    // Index 1 picks the second connection, which the assertions below confirm through
    // starter._selconn and the company read from Inv1.db.
    pick(v, 1);
    press(v, "OK");
    dialogWith(v, "CANCEL"); // the login that follows
    assertEquals(1, starter._selconn);
    assertEquals("Armazém Norte", v._lblinemp.getText());
    assertEquals("INV3 - Inventário anual", v._lblmsg.getText());
  }

  @Test
  public void loginNeedsBothFieldsAndInventoryPermissionThenOpensMenuInv() throws Exception {
    inventoryFile("Inv0.db", "Loja Teste");
    inventario v = fromMain(false, inventario.class);
    dialogWith(v, "CANCEL");
    // Cancelling opens the left drawer, from which the user button is reached.
    press(v, "CANCEL");
    assertTrue(v._drawer._getleftopen());

    v._btusr.getObject().performClick();
    dialogWith(v, "OK");
    // With both fields empty the dialog stays open and shows the required-fields message.
    press(v, "OK");
    assertEquals(" Utilizador e senha são obrigatórios...", v._lblerrouser.getText());
    // Lower-case input still matches the stored code, as the upper-case code in starter._appuser
    // at the end shows.
    v._ecrnomeuser.setText("rui");
    v._ecrpwduser.setText("9");
    press(v, "OK");
    // After the permission refusal the OK dialog is offered again for the next attempt.
    dialogWith(v, "OK");
    assertEquals(" Utilizador sem permissão para esta operação...", v._lblerrouser.getText());
    v._ecrnomeuser.setText("ana");
    v._ecrpwduser.setText("abc");
    press(v, "OK");
    // A valid user with permission closes the dialog and starts menuinv; the test waits until that
    // start is recorded.
    until(() -> shadowOf(v).peekNextStartedActivity() != null);

    assertNull(button(v, "OK"));
    assertEquals("ANA", starter._appuser.Codigo);
    assertTrue(starter._appuser.Ok);
    assertEquals(menuinv.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void drawerOpensFromButtonAndIconBackClosesItThenTheScreen() throws Exception {
    inventario v = fromMain(false, inventario.class);
    until(() -> "Não existe o ficheiro :Inv0.db".equals(starter._mensagem));
    idleFor(300);
    assertFalse(v._drawer._getleftopen());
    button(v, "Menu").performClick();
    assertTrue(v._drawer._getleftopen());
    // Back closes an open drawer rather than the screen; the menu icon then reopens it.
    back(v);
    assertFalse(v._drawer._getleftopen());
    tapMenuIcon(v);
    assertTrue(v._drawer._getleftopen());
    back(v);
    assertFalse(v.isFinishing());
    // Only a back with the drawer already shut finishes the screen.
    back(v);
    assertTrue(v.isFinishing());
  }

  @Test
  public void btCloseClosesTheScreen() throws Exception {
    inventario v = fromMain(false, inventario.class);
    until(() -> "Não existe o ficheiro :Inv0.db".equals(starter._mensagem));
    button(v, "Menu").performClick();
    // Sair in the drawer finishes the screen straight away, with no wait for start-up to settle.
    button(v, "Sair").performClick();
    assertTrue(v.isFinishing());
  }
}
