/*
 * Shows the order lines for one product, lets the user pick one, and passes the chosen line to the
 * FazCarga screen. The Android lifecycle methods create a BA context, wait until the root layout
 * has a real size, then raise the activity_create and activity_resume events. BA routes those
 * events to the static handlers further down. Those handlers reach this instance's views through
 * mostCurrent and keep the selection in the static _lastpt and _dadoscarga. Any change of checkbox
 * runs _opt_checkedchange, which starts a pulsing halo, reloads the list through an asynchronous
 * SQL query and stops the pulse once the load reports success.
 */
package ss.pda;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The class holds two layers: the lifecycle plumbing that drives the BA runtime, and static event
 * handlers that reach the live instance only through mostCurrent. A handler that runs while
 * mostCurrent is null fails on its first view access.
 */
public class carregar extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Every static
	 * handler reads its views through this field.
	 */
	public static carregar mostCurrent;
	/**
	 * Reset to false on each onCreate. WaitForLayout stops polling once this is true, so
	 * afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first afterFirstLayout has raised activity_create. It is passed to that
	 * event as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and then reused by every later instance, so
	 * handler lookups and the shared state outlive a single activity.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Holds a paused instance that was not finishing. The next onCreate finishes that instance so
     * that only one copy stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent set and does not mark
     * the activity as paused.
     */
    public static boolean dontPause;
    /**
     * Filled lazily on the first key press, so the lookup for the activity_keypress handler is
     * done only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	public static B4XViewWrapper.XUI _xui = null;
public Common __c = null;
public clsfatura _documento = null;
/**
 * Copied from the activity title in _activity_create. It is used as the title of message boxes.
 */
public static String _titulomsg = "";
/**
 * Polled by both halo coroutines. Setting it to true ends their loops at the next check.
 */
public static boolean _bstoppulsar = false;
public PanelWrapper _pnline = null;
public LabelWrapper _infocarga = null;
public LabelWrapper _infoenc = null;
public LabelWrapper _infodata = null;
public LabelWrapper _infodoc = null;
public customlistview _clv1 = null;
public ButtonWrapper _btndown = null;
public ButtonWrapper _btnup = null;
public LabelWrapper _lblproduto = null;
/**
 * Static, so it survives the activity. _btcarga_click points it at the selected line before
 * starting FazCarga. _activity_resume then stores it as the value of the redrawn row.
 */
public static _itemcarga _dadoscarga = null;
/**
 * The item behind the highlighted row. It is kept in step with _lastpt.
 */
public _itemcarga _lastitem = null;
/**
 * Index of the highlighted row in _clv1. The value -1 means no row is selected.
 */
public static int _lastpt = 0;
public CompoundButtonWrapper.CheckBoxWrapper _opcarga = null;
public CompoundButtonWrapper.CheckBoxWrapper _oppendente = null;
public CompoundButtonWrapper.CheckBoxWrapper _optudo = null;
public PanelWrapper _pnl_topbar = null;
/**
 * Copied from starter._appuser.TipoEnt. The value 1 selects the "Carregar" texts and the blue top
 * bar; any other value selects the "Entrada" texts and the green bar.
 */
