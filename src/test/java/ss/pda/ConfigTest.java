/*
 * Tests the config settings screen under Robolectric, starting each test behind behindLicence.
 * Fields are filled through their wrapped views and saved with gravar. The results are checked by
 * reloading the stored defaults into starter._appdefault or by launching the screen again. The
 * first test also resolves the saved warehouse code to its id through starter._documento. The last
 * test puts a folder where the map file goes, so the save must fail.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import anywheresoftware.b4a.objects.EditTextWrapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen: document defaults and the workstation map. */
public class ConfigTest extends AppTestBase {

  /**
   * Sets the text straight on the underlying view, with no key events or focus change; the screen
   * only sees the value when it reads the field on save.
   */
  private static void type(EditTextWrapper field, String text) {
    field.getObject().setText(text);
  }

  private static String shown(EditTextWrapper field) {
    return field.getObject().getText().toString();
  }

  /**
   * Idles the main looper after the click so the save handler, and any finish or dialog it causes,
   * has run before the test asserts.
   */
  private static void gravar(config c) {
    c._btgravar.getObject().performClick();
    idle();
  }

  @Test
  public void defaultsAreSavedReadBackAndGiveTheWarehouse() throws Exception {
    behindLicence();
    sql("INSERT INTO Armazem (IdArmazem, CodArmazem, DescArmazem) VALUES (4, 'A1', 'Central'),"
        + " (9, 'A2', 'Loja')");
    // Set before launch: the first two assertions show the screen fills its fields from
    // starter._appdefault when it opens.
    starter._appdefault.Armazem = "A1";
    starter._appdefault.Fatura = "FT";
    config c = launch(config.class);
    assertEquals("A1", shown(c._ecrarmazem));
    assertEquals("FT", shown(c._ecrfatura));

    type(c._ecrarmazem, "A2");
    type(c._ecrultpedido, "120");
    type(c._ecrdescarga, "Cais 1");
    type(c._ecrfatura, "FR");
    type(c._ecrguiatrans, "GT");
    type(c._ecrencf, "ECF");
    type(c._ecrguiaf, "GRF");
    gravar(c);
    assertTrue(c.isFinishing());

    // Initialize clears the in-memory defaults, so the values asserted next can only come from
    // what _getdadosdefault reads back from storage.
    starter._appdefault.Initialize();
    assertTrue(starter._getdadosdefault());
    assertEquals("A2", starter._appdefault.Armazem);
    assertEquals("120", starter._appdefault.UltPedido);
    assertEquals("Cais 1", starter._appdefault.Descarga);
    assertEquals("FR", starter._appdefault.Fatura);
    assertEquals("GT", starter._appdefault.GuiaTrans);
    assertEquals("ECF", starter._appdefault.EncF);
    assertEquals("GRF", starter._appdefault.GuiaF);

    // A2 was inserted with IdArmazem 9, so validating the saved code must leave _armazemid at 9;
    // A1 would give 4.
    starter._documento._initialize(starter.processBA, starter._objsql, starter._appdados.CodPAD, 1);
    assertEquals(true, await(starter._documento._validararmazem(starter._appdefault.Armazem)));
    assertEquals(9L, starter._documento._armazemid);
  }

  @Test
  public void workstationMapShowsDefaultsThenTheSavedValues() throws Exception {
    behindLicence();
    config c = launch(config.class);
    // With no map file yet, the fields show the screen's own defaults: empty for ecrmx, "zzz" for
    // the coordinate fields checked, and "4" for ecrmc and ecrpl.
    assertEquals("", shown(c._ecrmx));
    assertEquals("zzz", shown(c._ecrmy));
    assertEquals("zzz", shown(c._ecrcy));
    assertEquals("4", shown(c._ecrmc));
    assertEquals("4", shown(c._ecrpl));

    type(c._ecrmx, "A");
    type(c._ecrmy, "M");
    type(c._ecrfx, "100");
    type(c._ecrpc, "6");
    gravar(c);
    assertTrue(c.isFinishing());

    // The second launch reads what the first save wrote; fields never typed, such as ecrfy and
    // ecrml, come back with their defaults.
    config again = launch(config.class);
    assertEquals("A", shown(again._ecrmx));
    assertEquals("M", shown(again._ecrmy));
    assertEquals("100", shown(again._ecrfx));
    assertEquals("zzz", shown(again._ecrfy));
    assertEquals("6", shown(again._ecrpc));
    assertEquals("4", shown(again._ecrml));
  }

  @Test
  public void aMapThatCannotBeWrittenShowsTheMessageAndKeepsTheScreen() throws Exception {
    behindLicence();
    // a folder where the map file should be: it can be neither read nor written
    assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "cfgPostoSS.map").mkdirs());
    config c = launch(config.class);
    // The screen still opens on an unreadable map and falls back to the default "zzz".
    assertEquals("zzz", shown(c._ecrly));
    gravar(c);
    // A failed save keeps the activity open and shows a message with the "Save Map Cfg:" prefix.
    assertFalse(c.isFinishing());
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    String msg = shadowOf(d).getMessage().toString();
    assertTrue(msg, msg.startsWith("Save Map Cfg:"));
  }
}
