/*
 * Tests the two closes, fechofatura for a customer order and fechoguia for a supplier guide, on
 * the state built by loaded. The helpers walk the window's view tree, press buttons by their shown
 * text and answer the latest AlertDialog. They idle the looper after each step so the screen's
 * handlers have run. Tests check what the screen fills in from starter._appdefault and the message
 * each missing value gives. They also check the header, detail and serial rows written on
 * Concluir, and the defaults kept for the next close. otherDevicesOpenHeader adds another device's
 * open header, so each test shows the new operation takes id 1 and leaves that header as it was.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import anywheresoftware.b4a.keywords.DateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The closes started by rentidade's "Fechar": fechofatura (customer order) and fechoguia (supplier guide). */
public class FechoTest extends AppTestBase {

  /**
   * The state rentidade leaves when its "Fechar" starts a close (TipoEnt 1: customer C1, 2: supplier F1):
   * the document set up as menugestao does, the entity found, lines loaded with serials as fazcarga
   * leaves them, and the text lines generated. The warehouse is validated only when asked.
   */
  static void loaded(int tipoEnt, boolean warehouse) throws Exception {
    behindLicence();
    sql("INSERT INTO Cliente (IdEntidade, CodEntidade, NomeEntidade) VALUES (1, 'C1', 'Cliente Um')",
        "INSERT INTO Fornecedor (IdEntidade, CodEntidade, NomeEntidade) VALUES (2, 'F1', 'Fornecedor Dois')",
        "INSERT INTO Armazem (IdArmazem, CodArmazem, DescArmazem) VALUES (3, 'A1', 'Loja')",
        "INSERT INTO MovimentoEnc (IdEntidade, TipoMovEnc, IdLinhaDoc, IdProduto) VALUES (1, 1, 10, 5), (2, 2, 20, 6)",
        "INSERT INTO LinhaDocumento (IdLinhaDoc, IdDocumento, NumLinhaDoc, IdProduto, DesProduto, QuantLinhaDoc,"
            + " QuantGastaLinhaDoc) VALUES (10, 100, 1, 5, 'Parafuso', 10, 0), (11, 100, 2, 0, 'Entregar de manhã', 0, 0),"
            + " (12, 100, 3, 0, 'Frágil', 0, 0), (20, 200, 1, 6, 'Porca', 5, 0)",
        "INSERT INTO TabTabelas (CodTab, NumLinTab, DescTab) VALUES ('M', '01', 'Transportadora'), ('M', '02', 'Correio'),"
            + " ('M', '03', 'Próprio'), ('M', '99', 'Fim'), ('X', '04', 'Outra')");
    // Stored defaults are read first, then the warehouse is set to A1, the code inserted with
    // IdArmazem 3.
    starter._getdadosdefault();
    starter._appdefault.Armazem = "A1";
    starter._appuser.TipoEnt = tipoEnt;
    clsfatura d = starter._documento;
    d._initialize(starter.processBA, starter._objsql, starter._appdados.CodPAD, tipoEnt);
    // Skipping this leaves the document with no valid warehouse, which the last test needs for its
    // refusal.
    if (warehouse) assertEquals(true, await(d._validararmazem(starter._appdefault.Armazem)));
    assertEquals(true, await(d._pesquisaentidade(tipoEnt == 1 ? "C1" : "F1")));
    // Two units loaded on every line, which each detail line later records as 2.000.
    sql("UPDATE EncPDA0007 SET QtCarga = 2");
    // Only the customer case gets serials, so the guide test finds no PdaOpDetNS rows.
    if (tipoEnt == 1) sql("INSERT INTO EncNS0007 (IdLinhaDoc, IdProduto, Ordem, NS) VALUES (10, 5, 1, 'SN-1'), (10, 5, 2, 'SN-2')");
    assertTrue(d._geralinhastextos());
  }

  /** Another handheld's close, still open on the shared database, with a higher id than the next one. */
  static void otherDevicesOpenHeader() throws Exception {
    // StatusOp -1 on device 0008 with IdOp 9: after this device (0007) closes, that row must still
    // read -1 and the new header must still get IdOp 1.
    sql("INSERT INTO PdaOPMaster (IdOp, CodPdaOP, StatusOp) VALUES (9, '0008', -1)");
  }

  /**
   * Reads through the app's own SQL object, not a separate connection.
   */
  static String one(String query) throws Exception {
    return starter._objsql.ExecQuerySingleResult(query);
  }

