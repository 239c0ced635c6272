package ss.pda;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Base for the app's tests: Robolectric with native graphics, and the app started as Android would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
  /** The Application the starter service was started for (each test gets a new one). */
  private static Application starterFor;

  /**
   * Each test is a new process for the app: Robolectric keeps static fields across tests, so the
   * modules' and the runtime's process state is cleared here.
   */
  @Before
  public void newProcess() throws Exception {
    for (Class<?> c : new Class<?>[] {starter.class, main.class, gestao.class, inventario.class, carregar.class,
        fazcarga.class, fechofatura.class, menugestao.class, menuinv.class, rentidade.class, produto.class,
        fechoguia.class, config.class, invgest.class, invgosys.class}) {
      clear(c, "processBA", null);
      clear(c, "mostCurrent", null);
      clear(c, "previousOne", null);
      clear(c, "afterFirstLayout", false);
      clear(c, "isFirst", true);
    }
    clear(main.class, "processGlobalsRun", false);
    clear(BA.class, "applicationContext", null);
    clear(BA.class, "handler", null);
    clear(BA.class, "lastException", null);
    clear(ServiceHelper.StarterHelper.class, "started", false);
    clear(ServiceHelper.StarterHelper.class, "requested", false);
    for (Field f : new Field[] {Common.class.getDeclaredField("waiters"),
        ServiceHelper.StarterHelper.class.getDeclaredField("layouts")}) {
      f.setAccessible(true);
      ((Collection<?>) f.get(null)).clear();
    }
  }

  private static void clear(Class<?> c, String name, Object value) throws Exception {
    Field f;
    try {
      f = c.getDeclaredField(name);
    } catch (NoSuchFieldException e) {
      return;
    }
    if (!Modifier.isStatic(f.getModifiers())) return;
    f.setAccessible(true);
    f.set(null, value);
  }

  /** Creates and starts the starter service, once per test, as Android does before any activity. */
  public static void startStarter() {
    Application app = RuntimeEnvironment.getApplication();
    if (starterFor == app) return;
    starterFor = app;
    Robolectric.buildService(starter.class).create().startCommand(0, 1);
  }

  /** Runs what is due on the main looper. */
  public static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  /** Runs the main looper for ms of its time. */
  public static void idleFor(long ms) {
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** Starts the starter, then builds, creates, starts and resumes an activity, and idles 200 ms. */
  public static <T extends Activity> T launch(Class<T> c) {
    startStarter();
    T a = Robolectric.buildActivity(c).setup().get();
    idleFor(200);
    return a;
  }
}
