/*
 * Runs the process-wide Android service that holds the app's shared state and the routines other
 * modules call for connections, licensing and login. At start it resets the shared records, builds
 * a device code from the Wi-Fi hardware address, and loads connection and default settings from
 * map files in internal storage. The connection routines open either a remote SQL Server database
 * through the jTDS driver (_objsql) or a local SQLite file (_bdsql), and each validation routine
 * first waits on one of them and then queries it. The long routines are resumable state machines
 * that hand back a wrapper at their first wait, so callers must wait for its completion and then
 * read a boolean result, with text for the user left in _mensagem. _selconn picks which numbered
 * set of files the load, save and connect routines use, so it must hold the intended value before
 * they run.
 */
package ss.pda;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Android service whose static fields are the process-wide state read and written by the routines
 * below; the module reference fields declared further down are only set to null here.
 */
public class starter extends Service {
    /**
     * Broadcast receiver that does no work itself and only starts the starter service, so every
     * broadcast is handled by the service's start path.
     */
    public static class starter_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            Intent in = new Intent(context, starter.class);
            // The original broadcast travels inside this extra so the start handling can unwrap it
            // and pass it to service_start; a null intent simply starts the service without it.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            // The helper starts the service from receiver context; the service then goes through
            // onCreate and onStartCommand as for any other start.
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
        }

    }

    /**
     * Current warehouse record; reset by _service_start and filled by other modules.
     */
    public static _typedadosarm _apparm;
    /**
     * Connection settings loaded by _getdadosconnecion. Its OnLine flag tells _connect that a
     * remote connection is already open, and every Initialize of this record clears that flag.
     */
    public static _connstring _appconn;
    /**
     * Device identity: App from _inumapp, Numero from the ID key of the connection file,
     * Dispositivo the generated device code, CodPAD the four-digit form of Numero and DtSubscricao
     * the registration date from the licence row.
     */
    public static _typedadosapp _appdados;
    /**
     * Default document and date settings; the seven text keys persist in the config map file,
     * while the date and hour fields are recomputed on every load.
     */
    public static _typedadosdefault _appdefault;
    /**
     * Company name, NIF and serial taken from the licence row by _validardispositivo.
     */
    public static _typedadosemp _appemp;
    public static _typedadosinv _appinv;
    /**
     * Logged-in user; Ok, Codigo, Nome, Permissoes and Auth_Inv are set only by a successful
     * password check.
     */
    public static _typedadosusr _appuser;
    /**
     * Local SQLite handle opened by _connectdb; its async queries use the event prefix bdSQL.
     */
    public static SQL _bdsql;
    public static boolean _breturnentidade;
    public static clsfatura _documento;
    public static String _driver = "";
    /**
     * Error flag of _connect: set to 0 at the start of each new connection attempt and to 1 when
     * opening fails.
     */
    public static int _erro;
    public static Map _imagemap;
    /**
     * Application number copied into _appdados.App and used in the device query, the device code
     * and the licence text.
     */
    public static int _inumapp;
    /**
     * Connection URL actually used; _connect overwrites it from _jdbcurlref before each new open.
     */
    public static String _jdbcurl = "";
    /**
     * Template whose $Server$ and $DataBase$ markers _connect replaces with the loaded SERVER and
     * DB.
     */
    public static String _jdbcurlref = "";
    /**
     * Instance list read from InstSS.txt in _mypath and written back by _putlistaconnection.
     */
    public static List _listconn;
    /**
     * Wi-Fi hardware address text from getWifiMacAddress, input to the device code.
     */
    public static String _macadress = "";
    /**
     * Last message for the user; each connect, load and validation routine overwrites it on its
     * own outcomes.
     */
    public static String _mensagem = "";
    /**
     * True only when InstSS.txt held at least one entry.
     */
    public static boolean _multiconn;
    /**
     * Local database file name chosen by _connectdb from _selconn.
     */
    public static String _mydbname = "";
    /**
     * Folder for InstSS.txt and the local database files; empty until _service_start sets it.
     */
    public static String _mypath = "";
    public static _chamadacodbar _objcaller;
    /**
     * Remote SQL Server handle; its async calls use the event prefix ObjSQL, giving objsql_ready
     * and objsql_querycomplete.
     */
    public static anywheresoftware.b4j.objects.SQL _objsql;
    public static String _rede = "";
    /**
     * Supplies the app's external folder in _service_start.
     */
    public static RuntimePermissions _rp;
    public static RuntimePermissions _rpca;
    /**
     * -1 when no instance list was read; -1 and 0 both use the unnumbered files, n the files numbered n.
     */
    public static int _selconn;
    /**
     * Config map file name for the current _selconn; reset by each _getdadosconnecion call.
     */
    public static String _sfilecfgdefault = "";
    /**
     * Connection map file name for the current _selconn; reset by each _getdadosconnecion call.
     */
    public static String _sfileconn = "";
    public static Map _usrmap;
    /**
     * The running service instance, set in every onCreate.
     */
    static starter mostCurrent;
    /**
     * Runtime context created once per process in onCreate and used by every static routine here
     * for events, waits and LastException.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public menugestao _menugestao = null;
    public invgest _invgest = null;
    public rot _rot = null;
    public carregar _carregar = null;
    public conferir _conferir = null;
    public config _config = null;
    public fazcarga _fazcarga = null;
    public fechofatura _fechofatura = null;
    public fechoguia _fechoguia = null;
    public gestao _gestao = null;
    public invcons _invcons = null;
    public inventario _inventario = null;
    public invgosys _invgosys = null;
    public invrec1 _invrec1 = null;
    public invrec2 _invrec2 = null;
    public lercodebar _lercodebar = null;
    public menuinv _menuinv = null;
    public produto _produto = null;
    public rentidade _rentidade = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Returns this class so _service_start can wrap it in a JavaObject and call the static
     * getWifiMacAddress.
     */
    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The runtime context and process globals are built only once per process; a service
        // re-created later reuses them and skips this block.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ss.pda", "ss.pda.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs the main module's process-globals setup by reflection; any failure is
                // rethrown unchecked and stops creation of the service.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name, which is how handleStart later finds
            // service_start and its parameter count.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made on every create, while processBA.service is pointed at this
        // instance so the runtime addresses the live service.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.starter", processBA, _service, Common.Density);
        }
        // Marks the context as active so the events raised below are delivered rather than held
        // back.
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When the helper reports the service was not started by the app's normal start-up, the
        // service stops itself right after creation.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older start callback forwarded so both entry points go through the same handling.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The helper either runs handleStart now or returns false, in which case the start is
        // queued until layouts are ready.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            // service_create is raised again once the layouts are ready
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY: if the system kills the process, the service is not restarted
        // automatically.
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Forwards task removal to the service_taskremoved sub after the framework handling.
        processBA.raiseEvent(null, "service_taskremoved");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients start the service instead.
        return null;
    }

    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (starter) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // service_start gets the wrapped starting intent only if the sub declares a parameter;
            // otherwise it is raised with no arguments.
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onTimeout(int startId) {
        BA.LogInfo("** Service (starter) Timeout **");
        // Passes the start id to service_timeout inside a map under the key StartId.
        Map map = new Map();
        map.Initialize();
        map.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction is only logged; no service_destroy event is raised here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

    /**
     * Creates the Connect state machine and runs it up to its first wait, or to the end when
     * already online, then returns a wrapper the caller waits on with the complete event to
     * receive the OnLine flag.
     */
    public static Common.ResumableSubWrapper _connect() throws Exception {
        ResumableSub_Connect rsub = new ResumableSub_Connect(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Resumable form of Connect: locals live in fields and a state number records where to
     * continue, so each resume call runs the switch until a WaitFor stores the next state and
     * returns, and the event's values arrive later in result.
     */
    public static class ResumableSub_Connect extends BA.ResumableSub {
        public ResumableSub_Connect(starter parent) {
            this.parent = parent;
        }

        starter parent;
        String _sconn = "";
        boolean _success = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The outer loop re-enters the switch after a caught exception, now at the catch
            // state.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _sconn = "";
                                continue;
                            case 1:
                                state = 23;
                                // Already online: goes straight to logging and returns true; a new
                                // open happens only when OnLine is false.
                                if (!_appconn.OnLine) {
                                    state = 3;
                                } else {
                                    state = 22;
                                }
                                continue;
                            case 3:
                                state = 4;
                                // Clears the error flag before a new attempt so a failure from an
                                // earlier call does not remain.
                                _erro = 0;
                                continue;
                            case 4:
                                state = 20;
                                // Re-reads the connection file, which also resets _appconn and its
                                // OnLine flag; with no file the result is false and the message of
                                // case 19 is set.
                                if (_getdadosconnecion()) {
                                    state = 6;
                                } else {
                                    state = 19;
                                }
                                continue;
                            case 6:
                                state = 7;
                                _sconn = _jdbcurlref.replace("$Server$", _appconn.SERVER);
                                _sconn = _sconn.replace("$DataBase$", _appconn.DB);
                                Common.LogImpl("4983052", _sconn, 0);
                                _jdbcurl = _sconn;
                                continue;
                            case 7:
                                state = 12;
                                // From here until case 12, an exception thrown while starting the
                                // open lands in case 11 instead of leaving the method.
                                catchState = 11;
                                state = 9;
                                continue;
                            case 9:
                                state = 12;
                                catchState = 11;
                                // Opens asynchronously with the driver, built URL and loaded
                                // credentials; the ObjSQL prefix produces objsql_ready, and its
                                // success flag arrives as result[0] in case 24.
                                _objsql.InitializeAsync(processBA, "ObjSQL", _driver, _jdbcurl, _appconn.UID, _appconn.PWD);
                                Common.WaitFor("objsql_ready", processBA, this, null);
                                state = 24;
                                return;
                            case 24:
                                state = 12;
                                _success = (Boolean) result[0];
                                continue;
                            case 11:
                                state = 12;
                                catchState = 0;
                                // An exception while starting the open is logged and counted as a
                                // failed connection, so case 14 still sets _erro and the message.
                                Common.LogImpl("4983060", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _success = false;
                                continue;
                            case 12:
                                state = 17;
                                catchState = 0;
                                if (!_success) {
                                    state = 14;
                                } else {
                                    state = 16;
                                }
                                continue;
                            case 14:
                                state = 17;
                                _erro = 1;
                                Common.LogImpl("4983067", BA.ObjectToString(Common.LastException(processBA)), 0);
                                // The user message is the text of the last stored exception.
                                _mensagem = BA.ObjectToString(Common.LastException(processBA));
                                _appconn.OnLine = false;
                                continue;
                            case 16:
                                state = 17;
                                _mensagem = "Liga\u00e7\u00e3o estabelecida...";
                                Common.LogImpl("4983072", _mensagem, 0);
                                // The flag set here is what later calls of _connect check to reuse
                                // the connection.
                                _appconn.OnLine = true;
                                continue;
                            case 17:
                                state = 20;
                                continue;
                            case 19:
                                state = 20;
                                _mensagem = "Aplica\u00e7\u00e3o sem dados para estabelecer a liga\u00e7\u00e3o...";
                                continue;
                            case 20:
                                state = 23;
                                continue;
                            case 22:
                                state = 23;
                                Common.LogImpl("4983080", "Liga\u00e7\u00e3o operacional", 0);
                                continue;
                            case 23:
                                state = -1;
                                // Returns true after a successful open or when already online,
                                // false when the file is missing or the open failed.
                                Common.ReturnFromResumableSub(this, _appconn.OnLine);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the ConnectDB state machine; it never waits, so it runs to its end in this first
     * resume, and the wrapper still has to be waited on with complete for the boolean.
     */
    public static Common.ResumableSubWrapper _connectdb() throws Exception {
        ResumableSub_ConnectDB rsub = new ResumableSub_ConnectDB(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ConnectDB extends BA.ResumableSub {
        public ResumableSub_ConnectDB(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _bsaida = false;
                                continue;
                            case 1:
                                state = 6;
                                // _selconn -1 and 0 both select Inv0.db and n selects "Inv" + n +
                                // ".db", e.g. 3 gives Inv3.db.
                                if (_selconn <= 0) {
                                    state = 3;
                                } else {
                                    state = 5;
                                }
                                continue;
                            case 3:
                                state = 6;
                                _mydbname = "Inv0.db";
                                continue;
                            case 5:
                                state = 6;
                                _mydbname = "Inv" + BA.NumberToString(_selconn) + ".db";
                                continue;
                            case 6:
                                state = 17;
                                // Any exception from the existence check or the open is diverted
                                // to case 16.
                                catchState = 16;
                                state = 8;
                                continue;
                            case 8:
                                state = 9;
                                catchState = 16;
                                continue;
                            case 9:
                                state = 14;
                                // The file has to be present in _mypath already; a missing file
                                // returns false with its name in _mensagem.
                                if (File.Exists(_mypath, _mydbname)) {
                                    state = 11;
                                } else {
                                    state = 13;
                                }
                                continue;
                            case 11:
                                state = 14;
                                // local SQLite database
                                _bdsql.Initialize(_mypath, _mydbname, false);
                                // Reached only when Initialize returned; the false argument opens
                                // the existing file without creating one.
                                _bsaida = true;
                                continue;
                            case 13:
                                state = 14;
                                _bsaida = false;
                                _mensagem = "N\u00e3o existe o ficheiro :" + _mydbname;
                                continue;
                            case 14:
                                state = 17;
                                continue;
                            case 16:
                                state = 17;
                                catchState = 0;
                                // The message holds the exception text, and the full exception
                                // goes to the log.
                                _mensagem = "Erro na BD :" + Common.LastException(processBA).getMessage();
                                Common.LogImpl("41441811", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _bsaida = false;
                                continue;
                            case 17:
                                state = -1;
                                catchState = 0;
                                // True only when the file existed and opened without error.
                                Common.ReturnFromResumableSub(this, _bsaida);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Reads Build.VERSION.SDK_INT through reflection and, when it is above 9, installs a thread
     * policy built with permitAll on the calling thread, so StrictMode no longer rejects network
     * or disk calls made there; always returns an empty string.
     */
    public static String _disablestrictmode() throws Exception {
        JavaObject _jo = new JavaObject();
        _jo.InitializeStatic("android.os.Build.VERSION");
        if (BA.ObjectToNumber(_jo.GetField("SDK_INT")) > 9.0) {
            // allow network access on the main thread
            JavaObject _policy = new JavaObject();
            _policy.InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder", (Object[]) Common.Null);
            _policy = _policy.RunMethodJO("permitAll", (Object[]) Common.Null).RunMethodJO("build", (Object[]) Common.Null);
            _jo.InitializeStatic("android.os.StrictMode");
            _jo.RunMethod("setThreadPolicy", new Object[]{_policy.getObject()});
        }
        return "";
    }

    /**
     * Loads the connection map file for the current _selconn into _appconn and the ID into
     * _appdados.Numero, and also picks the config file name that _getdadosdefault and
     * _putdadosdefault use; returns false only when the connection file is missing.
     */
    public static boolean _getdadosconnecion() throws Exception {
        String _psw = "";
        cls2019criptar _cry = new cls2019criptar();
        Map _maptmp = new Map();
        boolean _bsaida = true;
        // Clears SERVER, DB, UID, PWD and OnLine, so re-reading the file always drops a previous
        // online state.
        _appconn.Initialize();
        _cry._initialize(processBA);
        // E.g. _selconn 2 gives AppGpaCon2.map and AppGpaCfg2.map, while -1 or 0 give the names
        // without a number.
        if (_selconn <= 0) {
            _sfileconn = "AppGpaCon.map";
            _sfilecfgdefault = "AppGpaCfg.map";
        } else {
            _sfileconn = "AppGpaCon" + BA.NumberToString(_selconn) + ".map";
            _sfilecfgdefault = "AppGpaCfg" + BA.NumberToString(_selconn) + ".map";
        }
        _maptmp.Initialize();
        if (File.Exists(File.getDirInternal(), _sfileconn)) {
            _maptmp = File.ReadMap(File.getDirInternal(), _sfileconn);
            _appconn.SERVER = BA.ObjectToString(_maptmp.Get("SERVER"));
            _appconn.DB = BA.ObjectToString(_maptmp.Get("DB"));
            _appconn.UID = BA.ObjectToString(_maptmp.Get("UID"));
            try {
                // stored password is "[SS]" followed by the encrypted text
                String _pwdstored = BA.ObjectToString(_maptmp.Get("PWD"));
                // The key for decryption is the user id in upper case; a value without the prefix,
                // or one that fails to decrypt, leaves the password empty.
                if (_pwdstored.length() >= 4 && _pwdstored.substring(0, 4).equals("[SS]")
                        && _cry._dodescrypta(_pwdstored.substring(4), _appconn.UID.toUpperCase())) {
                    _psw = _cry._texto();
                }
            } catch (Exception e) {
                // A decryption error is only logged, and the load continues with an empty
                // password.
                processBA.setLastException(e);
                Common.LogImpl("4852018", BA.ObjectToString(Common.LastException(processBA)), 0);
            }
            _appconn.PWD = _psw;
            try {
                // ID becomes the device number used in the licence query; a missing or non-numeric
                // value falls back to 0 after logging.
                _appdados.Numero = (int) BA.ObjectToNumber(_maptmp.Get("ID"));
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("4852028", BA.ObjectToString(Common.LastException(processBA)), 0);
                _appdados.Numero = 0;
            }
        } else {
            // With no file every _appconn field keeps the empty value from Initialize.
            _bsaida = false;
        }
        return _bsaida;
    }

    /**
     * Resets the defaults, fills dates and hours from the current time, then overlays the seven
     * text settings from the config file; returns true only when that file existed and was read
     * without error.
     */
    public static boolean _getdadosdefault() throws Exception {
        Map _maptmp = new Map();
        boolean _bsaida = false;
        _appdefault.Initialize();
        _appdefault.DtHrFixa = false;
        // The date format is process-wide, so every later DateTime.Date call in the app also
        // yields yyyy-MM-dd.
        DateTime.setDateFormat("yyyy-MM-dd");
        _appdefault.DtCarga = DateTime.Date(DateTime.getNow());
        // Only the current hour is kept and the minutes are fixed at 59, e.g. 09:20 gives "09:59"
        // and 14:05 gives "14:59".
        _appdefault.HrCarga = Common.NumberFormat(DateTime.GetHour(DateTime.getNow()), 2, 0) + ":59";
        _appdefault.DtHrInFixa = false;
        _appdefault.DtEntrada = DateTime.Date(DateTime.getNow());
        _appdefault.HrEntrada = Common.NumberFormat(DateTime.GetHour(DateTime.getNow()), 2, 0) + ":59";
        Common.LogImpl("41179664", "Dt:" + _appdefault.DtCarga, 0);
        Common.LogImpl("41179665", "Hr:" + _appdefault.HrCarga, 0);
        _maptmp.Initialize();
        // The file name comes from the last _getdadosconnecion call, so that call must run first
        // to use the current _selconn.
        if (File.Exists(File.getDirInternal(), _sfilecfgdefault)) {
            try {
                _maptmp = File.ReadMap(File.getDirInternal(), _sfilecfgdefault);
                _appdefault.Armazem = BA.ObjectToString(_maptmp.Get("ARMAZEM"));
                _appdefault.UltPedido = BA.ObjectToString(_maptmp.Get("ULTPEDIDO"));
                _appdefault.Descarga = BA.ObjectToString(_maptmp.Get("DESCARGA"));
                _appdefault.Fatura = BA.ObjectToString(_maptmp.Get("FATURA"));
                _appdefault.GuiaTrans = BA.ObjectToString(_maptmp.Get("GUIATRANS"));
                _appdefault.EncF = BA.ObjectToString(_maptmp.Get("ENCF"));
                _appdefault.GuiaF = BA.ObjectToString(_maptmp.Get("GUIAF"));
                _appdefault.DtHrFixa = false;
                // Set only after every key was read, so a read failure returns false while the
                // date fields are already filled.
                _bsaida = true;
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("41179687", BA.ObjectToString(Common.LastException(processBA)), 0);
            }
        }
        return _bsaida;
    }

    /**
     * Reads the instance list and derives _selconn and _multiconn from it; always returns true.
     */
    public static boolean _getlistaconnection() throws Exception {
        _listconn.Initialize();
        // -1 marks that no instance list was read, and stays when the file is missing or empty.
        _selconn = -1;
        if (File.Exists(_mypath, "InstSS.txt")) {
            _listconn = File.ReadList(_mypath, "InstSS.txt");
            if (_listconn.getSize() > 0) {
                // A non-empty list starts with entry 0 selected.
                _selconn = 0;
            }
        }
        _multiconn = false;
        // A missing file leaves the list initialized and empty, so the size test works either way.
        if (_listconn.getSize() > 0) {
            _multiconn = true;
        }
        return true;
    }

    /**
     * Sets the initial value of every process global; runs through the main module's
     * process-globals setup in onCreate, before any routine here is used.
     */
    public static String _process_globals() throws Exception {
        _inumapp = 35;
        _sfileconn = "AppGpaCon.map";
        _sfilecfgdefault = "AppGpaCfg.map";
        _objsql = new anywheresoftware.b4j.objects.SQL();
        _bdsql = new SQL();
        // The jTDS driver used by _connect for SQL Server.
        _driver = "net.sourceforge.jtds.jdbc.Driver";
        _jdbcurl = "jdbc:jtds:sqlserver://192.168.1.65:1434;databaseName=MOV2011";
        _jdbcurlref = "jdbc:jtds:sqlserver://$Server$;databaseName=$DataBase$";
        _listconn = new List();
        // Starts at 0, so the unnumbered file names apply until _getlistaconnection or a caller
        // changes it.
        _selconn = 0;
        _multiconn = false;
        _usrmap = new Map();
        _imagemap = new Map();
        _mensagem = "";
        _erro = 0;
        _macadress = "";
        _appuser = new _typedadosusr();
        _appemp = new _typedadosemp();
        _appdados = new _typedadosapp();
        _appconn = new _connstring();
        _appdefault = new _typedadosdefault();
        _appinv = new _typedadosinv();
        _apparm = new _typedadosarm();
        _objcaller = new _chamadacodbar();
        _rede = "";
        _rpca = new RuntimePermissions();
        _documento = new clsfatura();
        _breturnentidade = false;
        _rp = new RuntimePermissions();
        _mypath = "";
        _mydbname = "";
        return "";
    }

    /**
     * Starts the PutDadosConnecion state machine; it never waits, so it completes within this
     * call, and callers wait on the wrapper with complete to get true.
     */
    public static Common.ResumableSubWrapper _putdadosconnecion() throws Exception {
        ResumableSub_PutDadosConnecion rsub = new ResumableSub_PutDadosConnecion(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_PutDadosConnecion extends BA.ResumableSub {
        public ResumableSub_PutDadosConnecion(starter parent) {
            this.parent = parent;
        }

        starter parent;
        Map _connmap = null;
        cls2019criptar _cry = null;
        String _ssenha = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _connmap = new Map();
                                _cry = new cls2019criptar();
                                _ssenha = "";
                                _cry._initialize(processBA);
                                _connmap.Initialize();
                                _connmap.Put("SERVER", _appconn.SERVER);
                                _connmap.Put("DB", _appconn.DB);
                                _connmap.Put("UID", _appconn.UID);
                                // Plain password from _appconn, encrypted below before it is
                                // written.
                                _ssenha = _appconn.PWD;
                                continue;
                            case 1:
                                state = 16;
                                // Encryption errors from here on go to case 15 and leave an empty
                                // stored password.
                                catchState = 15;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 15;
                                continue;
                            case 4:
                                state = 13;
                                // An empty password skips encryption and is stored as an empty
                                // string.
                                if (_ssenha.length() > 0) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 12;
                                // Uses the same upper-case UID key that _getdadosconnecion uses
                                // for reading, so a saved password decrypts back on the next load.
                                if (_cry._doencrypta(_ssenha, _appconn.UID.toUpperCase())) {
                                    state = 9;
                                } else {
                                    state = 11;
                                }
                                continue;
                            case 9:
                                state = 12;
                                // The [SS] prefix marks an encrypted value; the reader accepts
                                // nothing else.
                                _ssenha = "[SS]" + _cry._texto();
                                continue;
                            case 11:
                                state = 12;
                                // A failed encryption stores an empty password rather than the
                                // plain text.
                                _ssenha = "";
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 16;
                                continue;
                            case 15:
                                state = 16;
                                catchState = 0;
                                Common.LogImpl("4917529", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _ssenha = "";
                                continue;
                            case 16:
                                state = -1;
                                catchState = 0;
                                // All five keys are written even after an encryption failure; an
                                // error from WriteMap itself, with catchState back at 0,
                                // propagates to the caller.
                                _connmap.Put("PWD", _ssenha);
                                _connmap.Put("ID", _appdados.Numero);
                                File.WriteMap(File.getDirInternal(), _sfileconn, _connmap);
                                Common.ReturnFromResumableSub(this, true);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Saves the seven keys that _getdadosdefault reads into the config file of the current
     * _selconn; dates and hours are not stored because they are recomputed on each load. Always
     * returns true.
     */
    public static boolean _putdadosdefault() throws Exception {
        Map _maptmp = new Map();
        _maptmp.Initialize();
        _maptmp.Put("ARMAZEM", _appdefault.Armazem);
        _maptmp.Put("ULTPEDIDO", _appdefault.UltPedido);
        _maptmp.Put("DESCARGA", _appdefault.Descarga);
        _maptmp.Put("FATURA", _appdefault.Fatura);
        _maptmp.Put("GUIATRANS", _appdefault.GuiaTrans);
        _maptmp.Put("ENCF", _appdefault.EncF);
        _maptmp.Put("GUIAF", _appdefault.GuiaF);
        File.WriteMap(File.getDirInternal(), _sfilecfgdefault, _maptmp);
        return true;
    }

    /**
     * Writes _listconn back to InstSS.txt in _mypath, one entry per line, and returns true.
     */
    public static boolean _putlistaconnection() throws Exception {
        File.WriteList(_mypath, "InstSS.txt", _listconn);
        return true;
    }

    /**
     * Runs on service creation, so the relaxed thread policy applies to the thread that raises the
     * service events.
     */
    public static String _service_create() throws Exception {
        _disablestrictmode();
        return "";
    }

    /**
     * Resets the shared records, works out the external folder and the device code, then loads the
     * connection and default settings and clears the logged-in user.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        // wraps this class so its static getWifiMacAddress can be called
        JavaObject _javaobj = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
        // Re-initializing these records drops any earlier login, licence and connection state each
        // time the service starts.
        _appdados.Initialize();
        _appconn.Initialize();
        _appuser.Initialize();
        _appemp.Initialize();
        _appinv.Initialize();
        _apparm.Initialize();
        // App-specific external folder, used for InstSS.txt and the local database files.
        _mypath = _rp.GetSafeDirDefaultExternal("");
        Common.LogImpl("4720908", "PATH EXTERNO:" + _mypath, 0);
        _appdados.App = _inumapp;
        _appconn.OnLine = false;
        _appdados.MacAddressON = false;
        try {
            // getWifiMacAddress returns an empty string instead of throwing when no address is
            // found, so MacAddressON also becomes true then; only a failure of the reflective call
            // clears it.
            _macadress = BA.ObjectToString(_javaobj.RunMethod("getWifiMacAddress", (Object[]) Common.Null));
            _appdados.MacAddressON = true;
        } catch (Exception e) {
            processBA.setLastException(e);
            _appdados.MacAddressON = false;
        }
        clsposto _objposto = new clsposto();
        _objposto._initialize(processBA);
        if (_appdados.MacAddressON) {
            // The device code is generated from the application number and the hardware address
            // text.
            _appdados.Dispositivo = _objposto._gerarcodigo(_appdados.App, _macadress);
        } else {
            // Fixed code used when the address could not be read at all.
            _appdados.Dispositivo = "000-000000";
        }
        // Return values are ignored here: a missing file leaves empty connection settings and the
        // date-only defaults.
        _getdadosconnecion();
        _getdadosdefault();
        _appuser.Codigo = "";
        _appuser.Ok = false;
        _appuser.Tentativas = 0;
        return "";
    }

    /**
     * Starts the licence check for this device; callers wait on the wrapper with complete and get
     * true only when the licence matches and is bound to this device.
     */
    public static Common.ResumableSubWrapper _validardispositivo() throws Exception {
        ResumableSub_ValidarDispositivo rsub = new ResumableSub_ValidarDispositivo(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ValidarDispositivo extends BA.ResumableSub {
        public ResumableSub_ValidarDispositivo(starter parent) {
            this.parent = parent;
        }

        starter parent;
        boolean _bsaida = false;
        String _cmdsql = "";
        String _scodigo = "";
        String _sempns = "";
        String _sempctr = "";
        String _scryns = "";
        String _scryctr = "";
        cls2019criptar _objcry = null;
        String _scripta = "";
        String _skeylicenca = "";
        String _sversao = "";
        boolean _result = false;
        Object _sf = null;
        boolean _success = false;
        anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _bsaida = false;
                                _cmdsql = "";
                                _scodigo = "";
                                _sempns = "";
                                _sempctr = "";
                                _scryns = "";
                                _scryctr = "";
                                _objcry = new cls2019criptar();
                                _scripta = "";
                                _skeylicenca = "";
                                _bsaida = false;
                                _sversao = "";
                                // OnLine is cleared first so the _connect below always opens a new
                                // connection instead of reusing one.
                                _appconn.OnLine = false;
                                _appuser.Codigo = "";
                                _appuser.Ok = false;
                                _appuser.Tentativas = 0;
                                _appuser.Nome = "";
                                // Waits for _connect; its returned OnLine flag arrives as
                                // result[0] in case 58.
                                Common.WaitFor("complete", processBA, this, _connect());
                                state = 58;
                                return;
                            case 58:
                                state = 1;
                                _result = (Boolean) result[0];
                                continue;
                            case 1:
                                state = 57;
                                // A failed connection returns false straight away, leaving the
                                // message set by _connect.
                                if (_result) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                // Fetches the device row for this Numero and App and joins the
                                // Config row with Id 5 through the constant IdCfg column; without
                                // a Config row the three joined columns become empty strings.
                                _cmdsql = "SELECT A.*, ISNULL(B.NumCtrEmpresa,'') AS NifEmp, ISNULL(B.NumSerieApp,'') as SerieApp, ISNULL(B.NomeEmpresa,'') as NomeEmp  FROM (  SELECT 5 As IdCfg, ISNULL(Codigo,'') AS CodigoUso, * FROM Dispositivo  WHERE Numero = "
                                        + BA.NumberToString(_appdados.Numero) + " AND App = "
                                        + BA.NumberToString(_appdados.App)
                                        + " ) As A  LEFT JOIN (  Select * FROM Config  WHERE Id = 5 ) As B ON A.IdCfg = B.Id ";
                                // The ObjSQL prefix makes the wait below listen for
                                // objsql_querycomplete, whose success flag and cursor arrive in
                                // case 59.
                                _sf = _objsql.ExecQueryAsync(processBA, "Objsql", _cmdsql,
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                                state = 59;
                                return;
                            case 59:
                                state = 4;
                                _success = (Boolean) result[0];
                                _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                                continue;
                            case 4:
                                state = 56;
                                if (_success) {
                                    state = 6;
                                } else {
                                    state = 55;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 53;
                                // No row means no licence for this device number and application.
                                if (_crsr.NextRow()) {
                                    state = 9;
                                } else {
                                    state = 52;
                                }
                                continue;
                            case 9:
                                state = 10;
                                _skeylicenca = "" + _crsr.GetString("Chave");
                                _sempns = "" + _crsr.GetString("NS");
                                _sempctr = "" + _crsr.GetString("NIF");
                                _sversao = "" + _crsr.GetString("Versao");
                                // The NIF loses spaces and dots before use, e.g. "123 456.789"
                                // becomes "123456789"; this cleaned value is also stored in
                                // _appemp.Nif.
                                _sempctr = _sempctr.replace(" ", "");
                                _sempctr = _sempctr.replace(".", "");
                                _appemp.Nome = "" + _crsr.GetString("NomeEmp");
                                _appemp.Nif = _sempctr;
                                _appemp.NS = _sempns;
                                Common.LogImpl("41048645", Common.NumberFormat(_appdados.Numero, 4, 0), 0);
                                Common.LogImpl("41048646", Common.NumberFormat2(_appdados.Numero, 4, 0, 0, false), 0);
                                // Numero as at least four digits without grouping, e.g. 12 gives
                                // "0012".
                                _appdados.CodPAD = Common.NumberFormat2(_appdados.Numero, 4, 0, 0, false);
                                _appdados.DtSubscricao = "" + _crsr.GetString("Registo");
                                continue;
                            case 10:
                                state = 15;
                                // When Versao, trimmed, is exactly "1", the Registo date is
                                // appended as a sixth part; any other value gives five parts.
                                if (!_sversao.trim().equals("1")) {
                                    state = 12;
                                } else {
                                    state = 14;
                                }
                                continue;
                            case 12:
                                state = 15;
                                // App as three digits, serial, CodPAD, Versao and NIF, joined by
                                // "|", e.g. App 35 gives a string starting "035|".
                                _scripta = Common.NumberFormat(_appdados.App, 3, 0) + "|" + _sempns + "|"
                                        + _appdados.CodPAD + "|" + _crsr.GetString("Versao") + "|" + _sempctr;
                                continue;
                            case 14:
                                state = 15;
                                _scripta = Common.NumberFormat(_appdados.App, 3, 0) + "|" + _sempns + "|"
                                        + _appdados.CodPAD + "|" + _crsr.GetString("Versao") + "|" + _sempctr
                                        + "|" + _appdados.DtSubscricao;
                                continue;
                            case 15:
                                state = 16;
                                _objcry._initialize(processBA);
                                _objcry._doencrypta(_scripta, Common.NumberFormat(_appdados.App, 3, 0));
                                _scripta = _objcry._gerarcodigo2020(_objcry._codigoseguranca());
                                _scryns = "" + _crsr.GetString("SerieApp");
                                _scryctr = "" + _crsr.GetString("NifEmp");
                                // Serial and NIF are each encrypted with a fixed key, and the
                                // encrypted texts are compared in case 16 with the values stored
                                // in Config.
                                _objcry._doencrypta(_sempns, "NS");
                                _sempns = _objcry._texto();
                                _objcry._doencrypta(_sempctr, "CTR");
                                _sempctr = _objcry._texto();
                                _scodigo = "" + _crsr.GetString("CodigoUso");
                                continue;
                            case 16:
                                state = 43;
                                // Both encrypted values must match. An empty CodigoUso means the
                                // licence is not yet bound, and any other value has to equal this
                                // device's code.
                                if (_sempctr.equals(_scryctr) && _sempns.equals(_scryns)) {
                                    if (_scodigo.length() == 0) {
                                        state = 28;
                                    } else {
                                        state = 36;
                                    }
                                } else {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                state = 19;
                                _bsaida = false;
                                _mensagem = "Licenciamento inv\u00e1lido";
                                continue;
                            case 19:
                                state = 26;
                                // The suffix names the first mismatch: (1) for the serial,
                                // otherwise (2) for the NIF.
                                if (!_sempns.equals(_scryns)) {
                                    state = 21;
                                } else if (!_sempctr.equals(_scryctr)) {
                                    state = 23;
                                } else {
                                    state = 25;
                                }
                                continue;
                            case 21:
                                state = 26;
                                _mensagem = _mensagem + "(1)";
                                continue;
                            case 23:
                                state = 26;
                                _mensagem = _mensagem + "(2)";
                                continue;
                            case 25:
                                state = 26;
                                _mensagem = _mensagem + "(3)";
                                continue;
                            case 26:
                                state = 43;
                                continue;
                            case 28:
                                state = 29;
                                continue;
                            case 29:
                                state = 34;
                                catchState = 33;
                                state = 31;
                                continue;
                            case 31:
                                state = 34;
                                catchState = 33;
                                // first use: bind the licence to this device
                                _cmdsql = "UPDATE Dispositivo SET Codigo = " + rot._cvtextosql(processBA, _appdados.Dispositivo)
                                        + ", ControloData = CONVERT(NVARCHAR(10), Getdate(), 120)  WHERE Numero = "
                                        + BA.NumberToString(_appdados.Numero) + " AND App = "
                                        + BA.NumberToString(_appdados.App);
                                // Runs synchronously on the calling thread; the UPDATE stores this
                                // device's code and today's date, style 120 cut to ten characters
                                // giving yyyy-mm-dd.
                                _objsql.ExecNonQuery(_cmdsql);
                                _bsaida = true;
                                _mensagem = "Licen\u00e7a registada para este dispositivo";
                                continue;
                            case 33:
                                state = 34;
                                catchState = 0;
                                _bsaida = false;
                                // A failed UPDATE returns false with the exception text in the
                                // message.
                                _mensagem = "Erro no registo:" + BA.ObjectToString(Common.LastException(processBA));
                                continue;
                            case 34:
                                state = 43;
                                catchState = 0;
                                continue;
                            case 36:
                                state = 37;
                                continue;
                            case 37:
                                state = 42;
                                // A bound licence is valid only when the stored code equals this
                                // device's code.
                                if (!_scodigo.equals(_appdados.Dispositivo)) {
                                    state = 39;
                                } else {
                                    state = 41;
                                }
                                continue;
                            case 39:
                                state = 42;
                                _bsaida = false;
                                _mensagem = "Licen\u00e7a em uso por outro equipamento";
                                continue;
                            case 41:
                                state = 42;
                                _bsaida = true;
                                _mensagem = "Licen\u00e7a v\u00e1lida";
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 50;
                                if (_bsaida) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                state = 46;
                                continue;
                            case 46:
                                state = 49;
                                // A second row for the same Numero and App turns a success into a
                                // duplicate-licence failure; this check runs only after a success.
                                if (_crsr.NextRow()) {
                                    state = 48;
                                }
                                continue;
                            case 48:
                                state = 49;
                                _bsaida = false;
                                _mensagem = "Licen\u00e7a est\u00e1 duplicada...";
                                continue;
                            case 49:
                                state = 50;
                                continue;
                            case 50:
                                state = 53;
                                continue;
                            case 52:
                                state = 53;
                                _bsaida = false;
                                _mensagem = "N\u00e3o existe Licen\u00e7a para esta aplica\u00e7\u00e3o";
                                continue;
                            case 53:
                                state = 56;
                                // The cursor is closed on every path that had a successful query.
                                _crsr.Close();
                                continue;
                            case 55:
                                state = 56;
                                _bsaida = false;
                                _mensagem = "Falha ao pesquisar licen\u00e7a";
                                continue;
                            case 56:
                                state = 57;
                                continue;
                            case 57:
                                state = -1;
                                // Returns the outcome; _mensagem holds the reason for success or
                                // failure.
                                Common.ReturnFromResumableSub(this, _bsaida);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the server-side login check for a user code and password; callers wait on the wrapper
     * with complete and read the flag, then _appuser on success or _mensagem on failure.
     */
    public static Common.ResumableSubWrapper _validaruser(String _scodigo, String _ssenha) throws Exception {
        ResumableSub_ValidarUser rsub = new ResumableSub_ValidarUser(null, _scodigo, _ssenha);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ValidarUser extends BA.ResumableSub {
        public ResumableSub_ValidarUser(starter parent, String _scodigo, String _ssenha) {
            this.parent = parent;
            this._scodigo = _scodigo;
            this._ssenha = _ssenha;
        }

        starter parent;
        String _scodigo;
        String _ssenha;
        String _cmdsql = "";
        String _spermissoes = "";
        String _sactivo = "";
        String _slivre = "";
        cls2019criptar _objcry = null;
        String _skeyseg = "";
        String _ssenhacry = "";
        String _scontrolo = "";
        boolean _success = false;
        Object _sf = null;
        anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _cmdsql = "";
                                _spermissoes = "";
                                _sactivo = "";
                                _slivre = "";
                                _objcry = new cls2019criptar();
                                _skeyseg = "";
                                _ssenhacry = "";
                                _scontrolo = "";
                                // Connects to the server first, reusing an open connection when
                                // OnLine is already set.
                                Common.WaitFor("complete", processBA, this, _connect());
                                state = 39;
                                return;
                            case 39:
                                state = 1;
                                _success = (Boolean) result[0];
                                continue;
                            case 1:
                                state = 38;
                                // Without a connection the routine returns false with the message
                                // left by _connect.
                                if (_success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 37;
                                // Exceptions from the query and row checks go to case 36.
                                catchState = 36;
                                state = 6;
                                continue;
                            case 6:
                                state = 7;
                                catchState = 36;
                                // The code is trimmed and upper-cased before the query and is
                                // reused as a key, so spacing and letter case do not affect the
                                // match.
                                _scodigo = _scodigo.trim().toUpperCase();
                                _appuser.Ok = false;
                                // The code is quoted through rot._cvtextosql before it goes into
                                // the SQL text.
                                _cmdsql = "SELECT * FROM Users WHERE CodUsr = " + rot._cvtextosql(processBA, _scodigo);
                                Common.LogImpl("41114133", _cmdsql, 0);
                                _sf = _objsql.ExecQueryAsync(processBA, "ObjSQL", _cmdsql,
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
                                state = 40;
                                return;
                            case 40:
                                state = 7;
                                _success = (Boolean) result[0];
                                _crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
                                continue;
                            case 7:
                                state = 34;
                                if (_success) {
                                    state = 9;
                                } else {
                                    state = 33;
                                }
                                continue;
                            case 9:
                                state = 10;
                                // Failure with message (1) is assumed before any row is read, so
                                // an empty result returns false with that text.
                                _success = false;
                                _mensagem = "(1)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 10:
                                state = 31;
                                // Loops through every returned row via case 30, and each row
                                // re-runs the checks, so the last row decides _success.
                                if (_crsr.NextRow()) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                _sactivo = BA.NumberToString(_crsr.GetInt("ActivoUsr"));
                                _slivre = BA.NumberToString(_crsr.GetInt("LivrePwdUsr"));
                                _spermissoes = _crsr.GetString("Permissoes");
                                _ssenhacry = _crsr.GetString("Pwd2Usr");
                                _objcry._initialize(processBA);
                                // Control text from the active flag, free-password flag and
                                // permissions, e.g. 1, 0 and "P" give "10P"; encrypting it with
                                // the user code as key yields the security code.
                                _scontrolo = _sactivo + _slivre + _spermissoes;
                                continue;
                            case 13:
                                state = 30;
                                if (_objcry._doencrypta(_scontrolo, _scodigo)) {
                                    state = 15;
                                } else {
                                    state = 29;
                                }
                                continue;
                            case 15:
                                state = 16;
                                _skeyseg = _objcry._codigoseguranca();
                                continue;
                            case 16:
                                state = 27;
                                // The typed password is encrypted with the security code followed
                                // by the user code, so a change in the permissions row changes the
                                // result and fails the comparison below.
                                if (_objcry._doencrypta(_ssenha, _skeyseg + _scodigo)) {
                                    state = 18;
                                } else {
                                    state = 26;
                                }
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 24;
                                // Success requires the computed value to equal the stored Pwd2Usr
                                // exactly.
                                if (_objcry._cripta().equals(_ssenhacry)) {
                                    state = 21;
                                } else {
                                    state = 23;
                                }
                                continue;
                            case 21:
                                state = 24;
                                // Inventory authorisation is the single character at index 156 of
                                // Permissoes. If the string is shorter than 157 characters,
                                // substring throws before the user is set, and execution goes to
                                // case 36, which returns false with the (3) message.
                                _appuser.Auth_Inv = _spermissoes.substring(156, 157).equals("1");
                                _success = true;
                                // On success _mensagem keeps the (1) text set in case 9, so
                                // callers must check the returned flag.
                                _appuser.Codigo = _scodigo;
                                _appuser.Nome = _crsr.GetString("NomeUsr");
                                _appuser.Ok = true;
                                _appuser.Permissoes = _spermissoes;
                                continue;
                            case 23:
                                state = 24;
                                _success = false;
                                _mensagem = "(6)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 24:
                                state = 27;
                                continue;
                            case 26:
                                state = 27;
                                _success = false;
                                _mensagem = "(5)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 27:
                                state = 30;
                                continue;
                            case 29:
                                state = 30;
                                _success = false;
                                _mensagem = "(4)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 30:
                                state = 10;
                                continue;
                            case 31:
                                state = 34;
                                _crsr.Close();
                                continue;
                            case 33:
                                state = 34;
                                Common.LogImpl("41114195", BA.ObjectToString(Common.LastException(processBA)), 0);
                                // Used only when the query itself fails; a missing user keeps the
                                // (1) message of case 9.
                                _mensagem = "(2)Utilizador n\u00e3o existe";
                                continue;
                            case 34:
                                state = 37;
                                continue;
                            case 36:
                                state = 37;
                                catchState = 0;
                                _success = false;
                                // An exception during validation returns false with the exception
                                // text in the message, after closing the cursor.
                                _mensagem = "(3)Falha a validar utilizador\n("
                                        + BA.ObjectToString(Common.LastException(processBA)) + ")";
                                Common.LogImpl("41114201", BA.ObjectToString(Common.LastException(processBA)), 0);
                                _crsr.Close();
                                continue;
                            case 37:
                                state = 38;
                                catchState = 0;
                                continue;
                            case 38:
                                state = -1;
                                // Returns the flag; _appuser is filled only on success.
                                Common.ReturnFromResumableSub(this, _success);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Same login check as _validaruser, run against the local SQLite file selected by _selconn
     * instead of the server.
     */
    public static Common.ResumableSubWrapper _validaruserdb(String _scodigo, String _ssenha) throws Exception {
        ResumableSub_ValidarUserDB rsub = new ResumableSub_ValidarUserDB(null, _scodigo, _ssenha);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ValidarUserDB extends BA.ResumableSub {
        public ResumableSub_ValidarUserDB(starter parent, String _scodigo, String _ssenha) {
            this.parent = parent;
            this._scodigo = _scodigo;
            this._ssenha = _ssenha;
        }

        starter parent;
        String _scodigo;
        String _ssenha;
        String _cmdsql = "";
        String _spermissoes = "";
        String _sactivo = "";
        String _slivre = "";
        cls2019criptar _objcry = null;
        String _skeyseg = "";
        String _ssenhacry = "";
        String _scontrolo = "";
        boolean _success = false;
        Object _sf = null;
        SQL.ResultSetWrapper _crsr = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                _cmdsql = "";
                                _spermissoes = "";
                                _sactivo = "";
                                _slivre = "";
                                _objcry = new cls2019criptar();
                                _skeyseg = "";
                                _ssenhacry = "";
                                _scontrolo = "";
                                // Opens the local database file rather than the server connection;
                                // its boolean arrives as result[0] in case 39.
                                Common.WaitFor("complete", processBA, this, _connectdb());
                                state = 39;
                                return;
                            case 39:
                                state = 1;
                                _success = (Boolean) result[0];
                                continue;
                            case 1:
                                state = 38;
                                // A missing or unreadable database file returns false with the
                                // message from _connectdb.
                                if (_success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 37;
                                catchState = 36;
                                state = 6;
                                continue;
                            case 6:
                                state = 7;
                                catchState = 36;
                                _scodigo = _scodigo.trim().toUpperCase();
                                _appuser.Ok = false;
                                _cmdsql = "SELECT * FROM Users WHERE CodUsr = " + rot._cvtextosql(processBA, _scodigo);
                                Common.LogImpl("41507348", _cmdsql, 0);
                                // Runs on the SQLite handle with prefix bdSQL, so the wait listens
                                // for bdsql_querycomplete.
                                _sf = _bdsql.ExecQueryAsync(processBA, "bdSQL", _cmdsql,
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("bdsql_querycomplete", processBA, this, _sf);
                                state = 40;
                                return;
                            case 40:
                                state = 7;
                                _success = (Boolean) result[0];
                                _crsr = (SQL.ResultSetWrapper) result[1];
                                continue;
                            case 7:
                                state = 34;
                                if (_success) {
                                    state = 9;
                                } else {
                                    state = 33;
                                }
                                continue;
                            case 9:
                                state = 10;
                                _success = false;
                                _mensagem = "(1)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 10:
                                state = 31;
                                // Rows are processed as in _validaruser: every row is checked, and
                                // the last one decides the result.
                                if (_crsr.NextRow()) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                _sactivo = BA.NumberToString(_crsr.GetInt("ActivoUsr"));
                                _slivre = BA.NumberToString(_crsr.GetInt("LivrePwdUsr"));
                                _spermissoes = _crsr.GetString("Permissoes");
                                _ssenhacry = _crsr.GetString("Pwd2Usr");
                                _objcry._initialize(processBA);
                                _scontrolo = _sactivo + _slivre + _spermissoes;
                                continue;
                            case 13:
                                state = 30;
                                if (_objcry._doencrypta(_scontrolo, _scodigo)) {
                                    state = 15;
                                } else {
                                    state = 29;
                                }
                                continue;
                            case 15:
                                state = 16;
                                _skeyseg = _objcry._codigoseguranca();
                                continue;
                            case 16:
                                state = 27;
                                if (_objcry._doencrypta(_ssenha, _skeyseg + _scodigo)) {
                                    state = 18;
                                } else {
                                    state = 26;
                                }
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 24;
                                if (_objcry._cripta().equals(_ssenhacry)) {
                                    state = 21;
                                } else {
                                    state = 23;
                                }
                                continue;
                            case 21:
                                state = 24;
                                // Same index-156 rule as _validaruser: a Permissoes shorter than
                                // 157 characters throws, and case 36 returns false with message
                                // (3).
                                _appuser.Auth_Inv = _spermissoes.substring(156, 157).equals("1");
                                _success = true;
                                _appuser.Codigo = _scodigo;
                                _appuser.Nome = _crsr.GetString("NomeUsr");
                                _appuser.Ok = true;
                                _appuser.Permissoes = _spermissoes;
                                continue;
                            case 23:
                                state = 24;
                                _success = false;
                                _mensagem = "(6)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 24:
                                state = 27;
                                continue;
                            case 26:
                                state = 27;
                                _success = false;
                                _mensagem = "(5)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 27:
                                state = 30;
                                continue;
                            case 29:
                                state = 30;
                                _success = false;
                                _mensagem = "(4)Utilizador/senha inv\u00e1lido(a)";
                                continue;
                            case 30:
                                state = 10;
                                continue;
                            case 31:
                                state = 34;
                                _crsr.Close();
                                continue;
                            case 33:
                                state = 34;
                                Common.LogImpl("41507410", BA.ObjectToString(Common.LastException(processBA)), 0);
                                // Set only when the local query fails; a code with no row keeps
                                // message (1).
                                _mensagem = "(2)Utilizador n\u00e3o existe";
                                continue;
                            case 34:
                                state = 37;
                                continue;
                            case 36:
                                state = 37;
                                catchState = 0;
                                _success = false;
                                _mensagem = "(3)Falha a validar utilizador\n("
                                        + BA.ObjectToString(Common.LastException(processBA)) + ")";
                                Common.LogImpl("41507416", BA.ObjectToString(Common.LastException(processBA)), 0);
                                // Closes the cursor after a failure during row checks.
                                _crsr.Close();
                                continue;
                            case 37:
                                state = 38;
                                catchState = 0;
                                continue;
                            case 38:
                                state = -1;
                                Common.ReturnFromResumableSub(this, _success);
                                return;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Finds the interface named wlan0, ignoring case, and formats its hardware address as
     * colon-separated upper-case hex; returns an empty string when there is no such interface, it
     * has no address, or an exception occurs.
     */
    public static String getWifiMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only wlan0 is used; the loop ends at the first interface with that name.
                if (!ni.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] hardwareAddress = ni.getHardwareAddress();
                // A wlan0 with no readable address gives an empty string, not an error.
                if (hardwareAddress == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < hardwareAddress.length; i++) {
                    // %02X formats a negative Byte as its unsigned value, e.g. -1 gives "FF", so
                    // each byte becomes two hex digits and a colon.
                    builder.append(String.format("%02X:", Byte.valueOf(hardwareAddress[i])));
                }
                if (builder.length() > 0) {
                    // Drops the trailing colon, e.g. bytes 10 and 27 give "0A:1B".
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Errors are only printed, and the method falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }

/**
 * Connection settings read from and written to the connection map file; Initialize clears all five
 * values and sets IsInitialized.
 */
public static class _connstring{
public boolean IsInitialized;
public String SERVER;
public String DB;
public String UID;
public String PWD;
/**
 * Set by _connect after a successful open; also cleared whenever Initialize runs.
 */
public boolean OnLine;
public void Initialize() {
IsInitialized = true;
SERVER = "";
DB = "";
UID = "";
PWD = "";
OnLine = false;
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Record kept in _objcaller; Initialize empties its four fields and sets IsInitialized.
 */
public static class _chamadacodbar{
public boolean IsInitialized;
public String Caller;
public String SubReturnBack;
public boolean bLigo;
public String CodigoLido;
public void Initialize() {
IsInitialized = true;
Caller = "";
SubReturnBack = "";
bLigo = false;
CodigoLido = "";
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Record with one text field; Initialize empties it.
 */
public static class _image{
public boolean IsInitialized;
public String x;
public void Initialize() {
IsInitialized = true;
x = "";
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Device identity record behind _appdados; Initialize zeroes the numbers and empties the texts,
 * and _service_start then sets App and the device code.
 */
public static class _typedadosapp{
public boolean IsInitialized;
public int App;
public boolean MacAddressON;
public int Numero;
public int Versao;
public String Dispositivo;
public String CodPAD;
public String DtSubscricao;
public void Initialize() {
IsInitialized = true;
App = 0;
MacAddressON = false;
Numero = 0;
Versao = 0;
Dispositivo = "";
CodPAD = "";
DtSubscricao = "";
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Warehouse record behind _apparm; Initialize clears it, as _service_start does on every start.
 */
public static class _typedadosarm{
public boolean IsInitialized;
public boolean ok;
public String Codigo;
public String Descritivo;
public int ID;
public String Notas;
public void Initialize() {
IsInitialized = true;
ok = false;
Codigo = "";
Descritivo = "";
ID = 0;
Notas = "";
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Defaults record behind _appdefault; only the seven text keys and the date and hour fields are
 * set in this class, and Initialize resets all twenty fields.
 */
public static class _typedadosdefault{
public boolean IsInitialized;
public String Armazem;
public String UltPedido;
public String Descarga;
public String Fatura;
public String GuiaTrans;
public String EncF;
public String GuiaF;
public boolean DtHrFixa;
public String DtCarga;
public String HrCarga;
public String Expedicao;
public boolean bDoc;
public boolean bGuia;
public boolean bEtiq;
public boolean bGTE;
public boolean DtHrInFixa;
public String DtEntrada;
public String HrEntrada;
public boolean bDocIn;
public boolean bEtiqIn;
public void Initialize() {
IsInitialized = true;
Armazem = "";
UltPedido = "";
Descarga = "";
Fatura = "";
GuiaTrans = "";
EncF = "";
GuiaF = "";
DtHrFixa = false;
DtCarga = "";
HrCarga = "";
Expedicao = "";
bDoc = false;
bGuia = false;
bEtiq = false;
bGTE = false;
DtHrInFixa = false;
DtEntrada = "";
HrEntrada = "";
bDocIn = false;
bEtiqIn = false;
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Company record; _validardispositivo fills Nome, Nif and NS from the licence row.
 */
public static class _typedadosemp{
public boolean IsInitialized;
public boolean Ok;
public String Nome;
public String Nif;
public String NS;
public int Status;
public void Initialize() {
IsInitialized = true;
Ok = false;
Nome = "";
Nif = "";
NS = "";
Status = 0;
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Inventory record behind _appinv; Initialize clears it on every service start.
 */
public static class _typedadosinv{
public boolean IsInitialized;
public boolean ok;
public String Codigo;
public String Descritivo;
public int ID;
public void Initialize() {
IsInitialized = true;
ok = false;
Codigo = "";
Descritivo = "";
ID = 0;
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * User record; Initialize resets it, and the validation routines fill Ok, Codigo, Nome, Permissoes
 * and Auth_Inv on a successful login.
 */
public static class _typedadosusr{
public boolean IsInitialized;
public boolean Ok;
public String Codigo;
public String Nome;
public int Tentativas;
public String Permissoes;
public boolean Auth_Inv;
public int TipoEnt;
public void Initialize() {
IsInitialized = true;
Ok = false;
Codigo = "";
Nome = "";
Tentativas = 0;
Permissoes = "";
Auth_Inv = false;
TipoEnt = 0;
}
@Override
 public String toString() {
     return BA.TypeToString(this, false);
}}
/**
 * Returns true for every error and does nothing else with it.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
return true;
}
/**
 * Empty handlers named after the events that the resumable subs wait for; the values reach the
 * waiting sub through its result array, not through these bodies.
 */
public static void  _bdsql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
public static void  _complete(boolean _result) throws Exception{
}
public static void  _objsql_querycomplete(boolean _success,anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr) throws Exception{
}
public static void  _objsql_ready(boolean _success) throws Exception{
}
/**
 * onDestroy in this class raises no event, so this sub is not run from there.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Run through onTaskRemoved; it has no body beyond returning an empty string.
 */
public static String  _service_taskremoved() throws Exception{
return "";
}
}
