/*
 * Runs an inventory entry screen as an Android activity. At creation it builds a side drawer and
 * pulses a halo animation while it picks a server connection, opens the local database and reads
 * company and inventory rows. It then asks for user credentials and starts the menuinv activity
 * for a user who holds inventory permission. Lifecycle callbacks go through the process-wide BA
 * dispatcher, which raises named events such as activity_create that reach the static underscore
 * methods below. Each long step is a ResumableSub state machine that returns at every WaitFor or
 * Sleep and is resumed later with the awaited result. Shared state lives in static fields here and
 * in starter, and _bstoppulsar is the flag the animation loops poll to stop.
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

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class inventario extends Activity implements B4AActivity{
	/**
	 * Instance currently in the foreground. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set. All static and resumable code reaches views through it, so
	 * it must be non-null when that code runs.
	 */
	public static inventario mostCurrent;
	/**
	 * Reset to false by every onCreate and set once WaitForLayout sees a measured layout, so the
	 * first-layout work runs only once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create event has been raised in this process, and is
	 * passed to that event as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide dispatcher, built by the first onCreate and kept across later recreations of
	 * the activity; events for this screen are raised through it.
	 */
	public static BA processBA;
	/**
	 * Built only in afterFirstLayout, so it is null while creation waits for layout; onResume
	 * relies on that to skip the resume message.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem; these entries become real menu items only when
     * onCreateOptionsMenu runs.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so that the next onCreate can
     * finish it and leave a single live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent set and does not mark
     * the process as paused.
     */
    public static boolean dontPause;
    public static String _appdev = "";
    public static String _appname = "";
    /**
     * Shared stop flag for the halo animation: callers set it to false before starting _pulsarwork
     * and to true to make every halo loop exit at its next check.
     */
    public static boolean _bstoppulsar = false;
    /**
     * Working copy of the connection list that the combo box in the connection dialog shows and
     * edits.
     */
    public static List _lista;
    public static B4XViewWrapper.XUI _xui;
    /**
     * Cached result of looking up the activity_keypress sub; it stays null until the first key
     * press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4xdialog _dialog = null;
public b4xdrawer _drawer = null;
public EditTextWrapper _ecrpwduser = null;
public EditTextWrapper _ecrnomeuser = null;
public LabelWrapper _lblerrouser = null;
public LabelWrapper _lblmsg = null;
public LabelWrapper _emp = null;
public ImageViewWrapper _logoss = null;
public LabelWrapper _lblss = null;
public LabelWrapper _lblinemp = null;
public ImageViewWrapper _logoview = null;
public EditTextWrapper _ecrnova = null;
public b4xcombobox _ecrlista = null;
public LabelWrapper _label4 = null;
public ButtonWrapper _btnew = null;
public ButtonWrapper _btusr = null;
public ButtonWrapper _btmenu = null;
public LabelWrapper _lblinv = null;
public ButtonWrapper _btcfg = null;
public dateutils _dateutils = null;
public ss.pda.main _main = null;
public ss.pda.starter _starter = null;
public ss.pda.menugestao _menugestao = null;
public ss.pda.invgest _invgest = null;
public ss.pda.rot _rot = null;
public ss.pda.carregar _carregar = null;
public ss.pda.conferir _conferir = null;
public ss.pda.config _config = null;
public ss.pda.fazcarga _fazcarga = null;
public ss.pda.fechofatura _fechofatura = null;
public ss.pda.fechoguia _fechoguia = null;
public ss.pda.gestao _gestao = null;
public ss.pda.invcons _invcons = null;
public ss.pda.invgosys _invgosys = null;
public ss.pda.invrec1 _invrec1 = null;
public ss.pda.invrec2 _invrec2 = null;
public ss.pda.lercodebar _lercodebar = null;
public ss.pda.menuinv _menuinv = null;
public ss.pda.produto _produto = null;
public ss.pda.rentidade _rentidade = null;
public ss.pda.xuiviewsutils _xuiviewsutils = null;

/**
 * Polls every 5 ms until the layout has been measured. It then pins the layout parameters to the
 * measured size and runs afterFirstLayout once for the current instance.
 */
