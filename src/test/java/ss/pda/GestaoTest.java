/*
 * Tests gestao, reached from main, through its start-up connection check, the group list kept in
 * InstSS.txt, the connection editor, and the login that opens menugestao. The server answers on
 * its own threads, so the tests poll with until, which mixes looper time with real sleeps. They
 * look for dialog buttons by their text anywhere in the window's visible views. Frames are paused
 * around every test so the animation shown while a dialog waits can't keep the looper busy.
 * Without serverUp the check reports missing connection data; with it, the server is reached but
 * no licence is found.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** gestao, the management start screen, started from main's "Gestão" button. */
public class GestaoTest extends AppTestBase {
  /**
   * The halo pulse animates for as long as a dialog waits: frames come only as the test moves the
   * clock on, not by themselves, or idle() would never end. (A pending layout pass then holds
   * posted work back until the next frame: the tests idle for some milliseconds, not idle().)
   */
  @Before
  public void framesFollowTheClock() {
    ShadowChoreographer.setPaused(true);
  }

  @After
  public void framesByThemselves() {
    // Restores frames that run by themselves, so the pause doesn't carry into later tests.
    ShadowChoreographer.setPaused(false);
  }

  /** Launches main, presses one of its buttons and starts the screen it asked for. */
  static <T extends Activity> T fromMain(boolean gestaoButton, Class<T> screen) {
    main m = launch(main.class);
    (gestaoButton ? m._btgestao : m._btinventario).getObject().performClick();
    // A short idle lets the click handler ask for the next activity before the intent is read.
    idleFor(100);
    Intent i = shadowOf(m).getNextStartedActivity();
    assertEquals(screen.getName(), i.getComponent().getClassName());
    // Builds the screen from that same intent, so its extras arrive, and runs it through create,
    // start and resume; the idle after gives its start-up time.
    T a = Robolectric.buildActivity(screen, i).setup().get();
    idleFor(1000);
    return a;
  }

