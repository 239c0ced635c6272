/*
 * Walks the customer-loading and supplier-receipt screens as separate Robolectric controllers,
 * chained the way Android would chain them. erpRows writes the app's config map and the ERP rows
 * that every test starts from. show builds a screen, and go checks which screen the app asked for
 * next and opens it from that intent. toEntity and toLines combine these into the usual path:
 * menu, entity, product, order lines. The remaining helpers type, press Enter, click and read
 * views by id, answer the latest message box and read rows of the custom list.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import b4a.example3.customlistview;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Customer loading and supplier receipt up to the order lines: menugestao, rentidade, produto, carregar. */
public class LoadingTest extends AppTestBase {
  /**
   * The ERP's rows: warehouse A1; customer C001 with two order lines of the serial-tracked TLM1
   * (ENC 42: 2 open, ENC 43: 4 open) and a text line on ENC 42; supplier F001 with one line of
   * CABO (5 open), a product without serials.
   */
  static void erpRows(String armazem) throws Exception {
    // The config map sets only the warehouse code; every other entry stays empty.
    behindLicence();
    writeMap("AppGpaCfg.map", "ARMAZEM", armazem, "ULTPEDIDO", "", "DESCARGA", "", "FATURA", "",
        "GUIATRANS", "", "ENCF", "", "GUIAF", "");
    // Called only after the map is written; the tests then expect the map's warehouse to be found
    // (A1) or not (ZZ).
    starter._getdadosdefault();
    sql("INSERT INTO Armazem VALUES (1, 'A1', 'Loja')",
        "INSERT INTO Cliente (IdEntidade, CodEntidade, NomeEntidade) VALUES (10, 'C001', 'Cliente Um')",
        "INSERT INTO Fornecedor (IdEntidade, CodEntidade, NomeEntidade) VALUES (20, 'F001', 'Fornecedor Um')",
        "INSERT INTO TipoDocumento VALUES (1, 'ENC')",
        "INSERT INTO Documento VALUES (100, 1, 42, 'ENC 42', '2026-01-10'), (101, 1, 43, 'ENC 43', '2026-01-12'),"
            + " (102, 1, 7, 'ENC 7', '2026-01-11')",
        "INSERT INTO LinhaDocumento VALUES (1000, 100, 1, 500, 'Telemovel X', 2, 0), (1001, 101, 1, 500, 'Telemovel X', 5, 1),"
            + " (1002, 100, 2, 0, 'Entregar de manhã', 0, 0), (1003, 102, 1, 501, 'Cabo USB', 5, 0)",
        "INSERT INTO Produto VALUES (500, 'TLM1', 'Telemovel X', '5601234567890', 1, 1),"
            + " (501, 'CABO', 'Cabo USB', '5600000000001', 0, 1)",
        "INSERT INTO MovimentoEnc VALUES (10, 1, 1000, 500), (10, 1, 1001, 500), (20, 2, 1003, 501)");
  }

  /** Builds and shows a screen as Android would, and lets its start run. */
  static <T extends Activity> ActivityController<T> show(Class<T> c, Intent i) {
    // setup runs create, start, resume and makes the window visible; the wait lets start-up work
    // posted to the looper finish.
    ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
    idleFor(1500);
    return ctl;
  }

  /** The screen the app started last must be c: the current one pauses and c shows. */
  static <T extends Activity> ActivityController<T> go(ActivityController<?> from, Class<T> c) {
    // getNextStartedActivity removes the intent it returns, so each call sees the next start, and
    // null means the app started nothing.
    Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("no screen started", i);
    assertEquals(c.getName(), i.getComponent().getClassName());
    // The previous screen pauses before the new one is built, in the order Android uses, so its
    // pause code runs.
    from.pause();
    return show(c, i);
  }