public static int _mytipoentidade = 0;
public ButtonWrapper _btcarga = null;
public LabelWrapper _lblinfo = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menugestao _menugestao = null;
public invgest _invgest = null;
public rot _rot = null;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in a process builds processBA and loads the handler methods. Any
        // later creation instead finishes the previously paused instance.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.carregar");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (carregar).");
                p.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the link to the old activity context until a new one is built after layout.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity. The 5 ms post happens here only when that call
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout params
     * to the measured size and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Raises events in a fixed order: process globals, then _globals, then activity_create, then
     * activity_resume. _activity_create calls _lastitem.Initialize(), which only works because
     * _globals has already created _lastitem.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.carregar");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events are raised and the activity wrapper is
        // reinitialized before the globals are set up.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.carregar", processBA, activityBA, _activity,
                    Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (carregar) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // mostCurrent can change while activity_create runs, so a replaced instance skips the
        // resume step.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (carregar) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, the menu is invalidated by reflection so that it is rebuilt from
        // any items added during create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items collected here are only turned into real menu entries in onCreateOptionsMenu.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM. It puts the item on the
                        // action bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul. A click then raises "<name>_click" with
            // the item title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button is turned into the activity_actionbarhomeclick event and consumed
        // here.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a handler exists, which saves an event dispatch on every
        // focus change.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return carregar.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        public void run() {
            runDirectly(kc);
        }

        /**
         * A null or true handler result consumes the key. A false result for Back finishes the
         * activity. For example, a handler that returns false on Back leads to finish(). A false
         * result for any other key returns false so the system handles it.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        // The method does nothing for an instance that never finished its first layout, or that is
        // no longer current.
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (carregar) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (carregar) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a pause that does not finish the activity is remembered, so that a later onCreate
        // can finish this instance.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        // activityBA exists only after the first layout. On the very first start, afterFirstLayout
        // raises resume itself, so no message is posted here.
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Runs the posted resume. It is dropped when another instance has become current, or when this
     * activity has been collected, in the meantime.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            carregar mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (carregar) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED. One activity_permissionresult
        // event is raised for each requested permission, with a true or false flag.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        // Reflectively calls initializeProcessGlobals on the main class of this package. Any
        // failure is rethrown unchecked.
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * One order line as shown in a row. LinId comes from IdLinhaDoc, and Data and Documento are the
 * load date and document number. Items built from query rows skip Initialize, so their
 * IsInitialized stays false.
 */