static class WaitForLayout implements Runnable {
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        
        // A width of 0 means Android has not measured the layout yet, so the poll is posted again
        // instead of continuing.
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5);
            return;
        }
        // Fixing the measured height and width keeps the layouts loaded later tied to this size.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that WaitForLayout and the runtime refer to this new instance.
        mostCurrent = this;
		 
        // Only the first creation in the process builds processBA and loads its table of subs. The
        // screen density is stored here for dip conversions.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.inventario");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (inventario).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Clearing the old activity BA reference keeps events from targeting the previous activity
        // until the new one is built.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is handed to the starter helper, and it is posted here directly only
        // when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
    
	}
	/**
	 * Runs once the layout has been measured, and only for the current instance. It builds
	 * activityBA, links it weakly to processBA and resets the view id counter. It then raises the
	 * globals and activity_create events, and raises activity_resume if this instance is still
	 * current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.inventario");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first creation, and CREATE hands the runtime
        // objects to the shell before the activity wrapper is rebuilt.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.inventario", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters here. Process globals come first, then the activity globals that create
        // the view wrappers, then activity_create, whose code uses those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (inventario) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create event may have replaced or paused this instance, so the resume steps run only
		// if it is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (inventario) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is invalidated through reflection, so that items
        // added during activity_create get built.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    /**
     * Collects menu items, for example those added by AddMenuItem3 in Activity_Create; they are
     * turned into Android items later in onCreateOptionsMenu.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists, and reflection keeps this call off older APIs.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles the menu itself returns true and replaces the default building
        // below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Without collected items it returns false, so no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 passed to setShowAsAction is
				        // MenuItem.SHOW_AS_ACTION_IF_ROOM, so bar items go to the action bar when
				        // there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The click raises the lowercase event name plus "_click". For example, an item added
            // with event "menu" raises menu_click, which reaches _menu_click and opens the drawer.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar home button has the id android.R.id.home and is routed to
    // activity_actionbarhomeclick; any other item falls through to the default handling.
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
       // Raised only when a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Raises the item's event from the UI thread, with the item title as the sender.
	 */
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
    /**
     * Class handle used by runtime calls such as StartActivity and by the drawer initialization in
     * Activity_Create.
     */
    public static Class<?> getObject() {
		return inventario.class;
	}
    /**
     * A hook may consume the key first. Otherwise, when activity_keypress exists, back on API 18
     * and above is consumed now and handled by a posted HandleKeyDelayed, while other keys are
     * handled at once.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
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
         * A null or true event result consumes the key, and a false result for back finishes the
         * activity. For example, back with the drawer open makes _activity_keypress close it and
         * return true; with the drawer closed it returns false, so the activity finishes.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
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
		// The existence of activity_keyup is cached on first use, and a null or true result
		// consumes the key-up.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pauses that arrive before creation has finished, or for an instance that is no longer
        // current, are ignored.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (inventario) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (inventario) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared, so
        // code resuming later sees no current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must no longer be found and finished by onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised directly, so it runs after the current lifecycle
        	// callback returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume only if the instance it was created for is still mostCurrent when the
     * message runs. The weak reference does not keep that activity alive while the message waits.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			inventario mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (inventario) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		// The result first goes to processBA's own result handling; the hook then receives only
		// the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals and creates the view wrappers for this
		// instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission raises its own activity_permissionresult event with its name and a flag;
        // a grant result of 0 is PackageManager.PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }
        
    }
    /**
     * Calls initializeProcessGlobals on the package's main class through reflection, and rethrows
     * any failure unchecked so creation stops.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Creation flow. State 0 builds the screen, starts the pulse and loads the connection list. States
 * 3 and 13 let the user pick a connection when starter allows several, and 6 and 14 validate the
 * connection. On success, states 9 and 15 enable the user button and run the login flow; on
 * failure, 11 disables it. State 12 shows the company name.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(ss.pda.inventario parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.pda.inventario parent;
boolean _firsttime;
boolean _bcontinua = false;
boolean _bok = false;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
_bcontinua = false;
inventario.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(inventario._appname));
// The drawer is attached to the activity view and its side panel takes 75 percent of the activity
// width.
inventario.mostCurrent._drawer._initialize(inventario.mostCurrent.activityBA,inventario.getObject(),"Drawer",(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), inventario.mostCurrent._activity.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),inventario.mostCurrent.activityBA));
inventario.mostCurrent._drawer._getcenterpanel().LoadLayout("eInv",inventario.mostCurrent.activityBA);
inventario.mostCurrent._drawer._getleftpanel().LoadLayout("eInvLeft",inventario.mostCurrent.activityBA);
inventario.mostCurrent._btmenu.setColor(Colors.RGB((int) (40),(int) (130),(int) (28)));
inventario.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(""),"menu",(android.graphics.Bitmap)(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"menu.gif",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),false).getObject()),true);
inventario.mostCurrent._emp.setText(BA.ObjectToCharSequence("Empresa Exemplo Lda"));
inventario.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Aguarde um momento por favor..."));
anywheresoftware.b4a.keywords.Common.LogImpl("424117270",BA.NumberToString(DateTime.getNow()),0);
// The layout is already measured here, so both images are scaled to logoview's current width and
// height.
inventario.mostCurrent._logoview.setBitmap((android.graphics.Bitmap)(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"Logo_Inv.jpg",inventario.mostCurrent._logoview.getWidth(),inventario.mostCurrent._logoview.getHeight(),false).getObject()));
inventario.mostCurrent._logoss.setBitmap((android.graphics.Bitmap)(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"logoss.gif",inventario.mostCurrent._logoview.getWidth(),inventario.mostCurrent._logoview.getHeight(),false).getObject()));
inventario.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(""),"menu",(android.graphics.Bitmap)(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"menu.gif",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),false).getObject()),true);
inventario.mostCurrent._activity.setColor(Colors.RGB((int) (40),(int) (130),(int) (28)));
inventario.mostCurrent._lblss.setText(BA.ObjectToCharSequence("Your business software\n\t\nweb: http://www.empresa-exemplo.example\nEmail: geral@empresa-exemplo.example\nfacebook://www.facebook.com/EmpresaExemplo/\nTel. +351 200 000 000\n"));
inventario.mostCurrent._dialog._initialize(inventario.mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), inventario.mostCurrent._activity.getObject()));
// Clearing the flag before _pulsarwork lets the halo emit its first ring and reach its 800 ms
// sleep. Setting it to true after the connection list has loaded makes the halo loop exit when it
// wakes, after that single ring.
inventario._bstoppulsar = false;
inventario._pulsarwork();
inventario.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Aguarde um momento por favor, estamos a estabelecer a ligação com o servidor para que possa ter uma boa experiência com esta aplicação"));
inventario.mostCurrent._lblinemp.setText(BA.ObjectToCharSequence("Sem base de dados ativa..."));
starter._getlistaconnection();
inventario._bstoppulsar = true;
break;

case 1:
this.state = 6;
// The starter flag _multiconn decides whether the user must first choose among several
// connections.
if ((inventario.mostCurrent._starter._multiconn)) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// WaitFor returns from resume at this point, and the runtime calls resume again with the sub's
// result in result[0] and state 13.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._pesquisarligacao());
this.state = 13;
return;
case 13:
this.state = 6;
_bcontinua = _bok = (Boolean) result[0];
break;

case 5:
this.state = 6;
_bcontinua = true;
break;

case 6:
this.state = 7;
// Reached from both branches, so the connection is validated whatever the picker returned.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._validarconnection());
this.state = 14;
return;
case 14:
this.state = 7;
_bresult = (Boolean) result[0];
break;

case 7:
this.state = 12;
if ((_bresult)) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
// The user button is shown and the drawer closed before the login dialog is opened.
inventario._configurar(true);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._validarutilizador());
this.state = 15;
return;
case 15:
this.state = 12;
_bok = (Boolean) result[0];
break;

case 11:
this.state = 12;
inventario._configurar(false);
break;

case 12:
this.state = -1;
// Shows the company name held in starter, which LerDadosEmpInv fills when the Config table has a
// row.
inventario.mostCurrent._lblinemp.setText(BA.ObjectToCharSequence(starter._appemp.Nome));
break;

default:
break;
            }
        }
    }
}

/**
 * Configuration button flow: pick a connection, then validate it, then run the login flow. Each
 * stage runs only if the one before returned true.
 */
