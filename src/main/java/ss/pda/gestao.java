/*
 * Runs the app's start-up screen. It puts up a side drawer and a pulsing halo, then loads the
 * saved connection list. If any connections are listed, it offers the connection-group dialog. It
 * then validates the device through the starter service, and either opens user login or asks for
 * connection data until they are accepted. Android lifecycle callbacks feed the shared processBA,
 * which raises the lower-case event subs (activity_create, menu_click, ...). Those subs reach the
 * views only through the static mostCurrent, so every UI helper must run while an instance is
 * current. The dialogs are resumable subs that await one another through WaitFor("complete", ...),
 * and the static _bstoppulsar flag starts and stops every halo loop.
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
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One class holds both the Android activity plumbing and the screen's event subs; the subs are
 * static and read state from mostCurrent and the static fields below.
 */
public class gestao extends Activity implements B4AActivity{
	/**
	 * Instance in the foreground: set in onCreate and onResume, cleared in onPause unless
	 * dontPause is set; the static subs dereference it without null checks.
	 */
	public static gestao mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width, so the poll stops and
	 * afterFirstLayout runs only once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as FirstTime to activity_create and cleared right after, so only the first creation
	 * in the process sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance of this activity; built on the first onCreate and kept for the life
	 * of the process.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance paused without finishing; a later onCreate finishes it so that
     * two copies do not stay alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA running and mostCurrent
     * set.
     */
    public static boolean dontPause;
	/**
	 * Lazily cached answer to whether an activity_keypress sub exists; null means not looked up
	 * yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
public Common __c = null;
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
public ButtonWrapper _btentrar = null;
/**
 * Shared stop signal for the halo animation: false lets CreateHaloEffect and its helper keep
 * looping and sleeping, true makes them exit at their next check.
 */
public static boolean _bstoppulsar = false;
/**
 * Visibility state of the connection edit fields, flipped by a long click on the title and reset
 * to false each time the connection dialog is shown.
 */
public static boolean _benablechange = false;
public EditTextWrapper _ecrserver = null;
public EditTextWrapper _ecrbd = null;
public EditTextWrapper _ecruser = null;
public EditTextWrapper _ecrpwd = null;
public EditTextWrapper _ecrid = null;
public ButtonWrapper _btusr = null;
public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
public LabelWrapper _lblerroconn = null;
public ListViewWrapper _elista = null;
public EditTextWrapper _ecrnova = null;
public static String _appname = "";
public static String _appdev = "";
public b4xcombobox _ecrlista = null;
/**
 * Scratch list reused by the Novo and Alterar buttons and by the group dialog; each of them
 * re-initialises it before filling it from starter._listconn.
 */
public static List _lista = null;
public LabelWrapper _label4 = null;
public ButtonWrapper _btnew = null;
public ButtonWrapper _btchange = null;
public static B4XViewWrapper.XUI _xui = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menugestao _menugestao = null;
public invgest _invgest = null;
public rot _rot = null;
public carregar _carregar = null;
public conferir _conferir = null;
public config _config = null;
public fazcarga _fazcarga = null;
public fechofatura _fechofatura = null;
public fechoguia _fechoguia = null;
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
		// The shared BA and device scale are created only when processBA is still null, so a
		// re-created activity reuses the process state.
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.gestao");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (gestao).");
				p.finish();
			}
		}
		// Marked paused until afterFirstLayout raises activity_resume; the old activityBA link is
		// cleared because the new one needs the measured layout.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Creation continues only after the layout has a real size; WaitForLayout is handed to the
		// starter helper, and when the helper returns true it is also polled here after 5 ms.
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
	}
	// polls until the layout has a size, then runs the real creation
	static class WaitForLayout implements Runnable {
		public void run() {
			// A late or repeated post does nothing once creation has run, or when no instance is
			// current.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// Width 0 means Android has not measured the layout yet, so the check is re-posted
			// every 5 ms until it has.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the measured size into the layout params so later layout passes keep these
			// dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// An instance replaced while the poll was pending must not build its UI.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.gestao");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Starts view ids afresh for the views this creation loads.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        // In shell mode, the SHELL and CREATE events are raised first and the activity wrapper is
        // re-initialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.gestao", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals are set up through the package's main class before this activity's
		// globals, because activity_create uses _xui and _lista.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (gestao) Create " + (isFirst ? "(first time)" : "") + " **");
        // activity_create runs here, before isFirst is cleared, so it sees FirstTime true only on
        // the first creation.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one; resume is raised only if
		// this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (gestao) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is rebuilt so that items added during
        // activity_create show up; invalidateOptionsMenu is reached by reflection.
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
		// Items only accumulate here; onCreateOptionsMenu turns them into real menu entries.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection failures are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, false is returned and no menu is shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are asked to show in the action bar through
                    // reflection.
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul, and the click raises name + "_click"; for
			// example the "menu" item added in activity_create raises menu_click, which opens the
			// drawer.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the home button is handled here; it raises activity_actionbarhomeclick and consumes
        // the selection.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
       // The event is raised only when the sub exists, which avoids a lookup miss on every focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The menu item's title is passed as the event sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	public static Class<?> getObject() {
		return gestao.class;
	}
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook returning true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// Without an activity_keypress sub, keys go straight to the default Android handling.
		if (onKeySubExist) {
            // On API 18 and above, back is handled on a later handler turn and reported as
            // consumed immediately, so the system never acts on it directly.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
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
		 * A null or true result from activity_keypress consumes the key; a false result for back
		 * finishes the activity, and a false result for any other key is left to the system.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// activity_keyup is looked up once and cached; a null or true result consumes the key.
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout built the wrapper, or on an instance that
        // is no longer current, is ignored.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (gestao) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (gestao) Pause event (activity is not paused). **");
        // UserClosed passed to activity_pause is isFinishing, so it is true only when the activity
        // is going away.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is only being paused is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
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
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first run activityBA is still null and afterFirstLayout raises the resume event
        // itself; later resumes raise it through a posted ResumeMessage.
        if (activityBA != null) { 
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            gestao mc = mostCurrent;
            // The message is dropped if another instance became current or this one was paused
            // before it ran.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (gestao) Resume **");
            // setActivityPaused or LogInfo can change mostCurrent, so it is checked again before
            // activity_resume is raised.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to the BA dispatcher first, then to hooks that get only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per permission; a grant result of 0
        // (PackageManager.PERMISSION_GRANTED) is reported as true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

public static void initializeProcessGlobals() {
             try {
                // Process globals live in the package's main class and are reached by reflection;
                // any failure there is rethrown unchecked and stops creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
public static String _activity_click() throws Exception{
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back returns True only when the left drawer was open: it closes the drawer and the activity
// stays. Otherwise it returns False, and HandleKeyDelayed finishes the activity.
if (_keycode==KeyCodes.KEYCODE_BACK) { 
// the back key first closes the drawer when it is open
if (gestao.mostCurrent._drawer._getleftopen()) { 
gestao.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// The sub runs synchronously until its first WaitFor and then continues from the queued completion
// events.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(ss.pda.gestao parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.pda.gestao parent;
boolean _firsttime;
boolean _bok = false;
boolean _result = false;
boolean _bresult = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    // Each case sets the next state and breaks back into the loop; a WaitFor case stores the
    // resume state and returns, and resume is called again later with the awaited value in
    // result[0].
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The drawer's left panel is 75% of the activity width, and the two layouts load into its centre
// and left panels.
gestao.mostCurrent._drawer._initialize(gestao.mostCurrent.activityBA,ss.pda.gestao.getObject(),"Drawer",(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), gestao.mostCurrent._activity.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(75),gestao.mostCurrent.activityBA));
gestao.mostCurrent._drawer._getcenterpanel().LoadLayout("eGestao",gestao.mostCurrent.activityBA);
gestao.mostCurrent._drawer._getleftpanel().LoadLayout("eGestaoLeft",gestao.mostCurrent.activityBA);
gestao.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Aguarde um momento por favor..."));
// The Entrar button stays hidden until Configurar reports an active connection and licence.
gestao.mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Logs the current time in ticks under a fixed tag.
anywheresoftware.b4a.keywords.Common.LogImpl("421102603",BA.NumberToString(DateTime.getNow()),0);
// Both logos are scaled to the logo view's measured size; LoadBitmapResize is passed False as its
// keep-ratio argument.
gestao.mostCurrent._logoview.setBitmap((android.graphics.Bitmap)(gestao._xui.LoadBitmapResize(File.getDirAssets(),"Logo_Ges.jpg",gestao.mostCurrent._logoview.getWidth(),gestao.mostCurrent._logoview.getHeight(),anywheresoftware.b4a.keywords.Common.False).getObject()));
gestao.mostCurrent._logoss.setBitmap((android.graphics.Bitmap)(gestao._xui.LoadBitmapResize(File.getDirAssets(),"logoss.gif",gestao.mostCurrent._logoview.getWidth(),gestao.mostCurrent._logoview.getHeight(),anywheresoftware.b4a.keywords.Common.False).getObject()));
// Adds a title-less 32 dip "menu" item flagged for the action bar; its clicks raise menu_click.
gestao.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(""),"menu",(android.graphics.Bitmap)(gestao._xui.LoadBitmapResize(File.getDirAssets(),"menu.gif",anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(32)),anywheresoftware.b4a.keywords.Common.False).getObject()),anywheresoftware.b4a.keywords.Common.True);
gestao.mostCurrent._emp.setText(BA.ObjectToCharSequence("Vendor Software Lda"));
gestao.mostCurrent._lblss.setText(BA.ObjectToCharSequence("Your business software\n\t\nweb: http://www.vendor.example\nEmail: info@vendor.example\nfacebook://www.facebook.com/VendorSoftware/\nTel. +351 200 000 000\n"));
// The dialog is attached to the activity root view, so every later dialog covers the whole screen.
gestao.mostCurrent._dialog._initialize(gestao.mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), gestao.mostCurrent._activity.getObject()));
if (true) break;

case 1:
this.state = 20;
// The whole start-up flow runs only when starter's device data has MacAddressON set; otherwise the
// screen only shows the unsuitable-device message.
if (parent.mostCurrent._starter._appdados.MacAddressON ==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 19;
}if (true) break;

case 3:
this.state = 4;
// Clearing the stop flag before PulsarWork lets the halo loop run while the connection list loads.
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.False;
_pulsarwork();
gestao.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Aguarde um momento por favor, estamos a estabelecer a ligação com o servidor para que possa ter uma boa experiência com esta aplicação"));
parent.mostCurrent._starter._getlistaconnection();
if (true) break;

case 4:
this.state = 7;
// When InstSS.txt lists at least one connection, the connection group dialog is shown first. Its
// result does not change the rest of the flow.
if (parent.mostCurrent._starter._selconn>=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._pesquisarligacao());
this.state = 21;
return;
case 21:
this.state = 7;
// Only stored; the device validation below runs whatever this result is.
_bok = (Boolean) result[0];
;
 if (true) break;

case 7:
this.state = 8;
// Device validation decides which branch follows, and its result is passed to Configurar.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, parent.mostCurrent._starter._validardispositivo());
this.state = 22;
return;
case 22:
this.state = 8;
_result = (Boolean) result[0];
;
// The halo is stopped before the screen is reconfigured for the outcome.
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.True;
_configurar(_result);
if (true) break;

case 8:
this.state = 17;
// A failed validation opens the connection editor, and the user is asked to log in only when the
// new data validates; after a successful validation the login runs at once.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 10;
}else {
this.state = 16;
}if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._editarconnection());
this.state = 23;
return;
case 23:
this.state = 11;
_bresult = (Boolean) result[0];
;
if (true) break;

case 11:
this.state = 14;
if (_bresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_validarutilizador();
 if (true) break;

case 14:
this.state = 17;
;
 if (true) break;

case 16:
this.state = 17;
_validarutilizador();
 if (true) break;

case 17:
this.state = 20;
;
 if (true) break;

case 19:
this.state = 20;
gestao.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Equipamento não tem as características necessárias para esta aplicação"));
parent.mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The pulse was never started on this path; the flag is still set so no loop can run.
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 20:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void  _btcfg_click() throws Exception{
ResumableSub_btCfg_Click rsub = new ResumableSub_btCfg_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCfg_Click extends BA.ResumableSub {
public ResumableSub_btCfg_Click(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bok = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Group dialog first; when it is cancelled, or when storing the list reports false, the connection
// editor is skipped.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._pesquisarligacao());
this.state = 9;
return;
case 9:
this.state = 1;
_bok = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 8;
if (_bok==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// _bok is reused: the login runs only if the connection data was also accepted.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._editarconnection());
this.state = 10;
return;
case 10:
this.state = 4;
_bok = (Boolean) result[0];
;
if (true) break;

case 4:
this.state = 7;
if (_bok==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_validarutilizador();
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _btchange_click() throws Exception{
int _i = 0;
int _pos = 0;
_i = 0;
// The entry at the combo's selected index is swapped for the new text; with index -1 nothing is
// swapped and the list is only copied.
_pos = gestao.mostCurrent._ecrlista._getselectedindex();
// Blank or whitespace-only text leaves the combo untouched, but the editing controls are still
// hidden below; non-blank text is stored untrimmed.
if (gestao.mostCurrent._ecrnova.getText().trim().length()>0) { 
gestao._lista.Initialize();
// copies the connection list, replacing the selected entry with the new text
{
final int step6 = 1;
// Starts from starter._listconn, not from the combo items; for example [A, B, C] with position 1
// and text X gives [A, X, C], and index 1 stays selected.
final int limit6 = (int) (gestao.mostCurrent._starter._listconn.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
if (_i==_pos) { 
gestao._lista.Add((Object)(gestao.mostCurrent._ecrnova.getText()));
 }else {
gestao._lista.Add(gestao.mostCurrent._starter._listconn.Get(_i));
 };
 }
};
// Only the combo and _lista change here; starter._listconn is replaced from _lista when the group
// dialog is confirmed with OK.
gestao.mostCurrent._ecrlista._setitems(gestao._lista);
gestao.mostCurrent._ecrlista._setselectedindex(_pos);
gestao.mostCurrent._ecrnova.setText(BA.ObjectToCharSequence(""));
 };
gestao.mostCurrent._label4.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._ecrnova.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._btnew.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._btchange.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btclose_click() throws Exception{
gestao.mostCurrent._activity.Finish();
return "";
}
public static void  _btentrar_click() throws Exception{
ResumableSub_BtEntrar_Click rsub = new ResumableSub_BtEntrar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_BtEntrar_Click extends BA.ResumableSub {
public ResumableSub_BtEntrar_Click(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bok = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The state is set to 1 before returning, so the awaited login result is read at case 1 and the
// sub then ends.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._validarutilizador());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
;
if (true) break;

            }
        }
    }
}
public static String  _btmenu_click() throws Exception{
// Same action as the "menu" item: opens the left drawer.
gestao.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _btnew_click() throws Exception{
int _i = 0;
_i = 0;
if (gestao.mostCurrent._ecrnova.getText().trim().length()>0) { 
gestao._lista.Initialize();
// copies the connection list and appends the new text
{
final int step4 = 1;
// For example, stored [A, B] plus new text C gives [A, B, C], with index 2 selected so that the
// new entry is current.
final int limit4 = (int) (gestao.mostCurrent._starter._listconn.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
gestao._lista.Add(gestao.mostCurrent._starter._listconn.Get(_i));
 }
};
gestao._lista.Add((Object)(gestao.mostCurrent._ecrnova.getText()));
gestao.mostCurrent._ecrlista._setitems(gestao._lista);
gestao.mostCurrent._ecrlista._setselectedindex((int) (gestao._lista.getSize()-1));
gestao.mostCurrent._ecrnova.setText(BA.ObjectToCharSequence(""));
 };
gestao.mostCurrent._label4.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._ecrnova.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._btnew.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._btchange.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btusr_click() throws Exception{
_validarutilizador();
return "";
}
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
// The password field can be edited only while the box is ticked; PedirDadosConnection saves it
// only in that state.
gestao.mostCurrent._ecrpwd.setEnabled(_checked);
return "";
}
/**
 * Named target of every WaitFor("complete", ...) here; the awaited subs return their values
 * through it.
 */
public static void  _complete(boolean _result) throws Exception{
}
public static String  _configurar(boolean _active) throws Exception{
// True shows the user-entry buttons and hides the message; false shows starter._mensagem and hides
// both buttons. Both close the drawer.
if (_active) { 
gestao.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Ligação e licença activa..."));
gestao.mostCurrent._lblmsg.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.True);
gestao.mostCurrent._btentrar.setText(BA.ObjectToCharSequence("Utilizador"));
gestao.mostCurrent._btusr.setVisible(anywheresoftware.b4a.keywords.Common.True);
gestao.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
 }else {
gestao.mostCurrent._lblmsg.setVisible(anywheresoftware.b4a.keywords.Common.True);
gestao.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(gestao.mostCurrent._starter._mensagem));
gestao.mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._btusr.setVisible(anywheresoftware.b4a.keywords.Common.False);
gestao.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static void  _createhaloeffect(anywheresoftware.b4a.objects.B4XViewWrapper _parent,int _x,int _y,int _clr) throws Exception{
// The loop runs until _bstoppulsar is true, and the halos are drawn over the given parent at (x,
// y) in colour clr.
ResumableSub_CreateHaloEffect rsub = new ResumableSub_CreateHaloEffect(null,_parent,_x,_y,_clr);
rsub.resume(processBA, null);
}
public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
public ResumableSub_CreateHaloEffect(ss.pda.gestao parent,anywheresoftware.b4a.objects.B4XViewWrapper _parent,int _x,int _y,int _clr) {
this.parent = parent;
this._parent = _parent;
this._x = _x;
this._y = _y;
this._clr = _clr;
}
ss.pda.gestao parent;
int limit9;
int step9;
B4XCanvas _cvs = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _radius = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _parent;
int _x;
int _y;
int _clr;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cvs = new B4XCanvas();
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = gestao._xui.CreatePanel(gestao.processBA,"");
// A 150 dip radius gives a filled circle bitmap 300 dip across, drawn once per round and reused by
// all five halos of that round.
_radius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(150));
if (true) break;

case 1:
// keeps pulsing until the pulse is stopped
this.state = 20;
if (gestao._bstoppulsar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_radius*2),(int) (_radius*2));
_cvs.Initialize(_p);
_cvs.DrawCircle((float) (_cvs.getTargetRect().getCenterX()),(float) (_cvs.getTargetRect().getCenterY()),(float) (_cvs.getTargetRect().getWidth()/(double)2),_clr,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_bmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_bmp = _cvs.CreateBitmap();
if (true) break;

case 4:
// five halos per round
this.state = 19;
this.step9 = 1;
this.limit9 = (int) (5);
_i = (int) (1) ;
this.state = 21;
if (true) break;

case 21:
this.state = 19;
// Five halos are launched 800 ms apart; each grows for 3000 ms, so up to four overlap at a time.
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 6;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// A stop request during a round skips the remaining halos and goes straight to the cleanup state.
if (gestao._bstoppulsar) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 19;
if (true) break;

case 12:
this.state = 13;
_createhaloeffecthelper(_parent,_bmp,_x,_y,_radius);
if (true) break;

case 13:
this.state = 18;
if (gestao._bstoppulsar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.Sleep(gestao.mostCurrent.activityBA,this,(int) (800));
this.state = 23;
return;
case 23:
this.state = 18;
;
 if (true) break;

case 18:
this.state = 22;
;
if (true) break;

case 22:
this.state = 21;
_i = ((int)(0 + _i + step9)) ;
if (true) break;

case 19:
this.state = 1;
// The off-screen drawing panel is cleared after each round before the stop flag is checked again.
_p.RemoveAllViews();
if (true) break;

case 20:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _createhaloeffecthelper(anywheresoftware.b4a.objects.B4XViewWrapper _parent,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) throws Exception{
ResumableSub_CreateHaloEffectHelper rsub = new ResumableSub_CreateHaloEffectHelper(null,_parent,_bmp,_x,_y,_radius);
rsub.resume(processBA, null);
}
public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
public ResumableSub_CreateHaloEffectHelper(ss.pda.gestao parent,anywheresoftware.b4a.objects.B4XViewWrapper _parent,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) {
this.parent = parent;
this._parent = _parent;
this._bmp = _bmp;
this._x = _x;
this._y = _y;
this._radius = _radius;
}
ss.pda.gestao parent;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _duration = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _parent;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp;
int _x;
int _y;
int _radius;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(gestao.mostCurrent.activityBA,"");
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
// The ImageView is wrapped as a B4XView so that the cross-platform animation calls can be used.
_p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
_p.SetBitmap((android.graphics.Bitmap)(_bmp.getObject()));
// Starts at zero size at (x, y), so the growth below appears to spread from that point.
_parent.AddView((View)(_p.getObject()),_x,_y,(int) (0),(int) (0));
_duration = (int) (3000);
// grows the halo around (x, y) while fading it out
_p.SetLayoutAnimated(_duration,(int) (_x-_radius),(int) (_y-_radius),(int) (_radius*2),(int) (_radius*2));
_p.SetVisibleAnimated(_duration,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 6;
// If the pulse was stopped already, the halo is removed at once without waiting for its animation.
if (gestao._bstoppulsar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.Sleep(gestao.mostCurrent.activityBA,this,_duration);
this.state = 7;
return;
case 7:
this.state = 6;
;
 if (true) break;

case 6:
this.state = -1;
;
_p.RemoveViewFromParent();
if (true) break;

            }
        }
    }
}
public static String  _definiredicaoconn(boolean _visible) throws Exception{
// Shows or hides all six connection-edit inputs together; the dialog keeps them hidden until the
// title is long-clicked.
gestao.mostCurrent._ecrserver.setVisible(_visible);
gestao.mostCurrent._ecrbd.setVisible(_visible);
gestao.mostCurrent._ecrpwd.setVisible(_visible);
gestao.mostCurrent._ecrid.setVisible(_visible);
gestao.mostCurrent._checkbox1.setVisible(_visible);
gestao.mostCurrent._ecruser.setVisible(_visible);
return "";
}
public static Common.ResumableSubWrapper  _editarconnection() throws Exception{
ResumableSub_EditarConnection rsub = new ResumableSub_EditarConnection(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_EditarConnection extends BA.ResumableSub {
public ResumableSub_EditarConnection(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bresult = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// The drawer is closed so that it does not cover the connection dialog.
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._pedirdadosconnection());
this.state = 7;
return;
case 7:
this.state = 1;
_bresult = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 6;
// On rejection the screen goes to its failed state and the drawer is opened so the user can reach
// the other actions; the dialog's result is returned either way.
if (_bresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else 
{this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_configurar(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 5:
this.state = 6;
_configurar(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bresult);
return;

            }
        }
    }
}
public static String  _globals() throws Exception{
// Runs on every activity creation, so each instance gets fresh view wrappers and starts with the
// pulse allowed and the edit fields hidden.
mostCurrent._dialog = new b4xdialog();
mostCurrent._drawer = new b4xdrawer();
_bstoppulsar = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ecrpwduser = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrnomeuser = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblerrouser = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmsg = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._emp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._logoss = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblss = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinemp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._logoview = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btentrar = new anywheresoftware.b4a.objects.ButtonWrapper();
_benablechange = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ecrserver = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrbd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecruser = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrpwd = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrid = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btusr = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._checkbox1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblerroconn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._elista = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._ecrnova = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrlista = new b4xcombobox();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnew = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btchange = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _lblgrupo_longclick() throws Exception{
// Each of the four group-editing controls is flipped from its own current visibility.
gestao.mostCurrent._label4.setVisible(anywheresoftware.b4a.keywords.Common.Not(gestao.mostCurrent._label4.getVisible()));
gestao.mostCurrent._ecrnova.setVisible(anywheresoftware.b4a.keywords.Common.Not(gestao.mostCurrent._ecrnova.getVisible()));
gestao.mostCurrent._btnew.setVisible(anywheresoftware.b4a.keywords.Common.Not(gestao.mostCurrent._btnew.getVisible()));
gestao.mostCurrent._btchange.setVisible(anywheresoftware.b4a.keywords.Common.Not(gestao.mostCurrent._btchange.getVisible()));
return "";
}
public static String  _lbltitulo_longclick() throws Exception{
// A long click on the title toggles the connection edit fields.
_benablechange = anywheresoftware.b4a.keywords.Common.Not(_benablechange);
_definiredicaoconn(_benablechange);
return "";
}
public static String  _ecrlista_selectedindexchanged(int _index) throws Exception{
return "";
}
public static String  _elista_itemclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _btconsulta_click() throws Exception{
return "";
}
public static String  _btcontar_click() throws Exception{
return "";
}
public static String  _menu_click() throws Exception{
// Raised by the "menu" action-bar item added in activity_create.
gestao.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static Common.ResumableSubWrapper  _pedirdadosconnection() throws Exception{
ResumableSub_PedirDadosConnection rsub = new ResumableSub_PedirDadosConnection(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PedirDadosConnection extends BA.ResumableSub {
public ResumableSub_PedirDadosConnection(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bsaida = false;
boolean _bcontinua = false;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _result = 0;
boolean _bresult = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = gestao._xui.CreatePanel(gestao.processBA,"");
// The dialog panel starts at 15% of the width and 50 dip from the top, and is 75% of the width by
// 340 dip tall.
_p.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),parent.mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),parent.mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (340)));
_p.LoadLayout("ecrConn",parent.mostCurrent.activityBA);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._dialog._borderwidth = 2;
parent.mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
parent.mostCurrent._dialog._buttonstextcolor = gestao._xui.Color_White;
if (true) break;

case 1:
// asks again until the data is accepted or the dialog is cancelled
this.state = 18;
// Loops until the user confirms data that validate or cancels; each pass refills the fields from
// starter._appconn, so a rejected entry is shown as it was saved.
if (_bcontinua) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._ecrserver.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appconn.SERVER));
parent.mostCurrent._ecrbd.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appconn.DB));
parent.mostCurrent._ecruser.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appconn.UID));
// The box starts ticked only when no password is stored, so the password field is enabled for
// entry.
parent.mostCurrent._checkbox1.setChecked(parent.mostCurrent._starter._appconn.PWD.length()==0);
parent.mostCurrent._ecrid.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appdados.Numero));
// Shows the starter's last message, so after a failed pass the reason appears above the fields.
parent.mostCurrent._lblerroconn.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._mensagem));
// Each pass hides the edit fields again until the title is long-clicked.
parent._benablechange = anywheresoftware.b4a.keywords.Common.False;
_definiredicaoconn(parent._benablechange);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL"));
this.state = 19;
return;
case 19:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 17;
if (_result==gestao._xui.DialogResponse_Positive) { 
this.state = 6;
}else {
this.state = 16;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._starter._appconn.SERVER = parent.mostCurrent._ecrserver.getText().trim();
parent.mostCurrent._starter._appconn.DB = parent.mostCurrent._ecrbd.getText().trim();
parent.mostCurrent._starter._appconn.UID = parent.mostCurrent._ecruser.getText().trim();
 if (true) break;

case 7:
this.state = 10;
// The password is kept only when the box is ticked; otherwise the stored PWD is left unchanged.
if (parent.mostCurrent._checkbox1.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._starter._appconn.PWD = parent.mostCurrent._ecrpwd.getText().trim();
 if (true) break;

case 10:
this.state = 11;
// The id is parsed as a double and truncated, so "12.7" gives 12; empty or non-numeric text makes
// parseDouble throw NumberFormatException.
parent.mostCurrent._starter._appdados.Numero = (int) (Double.parseDouble(parent.mostCurrent._ecrid.getText().trim()));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, parent.mostCurrent._starter._putdadosconnecion());
this.state = 20;
return;
case 20:
this.state = 11;
_bresult = (Boolean) result[0];
;
// The save result is overwritten: only device validation decides whether the loop ends.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, parent.mostCurrent._starter._validardispositivo());
this.state = 21;
return;
case 21:
this.state = 11;
_bresult = (Boolean) result[0];
;
 if (true) break;

case 11:
this.state = 14;
// Only a positive validation ends the loop with true; otherwise the dialog is shown again.
if (_bresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
_bsaida = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 14:
this.state = 17;
;
 if (true) break;

case 16:
this.state = 17;
// Cancel ends the loop and returns false without restoring the fields already copied into
// starter._appconn.
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 17:
this.state = 1;
;
 if (true) break;

case 18:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bsaida);
return;

            }
        }
    }
}
public static Common.ResumableSubWrapper  _pedirdadosgrupoconn() throws Exception{
ResumableSub_PedirDadosGrupoConn rsub = new ResumableSub_PedirDadosGrupoConn(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PedirDadosGrupoConn extends BA.ResumableSub {
public ResumableSub_PedirDadosGrupoConn(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
int limit19;
int limit6;
int step19;
int step6;
boolean _bresult = false;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _i = 0;
int _result = 0;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_bresult = anywheresoftware.b4a.keywords.Common.False;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = gestao._xui.CreatePanel(gestao.processBA,"");
_i = (int) (0);
gestao._lista.Initialize();
// The list is reloaded from storage and copied into _lista, so the dialog starts from what the
// starter holds.
parent.mostCurrent._starter._getlistaconnection();
if (true) break;

case 1:
this.state = 4;
this.step6 = 1;
this.limit6 = (int) (parent.mostCurrent._starter._listconn.getSize()-1);
_i = (int) (0) ;
this.state = 17;
if (true) break;

case 3:
this.state = 18;
gestao._lista.Add(parent.mostCurrent._starter._listconn.Get(_i));
 if (true) break;

case 4:
this.state = 5;
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (350)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
_p.LoadLayout("ecrGrupo",parent.mostCurrent.activityBA);
// The dialog's ecrGrupo layout binds the combo, and the saved connections become its items.
parent.mostCurrent._ecrlista._setitems(gestao._lista);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._dialog._borderwidth = 2;
parent.mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
parent.mostCurrent._dialog._buttonstextcolor = gestao._xui.Color_White;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL"));
this.state = 19;
return;
case 19:
this.state = 5;
_result = (Integer) result[0];
;
if (true) break;

case 5:
this.state = 16;
// Cancel skips all the storing and returns false.
if (_result==gestao._xui.DialogResponse_Positive) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
// starter._listconn is replaced by _lista, including any entries added or changed with Novo or
// Alterar.
parent.mostCurrent._starter._listconn.Initialize();
if (true) break;

case 8:
this.state = 11;
this.step19 = 1;
this.limit19 = (int) (gestao._lista.getSize()-1);
_i = (int) (0) ;
this.state = 20;
if (true) break;

case 10:
this.state = 21;
parent.mostCurrent._starter._listconn.Add(gestao._lista.Get(_i));
 if (true) break;

case 11:
this.state = 12;
;
// The selection is -1 when the list is empty, and otherwise the combo's selected index.
parent.mostCurrent._starter._selconn = (int) (-1);
if (true) break;

case 12:
this.state = 15;
if (gestao._lista.getSize()>0) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._starter._selconn = parent.mostCurrent._ecrlista._getselectedindex();
 if (true) break;

case 15:
this.state = 16;
;
// Loads the selected connection's data, then returns whatever storing the list reports.
parent.mostCurrent._starter._getdadosconnecion();
_bresult = parent.mostCurrent._starter._putlistaconnection();
 if (true) break;

case 16:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bresult);
return;

case 17:
this.state = 4;
// Copy loop: _i runs from 0 to size-1, so an empty starter list skips straight to showing the
// dialog.
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) this.state = 3;
if (true) break;

case 18:
this.state = 17;
_i = ((int)(0 + _i + step6)) ;
 if (true) break;

case 20:
this.state = 11;
if ((step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19)) this.state = 10;
if (true) break;

case 21:
this.state = 20;
_i = ((int)(0 + _i + step19)) ;
 if (true) break;

            }
        }
    }
}
public static Common.ResumableSubWrapper  _pedirdadosutilizador() throws Exception{
ResumableSub_PedirDadosUtilizador rsub = new ResumableSub_PedirDadosUtilizador(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PedirDadosUtilizador extends BA.ResumableSub {
public ResumableSub_PedirDadosUtilizador(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bresult = false;
boolean _bcontinua = false;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _result = 0;
boolean _busrok = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_bresult = anywheresoftware.b4a.keywords.Common.False;
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = gestao._xui.CreatePanel(gestao.processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (350)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
_p.LoadLayout("ecrUsr",parent.mostCurrent.activityBA);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
if (true) break;

case 1:
// asks again until the user is validated or the dialog is cancelled
this.state = 22;
// Loops until a user is validated or the dialog is cancelled; each pass stops the pulse at its
// end.
if (_bcontinua) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL"));
this.state = 23;
return;
case 23:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 21;
if (_result==gestao._xui.DialogResponse_Positive) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
// Each confirmed attempt restarts the halo while the user is checked, and the halo stops once the
// pass is over.
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.False;
_pulsarwork();
 if (true) break;

case 7:
this.state = 18;
// Both the name and the password must be non-blank after trimming; otherwise a fixed message is
// shown and the dialog repeats.
if (parent.mostCurrent._ecrpwduser.getText().trim().length()!=0 && parent.mostCurrent._ecrnomeuser.getText().trim().length()!=0) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
// The check runs in the starter's ValidarUser sub with trimmed values, and its boolean result is
// awaited.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, anywheresoftware.b4a.keywords.Common.CallSubNew3(gestao.processBA,starter.getObject(),"ValidarUser",parent.mostCurrent._ecrnomeuser.getText().trim(),parent.mostCurrent._ecrpwduser.getText().trim()));
this.state = 24;
return;
case 24:
this.state = 10;
_busrok = (Boolean) result[0];
;
if (true) break;

case 10:
this.state = 15;
if (_busrok) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_bresult = anywheresoftware.b4a.keywords.Common.True;
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
// On success the user code is stored upper-cased, the attempt counter is reset and the user is
// marked as logged in.
parent.mostCurrent._starter._appuser.Codigo = parent.mostCurrent._ecrnomeuser.getText().trim().toUpperCase();
parent.mostCurrent._starter._appuser.Tentativas = (int) (0);
parent.mostCurrent._starter._appuser.Ok = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 14:
this.state = 15;
// On failure the starter's message is shown and the dialog is offered again.
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._mensagem));
 if (true) break;

case 15:
this.state = 18;
;
 if (true) break;

case 17:
this.state = 18;
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(" Utilizador e senha são obrigatórios..."));
 if (true) break;

case 18:
this.state = 21;
;
 if (true) break;

case 20:
this.state = 21;
// Cancel clears the stored user and returns false.
_bresult = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._starter._appuser.Ok = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._starter._appuser.Codigo = "";
parent.mostCurrent._starter._appuser.Nome = "";
parent.mostCurrent._starter._appuser.Tentativas = (int) (0);
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 21:
this.state = 1;
;
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 22:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bresult);
return;

            }
        }
    }
}
public static Common.ResumableSubWrapper  _pesquisarligacao() throws Exception{
ResumableSub_PesquisarLigacao rsub = new ResumableSub_PesquisarLigacao(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PesquisarLigacao extends BA.ResumableSub {
public ResumableSub_PesquisarLigacao(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bok = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// Awaits the group dialog and returns its boolean unchanged.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._pedirdadosgrupoconn());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bok);
return;

            }
        }
    }
}
public static String  _process_globals() throws Exception{
// The app label and version name are joined with " v" between them.
_appname = B4AApplication.getLabelName() + " v" + B4AApplication.getVersionName();
_appdev = "Vendor Software, Lda";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lista = new List();
return "";
}
public static String  _pulsarwork() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
// The halo's parent is the activity root, so it is drawn above the loaded layouts.
_p = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject());
// halo centred horizontally, at two thirds of the height
_createhaloeffect(_p,(int) (mostCurrent._activity.getWidth()/(double)2),(int) ((mostCurrent._activity.getHeight()*2)/(double)3),anywheresoftware.b4a.keywords.Common.Colors.Gray);
return "";
}
public static Common.ResumableSubWrapper  _validarutilizador() throws Exception{
ResumableSub_ValidarUtilizador rsub = new ResumableSub_ValidarUtilizador(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarUtilizador extends BA.ResumableSub {
public ResumableSub_ValidarUtilizador(ss.pda.gestao parent) {
this.parent = parent;
}
ss.pda.gestao parent;
boolean _bresult = false;

@Override
public void resume(BA processBA, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// The drawer is closed so that it does not cover the login dialog.
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", gestao.processBA, this, gestao._pedirdadosutilizador());
this.state = 7;
return;
case 7:
this.state = 1;
_bresult = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 6;
// On success the default data are loaded before the menugestao activity starts; on cancel the
// drawer is opened again.
if (_bresult==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else 
{this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._starter._getdadosdefault();
anywheresoftware.b4a.keywords.Common.StartActivity(gestao.processBA,(Object)(parent.mostCurrent._menugestao.getObject()));
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bresult);
return;

            }
        }
    }
}
}