  /**
   * Runs the screen until the condition holds: the server's answers come from its own threads, so
   * this also gives them real time (up to 20 s).
   */
  static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
    // Each round moves the looper on 50 ms and sleeps 50 ms so the server threads can post their
    // answers; the condition is checked once more so the assertion reports the final state.
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
      idleFor(50);
      Thread.sleep(50);
    }
    assertTrue("the screen did not get there", condition.getAsBoolean());
  }

  /** Runs the screen until a dialog with this button is shown. */
  static void dialogWith(Activity a, String text) throws InterruptedException {
    until(() -> button(a, text) != null);
  }

  /** The last shown button with this text (a dialog's buttons lie over the screen's). */
  static Button button(Activity a, String text) {
    // A one-element array so the recursive search can replace the result.
    Button[] found = {null};
    find(a.getWindow().getDecorView(), text, found);
    return found[0];
  }

  private static void find(View v, String text, Button[] found) {
    // A view that is not visible cuts off its whole subtree, so buttons in a hidden dialog are
    // never found.
    if (v.getVisibility() != View.VISIBLE) return;
    // Overwritten on every match, so the last one in tree order wins.
    if (v instanceof Button && text.contentEquals(((Button) v).getText())) found[0] = (Button) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found);
    }
  }

  /** Presses a shown button (a dialog's OK or CANCEL) and lets the screen answer. */
  static void press(Activity a, String text) {
    Button b = button(a, text);
    assertNotNull("no button " + text, b);
    b.performClick();
    idleFor(300);
  }

  /** Picks an entry of the connection combo of ecrGrupo as the user does: open its list, tap the item. */
  static void pick(Activity a, int index) {
    ((ViewGroup) a.findViewById(R.id.ecrLista)).getChildAt(0).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    idleFor(100);
  }

  /** Opens the action bar's "menu" item as a tap on it does. */
  static void tapMenuIcon(Activity a) {
    Menu menu = shadowOf(a).getOptionsMenu();
    // The first menu item must be visible before it is tapped.
    assertTrue(menu.getItem(0).isVisible());
    menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    idleFor(100);
  }

  static void back(Activity a) {
    // Back is sent as a key-down only, which is what onKeyDown handles.
    a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    idleFor(100);
  }

  static String visibleText(View v) {
    // Returns null for a view that is not visible, so a hidden label differs from an empty one.
    return v.getVisibility() == View.VISIBLE ? String.valueOf(((android.widget.TextView) v).getText()) : null;
  }

  /** InstSS.txt in the app's external folder, as the ERP's installer leaves it. */
  static void instances(String... lines) throws Exception {
    // starter must run first so _mypath is set before the file is written.
    startStarter();
    List l = new List();
    l.Initialize();
    for (String s : lines) l.Add(s);
    // One entry per line in the order given; the index of an entry in this list is what _selconn
    // holds.
    File.WriteList(starter._mypath, "InstSS.txt", l);
  }

  static java.util.List<Object> instancesStored() throws Exception {
    List l = File.ReadList(starter._mypath, "InstSS.txt");
    Object[] o = new Object[l.getSize()];
    for (int i = 0; i < o.length; i++) o[i] = l.Get(i);
    return Arrays.asList(o);
  }

  @Test
  public void startUpWithoutSettingsSaysSo() throws Exception {
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    // Without any connection settings the same message shows in lblmsg and stays in lblerroconn.
    assertEquals("Aplicação sem dados para estabelecer a ligação...", visibleText(g._lblmsg.getObject()));
    assertEquals("Aplicação sem dados para estabelecer a ligação...", g._lblerroconn.getText());
  }

  @Test
  public void startUpConnectsAndShowsTheLicenceRefusalThenOpensTheEditor() throws Exception {
    serverUp();
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    // OnLine shows the connection worked; the refusal then comes from the licence check, and
    // btentrar stays hidden.
    assertTrue(starter._appconn.OnLine);
    assertEquals("Não existe Licença para esta aplicação", visibleText(g._lblmsg.getObject()));
    assertEquals(View.GONE, g._btentrar.getObject().getVisibility());
    assertEquals("Não existe Licença para esta aplicação", g._lblerroconn.getText());
    assertNotNull(button(g, "OK"));
    assertEquals(View.GONE, g._ecrserver.getObject().getVisibility());

    press(g, "CANCEL");
    // Cancelling closes the dialog and leaves the left drawer open.
    assertNull(button(g, "CANCEL"));
    assertTrue(g._drawer._getleftopen());
  }

  @Test
  public void chosenConnectionGroupReadsItsSettings() throws Exception {
    serverUp();
    // Settings for the group at index 1; picking "Loja B" must load this ID, 9, into
    // _appdados.Numero.
    writeMap("AppGpaCon1.map", "SERVER", "127.0.0.1:" + serverPort, "DB", "MOV2011", "UID", "sa", "PWD", "", "ID", 9);
    instances("Loja A", "Loja B");
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    assertEquals("Loja A", g._ecrlista._getselecteditem());
    pick(g, 1);
    press(g, "OK");
    // Waits until the check has run again: the error label is attached and the dialog is back.
    until(() -> g._lblerroconn.getObject().getParent() != null && button(g, "CANCEL") != null);

    assertEquals(1, starter._selconn);
    assertEquals(9, starter._appdados.Numero);
    assertEquals(Arrays.asList("Loja A", "Loja B"), instancesStored());
    assertEquals("9", g._ecrid.getText());
    assertEquals("Não existe Licença para esta aplicação", g._lblerroconn.getText());
  }

  @Test
  public void connectionGroupEntriesAreAddedAndChanged() throws Exception {
    serverUp();
    instances("Loja A", "Loja B");
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    // A long click on the group label shows the field for a new entry name.
    g.findViewById(R.id.lblGrupo).performLongClick();
    assertEquals(View.VISIBLE, g._ecrnova.getObject().getVisibility());
    g._ecrnova.setText("Loja C");
    // btnew adds and selects the new entry and hides itself; OK then stores the list with "Loja C"
    // at index 2.
    g._btnew.getObject().performClick();
    assertEquals("Loja C", g._ecrlista._getselecteditem());
    assertEquals(View.GONE, g._btnew.getObject().getVisibility());
    press(g, "OK");
    assertEquals(Arrays.asList("Loja A", "Loja B", "Loja C"), instancesStored());
    assertEquals(2, starter._selconn);

    until(() -> g._lblerroconn.getObject().getParent() != null && button(g, "CANCEL") != null);
    press(g, "CANCEL"); // the connection editor that follows
    button(g, "Configurar ligação").performClick();
    idleFor(100);
    pick(g, 1);
    g.findViewById(R.id.lblGrupo).performLongClick();
    g._ecrnova.setText("Loja Z");
    // btchange replaces the selected entry in place, so "Loja Z" keeps index 1.
    g._btchange.getObject().performClick();
    assertEquals("Loja Z", g._ecrlista._getselecteditem());
    press(g, "OK");
    assertEquals(Arrays.asList("Loja A", "Loja Z", "Loja C"), instancesStored());
    // btCfg goes on to the connection editor
    until(() -> g._lblerroconn.getObject().getParent() != null && button(g, "CANCEL") != null);
  }

  @Test
  public void connectionEditorStoresTheFieldsAndChecksAgain() throws Exception {
    serverUp();
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    // A long click on the title opens the editor, filled with the stored server and database.
    g.findViewById(R.id.lblTitulo).performLongClick();
    assertEquals(View.VISIBLE, g._ecrserver.getObject().getVisibility());
    assertEquals("127.0.0.1:" + serverPort, g._ecrserver.getText());
    assertEquals("MOV2011", g._ecrbd.getText());
    assertTrue(g._checkbox1.getChecked());
    g._ecrid.setText("12");
    g._ecrpwd.setText("segredo");
    press(g, "OK");
    dialogWith(g, "OK");

    // The ID is stored as text, and the password in a changed form with a prefix, while _appconn
    // keeps it as typed.
    Map stored = File.ReadMap(File.getDirInternal(), "AppGpaCon.map");
    assertEquals("12", String.valueOf(stored.Get("ID")));
    assertTrue(String.valueOf(stored.Get("PWD")).startsWith("[SS]"));
    assertEquals("segredo", starter._appconn.PWD);
    // With that password the connection fails: OnLine is false and the refusal is not the licence
    // message.
    assertFalse(starter._appconn.OnLine);
    String refusal = g._lblerroconn.getText();
    assertFalse(refusal, refusal.contains("Licença"));
    assertEquals(View.GONE, g._ecrserver.getObject().getVisibility());

    g.findViewById(R.id.lblTitulo).performLongClick();
    // On reopening checkbox1 is clear and the password field disabled; ticking it enables the
    // field, and the empty password brings back the licence refusal with ID 12 in Numero.
    assertFalse(g._checkbox1.getChecked());
    assertFalse(g._ecrpwd.getObject().isEnabled());
    g._checkbox1.getObject().performClick();
    assertTrue(g._ecrpwd.getObject().isEnabled());
    g._ecrpwd.setText("");
    press(g, "OK");
    dialogWith(g, "OK");
    assertEquals("Não existe Licença para esta aplicação", g._lblerroconn.getText());
    assertEquals(12, starter._appdados.Numero);
  }

  @Test
  public void loginNeedsBothFieldsAndTheRightPasswordThenOpensMenuGestao() throws Exception {
    behindLicence();
    String perms = permissions(true);
    // The stored password is built by pwd2 from the same user fields, so only "abc" typed for this
    // user passes.
    sql("INSERT INTO Users (IdUsr, CodUsr, NomeUsr, ActivoUsr, LivrePwdUsr, Permissoes, Pwd2Usr) VALUES (1, 'ANA', 'Ana',"
        + " 1, 0, '" + perms + "', '" + pwd2("ANA", 1, 0, perms, "abc") + "')");
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    press(g, "CANCEL");
    // the check can't pass here: the screen is put as a passed check leaves it
    gestao._configurar(true);
    // _configurar(true) closes the drawer, as a passed check does.
    assertFalse(g._drawer._getleftopen());

    g._btentrar.getObject().performClick();
    dialogWith(g, "OK");
    press(g, "OK");
    // Both fields empty give this message, leading space included.
    assertEquals(" Utilizador e senha são obrigatórios...", g._lblerrouser.getText());
    // Lowercase "ana" is accepted as the user, so the wrong password alone gives the "(6)" refusal
    // and no screen starts.
    g._ecrnomeuser.setText("ana");
    g._ecrpwduser.setText("xyz");
    press(g, "OK");
    dialogWith(g, "OK");
    assertEquals("(6)Utilizador/senha inválido(a)", g._lblerrouser.getText());
    assertNull(shadowOf(g).getNextStartedActivity());
    g._ecrpwduser.setText("abc");
    press(g, "OK");
    // peek leaves the intent in place, so getNextStartedActivity below still finds it.
    until(() -> shadowOf(g).peekNextStartedActivity() != null);

    // The login dialog is gone, and the user is stored as "ANA" with Ok set.
    assertNull(button(g, "OK"));
    assertEquals("ANA", starter._appuser.Codigo);
    assertTrue(starter._appuser.Ok);
    assertEquals(menugestao.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void drawerOpensFromButtonAndIconBackClosesItThenTheScreen() throws Exception {
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    press(g, "CANCEL");
    // After CANCEL the drawer is open, so this first back only closes it; each later back closes
    // the drawer, and the last one, with the drawer shut, finishes the screen.
    back(g);
    assertFalse(g._drawer._getleftopen());
    assertFalse(g.isFinishing());
    button(g, "Menu").performClick();
    assertTrue(g._drawer._getleftopen());
    back(g);
    assertFalse(g._drawer._getleftopen());
    tapMenuIcon(g);
    assertTrue(g._drawer._getleftopen());
    back(g);
    back(g);
    assertTrue(g.isFinishing());
  }

  @Test
  public void btCloseClosesTheScreen() throws Exception {
    gestao g = fromMain(true, gestao.class);
    dialogWith(g, "CANCEL");
    press(g, "CANCEL");
    // Sair finishes the screen straight away, with no dialog.
    button(g, "Sair").performClick();
    assertTrue(g.isFinishing());
  }
}