  /**
   * Collects every view of the type depth-first, hidden ones included, into the caller's list and
   * returns that list.
   */
  static <T extends View> ArrayList<T> all(View v, Class<T> type, ArrayList<T> out) {
    if (type.isInstance(v)) out.add(type.cast(v));
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
    return out;
  }

  static Button button(Activity a, String text) {
    Button found = null;
    // Keeps the last shown match in tree order, so a button in an overlay added later wins over
    // one with the same text beneath it.
    for (Button b : all(a.getWindow().getDecorView(), Button.class, new ArrayList<Button>()))
      if (b.isShown() && text.contentEquals(b.getText())) found = b;
    assertNotNull("no button " + text, found);
    return found;
  }

  static void press(Activity a, String text) {
    button(a, text).performClick();
    idleFor(300);
  }

  /** The message box now shown: its text, after which it is answered with its first button. */
  static String answer() {
    // Always answers with the positive button, whatever the message says.
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    String msg = shadowOf(d).getMessage().toString();
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idleFor(300);
    return msg;
  }

  static void pickExpedicao(Activity a, int viewId, int index) {
    ((ViewGroup) a.findViewById(viewId)).getChildAt(0).performClick();
    // The opened combo lists its entries in an AlertDialog; clickOnItem taps the 0-based index, so
    // 1 is "Correio" and 2 "Próprio".
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    idle();
  }

  static String text(swiftbutton b) {
    return b._xlbl.getText();
  }

  @Test
  public void shippingMethodsAreListedWithTheStoredOneSelected() throws Exception {
    loaded(1, true);
    starter._appdefault.Expedicao = "Correio";
    fechofatura f = launch(fechofatura.class);
    // FECHAR moves the screen from the text list to the close form, where these fields are read.
    press(f, "FECHAR");
    assertEquals("C1 - Cliente Um", f._lblcliente.getText());
    assertEquals("Correio", f._ecrlistaexp._getselecteditem());
    ((ViewGroup) f.findViewById(R.id.ecrListaExp)).getChildAt(0).performClick();
    AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
    // Only the 'M' rows 01 to 03 are listed: the '99' row and the 'X' row are left out.
    assertEquals(Arrays.asList("Transportadora", "Correio", "Próprio"),
        Arrays.asList(Arrays.stream(shadowOf(list).getItems()).map(CharSequence::toString).toArray()));
  }

  @Test
  public void dateAndTimeArePicked() throws Exception {
    loaded(1, true);
    fechofatura f = launch(fechofatura.class);
    press(f, "FECHAR");
    Calendar day = Calendar.getInstance();
    // Picks 31 December of this year, which is never in the past, or, when today is that day, a
    // day two days on in the next year.
    if (day.get(Calendar.MONTH) == Calendar.DECEMBER && day.get(Calendar.DAY_OF_MONTH) == 31)
      day.add(Calendar.DAY_OF_MONTH, 2); // on 31 December next year's days can be picked too
    else
      day.set(day.get(Calendar.YEAR), Calendar.DECEMBER, 31);
    f._btndate._xlbl.getObject().performClick();
    idle();
    all(f.getWindow().getDecorView(), DatePicker.class, new ArrayList<DatePicker>()).get(0)
        .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    idleFor(300);
    // The button shows the picked date as year-month-day, for example 2030-12-31.
    assertEquals(String.format("%1$tY-%1$tm-%1$td", day), text(f._btndate));

    f._btntime._xlbl.getObject().performClick();
    idle();
    // The hour field is the second child of the time dialog's title parent; "24:00" keeps OK
    // disabled and "23:30" enables it.
    EditText hour = (EditText) ((ViewGroup) f._timetemplate._lbltitle.getObject().getParent()).getChildAt(1);
    hour.setText("24:00");
    assertFalse(button(f, "OK").isEnabled());
    hour.setText("23:30");
    press(f, "OK");
    assertEquals("23:30", text(f._btntime));
  }

  @Test
  public void textsAreListedAndTickedInTheTable() throws Exception {
    loaded(1, true);
    fechofatura f = launch(fechofatura.class);
    assertEquals(2, f._clv1._getsize());
    ArrayList<CheckBox> ticks = all(f.getWindow().getDecorView(), CheckBox.class, new ArrayList<CheckBox>());
    // Keeps only the list's selection ticks, not the screen's other checkboxes.
    ticks.removeIf(c -> c.getId() != R.id.chkSel);
    assertEquals(2, ticks.size());
    assertTrue(ticks.get(0).isChecked() && ticks.get(1).isChecked());
    // Unticking the second row writes LinhaSel 0 for "Frágil" at once, while "Entregar de manhã"
    // stays at 1.
    ticks.get(1).performClick();
    idle();
    assertEquals("0", one("SELECT LinhaSel FROM EncTx0007 WHERE Texto = 'Frágil'"));
    assertEquals("1", one("SELECT LinhaSel FROM EncTx0007 WHERE Texto = 'Entregar de manhã'"));
    press(f, "FECHAR");

    // The texts button shows "Frágil" with its tick cleared, matching the change made in the list.
    f._btntextos._xlbl.getObject().performClick();
    idleFor(300);
    assertEquals("Frágil", f._lbltxt.getText());
    assertFalse(f._chksel.getChecked());
  }