public static class _itemcarga {
public boolean IsInitialized;
public int LinId;
public double QtCarga;
public double QtEnc;
public String Data;
public String Documento;

public void Initialize() {
IsInitialized = true;
LinId = 0;
Data = "";
Documento = "";
QtCarga = 0;
QtEnc = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Runs once per process. It creates the XUI helper and an empty _dadoscarga, which
 * _activity_resume may pass as a row value.
 */
public static String _process_globals() throws Exception{
carregar._xui = new B4XViewWrapper.XUI();
carregar._dadoscarga = new _itemcarga();
return "";
}
/**
 * Runs as a resumable sub because it sleeps. The caller returns at the first Sleep, and the rest
 * runs later on the message loop.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State 0 loads the layout, state 1 picks the entity branch, and states 3 and 5 colour the bar.
 * State 6 resets the selection and sleeps for 500 ms. State 7 loads the list.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(carregar parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
carregar parent;
boolean _firsttime;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The view fields used below are only usable once this layout has been loaded into the activity.
carregar.mostCurrent._activity.LoadLayout("ecrCarregar",carregar.mostCurrent.activityBA);
carregar._titulomsg = BA.ObjectToString(carregar.mostCurrent._activity.getTitle());
carregar._mytipoentidade = starter._appuser.TipoEnt;
carregar.mostCurrent._btcarga.setText(BA.ObjectToCharSequence(carregar._mytipoentidade == 1 ? "Carregar" : "Entrada"));
break;

case 1:
this.state = 6;
if (carregar._mytipoentidade == 1) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
carregar.mostCurrent._pnl_topbar.setColor(Common.Colors.RGB(60,97,247));
carregar.mostCurrent._opcarga.setText(BA.ObjectToCharSequence("Em carga"));
break;

case 5:
this.state = 6;
carregar.mostCurrent._pnl_topbar.setColor(Common.Colors.RGB(11,161,26));
carregar.mostCurrent._opcarga.setText(BA.ObjectToCharSequence("Na entrada"));
break;

case 6:
this.state = -1;
// The product name comes from _documento, which _globals copies from starter._documento.
carregar.mostCurrent._lblproduto.setText(BA.ObjectToCharSequence(carregar.mostCurrent._documento._product.Designacao));
// Set to -1 before the sleep. As a result, the activity_resume that follows create finds no
// selection and redraws nothing.
carregar._lastpt = -1;
carregar.mostCurrent._lastitem.Initialize();
// The filter starts as "all". With _optudo checked, ListarCarga adds no filter.
carregar.mostCurrent._optudo.setChecked(true);
carregar.mostCurrent._opcarga.setChecked(false);
carregar.mostCurrent._oppendente.setChecked(false);
Common.Sleep(carregar.mostCurrent.activityBA,this,500);
this.state = 7;
return;

case 7:
this.state = -1;
// The argument is not read by _opt_checkedchange. The call starts the pulse and the list load.
carregar._opt_checkedchange(false);
break;
            }
        }
    }
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * After returning from FazCarga, the selected row is rebuilt in its highlighted form from
 * _lastitem, and _dadoscarga is stored as its value. Nothing happens while _lastpt is -1.
 */
public static String  _activity_resume() throws Exception{
PanelWrapper _linha = null;
_itemcarga _itm = null;
if (_lastpt>=0) { 
_linha = new PanelWrapper();
_linha = _createlinha(mostCurrent._clv1._asview().getWidth(),mostCurrent._lastitem,true);
_itm = new _itemcarga();
_itm = _dadoscarga;
mostCurrent._clv1._replaceat(_lastpt,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _linha.getObject()),_linha.getHeight(),_itm);
 };
return "";
}
public static String  _btcarga_click() throws Exception{
// A line must be selected. The selected item is handed over through the static _dadoscarga, which
// FazCarga and _activity_resume can read.
if (_lastpt>=0) { 
_dadoscarga = mostCurrent._lastitem;
Common.StartActivity(processBA,"FazCarga");
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de selecionar uma encomenda..."),BA.ObjectToCharSequence(_titulomsg),processBA);
 };
return "";
}
public static String  _btndown_click() throws Exception{
// Scrolls to the last index. Any exception is stored and logged, not raised.
try {
mostCurrent._clv1._scrolltoitem(mostCurrent._clv1._getsize()-1);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
Common.LogImpl("410682372",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
public static String  _btnup_click() throws Exception{
try {
mostCurrent._clv1._scrolltoitem(0);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
Common.LogImpl("410747908",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
public static String  _btsair_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Clicking the row that is already highlighted does nothing. Otherwise, for example with row 2
 * selected and row 5 clicked, row 5 is rebuilt in yellow, row 2 is rebuilt unhighlighted from
 * _lastitem, and then _lastpt becomes 5 and _lastitem becomes the item of row 5.
 */
public static String  _clv1_itemclick(int _position,Object _value) throws Exception{
_itemcarga _itm = null;
PanelWrapper _linha = null;
_itemcarga _previtem = null;
_itm = (_itemcarga)(_value);
if (_lastpt!=_position) { 
_linha = new PanelWrapper();
_linha = _createlinha(mostCurrent._clv1._asview().getWidth(),_itm,true);
mostCurrent._clv1._replaceat(_position,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _linha.getObject()),_linha.getHeight(),_itm);
// Unselect the previously selected line
if (_lastpt>=0) { 
_linha = new PanelWrapper();
_linha = _createlinha(mostCurrent._clv1._asview().getWidth(),mostCurrent._lastitem,false);
_previtem = new _itemcarga();
_previtem = mostCurrent._lastitem;
mostCurrent._clv1._replaceat(_lastpt,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _linha.getObject()),_linha.getHeight(),_previtem);
 };
_lastpt = _position;
mostCurrent._lastitem = _itm;
 };
return "";
}
public static String  _clv1_reachend() throws Exception{
mostCurrent._btndown.setVisible(false);
return "";
}
public static String  _clv1_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
// The down arrow shows while the last item is not visible. For example, with 10 items and
// lastindex 7, 7 < 9 and the arrow is shown. The up arrow shows whenever firstindex is above 0.
if (_lastindex<mostCurrent._clv1._getsize()-1) { 
mostCurrent._btndown.setVisible(true);
 }else {
mostCurrent._btndown.setVisible(false);
 };
if ((_firstindex>0)) { 
mostCurrent._btnup.setVisible(true);
 }else {
mostCurrent._btnup.setVisible(false);
 };
return "";
}
public static void  _complete(boolean _success) throws Exception{
}
public static void  _objsql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
/**
 * Starts the pulse coroutine on the given parent. It returns as soon as the coroutine first
 * sleeps.
 */
public static void  _createhaloeffect(B4XViewWrapper _parent,int _x,int _y,int _clr) throws Exception{
ResumableSub_CreateHaloEffect rsub = new ResumableSub_CreateHaloEffect(null,_parent,_x,_y,_clr);
rsub.resume(processBA, null);
}
/**
 * After setup, each outer pass (state 1) draws a filled circle bitmap. It then runs i = 1 to 5
 * (states 21 and 22), and each step starts a helper halo and sleeps 400 ms. After the batch, state
 * 19 clears the panel and goes back to state 1, so batches repeat until _bstoppulsar is true.
 */
public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
public ResumableSub_CreateHaloEffect(carregar parent,B4XViewWrapper _parent,int _x,int _y,int _clr) {
this.parent = parent;
this._parent = _parent;
this._x = _x;
this._y = _y;
this._clr = _clr;
}
carregar parent;
B4XViewWrapper _parent;
int _x;
int _y;
int _clr;
B4XCanvas _cvs = null;
B4XViewWrapper _p = null;
int _radius = 0;
B4XViewWrapper.B4XBitmapWrapper _bmp = null;
int _i = 0;
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cvs = new B4XCanvas();
_p = new B4XViewWrapper();
_p = carregar._xui.CreatePanel(carregar.processBA,"");
// The radius is 150 dip in pixels; at density 3 it is 450. The panel below is twice that on each
// side.
_radius = Common.DipToCurrent(150);
break;

case 1:
// Keeps pulsing until bStopPulsar is set
this.state = 20;
if (!carregar._bstoppulsar) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_p.SetLayoutAnimated(0,0,0,_radius*2,_radius*2);
_cvs.Initialize(_p);
// The circle is centred in the panel with a radius of half its width, so it fills the panel
// exactly in colour clr.
_cvs.DrawCircle(_cvs.getTargetRect().getCenterX(),_cvs.getTargetRect().getCenterY(),(float) (_cvs.getTargetRect().getWidth()/(double)2),_clr,true,0f);
_bmp = new B4XViewWrapper.B4XBitmapWrapper();
_bmp = _cvs.CreateBitmap();
break;

case 4:
this.state = 19;
step9 = 1;
limit9 = 5;
_i = 1;
this.state = 21;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
// The flag is checked before each halo, so a stop request ends the batch early and goes to cleanup
// in state 19.
if (carregar._bstoppulsar) { 
this.state = 9;
}
break;

case 9:
this.state = 19;
break;

case 12:
this.state = 13;
// The helper returns at its own first Sleep, so this loop does not wait for the 1 s animation. Up
// to three halos overlap, 400 ms apart.
carregar._createhaloeffecthelper(_parent,_bmp,_x,_y,_radius);
break;

case 13:
this.state = 18;
if (!carregar._bstoppulsar) { 
this.state = 15;
}
break;

case 15:
this.state = 18;
Common.Sleep(carregar.mostCurrent.activityBA,this,400);
this.state = 23;
return;

case 18:
this.state = 22;
break;

case 19:
this.state = 1;
_p.RemoveAllViews();
break;

case 20:
this.state = -1;
break;

case 21:
this.state = 19;
// With step9 = 1 and limit9 = 5, the body runs for i = 1, 2, 3, 4 and 5, and then the loop exits
// to state 19.
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 6;
break;

case 22:
this.state = 21;
_i = _i + step9;
break;

case 23:
this.state = 18;
break;
            }
        }
    }
}
/**
 * Adds one growing, fading copy of the bitmap at (x, y). It returns to its caller at its first
 * Sleep.
 */
