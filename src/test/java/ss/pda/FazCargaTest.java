/*
 * Tests the fazcarga screen, reached from carregar's product lines through LoadingTest's helpers
 * for ERP rows, entity and product choice, typing, Enter and dialog answers. Each test goes lines
 * then load, works the screen through its views, and checks both the count in infoCarga and the
 * items held in _clv1. Saving is checked by reading rows over a separate jTDS connection to the
 * test server. The carregar row is checked again after that screen resumes. The bulk-quantity
 * dialog is found with inDialog, which searches only the views laid over the screen's layout.
 */
package ss.pda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ss.pda.LoadingTest.answer;
import static ss.pda.LoadingTest.click;
import static ss.pda.LoadingTest.enter;
import static ss.pda.LoadingTest.go;
import static ss.pda.LoadingTest.row;
import static ss.pda.LoadingTest.text;
import static ss.pda.LoadingTest.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The load of one order line (fazcarga): serial numbers, scanned units, the bulk quantity, saving. */
public class FazCargaTest extends AppTestBase {
  /** The entity's product lines, then Carregar on the first (selected) line. */
  static ActivityController<fazcarga> load(ActivityController<carregar> c) {
    // Carregar acts on the line carregar has selected; go then starts the fazcarga activity that
    // the click asked for and returns its controller.
    click(c.get(), R.id.btCarga);
    return go(c, fazcarga.class);
  }

  /**
   * erpRows seeds the ERP data first; choice is the carregar button, btCarga or btEntrada, so the
   * same path serves a customer load (C001) and a supplier entry (F001).
   */
  static ActivityController<carregar> lines(int choice, String entity, String product) throws Exception {
    LoadingTest.erpRows("A1");
    return LoadingTest.toLines(LoadingTest.toEntity(choice, entity), product);
  }

  /**
   * If how is the serial field itself, the serial is submitted with Enter on it; any other id is
   * clicked as a button, such as btOk.
   */
  static void serial(Activity f, String ns, int how) {
    type(f, R.id.ecrNSerie, ns);
    if (how == R.id.ecrNSerie) enter(f, how);
    else click(f, how);
  }