  static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    idleFor(1000);
  }

  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  /** Enter on a field, as the scanner sends it after the code. */
  static void enter(Activity a, int id) {
    View v = a.findViewById(id);
    // Both key down and key up are sent, so a listener acting on either one sees the Enter.
    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    idleFor(1000);
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Answers the message box on screen with a button (AlertDialog.BUTTON_...) and gives its text. */
  static String answer(int button) {
    // isShowing rules out an earlier dialog that has already closed.
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(d);
    assertTrue("no message on screen", d.isShowing());
    String msg = shadowOf(d).getMessage().toString();
    d.getButton(button).performClick();
    idleFor(1000);
    return msg;
  }

  static ViewGroup row(customlistview clv, int i) {
    ViewGroup base = (ViewGroup) clv._asview().getObject();
    // The list's rows sit two first-child levels below its base view; i counts rows from 0.
    return (ViewGroup) ((ViewGroup) ((ViewGroup) base.getChildAt(0)).getChildAt(0)).getChildAt(i);
  }

  static String docs(carregar c) {
    StringBuilder sb = new StringBuilder();
    // Joins the documents of the rows in list order with commas; an empty list gives an empty
    // string.
    for (int i = 0; i < c._clv1._getsize(); i++)
      sb.append(i == 0 ? "" : ",").append(((carregar._itemcarga) c._clv1._getvalue(i)).Documento);
    return sb.toString();
  }

  /** The menu's choice (R.id.btCarga or btEntrada), then the entity's code: rentidade with the entity found. */
  static ActivityController<rentidade> toEntity(int choice, String code) {
    // A fresh menu is built each time, so the result depends only on the choice and the code.
    ActivityController<menugestao> m = show(menugestao.class, null);
    click(m.get(), choice);
    ActivityController<rentidade> r = go(m, rentidade.class);
    type(r.get(), R.id.ecrCodEntidade, code);
    enter(r.get(), R.id.ecrCodEntidade);
    return r;
  }

  /** From rentidade: Produto, the product's code, and carregar with its order lines. */
  static ActivityController<carregar> toLines(ActivityController<rentidade> r, String product) {
    click(r.get(), R.id.btProduto);
    ActivityController<produto> p = go(r, produto.class);
    type(p.get(), R.id.ecrCodProduto, product);
    click(p.get(), R.id.btOk);
    return go(p, carregar.class);
  }

  @Test
  public void entityAndProductSearchLeadToTheOrderLines() throws Exception {
    erpRows("A1");
    ActivityController<menugestao> m = show(menugestao.class, null);
    click(m.get(), R.id.btCarga);
    // The load choice sets entity type 1 and the warehouse id found for A1; the receipt choice in
    // the next test sets type 2.
    assertEquals(1, starter._appuser.TipoEnt);
    assertEquals(1L, starter._documento._armazemid);
    ActivityController<rentidade> rc = go(m, rentidade.class);
    rentidade r = rc.get();

    type(r, R.id.ecrCodEntidade, "C999");
    click(r, R.id.btPesquisar);
    // An unknown customer leaves Produto disabled, so the flow cannot go on.
    assertEquals("Cliente não existe...", text(r, R.id.lblNomeEntidade));
    assertFalse(r.findViewById(R.id.btProduto).isEnabled());

    type(r, R.id.ecrCodEntidade, "C001");
    click(r, R.id.btPesquisar);
    assertEquals("C001 - Cliente Um", text(r, R.id.lblNomeEntidade));
    // Finding the customer copies its two TLM1 order lines into EncPDA0007; the text line is not
    // among them.
    assertEquals("2", starter._objsql.ExecQuerySingleResult("SELECT COUNT(*) FROM EncPDA0007"));

    click(r, R.id.btProduto);
    produto p = go(rc, produto.class).get();
    assertEquals("C001 - Cliente Um", text(p, R.id.lblProdEntidade));
    type(p, R.id.ecrCodProduto, "XPTO");
    // An unknown product keeps the screen open and starts nothing.
    enter(p, R.id.ecrCodProduto);
    assertEquals("Produto não existe...", text(p, R.id.lblProdInfo));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    // The barcode finds the product just as its code would.
    type(p, R.id.ecrCodProduto, "5601234567890");
    click(p, R.id.btOk);
    assertEquals("TLM1", starter._documento._product.Codigo);
    // The open quantity across the customer's lines: 2 on ENC 42 plus 4 on ENC 43 gives 6.
    assertEquals(6, starter._documento._product.QtEnc, 0);
    assertEquals(carregar.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void menuShowsTheWarehouseMessageAndStaysWhenTheWarehouseIsUnknown() throws Exception {
    erpRows("ZZ");
    ActivityController<menugestao> m = show(menugestao.class, null);
    click(m.get(), R.id.btEntrada);
    assertEquals(2, starter._appuser.TipoEnt);
    // With warehouse ZZ missing, the message is answered and the menu starts no screen.
    assertEquals("Armazém não existe...", answer(AlertDialog.BUTTON_POSITIVE));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void closeNeedsALoadedUnitThenGeneratesTheTextLinesAndTheEntityEndsAfterTheClose() throws Exception {
    erpRows("A1");
    ActivityController<rentidade> r = toEntity(R.id.btCarga, "C001");
    click(r.get(), R.id.btFechar);
    // Closing with nothing loaded only shows a message; the entity screen stays open.
    assertEquals("Sem produtos carregados...", answer(AlertDialog.BUTTON_POSITIVE));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertFalse(r.get().isFinishing());

    // One loaded unit with its serial number is enough for the close to go on.
    sql("UPDATE EncPDA0007 SET QtCarga = 1 WHERE IdLinhaDoc = 1000",
        "INSERT INTO EncNS0007 (IdLinhaDoc, IdProduto, Ordem, NS) VALUES (1000, 500, 1, 'SN-1')");
    click(r.get(), R.id.btFechar);
    // The close also copies the order's text line into EncTx0007 and moves on to fechofatura.
    assertTrue(starter._documento._temtextos);
    assertEquals("Entregar de manhã", starter._objsql.ExecQuerySingleResult("SELECT Texto FROM EncTx0007"));
    assertEquals(fechofatura.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

    r.pause();
    // The flag is set while the screen is paused, as a later screen would on its way back; on
    // resume rentidade clears it and finishes.
    starter._breturnentidade = true;
    r.resume();
    idle();
    assertFalse(starter._breturnentidade);
    assertTrue(r.get().isFinishing());
  }

  @Test
  public void orderLinesFollowTheFiltersAndASelection() throws Exception {
    erpRows("A1");
    ActivityController<rentidade> r = toEntity(R.id.btCarga, "C001");
    // One unit is loaded on ENC 43's line before the list opens, so that line counts as loaded and
    // ENC 42 as pending.
    sql("UPDATE EncPDA0007 SET QtCarga = 1 WHERE IdLinhaDoc = 1001");
    carregar c = toLines(r, "TLM1").get();

    assertEquals("Telemovel X", text(c, R.id.lblProduto));
    assertEquals("ENC 42,ENC 43", docs(c));
    // The first row is the selection at the start; row 1, ENC 43, shows 1 loaded and 4 open.
    assertEquals(0, carregar._lastpt);
    assertEquals("1", ((TextView) row(c._clv1, 1).findViewById(R.id.infoCarga)).getText().toString());
    assertEquals("4", ((TextView) row(c._clv1, 1).findViewById(R.id.infoEnc)).getText().toString());

    // Touching a row makes it the selection and records its index.
    row(c._clv1, 1).performClick();
    idle();
    assertEquals(1, carregar._lastpt);
    assertEquals("ENC 43", c._lastitem.Documento);

    // The filters are exclusive: each choice unchecks the previous one and refills the list,
    // giving ENC 42 for pending, ENC 43 for loaded and both for all.
    click(c, R.id.opPendente);
    assertFalse(c._optudo.getChecked());
    assertEquals("ENC 42", docs(c));
    click(c, R.id.opCarga);
    assertFalse(c._oppendente.getChecked());
    assertEquals("ENC 43", docs(c));
    click(c, R.id.opTudo);
    assertEquals("ENC 42,ENC 43", docs(c));
  }

  @Test
  public void loadAsksForALineWhenTheFilterLeavesNone() throws Exception {
    erpRows("A1");
    ActivityController<carregar> ctl = toLines(toEntity(R.id.btEntrada, "F001"), "CABO");
    carregar c = ctl.get();
    assertEquals("ENC 7", docs(c));
    // Coming from the receipt choice, the supplier sees only ENC 7, and the load button reads
    // Entrada.
    assertEquals("Entrada", text(c, R.id.btCarga));

    // Nothing is loaded on ENC 7, so the loaded filter empties the list.
    click(c, R.id.opCarga);
    assertEquals("", docs(c));
    ctl.pause().resume(); // leaving and coming back redraws no selection
    idle();
    // With no row selected, the load is refused with a message and no screen starts.
    click(c, R.id.btCarga);
    assertEquals("Tem de selecionar uma encomenda...", answer(AlertDialog.BUTTON_POSITIVE));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