public static void  _createhaloeffecthelper(B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) throws Exception{
ResumableSub_CreateHaloEffectHelper rsub = new ResumableSub_CreateHaloEffectHelper(null,_parent,_bmp,_x,_y,_radius);
rsub.resume(processBA, null);
}
/**
 * State 0 starts the animations. State 1 sleeps for their duration unless a stop is already set.
 * State 6 removes the view either way.
 */
public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
public ResumableSub_CreateHaloEffectHelper(carregar parent,B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) {
this.parent = parent;
this._parent = _parent;
this._bmp = _bmp;
this._x = _x;
this._y = _y;
this._radius = _radius;
}
carregar parent;
B4XViewWrapper _parent;
B4XViewWrapper.B4XBitmapWrapper _bmp;
int _x;
int _y;
int _radius;
ImageViewWrapper _iv = null;
B4XViewWrapper _p = null;
int _duration = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_iv = new ImageViewWrapper();
_iv.Initialize(carregar.mostCurrent.activityBA,"");
_p = new B4XViewWrapper();
_p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
_p.SetBitmap(_bmp.getObject());
// The view starts with zero size at the centre point, so the animation below grows it outward.
_parent.AddView((View)(_p.getObject()),_x,_y,0,0);
_duration = 1000;
// The view grows to a square of side 2·radius, centred on (x, y). For example, with x = 540 and
// radius 450, the left edge is 90. It fades out over the same 1000 ms.
_p.SetLayoutAnimated(_duration,_x-_radius,_y-_radius,_radius*2,_radius*2);
_p.SetVisibleAnimated(_duration,false);
break;