public static class ResumableSub_btCfg_Click extends BA.ResumableSub {
public ResumableSub_btCfg_Click(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._pesquisarligacao());
this.state = 9;
return;
case 9:
this.state = 1;
_bok = (Boolean) result[0];
break;

case 1:
this.state = 8;
if (_bok) {
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._validarconnection());
this.state = 10;
return;
case 10:
this.state = 4;
_bok = (Boolean) result[0];
break;

case 4:
this.state = 7;
if (_bok) {
this.state = 6;
}
break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._validarutilizador());
this.state = 11;
return;
case 11:
this.state = 7;
_bok = (Boolean) result[0];
break;

case 7:
this.state = 8;
break;

case 8:
this.state = -1;
break;

default:
break;
            }
        }
    }
}

/**
 * Runs the login flow; ValidarUtilizador itself either starts menuinv or reopens the drawer.
 */
public static class ResumableSub_BtEntrar_Click extends BA.ResumableSub {
public ResumableSub_BtEntrar_Click(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._validarutilizador());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
break;

default:
break;
            }
        }
    }
}

/**
 * Same login flow as BtEntrar_Click, started from the user button.
 */
public static class ResumableSub_btUsr_Click extends BA.ResumableSub {
public ResumableSub_btUsr_Click(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._validarutilizador());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
break;

default:
break;
            }
        }
    }
}

/**
 * Halo animation loop. While _bstoppulsar is false, each round draws a filled circle into a
 * scratch panel, turns it into a bitmap and launches up to five expanding rings 800 ms apart at
 * (x, y). The flag is checked before every ring and before every sleep, so setting it stops the
 * loop without waiting for the five rings.
 */
public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
public ResumableSub_CreateHaloEffect(ss.pda.inventario parent,B4XViewWrapper _parent,int _x,int _y,int _clr) {
this.parent = parent;
this._parent = _parent;
this._x = _x;
this._y = _y;
this._clr = _clr;
}
ss.pda.inventario parent;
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
_p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
// With a radius of 150 dip, the scratch panel is a square of 2 × radius, that is 300 dip.
_radius = anywheresoftware.b4a.keywords.Common.DipToCurrent(150);
break;

