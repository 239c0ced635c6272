/*
 * Exercises the starter's settings files in the internal folder. Maps are written with writeMap or
 * File.WriteMap and read either by startStarter or by the get/put subs, and then the fields of
 * _appconn, _appdados and _appdefault are checked. AppGpaCon.map holds the connection and device
 * number, and AppGpaCfg.map holds the document defaults.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The starter service's jobs: settings read on start, the stored password, the instance list. */
public class StarterTest extends AppTestBase {
  @Test
  public void serviceStartReadsDeviceCodeAndSettings() throws Exception {
    // Both maps are written before startStarter, because the service reads them when it starts.
    writeMap("AppGpaCon.map", "SERVER", "127.0.0.1:1433", "DB", "MOV2011", "UID", "sa", "PWD", "", "ID", 7);
    writeMap("AppGpaCfg.map", "ARMAZEM", "A1", "ULTPEDIDO", "P", "DESCARGA", "D", "FATURA", "F",
        "GUIATRANS", "G", "ENCF", "EF", "GUIAF", "GF");
    startStarter();

    assertEquals(35, starter._appdados.App);
    // A fresh clsposto given app 35 and the MAC address must produce the same device code: three
    // digits, a dash and six digits.
    clsposto posto = new clsposto();
    posto._initialize(starter.processBA);
    assertEquals(posto._gerarcodigo(35, starter._macadress), starter._appdados.Dispositivo);
    assertTrue(starter._appdados.Dispositivo, starter._appdados.Dispositivo.matches("\\d{3}-\\d{6}"));

    assertEquals("127.0.0.1:1433", starter._appconn.SERVER);
    assertEquals("MOV2011", starter._appconn.DB);
    assertEquals("sa", starter._appconn.UID);
    assertEquals("", starter._appconn.PWD);
    assertEquals(7, starter._appdados.Numero);
    // Reading the settings does not connect; OnLine stays false until connect succeeds.
    assertFalse(starter._appconn.OnLine);

    assertEquals("A1", starter._appdefault.Armazem);
    assertEquals("GF", starter._appdefault.GuiaF);
    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    // These values come from the clock, not the file: today as yyyy-MM-dd, and HrCarga as the
    // current hour with minutes 59, e.g. 14:59 at 14:20.
    assertEquals(today, starter._appdefault.DtCarga);
    assertEquals(today, starter._appdefault.DtEntrada);
    assertEquals(String.format("%02d:59", DateTime.GetHour(DateTime.getNow())), starter._appdefault.HrCarga);
    assertFalse(starter._appdefault.DtHrFixa);
  }

  @Test
  public void passwordIsStoredEncryptedAndReadBackForItsUserOnly() throws Exception {
    startStarter();
    starter._appconn.SERVER = "127.0.0.1";
    starter._appconn.DB = "MOV2011";
    starter._appconn.UID = "gestor";
    starter._appconn.PWD = "Segredo#1";
    starter._appdados.Numero = 3;
    starter._putdadosconnecion();
    idle();

    Map stored = File.ReadMap(File.getDirInternal(), "AppGpaCon.map");
    String pwd = String.valueOf(stored.Get("PWD"));
    // The password is saved behind an [SS] prefix without the plain text, yet _getdadosconnecion
    // turns it back into Segredo#1.
    assertTrue(pwd, pwd.startsWith("[SS]"));
    assertFalse(pwd.contains("Segredo"));

    assertTrue(starter._getdadosconnecion());
    assertEquals("Segredo#1", starter._appconn.PWD);
    assertEquals(3, starter._appdados.Numero);

    // With only UID changed in the file, the password reads back empty: it is honoured only for
    // the user it was saved with.
    stored.Put("UID", "outro");
    File.WriteMap(File.getDirInternal(), "AppGpaCon.map", stored);
    assertTrue(starter._getdadosconnecion());
    assertEquals("", starter._appconn.PWD);
  }

  @Test
  public void noSettingsFileLeavesTheConnectionEmpty() throws Exception {
    startStarter();
    assertFalse(starter._getdadosconnecion());
    assertEquals("", starter._appconn.PWD);
    assertFalse(starter._getdadosdefault());
  }

  @Test
  public void instanceListSelectsNumberedFiles() throws Exception {
    startStarter();
    // With no list stored, the call still returns true, nothing is selected (-1), and the plain
    // AppGpaCon.map is used.
    assertTrue(starter._getlistaconnection());
    assertEquals(-1, starter._selconn);
    assertFalse(starter._multiconn);
    starter._getdadosconnecion();
    assertEquals("AppGpaCon.map", starter._sfileconn);

    starter._listconn.Add("Loja 1");
    starter._listconn.Add("Armazém 2");
    starter._putlistaconnection();
    // Initialize empties the list in memory, so reading it back proves that put saved both names;
    // the first one becomes selected.
    starter._listconn.Initialize();
    starter._getlistaconnection();
    assertEquals(0, starter._selconn);
    assertTrue(starter._multiconn);
    assertEquals(2, starter._listconn.getSize());
    assertEquals("Armazém 2", starter._listconn.Get(1));

    writeMap("AppGpaCon2.map", "SERVER", "srv2", "DB", "B2", "UID", "u", "PWD", "", "ID", 2);
    // Selecting instance 2 appends 2 to both base names, giving AppGpaCon2.map and AppGpaCfg2.map.
    starter._selconn = 2;
    assertTrue(starter._getdadosconnecion());
    assertEquals("AppGpaCon2.map", starter._sfileconn);
    assertEquals("AppGpaCfg2.map", starter._sfilecfgdefault);
    assertEquals("srv2", starter._appconn.SERVER);
    assertNotEquals("AppGpaCon.map", starter._sfileconn);
  }
}