case 1:
this.state = 6;
if (!carregar._bstoppulsar) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
Common.Sleep(carregar.mostCurrent.activityBA,this,_duration);
this.state = 7;
return;

case 6:
this.state = -1;
_p.RemoveViewFromParent();
break;

case 7:
this.state = 6;
break;
            }
        }
    }
}
/**
 * Builds one row. LoadLayout rebinds the shared fields _pnline, _infodata, _infodoc, _infocarga,
 * _infoenc and _lblinfo to the new row's views. Those fields are therefore valid only for the row
 * built most recently, and must be filled before the next call.
 */
public static PanelWrapper  _createlinha(int _w,_itemcarga _itemcarga,boolean _isselect) throws Exception{
B4XViewWrapper _p = null;
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(processBA,"");
// The panel needs a size before the layout is loaded
_p.SetLayoutAnimated(0,0,0,_w,Common.DipToCurrent(85));
_p.LoadLayout("ecrLinCarga",mostCurrent.activityBA);
_p.setHeight(mostCurrent._pnline.getHeight());
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_mytipoentidade == 1 ? "Qt. Carga:" : "Qt.Entrada:"));
// A selected row is yellow. An unselected row with QtCarga > 0 is light gray. Otherwise the colour
// from the layout is kept.
if (_isselect) { 
mostCurrent._pnline.setColor(Common.Colors.Yellow);
 }else {
if (_itemcarga.QtCarga>0) { 
mostCurrent._pnline.setColor(Common.Colors.LightGray);};
 };
mostCurrent._infodata.setText(BA.ObjectToCharSequence(_itemcarga.Data));
mostCurrent._infodoc.setText(BA.ObjectToCharSequence(_itemcarga.Documento));
mostCurrent._infocarga.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_itemcarga.QtCarga,1,2,0,false)));
mostCurrent._infoenc.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_itemcarga.QtEnc,1,2,0,false)));
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.getObject()));
}
/**
 * Runs before each activity_create. The new wrappers are empty until LoadLayout binds real views
 * to them. The _lastpt value of 0 set here is replaced by -1 in _activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._documento = starter._documento;
_titulomsg = "";
_bstoppulsar = false;
mostCurrent._pnline = new PanelWrapper();
mostCurrent._infocarga = new LabelWrapper();
mostCurrent._infoenc = new LabelWrapper();
mostCurrent._infodata = new LabelWrapper();
mostCurrent._infodoc = new LabelWrapper();
mostCurrent._clv1 = new customlistview();
mostCurrent._btndown = new ButtonWrapper();
mostCurrent._btnup = new ButtonWrapper();
mostCurrent._lblproduto = new LabelWrapper();
mostCurrent._lastitem = new _itemcarga();
_lastpt = 0;
mostCurrent._opcarga = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._oppendente = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._optudo = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._pnl_topbar = new PanelWrapper();
_mytipoentidade = 0;
mostCurrent._btcarga = new ButtonWrapper();
mostCurrent._lblinfo = new LabelWrapper();
return "";
}
/**
 * Returns the wrapper of the running sub, so that a caller can Wait For its completion.
 */