case 1:
this.state = 20;
if (!inventario._bstoppulsar) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_p.SetLayoutAnimated(0, 0, 0, _radius * 2, _radius * 2);
_cvs.Initialize(_p);
// The circle is centred in the canvas with a radius of half its width, so it fills the 300 dip
// square.
_cvs.DrawCircle(_cvs.getTargetRect().getCenterX(), _cvs.getTargetRect().getCenterY(), (float) (_cvs.getTargetRect().getWidth() / (double) 2), _clr, true, 0.0F);
_bmp = _cvs.CreateBitmap();
break;

case 4:
// for (i = 1 to 5)
this.state = 19;
// A for loop from 1 to 5: state 21 tests the bound and state 22 adds the step.
step9 = 1;
limit9 = 5;
_i = 1;
this.state = 21;
break;

case 21:
this.state = 19;
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) {
this.state = 6;
}
break;

case 22:
this.state = 21;
_i = _i + step9;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
if (inventario._bstoppulsar) {
this.state = 9;
}
break;

case 9:
// leaves the loop as soon as the pulse is stopped
this.state = 19;
break;

case 12:
this.state = 13;
inventario._createhaloeffecthelper(_parent, _bmp, _x, _y, _radius);
break;

case 13:
this.state = 18;
if (!inventario._bstoppulsar) {
this.state = 15;
}
break;

case 15:
this.state = 18;
// Sleep is skipped once the flag is set, so a stopped loop ends without a further 800 ms wait.
anywheresoftware.b4a.keywords.Common.Sleep(inventario.mostCurrent.activityBA, this, 800);
this.state = 23;
return;
case 23:
this.state = 18;
break;

case 18:
this.state = 22;
break;

case 19:
this.state = 1;
// Only the scratch panel is cleared here; each ring removes itself from the parent view in
// CreateHaloEffectHelper.
_p.RemoveAllViews();
break;

case 20:
this.state = -1;
break;

default:
break;
            }
        }
    }
}

/**
 * One ring: an ImageView with the circle bitmap starts at (x, y) with size 0 and, over 3000 ms,
 * grows to a square of side 2r centred on (x, y) while fading out. For example, x=360, y=800,
 * r=300 px ends at left 60, top 500, 600 by 600 px.
 */
public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
public ResumableSub_CreateHaloEffectHelper(ss.pda.inventario parent,B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) {
this.parent = parent;
this._parent = _parent;
this._bmp = _bmp;
this._x = _x;
this._y = _y;
this._radius = _radius;
}
ss.pda.inventario parent;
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
_iv.Initialize(inventario.mostCurrent.activityBA, "");
_p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
_p.SetBitmap(_bmp.getObject());
_parent.AddView((View) _p.getObject(), _x, _y, 0, 0);
_duration = 3000;
_p.SetLayoutAnimated(_duration, _x - _radius, _y - _radius, _radius * 2, _radius * 2);
_p.SetVisibleAnimated(_duration, false);
break;

case 1:
this.state = 6;
// If the flag is already set when this check runs, the ring is removed at once without finishing
// its animation.
if (!inventario._bstoppulsar) {
this.state = 3;
}
break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.Sleep(inventario.mostCurrent.activityBA, this, _duration);
this.state = 7;
return;
case 7:
this.state = 6;
break;

case 6:
this.state = -1;
_p.RemoveViewFromParent();
break;

default:
break;
            }
        }
    }
}

/**
 * Opens the database at starter's path and file name and reads the Config table asynchronously;
 * each row overwrites the company fields, so the last row wins. Only if Config had a row does it
 * read InvMaster the same way into starter's inventory record. It returns true only when InvMaster
 * yielded a row, and the database is closed on every path through state 28.
 */
