/*
 * Edits the app's settings on one screen: seven document defaults held in starter._appdefault and
 * fourteen keyed values of a clscfg map. activity_create loads the layout, initializes and loads
 * the map, then _mostrardados copies both sources into the edit fields. _btgravar_click trims
 * every field and writes the defaults through starter._putdadosdefault. Only if that succeeds does
 * it put the fourteen keys and save the map. The lifecycle code keeps one process BA and one
 * current instance, and every static handler reaches its views through mostCurrent, so handlers
 * assume an instance is current.
 */
package ss.pda;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Settings: the document defaults of starter._appdefault (stored by starter._putdadosdefault) and
 * the workstation map of clscfg (cfgPostoSS.map).
 */
public class config extends Activity implements B4AActivity{
	/**
	 * The instance that the static handlers act on. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set, so it is null while the screen is paused.
	 */
	public static config mostCurrent;
	/**
	 * Shared by all instances. Each onCreate resets it, and WaitForLayout sets it once the layout
	 * has a width, which stops the polling and makes late polls return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true only until the first activity_create of the process has run, and is passed to it
	 * as the first-time flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Held weakly so a paused instance can still be garbage collected. onCreate finishes it if it
     * is still alive, and onDestroy drops it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
public Common __c = null;
/**
 * Replaced by a new clscfg in _globals on every create. It is then initialized and loaded in
 * activity_create, and _mostrardados and _btgravar_click read and write its keys.
 */
public clscfg _cfg = null;
public EditTextWrapper _ecrarmazem = null;
public EditTextWrapper _ecrultpedido = null;
public EditTextWrapper _ecrdescarga = null;
public EditTextWrapper _ecrfatura = null;
public EditTextWrapper _ecrguiatrans = null;
public EditTextWrapper _ecrencf = null;
public EditTextWrapper _ecrguiaf = null;
public EditTextWrapper _ecrmx = null;
public EditTextWrapper _ecrmy = null;
public EditTextWrapper _ecrlx = null;
public EditTextWrapper _ecrly = null;
public EditTextWrapper _ecrpx = null;
public EditTextWrapper _ecrpy = null;
public EditTextWrapper _ecrfx = null;
public EditTextWrapper _ecrfy = null;
public EditTextWrapper _ecrcx = null;
public EditTextWrapper _ecrcy = null;
public EditTextWrapper _ecrmc = null;
public EditTextWrapper _ecrml = null;
public EditTextWrapper _ecrpc = null;
public EditTextWrapper _ecrpl = null;
public ButtonWrapper _btgravar = null;
public ButtonWrapper _btsair = null;
/**
 * Title for the message boxes, copied from the activity title once activity_create has set it.
 */
public static String _titulomsg = "";
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menugestao _menugestao = null;
public invgest _invgest = null;
public rot _rot = null;
public carregar _carregar = null;
public conferir _conferir = null;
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
		// processBA is built once per process. A later onCreate reuses it and finishes the
		// instance kept in previousOne, so two copies of this screen never stay alive together.
		if (processBA == null) {
			// The process BA is static and outlives instances. loadHtSubs registers this class's
			// methods so that events such as activity_create and globals can be raised by name.
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.config");
			processBA.loadHtSubs(this.getClass());
			// The display density is stored once so that layouts loaded later scale their sizes to
			// this device.
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (config).");
				p.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout raises activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Cleared so no stale activity BA from an earlier instance is reached before
		// afterFirstLayout installs the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the new WaitForLayout polls again for this instance instead of returning at
		// once.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The first poll is posted here only when this call returns true. Otherwise wl is handed
		// to the helper, which runs it once the starter has finished.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	// polls until the layout has a size, then runs the real creation
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means the layout has not been measured yet, so the check is retried
			// every 5 ms on the main handler.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size before any views are loaded into the
			// layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * A poll may fire after a newer onCreate has replaced this instance, and only the current one
	 * builds its activity BA.
	 */
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.config");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// View ids restart from zero for each new activity BA.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events go through the shell first, and the activity
        // wrapper is then rebuilt for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.config", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals must exist before the activity globals and before activity_create reads
		// them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (config) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and onPause then clears mostCurrent. Resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (config) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection so the options menu is rebuilt from menuItems, which
        // activity_create may have filled. A failure is only printed and does not stop the resume.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        // A hook that returns true owns the menu, and the B4A items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items, returning false shows no menu at all.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul so that the raised name matches the
			// lowercase sub names. For example, an item named Gravar raises gravar_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        return true;
	}
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	/**
	 * Returns the class itself; other code passes it when it refers to this screen.
	 */
	public static Class<?> getObject() {
		return config.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout ran has no activity BA yet, so there is
        // nothing to raise.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (config) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (config) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // Once mostCurrent is null, a later WaitForLayout or ResumeMessage run returns early.
            mostCurrent = null;
        }
        // An instance that is only paused, not finishing, is kept so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance needs no finishing, so the reference is dropped.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Set again on every resume, because onPause cleared it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // When activityBA is still null, afterFirstLayout has not run yet and will raise the
        // resume event itself.
        if (activityBA != null) { 
            // Posted rather than raised directly, so activity_resume runs after onResume has
            // returned.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly so a pending message does not keep a finished activity alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            config mc = mostCurrent;
            // Skips the resume if another instance became current in between or this one was
            // collected.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (config) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA, and the hook receives only the two codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising globals runs _globals below, which recreates every view wrapper and _cfg before
	 * activity_create.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
             try {
                // Process globals are set up through main's static method, found by package name.
                // Any failure there is rethrown unchecked and stops creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
/**
 * Runs on every create, not only the first. _firsttime is not read, so the map and fields are
 * reloaded each time the screen opens.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// Must come before any setText, since the edit fields and buttons declared above belong to the
// ecrConfig layout.
mostCurrent._activity.LoadLayout("ecrConfig",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Configuração"));
_titulomsg = BA.ObjectToString(mostCurrent._activity.getTitle());
// With no cfgPostoSS.map yet, LoadMap fills the map with its defaults.
mostCurrent._cfg._initialize(mostCurrent.activityBA);
mostCurrent._cfg._loadmap();
_mostrardados();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Stores the document defaults in starter._appdefault and its file, then the workstation map. The
 * screen closes only when both were written; otherwise the error is shown.
 */
public static String  _btgravar_click() throws Exception{
// Every value is trimmed, so a field holding only spaces is stored as an empty string. The
// defaults are written before the map.
starter._appdefault.Armazem = mostCurrent._ecrarmazem.getText().trim();
starter._appdefault.UltPedido = mostCurrent._ecrultpedido.getText().trim();
starter._appdefault.Descarga = mostCurrent._ecrdescarga.getText().trim();
starter._appdefault.Fatura = mostCurrent._ecrfatura.getText().trim();
starter._appdefault.GuiaTrans = mostCurrent._ecrguiatrans.getText().trim();
starter._appdefault.EncF = mostCurrent._ecrencf.getText().trim();
starter._appdefault.GuiaF = mostCurrent._ecrguiaf.getText().trim();
try {
// If writing the defaults throws, the error is logged and shown and the map is not touched.
// starter._appdefault then still holds the new values in memory.
starter._putdadosdefault();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
Common.LogImpl("414090250",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(BA.ObjectToString(Common.LastException(mostCurrent.activityBA))),BA.ObjectToCharSequence(_titulomsg),processBA);
return "";
};
// These keys must match those read in _mostrardados. A key renamed on one side shows or saves a
// different entry.
mostCurrent._cfg._put("MX",mostCurrent._ecrmx.getText().trim());
mostCurrent._cfg._put("MY",mostCurrent._ecrmy.getText().trim());
mostCurrent._cfg._put("LX",mostCurrent._ecrlx.getText().trim());
mostCurrent._cfg._put("LY",mostCurrent._ecrly.getText().trim());
mostCurrent._cfg._put("PX",mostCurrent._ecrpx.getText().trim());
mostCurrent._cfg._put("PY",mostCurrent._ecrpy.getText().trim());
mostCurrent._cfg._put("FX",mostCurrent._ecrfx.getText().trim());
mostCurrent._cfg._put("FY",mostCurrent._ecrfy.getText().trim());
mostCurrent._cfg._put("CX",mostCurrent._ecrcx.getText().trim());
mostCurrent._cfg._put("CY",mostCurrent._ecrcy.getText().trim());
mostCurrent._cfg._put("MC",mostCurrent._ecrmc.getText().trim());
mostCurrent._cfg._put("ML",mostCurrent._ecrml.getText().trim());
mostCurrent._cfg._put("PC",mostCurrent._ecrpc.getText().trim());
mostCurrent._cfg._put("PL",mostCurrent._ecrpl.getText().trim());
// The screen finishes only when _savemapa returns true. On false it stays open with the typed
// values, and the clscfg message explains the failure.
if (mostCurrent._cfg._savemapa()) { 
mostCurrent._activity.Finish();
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._cfg._mensagem()),BA.ObjectToCharSequence(_titulomsg),processBA);
 };
return "";
}
public static String  _btsair_click() throws Exception{
// Leaves without saving, so any edits in the fields are lost.
mostCurrent._activity.Finish();
return "";
}
/**
 * Runs before activity_create on every create, so each instance starts with new wrappers and a new
 * clscfg.
 */
public static String  _globals() throws Exception{
mostCurrent._cfg = new clscfg();
mostCurrent._ecrarmazem = new EditTextWrapper();
mostCurrent._ecrultpedido = new EditTextWrapper();
mostCurrent._ecrdescarga = new EditTextWrapper();
mostCurrent._ecrfatura = new EditTextWrapper();
mostCurrent._ecrguiatrans = new EditTextWrapper();
mostCurrent._ecrencf = new EditTextWrapper();
mostCurrent._ecrguiaf = new EditTextWrapper();
mostCurrent._ecrmx = new EditTextWrapper();
mostCurrent._ecrmy = new EditTextWrapper();
mostCurrent._ecrlx = new EditTextWrapper();
mostCurrent._ecrly = new EditTextWrapper();
mostCurrent._ecrpx = new EditTextWrapper();
mostCurrent._ecrpy = new EditTextWrapper();
mostCurrent._ecrfx = new EditTextWrapper();
mostCurrent._ecrfy = new EditTextWrapper();
mostCurrent._ecrcx = new EditTextWrapper();
mostCurrent._ecrcy = new EditTextWrapper();
mostCurrent._ecrmc = new EditTextWrapper();
mostCurrent._ecrml = new EditTextWrapper();
mostCurrent._ecrpc = new EditTextWrapper();
mostCurrent._ecrpl = new EditTextWrapper();
mostCurrent._btgravar = new ButtonWrapper();
mostCurrent._btsair = new ButtonWrapper();
_titulomsg = "";
return "";
}
/**
 * Shows the document defaults held by starter._appdefault and the keys of the workstation map.
 */
public static String  _mostrardados() throws Exception{
// Must run after _cfg._loadmap and while mostCurrent holds the edit fields. Each field shows its
// stored value as text.
mostCurrent._ecrarmazem.setText(BA.ObjectToCharSequence(starter._appdefault.Armazem));
mostCurrent._ecrultpedido.setText(BA.ObjectToCharSequence(starter._appdefault.UltPedido));
mostCurrent._ecrdescarga.setText(BA.ObjectToCharSequence(starter._appdefault.Descarga));
mostCurrent._ecrfatura.setText(BA.ObjectToCharSequence(starter._appdefault.Fatura));
mostCurrent._ecrguiatrans.setText(BA.ObjectToCharSequence(starter._appdefault.GuiaTrans));
mostCurrent._ecrencf.setText(BA.ObjectToCharSequence(starter._appdefault.EncF));
mostCurrent._ecrguiaf.setText(BA.ObjectToCharSequence(starter._appdefault.GuiaF));
mostCurrent._ecrmx.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("MX")));
mostCurrent._ecrmy.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("MY")));
mostCurrent._ecrlx.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("LX")));
mostCurrent._ecrly.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("LY")));
mostCurrent._ecrpx.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("PX")));
mostCurrent._ecrpy.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("PY")));
mostCurrent._ecrfx.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("FX")));
mostCurrent._ecrfy.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("FY")));
mostCurrent._ecrcx.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("CX")));
mostCurrent._ecrcy.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("CY")));
mostCurrent._ecrmc.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("MC")));
mostCurrent._ecrml.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("ML")));
mostCurrent._ecrpc.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("PC")));
mostCurrent._ecrpl.setText(BA.ObjectToCharSequence(mostCurrent._cfg._get("PL")));
return "";
}
/**
 * This module keeps no process-wide variables of its own.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