  @Test
  public void missingShippingMethodVolumesOrAPastDateEachGiveTheirMessage() throws Exception {
    loaded(1, true);
    // A stored method no longer in the list and a past date make Concluir fail on each check in
    // turn: method, then volumes, then date and hour. No header is written.
    starter._appdefault.Expedicao = "Barco"; // no longer in the list
    starter._appdefault.DtCarga = "2000-01-01";
    fechofatura f = launch(fechofatura.class);
    press(f, "FECHAR");
    press(f, "Concluir");
    assertEquals("Tem de indicar o meio de expedição...", answer());
    // Index 2 picks "Próprio", so the volumes are the next thing missing.
    pickExpedicao(f, R.id.ecrListaExp, 2);
    press(f, "Concluir");
    assertEquals("Tem de indicar o nº de volumes...", answer());
    f._ecrvol.setText("2");
    press(f, "Concluir");
    assertEquals("Verifique data de carga e/ou hora de carga...", answer());
    assertFalse(f.isFinishing());
    assertEquals("0", one("SELECT COUNT(*) FROM PdaOPMaster"));
  }

  @Test
  public void concluirConfirmedWritesTheOrderOperation() throws Exception {
    loaded(1, true);
    // With the latest hour of today, the load date and hour pass the check that refused a past
    // date above.
    starter._appdefault.HrCarga = "23:59";
    otherDevicesOpenHeader();
    fechofatura f = launch(fechofatura.class);
    press(f, "FECHAR");
    f._ecrvol.setText("3");
    // chkdoc sets the first option flag, seen as the leading 1 of OpcoesOp.
    f._chkdoc.getObject().performClick();
    press(f, "Concluir");
    String summary = answer();
    DateTime.setDateFormat("yyyy-MM-dd");
    String today = DateTime.Date(DateTime.getNow());
    assertTrue(summary, summary.startsWith("Carga no dia " + today + " às 23:59\nExpedição: Transportadora\nNº Volumes: 3"));
    assertTrue(starter._breturnentidade);
    assertTrue(f.isFinishing());
    // Header fields: IdOp 1, status 0, TipoOp 5, entity type 1, entity 1, warehouse 3, user,
    // device 0007, today's date, 23:59, option flags, 3 volumes, and the first list entry, since
    // no method was chosen.
    assertEquals("1|0|5|1|1|3|ADMIN|0007|" + today + "|23:59|10000000000000000000|3|Transportadora", one(
        "SELECT CONCAT_WS('|', IdOp, StatusOp, TipoOp, TipoEntOp, IdEntidade, IdArmazem, UserOp, CodPdaOP, DtCargaOp,"
            + " HrCargaOp, OpcoesOp, NVolumesOp, ExpedicaoOp) FROM PdaOPMaster WHERE CodPdaOP = '0007'"));
    assertEquals("-1", one("SELECT StatusOp FROM PdaOPMaster WHERE IdOp = 9"));
    assertEquals("1|1|10|5|2.000", one("SELECT CONCAT_WS('|', IdOp, NumLinOp, IdLinhaDoc, IdProduto, QtLinOP) FROM PdaOpDetail"));
    // the serials under their line, the ticked text lines under their IdTx
    assertEquals("1:Entregar de manhã,2:Frágil,10:SN-1,10:SN-2", one(
        "SELECT LISTAGG(IdLinhaDoc || ':' || NS, ',') WITHIN GROUP (ORDER BY IdLinhaDoc, NS) FROM PdaOpDetNS WHERE IdOp = 1"));
    // The method used is kept as the new default.
    assertEquals("Transportadora", starter._appdefault.Expedicao);
  }