public static class ResumableSub_LerDadosEmpInv extends BA.ResumableSub {
public ResumableSub_LerDadosEmpInv(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
SQL _xsql = null;
boolean _bsaida = false;
String _mysql = "";
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_xsql = new SQL();
_bsaida = false;
_mysql = "";
_sf = new Object();
starter._appemp.Ok = false;
break;

case 1:
this.state = 28;
// catchState 27 makes any exception between here and state 28 jump to the error state instead of
// propagating.
this.catchState = 27;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 27;
_mysql = "SELECT * FROM Config";
_xsql.Initialize(starter._mypath, starter._mydbname, false);
// The query runs with no arguments, and its result arrives through the xsql_querycomplete event,
// matched to this query by the sender object _sf.
_sf = _xsql.ExecQueryAsync(processBA, "xSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("xsql_querycomplete", processBA, this, _sf);
this.state = 29;
return;
case 29:
this.state = 4;
_success = (Boolean) result[0];
_rs = (SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 25;
if (_success) {
this.state = 6;
}else {
this.state = 24;
}
break;

case 6:
this.state = 7;
starter._appemp.Ok = false;
break;

case 7:
this.state = 10;
if (_rs.NextRow()) {
this.state = 9;
}
break;

case 9:
this.state = 7;
starter._appemp.Ok = true;
starter._appemp.Nome = _rs.GetString("NomeEmpresa");
starter._appemp.Nif = _rs.GetString("NumCtrEmpresa");
starter._appemp.NS = _rs.GetString("NumSerieApp");
// Status is parsed as a double and truncated, so "2.0" gives 2; a value that is not numeric throws
// and leads to the catch state 27.
starter._appemp.Status = (int) Double.parseDouble(_rs.GetString("Status"));
_bsaida = true;
inventario.mostCurrent._lblinemp.setText(BA.ObjectToCharSequence(starter._appemp.Nome));
break;

case 10:
this.state = 11;
_rs.Close();
break;

case 11:
this.state = 22;
if (_bsaida) {
this.state = 13;
}
break;

case 13:
this.state = 14;
// Reset here so that the result reflects only whether InvMaster had a row.
_bsaida = false;
_mysql = "SELECT * FROM InvMaster";
_sf = _xsql.ExecQueryAsync(processBA, "xSQL", _mysql, (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("xsql_querycomplete", processBA, this, _sf);
this.state = 30;
return;
case 30:
this.state = 14;
_success = (Boolean) result[0];
_rs = (SQL.ResultSetWrapper) result[1];
break;

case 14:
this.state = 21;
if (_success) {
this.state = 16;
}
break;

case 16:
this.state = 17;
starter._appinv.ok = false;
break;

case 17:
this.state = 20;
if (_rs.NextRow()) {
this.state = 19;
}
break;

case 19:
this.state = 17;
starter._appinv.ok = true;
starter._appinv.Codigo = _rs.GetString("CodInv");
starter._appinv.Descritivo = _rs.GetString("DescInv");
starter._appinv.ID = (int) Double.parseDouble(_rs.GetString("IdInv"));
_bsaida = true;
// Shows the inventory as code and description joined by " - ", for example "I1 - Loja".
inventario.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(starter._appinv.Codigo + " - " + starter._appinv.Descritivo));
break;

case 20:
this.state = 21;
_rs.Close();
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 25;
break;

case 24:
this.state = 25;
// A query that reports failure takes this branch, which reads the exception stored in the runtime
// for its message.
anywheresoftware.b4a.keywords.Common.LogImpl("425034798", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(inventario.mostCurrent.activityBA)), 0);
inventario.mostCurrent._lblinemp.setText(BA.ObjectToCharSequence("Falha a abrir a base de dados..."));
inventario.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(inventario.mostCurrent.activityBA).getMessage()));
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
this.catchState = 0;
inventario.mostCurrent._lblinemp.setText(BA.ObjectToCharSequence("Falha a abrir a base de dados..."));
inventario.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(inventario.mostCurrent.activityBA).getMessage()));
anywheresoftware.b4a.keywords.Common.LogImpl("425034805", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(inventario.mostCurrent.activityBA)), 0);
break;

case 28:
this.state = -1;
this.catchState = 0;
_xsql.Close();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsaida);
return;

default:
break;
            }
        }
       catch (Exception e) {
			// A catchState of 0 means the code is outside the try region, so the exception is
			// rethrown. Otherwise the state machine jumps to the handler state and records the
			// exception for LastException.
			if (catchState == 0)
			    throw e;
			else {
				state = catchState;
				processBA.setLastException(e);}
            }
        }
    }
}

/**
 * Connection picker. It reloads starter's connection list, copies it into _lista and shows it in a
 * combo box inside a custom dialog. On OK it copies _lista back into a fresh starter._listconn and
 * stores the selected index in _selconn, or -1 for an empty list. It returns true only for OK with
 * a non-empty list; cancel leaves _selconn untouched.
 */