public static Common.ResumableSubWrapper  _listarcarga() throws Exception{
ResumableSub_ListarCarga rsub = new ResumableSub_ListarCarga(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Chooses the filter from the checkboxes, runs the query asynchronously and waits for
 * objsql_querycomplete. It adds one row for each result, with the first row selected. Errors are
 * logged through catchState 27, and the sub completes in state 28.
 */
public static class ResumableSub_ListarCarga extends BA.ResumableSub {
public ResumableSub_ListarCarga(carregar parent) {
this.parent = parent;
}
carregar parent;
String _mysql = "";
boolean _bsel = false;
String _filtro = "";
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;
_itemcarga _item = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try { switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_mysql = "";
_bsel = false;
break;

case 1:
this.state = 28;
this.catchState = 27;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 27;
_filtro = "";
break;

case 4:
this.state = 11;
// _oppendente takes priority, then _optudo. With neither checked, only lines with QtCarga other
// than 0 are listed.
if (carregar.mostCurrent._oppendente.getChecked()) { 
this.state = 6;
}else if (carregar.mostCurrent._optudo.getChecked()) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 6:
this.state = 11;
_filtro = " AND ISNULL(M.QtCarga,0) = 0";
break;

case 8:
this.state = 11;
_filtro = "";
break;

case 10:
this.state = 11;
_filtro = " AND ISNULL(M.QtCarga,0) <> 0";
break;

case 11:
this.state = 12;
// The table name is EncPDA with starter._appdados.CodPAD appended, and the product id is
// concatenated into the WHERE clause. The filter goes just before ORDER BY, which sorts by load
// date and then by document number.
_mysql = "SELECT D.TxtNumDocumento, D.DataCarga,  ISNULL(M.QtEnc,0) AS QtEnc, ISNULL(M.QtCarga,0) AS QtCarga,  D.IdDocumento, M.IdLinhaDoc,  CASE WHEN M.Qtcarga > 0 THEN 0 ELSE 1 END AS Status,  'ENC(' + CodTipoDoc + ') Nº' + RIGHT( '000000' + RTRIM(LTRIM(CAST(NumDocumento as NVARCHAR(10)))), 6) AS Encomenda  FROM EncPDA"+starter._appdados.CodPAD+" AS M  INNER JOIN LinhaDocumento AS L ON  M.IdLinhaDoc = L.IdLinhaDoc   INNER JOIN Documento AS D ON L.IdDocumento = D.IdDocumento  INNER JOIN TipoDocumento AS T ON D.IdTipoDoc = T.IdTipoDoc  WHERE M.IdProduto = "+BA.NumberToString(starter._documento._product.Id)+_filtro+" ORDER BY D.DataCarga, D.txtNumDocumento ";
// The "Objsql" event prefix makes completion raise objsql_querycomplete. That is the event the
// WaitFor below catches, matched by the returned sender object.
_sf = starter._objsql.ExecQueryAsync(carregar.processBA,"Objsql",_mysql,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null)));
Common.WaitFor("objsql_querycomplete", carregar.processBA, this, _sf);
this.state = 29;
return;

case 29:
this.state = 12;
// The event delivers the success flag first and the cursor second.
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 12:
this.state = 25;
if (_success) { 
this.state = 14;
}else {
this.state = 24;
}
break;

case 14:
this.state = 15;
_bsel = true;
break;

case 15:
this.state = 22;
// The loop reads rows until NextRow returns false, then closes the cursor in state 22. An empty
// result adds nothing and leaves _lastpt at -1.
if (_crsr.NextRow()) {
this.state = 17;
}
break;

case 17:
this.state = 18;
_item = new _itemcarga();
_item.LinId = _crsr.GetInt("IdLinhaDoc");
_item.QtCarga = _crsr.GetDouble("QtCarga");
_item.QtEnc = _crsr.GetDouble("QtEnc");
_item.Data = _crsr.GetString("DataCarga");
_item.Documento = _crsr.GetString("TxtNumDocumento");
// The row is drawn highlighted only while _bsel is true, which marks the first row.
carregar.mostCurrent._clv1._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), carregar._createlinha(carregar.mostCurrent._clv1._asview().getWidth(),_item,_bsel).getObject()),_item);
break;

