/*
 * Starts the server and the starter before launching main, waits idleFor(2000), then reads the
 * resulting screen twice. print walks the view tree depth first and prints the visible texts, and
 * the decor view is drawn into a bitmap that is saved as a PNG.
 */
package ss.pda;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;

/**
 * The start, not a test (surefire's default includes leave it out): the stand-in ERP server up and the
 * app's connection settings pointing at it, the starter service, then main, as Android would; prints the screen's texts and writes it to target/screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {
  @Test
  public void start() throws Exception {
    serverUp();
    startStarter();
    Activity a = launch(main.class);
    idleFor(2000);
    View root = a.getWindow().getDecorView();
    System.out.println("--- screen of " + a.getClass().getName() + " ---");
    print(root);
    File png = new File("target/screen.png").getAbsoluteFile();
    png.getParentFile().mkdirs();
    // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
    // height, so the view must already be laid out.
    Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bm));
    try (FileOutputStream out = new FileOutputStream(png)) {
      bm.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + png);
  }

  /** Prints the text of every visible TextView (buttons and edits are TextViews too). */
  static void print(View v) {
    // A view that is not VISIBLE is skipped with its whole subtree, so texts inside a hidden group
    // never print.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) {
      System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
  }
}