public static class ResumableSub_PedirDadosGrupoConn extends BA.ResumableSub {
public ResumableSub_PedirDadosGrupoConn(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bresult = false;
B4XViewWrapper _p = null;
int _i = 0;
int _result = 0;
int step6;
int limit6;
int step21;
int limit21;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bresult = false;
_p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
_i = 0;
// Re-initializing gives an empty list on every call, so entries from an earlier call do not pile
// up.
inventario._lista.Initialize();
starter._getlistaconnection();
break;

case 1:
// copy the connection list into the local list
this.state = 4;
step6 = 1;
// With an empty source the limit is -1, so the copy loop body never runs.
limit6 = starter._listconn.getSize() - 1;
_i = 0;
this.state = 17;
break;

case 17:
this.state = 4;
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) {
this.state = 3;
}
break;

case 18:
this.state = 17;
_i = _i + step6;
break;

case 3:
this.state = 18;
inventario._lista.Add(starter._listconn.Get(_i));
break;

case 4:
this.state = 5;
// The panel is sized to 350 by 200 dip before the layout is loaded into it.
_p.SetLayoutAnimated(0, 0, 0, anywheresoftware.b4a.keywords.Common.DipToCurrent(350), anywheresoftware.b4a.keywords.Common.DipToCurrent(200));
_p.LoadLayout("ecrGrupo", inventario.mostCurrent.activityBA);
_p.setColor(Colors.RGB(40, 130, 28));
inventario.mostCurrent._ecrlista._setitems(inventario._lista);
inventario.mostCurrent._dialog._putattop = true;
inventario.mostCurrent._dialog._borderwidth = 2;
inventario.mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent(50);
inventario.mostCurrent._dialog._buttonstextcolor = inventario._xui.Color_White;
inventario.mostCurrent._dialog._backgroundcolor = Colors.RGB(40, 130, 28);
// The dialog's own resumable sub completes with the pressed button as an integer in result[0],
// which is compared with DialogResponse_Positive.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario.mostCurrent._dialog._showcustom(_p, "OK", "", "CANCEL"));
this.state = 19;
return;
case 19:
this.state = 5;
_result = (Integer) result[0];
break;

case 5:
this.state = 16;
if (_result == inventario._xui.DialogResponse_Positive) {
this.state = 7;
}
break;

case 7:
this.state = 8;
starter._listconn.Initialize();
break;

case 8:
this.state = 11;
step21 = 1;
limit21 = inventario._lista.getSize() - 1;
_i = 0;
this.state = 20;
break;

case 20:
this.state = 11;
if ((step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21)) {
this.state = 10;
}
break;

case 21:
this.state = 20;
_i = _i + step21;
break;

case 10:
this.state = 21;
starter._listconn.Add(inventario._lista.Get(_i));
break;

case 11:
this.state = 12;
starter._selconn = -1;
break;

case 12:
this.state = 15;
if (inventario._lista.getSize() > 0) {
this.state = 14;
}
break;

case 14:
this.state = 15;
starter._selconn = inventario.mostCurrent._ecrlista._getselectedindex();
_bresult = true;
break;

case 15:
this.state = 16;
break;

case 16:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

default:
break;
            }
        }
    }
}

/**
 * Login dialog loop. The same panel is shown again after each failed attempt, so the typed values
 * stay in place. OK with both fields filled checks the credentials through starter's ValidarUserDB
 * and then requires the Auth_Inv permission. Success stores the user and returns true; cancel
 * clears starter's user record and returns false. The pulse runs during each check and is stopped
 * at the end of each round in state 27.
 */
public static class ResumableSub_PedirDadosUtilizador extends BA.ResumableSub {
public ResumableSub_PedirDadosUtilizador(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bresult = false;
boolean _bcontinua = false;
B4XViewWrapper _p = null;
int _result = 0;
boolean _busrok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bresult = false;
_bcontinua = true;
_p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
_p.SetLayoutAnimated(0, 0, 0, anywheresoftware.b4a.keywords.Common.DipToCurrent(350), anywheresoftware.b4a.keywords.Common.DipToCurrent(200));
_p.LoadLayout("ecrUsr", inventario.mostCurrent.activityBA);
_p.setColor(Colors.RGB(40, 130, 28));
inventario.mostCurrent._dialog._putattop = true;
inventario.mostCurrent._dialog._backgroundcolor = Colors.RGB(40, 130, 28);
inventario.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
break;

case 1:
this.state = 28;
if (_bcontinua) {
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario.mostCurrent._dialog._showcustom(_p, "OK", "", "CANCEL"));
this.state = 29;
return;
case 29:
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
this.state = 27;
if (_result == inventario._xui.DialogResponse_Positive) {
this.state = 6;
}else {
this.state = 26;
}
break;

case 6:
this.state = 7;
inventario._bstoppulsar = false;
inventario._pulsarwork();
break;

case 7:
this.state = 24;
// Both fields are trimmed before the test, so a value of only spaces counts as empty.
if (inventario.mostCurrent._ecrpwduser.getText().trim().length() != 0 && inventario.mostCurrent._ecrnomeuser.getText().trim().length() != 0) {
this.state = 9;
}else {
this.state = 23;
}
break;

case 9:
this.state = 10;
// Runs starter's ValidarUserDB with the trimmed name and password and waits for its boolean
// result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA, starter.getObject(), "ValidarUserDB", inventario.mostCurrent._ecrnomeuser.getText().trim(), inventario.mostCurrent._ecrpwduser.getText().trim()));
this.state = 30;
return;
case 30:
this.state = 10;
_busrok = (Boolean) result[0];
break;

case 10:
this.state = 21;
if (_busrok) {
this.state = 12;
}else {
this.state = 20;
}
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 18;
if (starter._appuser.Auth_Inv) {
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
_bresult = true;
_bcontinua = false;
// The user code is stored trimmed and in upper case, so " abc " becomes "ABC".
starter._appuser.Codigo = inventario.mostCurrent._ecrnomeuser.getText().trim().toUpperCase();
starter._appuser.Tentativas = 0;
starter._appuser.Ok = true;
inventario.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
break;

case 17:
this.state = 18;
inventario.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(" Utilizador sem permiss\u00e3o para esta opera\u00e7\u00e3o..."));
break;

case 18:
this.state = 21;
break;

case 20:
this.state = 21;
// When the credentials are rejected, the message text left in starter._mensagem is shown in the
// dialog.
inventario.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(starter._mensagem));
break;

case 21:
this.state = 24;
break;

case 23:
this.state = 24;
inventario.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(" Utilizador e senha s\u00e3o obrigat\u00f3rios..."));
break;