case 18:
this.state = 21;
// _bsel is true only for the first row, so that row is drawn highlighted and becomes the selection
// (index 0).
if (_bsel) { 
this.state = 20;
}
break;

case 20:
// The first line starts selected
this.state = 21;
carregar.mostCurrent._lastitem = _item;
carregar._lastpt = 0;
break;

case 21:
this.state = 15;
_bsel = false;
break;

case 22:
this.state = 25;
_crsr.Close();
break;

case 24:
this.state = 25;
Common.LogImpl("410223672",BA.ObjectToString(Common.LastException(carregar.mostCurrent.activityBA)),0);
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
this.catchState = 0;
Common.LogImpl("410223675",BA.ObjectToString(Common.LastException(carregar.mostCurrent.activityBA)),0);
break;

// Every path that reaches this state, including a failed query or a caught exception, completes
// the sub with true.
case 28:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this,true);
return;
            }
        }
        catch (Exception e) {
			// With no catch state active, the exception escapes. Otherwise it is stored as
			// LastException and control jumps to the handler state.
			if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                carregar.processBA.setLastException(e);
            }
		}
    }
}
}
/**
 * Resets the list, then waits for ListarCarga. It completes with the same boolean that ListarCarga
 * returned.
 */
public static Common.ResumableSubWrapper  _mostarlistacarga() throws Exception{
ResumableSub_MostarListaCarga rsub = new ResumableSub_MostarListaCarga(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_MostarListaCarga extends BA.ResumableSub {
public ResumableSub_MostarListaCarga(carregar parent) {
this.parent = parent;
}
carregar parent;
boolean _bresult = false;
boolean _listaok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_bresult = false;
carregar.mostCurrent._btnup.setVisible(false);
carregar.mostCurrent._btndown.setVisible(false);
carregar.mostCurrent._clv1._clear();
// Cleared before loading, so a stale index never points into the new list. ListarCarga sets it to
// 0 only when a first row arrives.
carregar._lastpt = -1;
Common.WaitFor("complete", carregar.processBA, this, carregar._listarcarga());
this.state = 1;
return;

case 1:
this.state = -1;
_listaok = (Boolean) result[0];
_bresult = _listaok;
Common.ReturnFromResumableSub(this,_bresult);
return;
            }
        }
    }
}
public static void  _opcarga_checkedchange(boolean _checked) throws Exception{
// Checking this box unchecks the other two, waits 500 ms and reloads the list. Unchecking it
// changes nothing, so the three boxes act as one choice.
ResumableSub_opCarga_CheckedChange rsub = new ResumableSub_opCarga_CheckedChange(null,_checked);
rsub.resume(processBA, null);
}
public static class ResumableSub_opCarga_CheckedChange extends BA.ResumableSub {
public ResumableSub_opCarga_CheckedChange(carregar parent,boolean _checked) {
this.parent = parent;
this._checked = _checked;
}
carregar parent;
boolean _checked;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
if (_checked) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
carregar.mostCurrent._oppendente.setChecked(false);
carregar.mostCurrent._optudo.setChecked(false);
Common.Sleep(carregar.mostCurrent.activityBA,this,500);
this.state = 5;
return;

case 5:
this.state = 4;
carregar._opt_checkedchange(false);
break;

case 4:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Works like opCarga: when checked, it clears the other two boxes, waits 500 ms and reloads the
 * list with the pending filter.
 */
public static void  _oppendente_checkedchange(boolean _checked) throws Exception{
ResumableSub_opPendente_CheckedChange rsub = new ResumableSub_opPendente_CheckedChange(null,_checked);
rsub.resume(processBA, null);
}
public static class ResumableSub_opPendente_CheckedChange extends BA.ResumableSub {
public ResumableSub_opPendente_CheckedChange(carregar parent,boolean _checked) {
this.parent = parent;
this._checked = _checked;
}
carregar parent;
boolean _checked;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
if (_checked) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
carregar.mostCurrent._optudo.setChecked(false);
carregar.mostCurrent._opcarga.setChecked(false);
Common.Sleep(carregar.mostCurrent.activityBA,this,500);
this.state = 5;
return;

case 5:
this.state = 4;
carregar._opt_checkedchange(false);
break;

case 4:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Keeps the pulse running for as long as the list reload takes, and stops it once the reload
 * reports success.
 */
public static void  _opt_checkedchange(boolean _checked) throws Exception{
ResumableSub_opt_CheckedChange rsub = new ResumableSub_opt_CheckedChange(null,_checked);
rsub.resume(processBA, null);
}
public static class ResumableSub_opt_CheckedChange extends BA.ResumableSub {
public ResumableSub_opt_CheckedChange(carregar parent,boolean _checked) {
this.parent = parent;
this._checked = _checked;
}
carregar parent;
boolean _checked;
boolean _listaok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Clears the stop flag before starting the pulse, so a flag left true by an earlier load does not
// end the new pulse at once. The flag is a static shared by every halo coroutine, so setting it
// true stops all running loops at their next check.
carregar._bstoppulsar = false;
carregar._pulsarwork();
// The pulse was started just before, so it runs during the query. This sub resumes when
// MostarListaCarga completes.
Common.WaitFor("complete", carregar.processBA, this, carregar._mostarlistacarga());
this.state = 5;
return;

case 5:
this.state = 1;
_listaok = (Boolean) result[0];
break;

case 1:
// Stops the pulse animation once the list is loaded
this.state = 4;
if (_listaok) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
carregar._bstoppulsar = true;
break;

case 4:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Works like opCarga: when checked, it clears the other two boxes, waits 500 ms and reloads the
 * list without a filter.
 */
public static void  _optudo_checkedchange(boolean _checked) throws Exception{
ResumableSub_opTudo_CheckedChange rsub = new ResumableSub_opTudo_CheckedChange(null,_checked);
rsub.resume(processBA, null);
}
public static class ResumableSub_opTudo_CheckedChange extends BA.ResumableSub {
public ResumableSub_opTudo_CheckedChange(carregar parent,boolean _checked) {
this.parent = parent;
this._checked = _checked;
}
carregar parent;
boolean _checked;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
if (_checked) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
carregar.mostCurrent._oppendente.setChecked(false);
carregar.mostCurrent._opcarga.setChecked(false);
Common.Sleep(carregar.mostCurrent.activityBA,this,500);
this.state = 5;
return;

case 5:
this.state = 4;
carregar._opt_checkedchange(false);
break;

case 4:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Pulses in gray, centred horizontally at two thirds of the activity height. For example, on a
 * 1080×1920 screen the centre is (540, 1280).
 */
public static String  _pulsarwork() throws Exception{
B4XViewWrapper _activityview = null;
_activityview = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject());
_createhaloeffect(_activityview,(int) (mostCurrent._activity.getWidth()/(double)2),(int) (mostCurrent._activity.getHeight()*2/(double)3),Common.Colors.Gray);
return "";
}
}