  /**
   * Joins the NS of every _itemns in list order with commas, giving "" for an empty list; items
   * SN1 and SN2 give "SN1,SN2".
   */
  static String ns(fazcarga f) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < f._clv1._getsize(); i++)
      sb.append(i == 0 ? "" : ",").append(((fazcarga._itemns) f._clv1._getvalue(i)).NS);
    return sb.toString();
  }

  /** A view of the dialog shown over the screen (a child of the root after the layout) that fits. */
  static <T extends View> T inDialog(Activity a, Class<T> type, String text) {
    // The content view's first child is the screen's root layout; children added to it after index
    // 0 lie over the layout.
    ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    // Walks from the last child down, so the newest overlay is searched first, and stops before
    // index 0, the layout itself.
    for (int i = root.getChildCount() - 1; i > 0; i--) {
      T v = find(root.getChildAt(i), type, text);
      if (v != null) return v;
    }
    return null;
  }

  private static <T extends View> T find(View v, Class<T> type, String text) {
    // A text match casts to TextView, so a non-null text suits TextView subclasses such as Button;
    // a null text takes the first view of the type in depth-first order.
    if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T t = find(((ViewGroup) v).getChildAt(i), type, text);
        if (t != null) return t;
      }
    return null;
  }

  /** The first value a query gives on a connection of its own (so only committed rows count). */
  static String committed(String query) throws Exception {
    java.util.Properties p = new java.util.Properties();
    p.setProperty("user", net.sourceforge.jtds.jdbc.ErpServer.USER);
    p.setProperty("password", net.sourceforge.jtds.jdbc.ErpServer.PASSWORD);
    try (java.sql.Connection c = new net.sourceforge.jtds.jdbc.Driver().connect("jdbc:jtds:sqlserver://127.0.0.1:"
            + serverPort + ";databaseName=" + net.sourceforge.jtds.jdbc.ErpServer.DEFAULT_DB, p);
        java.sql.ResultSet rs = c.createStatement().executeQuery(query)) {
      // Only the first column of the first row is returned; with no row the result is null, which
      // parseDouble below would reject.
      return rs.next() ? rs.getString(1) : null;
    }
  }

  @Test
  public void serialsAreScannedCheckedRemovedAndCleared() throws Exception {
    fazcarga f = load(lines(R.id.btCarga, "C001", "TLM1")).get();
    assertEquals("Telemovel X(TLM1)", text(f, R.id.lblProduto));
    assertEquals("ENC 42", text(f, R.id.lblEnc));
    assertEquals("TLM1", text(f, R.id.ecrCodigo));
    assertFalse(f.findViewById(R.id.ecrCodigo).isEnabled());

    serial(f, "SN1", R.id.ecrNSerie);
    assertEquals("1", text(f, R.id.infoCarga));
    // The lowercase "sn1" is refused as a duplicate of SN1, so the check ignores case.
    serial(f, "sn1", R.id.btOk);
    assertEquals("Nº de série já existe nesta carga...", answer(AlertDialog.BUTTON_POSITIVE));
    serial(f, "SN2", R.id.btOk);
    // The third serial is refused with "Esgotou a encomenda" and not added, as the list stays
    // SN1,SN2: two units fill this order line.
    serial(f, "SN3", R.id.btOk);
    assertEquals("Esgotou a encomenda", answer(AlertDialog.BUTTON_POSITIVE));
    assertEquals("SN1,SN2", ns(f));
    assertEquals("2", text(f, R.id.infoCarga));

    // Tapping row 0 selects SN1, which btRemove then deletes, leaving SN2 and a count of 1.
    row(f._clv1, 0).performClick();
    idle();
    click(f, R.id.btRemove);
    assertEquals("SN2", ns(f));
    assertEquals("1", text(f, R.id.infoCarga));

    click(f, R.id.btDellAll);
    assertEquals("Confirma a eliminação de todos os nºs de série?", answer(AlertDialog.BUTTON_POSITIVE));
    assertEquals("", ns(f));
    assertEquals("0", text(f, R.id.infoCarga));
  }

  @Test
  public void saveStoresTheSerialsAndTheQuantityAndTheLineShowsIt() throws Exception {
    ActivityController<carregar> c = lines(R.id.btCarga, "C001", "TLM1");
    ActivityController<fazcarga> f = load(c);
    serial(f.get(), "SN1", R.id.ecrNSerie);
    serial(f.get(), "SN2", R.id.ecrNSerie);
    click(f.get(), R.id.btSave);
    assertTrue(f.get().isFinishing());
    // Serials are stored per document line and product, 1000 and 500 in LoadingTest's data, and
    // QtCarga takes the number of serials, 2.
    assertEquals("SN1,SN2", committed(
        "SELECT LISTAGG(NS, ',') WITHIN GROUP (ORDER BY NS) FROM EncNS0007 WHERE IdLinhaDoc = 1000 AND IdProduto = 500"));
    assertEquals(2.0, Double.parseDouble(committed(
        "SELECT QtCarga FROM EncPDA0007 WHERE IdLinhaDoc = 1000")), 0);

    // Pausing fazcarga and resuming carregar makes the lines screen refresh; idleFor gives it time
    // to redraw row 0, whose infoCarga then shows 2.
    f.pause();
    c.resume();
    idleFor(500);
    assertEquals("2", ((TextView) row(c.get()._clv1, 0).findViewById(R.id.infoCarga)).getText().toString());
  }

  @Test
  public void unitsWithoutSerialsAreScannedOrEnteredInBulk() throws Exception {
    fazcarga f = load(lines(R.id.btEntrada, "F001", "CABO")).get();
    // For a product without serials the field is disabled and pre-filled with a generated number
    // that counts up from 1.
    assertEquals("NS0000000001", text(f, R.id.ecrNSerie));
    assertFalse(f.findViewById(R.id.ecrNSerie).isEnabled());

    click(f, R.id.lblInfo);
    EditText qt = inDialog(f, EditText.class, null);
    assertNotNull(qt);
    qt.setText("3");
    // After OK the quantity still needs confirming; then three generated numbers follow the first,
    // 1 to 3.
    inDialog(f, Button.class, "OK").performClick();
    idle();
    assertEquals("Confirma a entrada de 3 unidades?", answer(AlertDialog.BUTTON_POSITIVE));
    assertEquals("NS0000000001,NS0000000002,NS0000000003", ns(f));
    assertEquals("3", text(f, R.id.infoCarga));

    type(f, R.id.ecrCodigo, "XYZ");
    enter(f, R.id.ecrCodigo);
    assertEquals("Produto inválido para esta carga", answer(AlertDialog.BUTTON_POSITIVE));
    // A valid barcode for the product adds one unit with the next number, so the fourth item gets
    // NS0000000004.
    type(f, R.id.ecrCodigo, "5600000000001");
    enter(f, R.id.ecrCodigo);
    assertEquals("4", text(f, R.id.infoCarga));
    assertEquals("NS0000000004", ((fazcarga._itemns) f._clv1._getvalue(3)).NS);

    // Leaving with unsaved changes asks first: the negative answer keeps the screen, the positive
    // one closes it.
    click(f, R.id.btExit);
    assertEquals("Ignorar alterações da carga?", answer(AlertDialog.BUTTON_NEGATIVE));
    assertFalse(f.isFinishing());
    click(f, R.id.btExit);
    assertEquals("Ignorar alterações da carga?", answer(AlertDialog.BUTTON_POSITIVE));
    assertTrue(f.isFinishing());
  }
}