case 24:
this.state = 27;
break;

case 26:
this.state = 27;
_bresult = false;
starter._appuser.Ok = false;
starter._appuser.Codigo = "";
starter._appuser.Nome = "";
starter._appuser.Tentativas = 0;
_bcontinua = false;
break;

case 27:
// Every round returns to state 1, which shows the dialog again unless a success or a cancel has
// cleared _bcontinua.
this.state = 1;
inventario._bstoppulsar = true;
break;

case 28:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

default:
break;
            }
        }
    }
}

/**
 * Runs the connection picker and passes its boolean result on to the caller.
 */
public static class ResumableSub_PesquisarLigacao extends BA.ResumableSub {
public ResumableSub_PesquisarLigacao(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._pedirdadosgrupoconn());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bok);
return;

default:
break;
            }
        }
    }
}

/**
 * Closes the drawer, shows the checking status and waits for starter's ConnectDB. Only if it
 * connects does it read the company and inventory data. It returns that read result, or false from
 * ConnectDB.
 */
public static class ResumableSub_ValidarConnection extends BA.ResumableSub {
public ResumableSub_ValidarConnection(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
inventario.mostCurrent._drawer._setleftopen(false);
inventario.mostCurrent._lblinemp.setText(BA.ObjectToCharSequence("Sem base dados ativa..."));
inventario.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Verificar/pesquisar a base dados da liga\u00e7\u00e3o escolhida..."));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, anywheresoftware.b4a.keywords.Common.CallSubNew(processBA, starter.getObject(), "ConnectDB"));
this.state = 5;
return;
case 5:
this.state = 1;
_bresult = (Boolean) result[0];
break;

case 1:
this.state = 4;
if (_bresult) {
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._lerdadosempinv());
this.state = 6;
return;
case 6:
this.state = 4;
_bresult = (Boolean) result[0];
break;

case 4:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

default:
break;
            }
        }
    }
}

/**
 * Runs the login dialog. On success it starts menuinv; otherwise it reopens the drawer so the user
 * can retry or change the connection. It returns the dialog's result.
 */
public static class ResumableSub_ValidarUtilizador extends BA.ResumableSub {
public ResumableSub_ValidarUtilizador(ss.pda.inventario parent) {
this.parent = parent;
}
ss.pda.inventario parent;
boolean _bsaida = false;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
inventario.mostCurrent._drawer._setleftopen(false);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, inventario._pedirdadosutilizador());
this.state = 7;
return;
case 7:
this.state = 1;
_bresult = (Boolean) result[0];
break;

case 1:
this.state = 6;
if (_bresult) {
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
_bsaida = _bresult;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA, menuinv.getObject());
break;

case 5:
this.state = 6;
inventario.mostCurrent._drawer._setleftopen(true);
_bsaida = _bresult;
break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsaida);
return;

default:
break;
            }
        }
    }
}
public static String  _activity_click() throws Exception{
return "";
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// The state machine runs synchronously until its first WaitFor and then continues from runtime
// callbacks.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// the back key first closes the side menu when it is open
if (_keycode == KeyCodes.KEYCODE_BACK && inventario.mostCurrent._drawer._getleftopen()) { 
inventario.mostCurrent._drawer._setleftopen(false);
return true;
}
// Returning false lets HandleKeyDelayed finish the activity when the key is back.
return false;
}
public static void  _btcfg_click() throws Exception{
ResumableSub_btCfg_Click rsub = new ResumableSub_btCfg_Click(null);
rsub.resume(processBA, null);
}
public static String  _btclose_click() throws Exception{
inventario.mostCurrent._activity.Finish();
return "";
}
public static void  _btentrar_click() throws Exception{
ResumableSub_BtEntrar_Click rsub = new ResumableSub_BtEntrar_Click(null);
rsub.resume(processBA, null);
}
public static String  _btmenu_click() throws Exception{
inventario.mostCurrent._drawer._setleftopen(true);
return "";
}
public static void  _btusr_click() throws Exception{
ResumableSub_btUsr_Click rsub = new ResumableSub_btUsr_Click(null);
rsub.resume(processBA, null);
}
public static void  _complete(boolean _success) throws Exception{
}
/**
 * The configuration button is visible only when starter allows several connections, the user
 * button follows _active, and the drawer is closed in both cases.
 */