  @Test
  public void fixedDefaultsAreKeptForTheNextClose() throws Exception {
    loaded(1, true);
    fechofatura f = launch(fechofatura.class);
    press(f, "FECHAR");
    // Ticking chkfixa disables the date and hour buttons, since their values are to stay fixed.
    f._chkfixa.getObject().performClick();
    assertFalse(f._btndate._xlbl.getObject().isEnabled());
    assertFalse(f._btntime._xlbl.getObject().isEnabled());
    f._chkguia.getObject().performClick();
    f._chkgte.getObject().performClick();
    pickExpedicao(f, R.id.ecrListaExp, 1);
    // Carga closes the screen and stores the ticks and the method as defaults: guia and GTE on,
    // doc and etiq off, "Correio".
    press(f, "Carga");
    assertTrue(f.isFinishing());
    assertTrue(starter._appdefault.DtHrFixa);
    assertEquals(text(f._btndate), starter._appdefault.DtCarga);
    assertEquals(text(f._btntime), starter._appdefault.HrCarga);
    assertTrue(starter._appdefault.bGuia && starter._appdefault.bGTE);
    assertFalse(starter._appdefault.bDoc || starter._appdefault.bEtiq);
    assertEquals("Correio", starter._appdefault.Expedicao);

    // A second launch reads those defaults back into the same controls.
    fechofatura again = launch(fechofatura.class);
    press(again, "FECHAR");
    assertTrue(again._chkfixa.getChecked() && again._chkguia.getChecked() && again._chkgte.getChecked());
    assertFalse(again._btndate._xlbl.getObject().isEnabled());
    assertEquals("Correio", again._ecrlistaexp._getselecteditem());
  }

  @Test
  public void guiaConfirmedWritesThePurchaseGuide() throws Exception {
    loaded(2, true);
    starter._appdefault.Expedicao = "Próprio";
    // Fixed entry date and hour make the guide use 2030-05-06 08:15 rather than now, and keep the
    // date button disabled.
    starter._appdefault.DtHrInFixa = true;
    starter._appdefault.DtEntrada = "2030-05-06";
    starter._appdefault.HrEntrada = "08:15";
    starter._appdefault.bEtiqIn = true;
    otherDevicesOpenHeader();
    fechoguia g = launch(fechoguia.class);
    assertEquals("F1 - Fornecedor Dois", g._lblfornecedor.getText());
    assertEquals("Próprio", g._ecrlistaexp._getselecteditem());
    assertTrue(g._chkfixa.getChecked() && g._chketiq.getChecked() && !g._chkdoc.getChecked());
    assertFalse(g._btndate._xlbl.getObject().isEnabled());
    g._ecrvol.setText("4");
    g._ecrrefext.setText("FT 2030/15");
    press(g, "Concluir");
    String summary = answer();
    assertTrue(summary, summary.startsWith("Entrada no dia 2030-05-06 às 08:15\nExpedição: Próprio\nNº Volumes: 4"));
    assertTrue(starter._breturnentidade);
    assertTrue(g.isFinishing());
    // Guide header: status 0, TipoOp 1, entity type 2, entity 2, warehouse 3, the fixed date and
    // hour, 4 volumes, "Próprio" and the reference typed in ecrrefext.
    assertEquals("0|1|2|2|3|2030-05-06|08:15|4|Próprio|FT 2030/15", one(
        "SELECT CONCAT_WS('|', StatusOp, TipoOp, TipoEntOp, IdEntidade, IdArmazem, DtCargaOp, HrCargaOp, NVolumesOp,"
            + " ExpedicaoOp, RefExtOp) FROM PdaOPMaster WHERE CodPdaOP = '0007'"));
    assertEquals("20|6|2.000", one("SELECT CONCAT_WS('|', IdLinhaDoc, IdProduto, QtLinOP) FROM PdaOpDetail"));
    // No serials were loaded for the supplier line, so no serial rows are written.
    assertEquals("0", one("SELECT COUNT(*) FROM PdaOpDetNS"));
    assertTrue(starter._appdefault.DtHrInFixa && starter._appdefault.bEtiqIn);
  }

  @Test
  public void guiaIsRefusedWhenTheWarehouseWasNotValidated() throws Exception {
    loaded(2, false);
    fechoguia g = launch(fechoguia.class);
    assertEquals("Transportadora", g._ecrlistaexp._getselecteditem());
    g._ecrvol.setText("1");
    press(g, "Concluir");
    // The first answer accepts the summary; then comes the warehouse refusal, with no header
    // written and the screen left open.
    answer();
    assertEquals("Identificação do armazem não é válida...", answer());
    assertFalse(starter._breturnentidade);
    assertFalse(g.isFinishing());
    assertEquals("0", one("SELECT COUNT(*) FROM PdaOPMaster"));
  }
}
