/*
 * Gives each test a fresh app process and holds the steps that tests share. These are resetting
 * the static state Robolectric keeps between tests, bringing an ErpServer up and down and writing
 * the connection map for it, and running SQL on it. They also include starting the starter
 * service, driving the main looper and waiting on resumable subs. A test usually begins with
 * behindLicence or launch, and serverDown runs after every test.
 */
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
import java.util.Arrays;
import java.util.Collection;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import java.sql.Connection;
import java.sql.Statement;
import net.sourceforge.jtds.jdbc.ErpServer;
import org.junit.After;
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
   * modules' and the runtime's process state is reset here.
   */
  @Before
  public void newProcess() throws Exception {
    // One list serves all the modules: resetStatic skips a field a class does not have, or one
    // that is not static.
    for (Class<?> c : new Class<?>[] {starter.class, main.class, gestao.class, inventario.class, carregar.class,
        fazcarga.class, fechofatura.class, menugestao.class, menuinv.class, rentidade.class, produto.class,
        fechoguia.class, config.class, invgest.class, invgosys.class}) {
      resetStatic(c, "processBA", null);
      resetStatic(c, "mostCurrent", null);
      resetStatic(c, "previousOne", null);
      resetStatic(c, "afterFirstLayout", false);
      resetStatic(c, "isFirst", true);
    }
    // Lets main build its process globals again for the new test.
    resetStatic(main.class, "processGlobalsRun", false);
    // The runtime's context, handler and last exception would otherwise still point at the
    // previous test's Application and looper.
    resetStatic(BA.class, "applicationContext", null);
    resetStatic(BA.class, "handler", null);
    resetStatic(BA.class, "lastException", null);
    // The starter counts as not started, so the next activity waits for it again.
    resetStatic(ServiceHelper.StarterHelper.class, "started", false);
    resetStatic(ServiceHelper.StarterHelper.class, "requested", false);
    // Drops Wait For waiters and starter-queued layouts left over from an earlier test.
    for (Field f : new Field[] {Common.class.getDeclaredField("waiters"),
        ServiceHelper.StarterHelper.class.getDeclaredField("layouts")}) {
      f.setAccessible(true);
      ((Collection<?>) f.get(null)).clear();
    }
  }

  /**
   * Sets a static field by reflection; a missing or instance field is passed over without error.
   */
  private static void resetStatic(Class<?> c, String name, Object value) throws Exception {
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

  /** The port of the stand-in ERP server while a test has it up, else 0. */
  protected static int serverPort;

  @After
  public void serverDown() throws Exception {
    // Stops the server only when this test started it; the port goes back to 0 in either case.
    if (serverPort != 0) ErpServer.stop();
    serverPort = 0;
  }

  /**
   * Starts the stand-in ERP server on a free loopback port and stores the app's connection
   * settings for it (device number 7), as the connection editor would.
   */
  public static void serverUp() throws Exception {
    // Port 0 asks for any free port, and start returns the port it bound.
    serverPort = ErpServer.start("127.0.0.1", 0, ErpServer.DEFAULT_DB);
    // The map points the app at the loopback server with an empty password; behindLicence sets
    // CodPAD to 0007 to match ID 7.
    writeMap("AppGpaCon.map", "SERVER", "127.0.0.1:" + serverPort, "DB", ErpServer.DEFAULT_DB,
        "UID", ErpServer.USER, "PWD", "", "ID", 7);
  }

  /** Writes a settings map into the app's internal folder. */
  public static void writeMap(String name, Object... kv) throws Exception {
    Map m = new Map();
    m.Initialize();
    // kv alternates key and value; an odd count throws ArrayIndexOutOfBoundsException on the last
    // key.
    for (int i = 0; i < kv.length; i += 2) m.Put(kv[i], kv[i + 1]);
    File.WriteMap(RuntimeEnvironment.getApplication().getFilesDir().toString(), name, m);
  }

  /** Runs statements on the stand-in server, as the ERP's own programs would. */
  public static void sql(String... statements) throws Exception {
    java.util.Properties p = new java.util.Properties();
    p.setProperty("user", ErpServer.USER);
    p.setProperty("password", ErpServer.PASSWORD);
    // Opens a new jTDS connection for each call and closes it afterwards. The statements run in
    // order, and the first one that fails throws, so the rest are skipped.
    try (Connection c = new net.sourceforge.jtds.jdbc.Driver().connect("jdbc:jtds:sqlserver://127.0.0.1:"
            + serverPort + ";databaseName=" + ErpServer.DEFAULT_DB, p);
        Statement st = c.createStatement()) {
      for (String s : statements) st.execute(s);
    }
  }

  /**
   * The state a passed licence check and a login leave (the check itself can't pass here): the
   * server up and connected, the device's code CodPAD "0007", user ADMIN logged in.
   */
  public static void behindLicence() throws Exception {
    serverUp();
    startStarter();
    starter._connect();
    // Runs what _connect posted to the main looper before OnLine is checked; when it is false, the
    // test fails with the starter's message.
    idle();
    if (!starter._appconn.OnLine) throw new AssertionError(starter._mensagem);
    starter._appdados.CodPAD = "0007";
    starter._appemp.Nome = "Loja Teste";
    starter._appuser.Codigo = "ADMIN";
    starter._appuser.Nome = "Administrador";
    starter._appuser.Ok = true;
  }

  /** Waits for a resumable sub of the app to complete, as a caller's Wait For does. */
  public static Object await(Object wrapper) {
    // "none" stays when the wrapper does not complete during idle, which tells a missing
    // completion apart from a null result.
    final Object[] got = {"none"};
    BA.ResumableSub waiter = new BA.ResumableSub() {
      @Override
      public void resume(BA ba, Object[] result) {
        got[0] = result[0];
      }
    };
    // Registers waiter for the wrapper's complete event; idle then lets the sub finish and resume
    // the waiter.
    Common.WaitFor("complete", starter.processBA, waiter, wrapper);
    idle();
    return got[0];
  }

  /** Permissions 157 long; the last one (index 156) is the inventory's. */
  public static String permissions(boolean inventory) {
    // Example: inventory false gives 156 ones followed by a single 0.
    char[] p = new char[157];
    Arrays.fill(p, '1');
    p[156] = inventory ? '1' : '0';
    return new String(p);
  }

  /** Pwd2Usr for a password, as the app itself computes it from the user's row. */
  public static String pwd2(String code, int active, int free, String perms, String password) throws Exception {
    cls2019criptar c = new cls2019criptar();
    c._initialize(starter.processBA);
    // First pass encrypts the active flag, the free flag and the permissions, keyed by the user
    // code. The second encrypts the password, keyed by _codigoseguranca plus the code. _cripta
    // returns the text after both passes.
    c._doencrypta("" + active + free + perms, code);
    c._doencrypta(password, c._codigoseguranca() + code);
    return c._cripta();
  }

  /** Creates and starts the starter service, once per test, as Android does before any activity. */
  public static void startStarter() {
    Application app = RuntimeEnvironment.getApplication();
    // A second call for the same Application does nothing; each test has a new Application, so the
    // service starts again.
    if (starterFor == app) return;
    starterFor = app;
    // startCommand with no flags and start id 1.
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
    // setup creates, starts and resumes the activity. The 200 ms then let WaitForLayout's 5 ms
    // polls and the posted resume run.
    T a = Robolectric.buildActivity(c).setup().get();
    idleFor(200);
    return a;
  }
}