public static String  _configurar(boolean _active) throws Exception{
if ((inventario.mostCurrent._starter._multiconn)) { 
inventario.mostCurrent._btcfg.setVisible(true);
 }else {
inventario.mostCurrent._btcfg.setVisible(false);
 };
if ((_active)) { 
inventario.mostCurrent._btusr.setVisible(true);
inventario.mostCurrent._drawer._setleftopen(false);
 }else {
inventario.mostCurrent._btusr.setVisible(false);
inventario.mostCurrent._drawer._setleftopen(false);
 };
return "";
}
public static void  _createhaloeffect(B4XViewWrapper _parent,int _x,int _y,int _clr) throws Exception{
ResumableSub_CreateHaloEffect rsub = new ResumableSub_CreateHaloEffect(null,_parent,_x,_y,_clr);
rsub.resume(processBA, null);
}
public static void  _createhaloeffecthelper(B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) throws Exception{
ResumableSub_CreateHaloEffectHelper rsub = new ResumableSub_CreateHaloEffectHelper(null,_parent,_bmp,_x,_y,_radius);
rsub.resume(processBA, null);
}
public static String  _elista_itemclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _ecrlista_selectedindexchanged(int _index) throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Runs through the globals event before Activity_Create, which uses these fresh wrappers; the stop
// flag is also reset to false for each new instance.
mostCurrent._dialog = new b4xdialog();
mostCurrent._drawer = new b4xdrawer();
_bstoppulsar = false;
mostCurrent._ecrpwduser = new EditTextWrapper();
mostCurrent._ecrnomeuser = new EditTextWrapper();
mostCurrent._lblerrouser = new LabelWrapper();
mostCurrent._lblmsg = new LabelWrapper();
mostCurrent._emp = new LabelWrapper();
mostCurrent._logoss = new ImageViewWrapper();
mostCurrent._lblss = new LabelWrapper();
mostCurrent._lblinemp = new LabelWrapper();
mostCurrent._logoview = new ImageViewWrapper();
mostCurrent._ecrnova = new EditTextWrapper();
mostCurrent._ecrlista = new b4xcombobox();
mostCurrent._label4 = new LabelWrapper();
mostCurrent._btnew = new ButtonWrapper();
mostCurrent._btusr = new ButtonWrapper();
mostCurrent._btmenu = new ButtonWrapper();
mostCurrent._lblinv = new LabelWrapper();
mostCurrent._btcfg = new ButtonWrapper();
return "";
}
public static String  _pulsarwork() throws Exception{
B4XViewWrapper _vparea = null;
_vparea = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (Object)(mostCurrent._activity.getObject()));
// The halo is centred horizontally at two thirds of the activity height in gray; a 720 by 1280
// activity gives (360, 853).
_createhaloeffect(_vparea,(int) (mostCurrent._activity.getWidth()/(double)2),(int) (mostCurrent._activity.getHeight()*2/(double)3),Colors.Gray);
return "";
}
public static Common.ResumableSubWrapper  _lerdadosempinv() throws Exception{
ResumableSub_LerDadosEmpInv rsub = new ResumableSub_LerDadosEmpInv(null);
rsub.resume(processBA, null);
// The sub has already run up to its first wait when this returns, and the wrapper lets callers
// WaitFor its completion.
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _menu_click() throws Exception{
// Raised by the menu item added in Activity_Create, whose event name is "menu".
mostCurrent._drawer._setleftopen(true);
return "";
}
public static Common.ResumableSubWrapper  _pedirdadosgrupoconn() throws Exception{
ResumableSub_PedirDadosGrupoConn rsub = new ResumableSub_PedirDadosGrupoConn(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _pedirdadosutilizador() throws Exception{
ResumableSub_PedirDadosUtilizador rsub = new ResumableSub_PedirDadosUtilizador(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _pesquisarligacao() throws Exception{
ResumableSub_PesquisarLigacao rsub = new ResumableSub_PesquisarLigacao(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _process_globals() throws Exception{
// The name combines the label and the version as label + " v" + version, for example "Inv v1.2".
_appname = B4AApplication.getLabelName()+" v"+B4AApplication.getVersionName();
_appdev = "Empresa Exemplo, Lda";
_xui = new B4XViewWrapper.XUI();
_lista = new List();
return "";
}
public static Common.ResumableSubWrapper  _validarconnection() throws Exception{
ResumableSub_ValidarConnection rsub = new ResumableSub_ValidarConnection(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _validarutilizador() throws Exception{
ResumableSub_ValidarUtilizador rsub = new ResumableSub_ValidarUtilizador(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Empty; query results are taken by the WaitFor calls in LerDadosEmpInv.
 */
public static void  _xsql_querycomplete(boolean _success,SQL.ResultSetWrapper _result1) throws Exception{
}
}
