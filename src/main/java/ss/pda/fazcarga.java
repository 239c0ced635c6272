/*
 * Runs the Android screen where serial numbers are entered for one product line of a load or goods
 * entry, lists them, and writes them back to the device database. The lifecycle methods build a
 * process-wide BA and a per-screen BA, wait for the first layout pass, and then raise
 * activity_create, which _activity_create handles. Each long-running handler is a resumable-sub
 * class whose resume method is a state machine: it returns when it has to wait and carries on when
 * the framework calls it again with the result. Screen state lives in static fields and in fields
 * of mostCurrent, which every handler reads, so handlers assume the current instance has finished
 * its create step. Rows are added by _inserirnserie or _inserirautonserie, selected by
 * _clv1_itemclick, removed by the delete buttons, and saved by _gravarnserie, which copies the
 * final quantity back to carregar._dadoscarga.
 */
package ss.pda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is meant to be live at a time. Static fields carry state across instances and
 * across rotation, while the per-instance view fields are rebuilt by _globals on every create.
 */
public class fazcarga extends Activity implements B4AActivity{
	/**
	 * Instance that is currently in front. onResume sets it, and onPause clears it unless
	 * dontPause is set, so the static event handlers always act on whichever screen is showing.
	 */
	public static fazcarga mostCurrent;
	private static boolean processGlobalsRun;
	/**
	 * Set once WaitForLayout has seen a non-zero width. It is reset in each onCreate so that a new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process. It is passed to
	 * the event as the first-time flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Shared across instances and created once, by the first onCreate that finds it null. All
	 * events are raised through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it, so that two copies of the screen never stay open.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA as paused.
     */
    public static boolean dontPause;
    public static B4XViewWrapper.XUI _xui;
    /**
     * Set to true only after _gravarnserie has written the rows. btExit sets it to false when the
     * screen closes without saving.
     */
    public static boolean _bgravar;
    public Common __c = null;
public b4xdialog _dialog = null;
public B4XViewWrapper _base = null;
public b4xinputtemplate _numtemplate = null;
public static int _minlength;
public static int _maxlength;
/**
 * Stop flag for the halo animation. The animation loops check it between pulses and stop once it
 * is true. _activity_create sets it after the serial list has loaded.
 */
public static boolean _bstoppulsar;
public static String _titulomsg = "";
public PanelWrapper _pnline = null;
public LabelWrapper _infons = null;
public customlistview _clv1 = null;
public LabelWrapper _lblproduto = null;
public LabelWrapper _lblenc = null;
public LabelWrapper _infoenc = null;
public LabelWrapper _infocarga = null;
/**
 * Row value of the highlighted list line, kept so that line can be redrawn without highlight when
 * another line is selected.
 */
public _itemns _lastitem = null;
/**
 * Index of the highlighted line in clv1, kept in step with _lastitem.
 */
public static int _lastpt;
public EditTextWrapper _ecrnserie = null;
public EditTextWrapper _ecrcodigo = null;
/**
 * Working copy of the load line taken from carregar._dadoscarga. Its QtCarga is counted up and
 * down as rows change, and it is copied back only when the rows are saved.
 */
public carregar._itemcarga _mycarga = null;
public static int _prodid;
public static int _linhaid;
public clsfatura._produtotype _myproduct = null;
/**
 * Marks unsaved edits to the list. btExit asks for confirmation only when this is true.
 */
public static boolean _bchangecarga;
public ButtonWrapper _btok = null;
public static String _patterncharclass = "";
/**
 * Entity type of the logged-in user. The value 1 selects the load wording and a blue top bar; any
 * other value selects the entry wording and a green bar. Only type 2 may type a bulk quantity in
 * _recolhavalorqt.
 */
public static int _mytipoentidade;
public PanelWrapper _pnl_topbar = null;
public LabelWrapper _lblinfo = null;
public LabelWrapper _lbllistaserie = null;
public ProgressBarWrapper _barra = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menugestao _menugestao = null;
public invgest _invgest = null;
public rot _rot = null;
public carregar _carregar = null;
public conferir _conferir = null;
public config _config = null;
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
 * Delegates process-global setup to the main class of this package, found by name through
 * reflection. Any failure is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
         try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On the first creation the process BA is built and the sub table is loaded. A later
		// creation instead finishes the instance left in previousOne, as long as it is not this
		// one.
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.fazcarga");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (fazcarga).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout raises the resume event, so
        // events are not delivered to a screen whose layout does not yet exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		WaitForLayout wl = new WaitForLayout();
		// The layout poll is scheduled only when startFromActivity returns true; otherwise nothing
		// is scheduled here.
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
			BA.handler.postDelayed(wl, 5);
    }

	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then pins the layout params
	 * to the measured size and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means Android has not measured the view yet, so the runnable posts
			// itself again and tries later.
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
	 * Builds the per-screen BA and wrapper, runs the global initializers, then raises
	 * activity_create followed by activity_resume. This order means the handlers find their fields
	 * already allocated.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.fazcarga");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so that views created by the layout load get ids counted from
        // zero for this screen.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.fazcarga", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals and then screen globals must be set up before activity_create runs,
        // because _activity_create writes into the fields that _globals allocates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (fazcarga) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// A newer instance may have become current while activity_create ran. In that case this
		// one must not clear the pause flag or raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fazcarga) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is reached through reflection and
        // any failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for
            // activity_actionbarhomeclick exists. The reflection calls keep this working on API
            // levels without the ActionBar class.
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
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button is routed to the activity_actionbarhomeclick event; every other item falls
    // through to the platform.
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Carries the lower-cased event name chosen when the item was added. The clicked item's title
	 * is passed as the event sender.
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
    public static Class<?> getObject() {
		return fazcarga.class;
	}
    /**
     * Cache whether the key handlers exist, so subExists is looked up only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is handled in a posted runnable and reported as
			// consumed at once, so the event result is evaluated later and not inside the key
			// dispatch.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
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
		 * A result of null or true from activity_keypress consumes the key. A false result for the
		 * back key finishes the screen. Any other key with false returns false so the platform can
		 * handle it.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
			// Same rule as for key-down: a null or true result consumes the key-up.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout has built _activity, or a pause of an
        // instance that is no longer current, raises no events.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (fazcarga) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (fazcarga) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is paused but not finishing is remembered, so that a later onCreate can
        // finish it.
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
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null; in that case afterFirstLayout raises
        // resume itself after the layout is ready.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Delivers activity_resume later on the handler. Before raising it, it checks that the
     * instance that scheduled it is still mostCurrent, so a resume from a screen that was replaced
     * is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            fazcarga mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (fazcarga) Resume **");
		    if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to the BA first and only then to the hook, which receives just the two
		// codes and not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission, pairing each name with whether its
 * grant result is 0 (PERMISSION_GRANTED).
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
        
}

/**
 * Builds a 40 dip tall row panel as wide as the list and loads the ecrLinNS layout into it.
 * Loading the layout binds _pnline and _infons of mostCurrent to this row's views, which is why
 * the highlight colour and the serial text set next land on the new row. Only a selected row is
 * painted yellow.
 */
public static PanelWrapper  _createlinha(int _width,_itemns _linha,boolean _isselect) throws Exception{
B4XViewWrapper _p = null;
PanelWrapper _result = null;
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated(0,0,0,_width,Common.DipToCurrent(40));
_p.LoadLayout("ecrLinNS",mostCurrent.activityBA);
if (_isselect) { 
mostCurrent._pnline.setColor(Colors.Yellow);
 };
mostCurrent._infons.setText(BA.ObjectToCharSequence(_linha.NS));
_result = new PanelWrapper();
// The B4X view is wrapped again as a PanelWrapper so callers can read its height and get the
// native view.
_result = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_p.getObject()));
return _result;
}
/**
 * Starts the create sequence. It returns when the first wait is reached, and the rest runs when
 * the serial list has loaded.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each case sets the next state and then breaks to loop again. A case that waits sets the resume
 * state and returns, and the framework calls resume again with the awaited result in result. State
 * -1 ends the sub.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(fazcarga parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
fazcarga parent;
boolean _firsttime;
boolean _listaok = false;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The layout must be loaded before the label fields below are used, because loading is what binds
// them to real views.
mostCurrent._activity.LoadLayout("ecrFazCarga",mostCurrent.activityBA);
_titulomsg = BA.ObjectToString(mostCurrent._activity.getTitle());
_mytipoentidade = mostCurrent._starter._appuser.TipoEnt;
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(((_mytipoentidade==1) ? ("Qt.Carga:") : ("Qt.Entrada:"))));
mostCurrent._lbllistaserie.setText(BA.ObjectToCharSequence(((_mytipoentidade==1) ? ("N\u00bas de s\u00e9rie na carga :") : ("N\u00bas de s\u00e9rie na entrada:"))));
if (true) break;

case 1:
this.state = 6;
if (_mytipoentidade==1) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
mostCurrent._pnl_topbar.setColor(Colors.RGB(60,97,247));
 if (true) break;

case 5:
this.state = 6;
mostCurrent._pnl_topbar.setColor(Colors.RGB(11,161,26));
 if (true) break;

case 6:
this.state = 7;
// Header values come from the product in starter._documento and the line in carregar._dadoscarga;
// both must be filled before this screen starts.
mostCurrent._lblproduto.setText(BA.ObjectToCharSequence(mostCurrent._starter._documento._product.Designacao+"("+mostCurrent._starter._documento._product.Codigo+")"));
mostCurrent._lblenc.setText(BA.ObjectToCharSequence(mostCurrent._carregar._dadoscarga.Documento));
mostCurrent._infoenc.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._carregar._dadoscarga.QtEnc,1,2,0,false)));
mostCurrent._infocarga.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._carregar._dadoscarga.QtCarga,1,2,0,false)));
mostCurrent._base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject());
// The dialog is attached to the activity root view so it overlays the whole screen. It is used
// later by _recolhavalorqt to ask for a quantity.
mostCurrent._dialog._initialize(mostCurrent.activityBA,mostCurrent._base);
mostCurrent._dialog._title = "Qt. Entrada";
mostCurrent._dialog._backgroundcolor = Colors.Black;
mostCurrent._dialog._bordercolor = Colors.Gray;
mostCurrent._dialog._bodytextcolor = Colors.Green;
mostCurrent._numtemplate._initialize(mostCurrent.activityBA);
mostCurrent._numtemplate._lbltitle.setText(BA.ObjectToCharSequence(""));
// With these values the pattern becomes [0-9]{1,4}, so a quantity of 1 to 4 digits, at most 9999,
// is accepted.
_patterncharclass = "0-9";
_minlength = 1;
_maxlength = 4;
// accepts between minlength and maxlength characters of the given class
mostCurrent._numtemplate._regexpattern = "["+Common.SmartStringFormatter("",(Object)(_patterncharclass))+"]{"+Common.SmartStringFormatter("",(Object)(_minlength))+","+Common.SmartStringFormatter("",(Object)(_maxlength))+"}";
// -1 means no row is selected.
_lastpt = -1;
mostCurrent._lastitem.Initialize();
_bgravar = false;
_bchangecarga = false;
// Product id and line id are taken once here and identify the rows that _listarnserie reads and
// _gravarnserie replaces.
mostCurrent._myproduct = mostCurrent._starter._documento._product;
_prodid = mostCurrent._myproduct.Id;
// Copies the line field by field into a fresh record, so that edits on this screen do not touch
// carregar._dadoscarga until a save.
mostCurrent._mycarga.Initialize();
mostCurrent._mycarga.Data = mostCurrent._carregar._dadoscarga.Data;
mostCurrent._mycarga.Documento = mostCurrent._carregar._dadoscarga.Documento;
mostCurrent._mycarga.LinId = mostCurrent._carregar._dadoscarga.LinId;
mostCurrent._mycarga.QtCarga = mostCurrent._carregar._dadoscarga.QtCarga;
mostCurrent._mycarga.QtEnc = mostCurrent._carregar._dadoscarga.QtEnc;
_linhaid = mostCurrent._mycarga.LinId;
_bstoppulsar = false;
// The pulse runs while the list loads. Setting _bstoppulsar at state 13 lets each halo loop end at
// its next check.
_pulsarwork();
Common.WaitFor("complete", processBA, this, _mostarlistanserie());
this.state = 13;
return;
case 13:
this.state = 7;
// The loaded flag is kept in _listaok, but the screen carries on the same way whatever its value.
_listaok = (Boolean) result[0];
_bstoppulsar = true;
 if (true) break;

case 7:
this.state = 12;
// Serial-tracked products need a typed serial and have the product code filled in and locked.
// Other products get an automatic serial and wait for the code to be scanned.
if (mostCurrent._myproduct.UsaNSerie) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
mostCurrent._ecrcodigo.setText(BA.ObjectToCharSequence(mostCurrent._starter._documento._product.Codigo));
mostCurrent._ecrcodigo.setEnabled(false);
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrnserie.setEnabled(true);
mostCurrent._ecrnserie.RequestFocus();
 if (true) break;

case 11:
this.state = 12;
// next serial number, zero-padded to 10 digits
_s = "000000000000"+Common.NumberFormat2(mostCurrent._mycarga.QtCarga+1,1,0,0,false);
// Keeps the last 10 characters of the padded count. For example, QtCarga 4 gives 0000000000005,
// which becomes NS0000000005.
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence("NS"+_s.substring(_s.length()-10,_s.length())));
mostCurrent._ecrnserie.setEnabled(false);
mostCurrent._ecrcodigo.setText(BA.ObjectToCharSequence(mostCurrent._starter._documento._product.Codigo));
mostCurrent._ecrcodigo.RequestFocus();
 if (true) break;

case 12:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Clears every row after a yes or no confirmation. It does nothing when the list is empty or the
 * counted quantity is already zero.
 */
public static void  _btdellall_click() throws Exception{
ResumableSub_btDellAll_Click rsub = new ResumableSub_btDellAll_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btDellAll_Click extends BA.ResumableSub {
public ResumableSub_btDellAll_Click(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
int _result = 0;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 14;
if (mostCurrent._clv1._getsize()>0 && mostCurrent._mycarga.QtCarga>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma a eliminação de todos os nºs de série?"),BA.ObjectToCharSequence("Limpar "+BA.ObjectToString(((_mytipoentidade==1) ? ("Carga") : ("Entrada")))),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 4;
_result = (Integer) result[0];
if (true) break;

case 4:
this.state = 13;
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
mostCurrent._barra.setVisible(true);
// The 1 ms sleep gives the UI a chance to draw the progress bar before the list is cleared.
Common.Sleep(mostCurrent.activityBA,this,1);
this.state = 16;
return;
case 16:
this.state = 7;
mostCurrent._clv1._clear();
// Clearing the list also drops the selection, so both selection fields are reset together.
mostCurrent._lastitem = (_itemns) (Common.Null);
_lastpt = -1;
_bchangecarga = true;
mostCurrent._mycarga.QtCarga = 0;
mostCurrent._infocarga.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._mycarga.QtCarga,1,2,0,false)));
if (true) break;

case 7:
this.state = 12;
if (mostCurrent._myproduct.UsaNSerie) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrnserie.RequestFocus();
 if (true) break;

case 11:
this.state = 12;
// After the reset the count is 0, so the proposed serial starts again at NS0000000001.
_s = "000000000000"+Common.NumberFormat2(mostCurrent._mycarga.QtCarga+1,1,0,0,false);
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence("NS"+_s.substring(_s.length()-10,_s.length())));
mostCurrent._ecrcodigo.RequestFocus();
 if (true) break;

case 12:
this.state = 13;
mostCurrent._barra.setVisible(false);
 if (true) break;

case 13:
this.state = 14;
 if (true) break;

case 14:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Closes the screen. When there are unsaved edits it first asks whether to discard them, and a no
 * answer keeps the screen open.
 */
public static void  _btexit_click() throws Exception{
ResumableSub_btExit_Click rsub = new ResumableSub_btExit_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btExit_Click extends BA.ResumableSub {
public ResumableSub_btExit_Click(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
boolean _bpodesair = false;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bpodesair = true;
if (true) break;

case 1:
this.state = 10;
if (_bchangecarga) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.Msgbox2Async(BA.ObjectToCharSequence("Ignorar alterações da carga?"),BA.ObjectToCharSequence(_titulomsg),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 14;
return;
case 14:
this.state = 4;
_result = (Integer) result[0];
if (true) break;

case 4:
this.state = 9;
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_bpodesair = true;
 if (true) break;

case 8:
this.state = 9;
_bpodesair = false;
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 13;
if (_bpodesair) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// Leaving by this path records that nothing was saved.
_bgravar = false;
mostCurrent._activity.Finish();
 if (true) break;

case 13:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Removes one row and lowers the counted quantity by one. It does nothing when the list is empty
 * or the count is zero.
 */
public static void  _btremove_click() throws Exception{
ResumableSub_btRemove_Click rsub = new ResumableSub_btRemove_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btRemove_Click extends BA.ResumableSub {
public ResumableSub_btRemove_Click(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
boolean _bremove = false;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_bremove = false;
if (true) break;

case 1:
this.state = 33;
if (mostCurrent._clv1._getsize()>0 && mostCurrent._mycarga.QtCarga>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._barra.setVisible(true);
// The zero sleep yields so the progress bar is drawn before the row is removed.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 34;
return;
case 34:
this.state = 4;
if (true) break;

case 4:
this.state = 23;
// For serial-tracked products only the highlighted row can be removed, and a message is shown when
// nothing is selected. Other products always lose the last row.
if (mostCurrent._myproduct.UsaNSerie) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (_lastpt<0) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar o Nº de serie..."),BA.ObjectToCharSequence(_titulomsg),processBA);
 if (true) break;

case 11:
this.state = 12;
mostCurrent._clv1._removeat(_lastpt);
_lastpt = -1;
_bremove = true;
 if (true) break;

case 12:
this.state = 23;
 if (true) break;

case 14:
this.state = 15;
mostCurrent._clv1._removeat(mostCurrent._clv1._getsize()-1);
if (true) break;

case 15:
this.state = 22;
// If the removed last row was the selected one, the selection moves to the new last row. For
// example, with 3 rows and row 2 selected, removal leaves 2 rows and selection 1. When the list
// becomes empty the selection is -1 and the item is null.
if (_lastpt==mostCurrent._clv1._getsize()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_lastpt = mostCurrent._clv1._getsize()-1;
mostCurrent._lastitem = (_itemns) (Common.Null);
if (true) break;

case 18:
this.state = 21;
if (_lastpt>=0) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
mostCurrent._lastitem = (_itemns)(mostCurrent._clv1._getvalue(_lastpt));
 if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 23;
_bremove = true;
 if (true) break;

case 23:
this.state = 32;
if (_bremove) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
_bchangecarga = true;
// The count follows the rows, so the next automatic serial proposed below is reused. Removing with
// QtCarga 5 leaves 4 and proposes NS0000000005 again.
mostCurrent._mycarga.QtCarga = mostCurrent._mycarga.QtCarga-1;
mostCurrent._infocarga.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._mycarga.QtCarga,1,2,0,false)));
if (true) break;

case 26:
this.state = 31;
if (mostCurrent._myproduct.UsaNSerie) { 
this.state = 28;
}else {
this.state = 30;
}if (true) break;

case 28:
this.state = 31;
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrnserie.RequestFocus();
 if (true) break;

case 30:
this.state = 31;
_s = "000000000000"+Common.NumberFormat2(mostCurrent._mycarga.QtCarga+1,1,0,0,false);
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence("NS"+_s.substring(_s.length()-10,_s.length())));
mostCurrent._ecrcodigo.RequestFocus();
 if (true) break;

case 31:
this.state = 32;
 if (true) break;

case 32:
this.state = 33;
mostCurrent._barra.setVisible(false);
 if (true) break;

case 33:
this.state = -1;
if (true) break;
            }
        }
    }
}
public static String  _btok_click() throws Exception{
_inserirnserie();
return "";
}
public static String  _btsave_click() throws Exception{
_gravarnserie();
return "";
}
/**
 * Clicking a row other than the selected one redraws it highlighted and redraws the previous one
 * plain. Both are rebuilt with _createlinha and put back with the same values. Clicking the
 * selected row does nothing.
 */
public static String  _clv1_itemclick(int _position,Object _value) throws Exception{
_itemns _itm = null;
PanelWrapper _clvilin = null;
_itemns _previtem = null;
_itm = (_itemns)(_value);
if (_lastpt!=_position) { 
_clvilin = new PanelWrapper();
_clvilin = _createlinha(mostCurrent._clv1._asview().getWidth(),_itm,true);
mostCurrent._clv1._replaceat(_position,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _clvilin.getObject()),_clvilin.getHeight(),(Object)(_itm));
// Without a previous selection (-1) there is no row to redraw plain.
if (_lastpt>=0) { 
_clvilin = new PanelWrapper();
_clvilin = _createlinha(mostCurrent._clv1._asview().getWidth(),mostCurrent._lastitem,false);
_previtem = new _itemns();
_previtem = mostCurrent._lastitem;
mostCurrent._clv1._replaceat(_lastpt,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _clvilin.getObject()),_clvilin.getHeight(),(Object)(_previtem));
 };
_lastpt = _position;
mostCurrent._lastitem = _itm;
 };
return "";
}
/**
 * Pulses grey halos at (x, y) over the parent until _bstoppulsar is set. The circle bitmap is
 * drawn once per outer pass on a 300 dip square, twice the 150 dip radius. Each pass then starts
 * up to five halos 400 ms apart and finally clears the drawing panel.
 */
public static void  _createhaloeffect(B4XViewWrapper _parent,int _x,int _y,int _clr) throws Exception{
ResumableSub_CreateHaloEffect rsub = new ResumableSub_CreateHaloEffect(null,_parent,_x,_y,_clr);
rsub.resume(processBA, null);
}
public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
public ResumableSub_CreateHaloEffect(fazcarga parent,B4XViewWrapper _parent,int _x,int _y,int _clr) {
this.parent = parent;
this._parent = _parent;
this._x = _x;
this._y = _y;
this._clr = _clr;
}
fazcarga parent;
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
_p = _xui.CreatePanel(processBA,"");
_radius = Common.DipToCurrent(150);
if (true) break;

case 1:
// repeats the pulse until the flag asks it to stop
this.state = 20;
if (!_bstoppulsar) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_p.SetLayoutAnimated(0,0,0,_radius*2,_radius*2);
_cvs.Initialize(_p);
// The circle fills the square: its centre is the centre of the target rectangle and its radius is
// half the width.
_cvs.DrawCircle(_cvs.getTargetRect().getCenterX(),_cvs.getTargetRect().getCenterY(),(float) (_cvs.getTargetRect().getWidth()/(double)2),_clr,true,0f);
_bmp = new B4XViewWrapper.B4XBitmapWrapper();
_bmp = _cvs.CreateBitmap();
if (true) break;

case 4:
this.state = 19;
step9 = 1;
limit9 = 5;
_i = 1;
this.state = 21;
if (true) break;

case 21:
this.state = 19;
if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 6;
if (true) break;

case 22:
this.state = 21;
_i = ((int)(0 + _i + step9)) ;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// The stop flag is checked before every halo, so a stop takes effect within one 400 ms step and
// not only after all five halos.
if (_bstoppulsar) { 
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
if (!_bstoppulsar) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
Common.Sleep(mostCurrent.activityBA,this,400);
this.state = 23;
return;
case 23:
this.state = 18;
if (true) break;

case 18:
this.state = 22;
if (true) break;

case 19:
this.state = 1;
// Clearing the panel drops the canvas target before the outer loop checks the stop flag and, when
// the flag is not set, draws a new bitmap.
_p.RemoveAllViews();
if (true) break;

case 20:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Adds one halo image to the parent and animates it outward from (x, y) while it fades. The image
 * is removed after the 1000 ms animation, or at once if the stop flag is already set.
 */
public static void  _createhaloeffecthelper(B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) throws Exception{
ResumableSub_CreateHaloEffectHelper rsub = new ResumableSub_CreateHaloEffectHelper(null,_parent,_bmp,_x,_y,_radius);
rsub.resume(processBA, null);
}
public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
public ResumableSub_CreateHaloEffectHelper(fazcarga parent,B4XViewWrapper _parent,B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) {
this.parent = parent;
this._parent = _parent;
this._bmp = _bmp;
this._x = _x;
this._y = _y;
this._radius = _radius;
}
fazcarga parent;
B4XViewWrapper _parent;
B4XViewWrapper.B4XBitmapWrapper _bmp;
int _x;
int _y;
int _radius;
ImageViewWrapper _iv = null;
B4XViewWrapper _v = null;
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
_iv.Initialize(mostCurrent.activityBA,"");
_v = new B4XViewWrapper();
_v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
_v.SetBitmap(_bmp.getObject());
// The image starts at zero size on the centre point, which the animation below then grows around.
_parent.AddView((View)(_v.getObject()),_x,_y,0,0);
_duration = 1000;
// grows from the centre point while fading out
_v.SetLayoutAnimated(_duration,_x-_radius,_y-_radius,_radius*2,_radius*2);
_v.SetVisibleAnimated(_duration,false);
if (true) break;

case 1:
this.state = 6;
if (!_bstoppulsar) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
Common.Sleep(mostCurrent.activityBA,this,_duration);
this.state = 7;
return;
case 7:
this.state = 6;
if (true) break;

case 6:
this.state = -1;
_v.RemoveViewFromParent();
if (true) break;
            }
        }
    }
}
/**
 * Enter in the code field tries to add the row when the field is not blank; otherwise focus stays
 * on the code field.
 */
public static String  _ecrcodigo_enterpressed() throws Exception{
if (mostCurrent._ecrcodigo.getText().trim().length()>0) { 
_inserirnserie();
 }else {
mostCurrent._ecrcodigo.RequestFocus();
 };
return "";
}
public static String  _ecrcodigo_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
// Selecting the whole text on focus lets the next scan or typed value replace the old one.
mostCurrent._ecrcodigo.SelectAll();};
return "";
}
public static String  _ecrnserie_enterpressed() throws Exception{
// The condition reads the code field, not the serial field, so Enter here adds a row only when a
// code is already present.
if (mostCurrent._ecrcodigo.getText().trim().length()>0) { 
_inserirnserie();
 }else {
mostCurrent._ecrnserie.RequestFocus();
 };
return "";
}
public static String  _ecrnserie_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._ecrnserie.SelectAll();};
return "";
}
/**
 * Allocates a fresh wrapper for every view field of the current instance. This runs on every
 * create before activity_create, which later sets _lastpt to -1 and loads the layout into these
 * wrappers.
 */
public static String  _globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
mostCurrent._dialog = new b4xdialog();
mostCurrent._base = new B4XViewWrapper();
mostCurrent._numtemplate = new b4xinputtemplate();
_minlength = 0;
_maxlength = 0;
_bstoppulsar = false;
_titulomsg = "";
mostCurrent._pnline = new PanelWrapper();
mostCurrent._infons = new LabelWrapper();
mostCurrent._clv1 = new customlistview();
mostCurrent._lblproduto = new LabelWrapper();
mostCurrent._lblenc = new LabelWrapper();
mostCurrent._infoenc = new LabelWrapper();
mostCurrent._infocarga = new LabelWrapper();
mostCurrent._lastitem = new _itemns();
_lastpt = 0;
mostCurrent._ecrnserie = new EditTextWrapper();
mostCurrent._ecrcodigo = new EditTextWrapper();
mostCurrent._mycarga = new carregar._itemcarga();
_prodid = 0;
_linhaid = 0;
mostCurrent._myproduct = new clsfatura._produtotype();
_bchangecarga = false;
mostCurrent._btok = new ButtonWrapper();
_patterncharclass = "";
_mytipoentidade = 0;
mostCurrent._pnl_topbar = new PanelWrapper();
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._lbllistaserie = new LabelWrapper();
mostCurrent._barra = new ProgressBarWrapper();
return "";
}
/**
 * Replaces the stored serial rows for this product line with the list on screen, updates the line
 * quantity, and then closes the screen.
 */
public static void  _gravarnserie() throws Exception{
ResumableSub_GravarNserie rsub = new ResumableSub_GravarNserie(null);
rsub.resume(processBA, null);
}
/**
 * Statements run inside one transaction. Each statement has its own catch state, so a failing
 * DELETE, INSERT or UPDATE is logged and the sub goes on to the next step; execution does not
 * stop. The transaction is marked successful at state 26 in every path that ends there.
 */
public static class ResumableSub_GravarNserie extends BA.ResumableSub {
public ResumableSub_GravarNserie(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
String _mysql = "";
_itemns _item = null;
int _i = 0;
int step13;
int limit13;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_mysql = "";
_item = new _itemns();
_i = 0;
mostCurrent._barra.setVisible(true);
// The zero sleep lets the progress bar appear before the database work starts.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 27;
return;
case 27:
this.state = 1;
mostCurrent._starter._objsql.BeginTransaction();
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// The table name carries the device code from starter._appdados as a suffix. Old rows are removed
// first, so that the inserts below leave exactly the rows now on screen.
_mysql = "DELETE FROM EncNS"+mostCurrent._starter._appdados.CodPAD+" WHERE Idproduto = "+BA.NumberToString(_prodid)+" AND IdLinhaDoc = "+BA.NumberToString(_linhaid);
mostCurrent._starter._objsql.ExecNonQuery(_mysql);
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
Common.LogImpl("418546705",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 6:
this.state = 15;
this.catchState = 0;
step13 = 1;
// The loop runs from 0 to size-1, one INSERT per list row. An empty list skips it because the
// limit is -1.
limit13 = mostCurrent._clv1._getsize()-1;
_i = 0;
this.state = 28;
if (true) break;

case 28:
this.state = 15;
if ((step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13)) this.state = 8;
if (true) break;

case 29:
this.state = 28;
_i = ((int)(0 + _i + step13)) ;
if (true) break;

case 8:
this.state = 9;
_item = (_itemns)(mostCurrent._clv1._getvalue(_i));
if (true) break;

case 9:
this.state = 14;
this.catchState = 13;
this.state = 11;
if (true) break;

case 11:
this.state = 14;
this.catchState = 13;
// The serial text is passed through rot._cvtextosql before it is put into the statement; the ids
// are written as plain numbers.
_mysql = "INSERT INTO EncNS"+mostCurrent._starter._appdados.CodPAD+" ( IdLinhaDoc, IdProduto, NS )  VALUES( "+BA.NumberToString(_linhaid)+", "+BA.NumberToString(_prodid)+", "+mostCurrent._rot._cvtextosql(mostCurrent.activityBA,_item.NS)+" ) ";
mostCurrent._starter._objsql.ExecNonQuery(_mysql);
 if (true) break;

case 13:
this.state = 14;
this.catchState = 0;
Common.LogImpl("418546721",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 14:
this.state = 29;
this.catchState = 0;
 if (true) break;

case 15:
this.state = 26;
this.catchState = 25;
this.state = 17;
if (true) break;

case 17:
this.state = 18;
this.catchState = 25;
if (true) break;

case 18:
this.state = 23;
this.catchState = 22;
this.state = 20;
if (true) break;

case 20:
this.state = 23;
this.catchState = 22;
// The quantity is written with rot._convertenumerosql, and the row is picked by line and product
// id.
_mysql = "UPDATE EncPDA"+mostCurrent._starter._appdados.CodPAD+" SET QtCarga = "+mostCurrent._rot._convertenumerosql(mostCurrent.activityBA,mostCurrent._mycarga.QtCarga)+" WHERE IdLinhaDoc = "+BA.NumberToString(_linhaid)+" AND Idproduto = "+BA.NumberToString(_prodid);
mostCurrent._starter._objsql.ExecNonQuery(_mysql);
 if (true) break;

case 22:
this.state = 23;
this.catchState = 25;
Common.LogImpl("418546733",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 23:
this.state = 26;
this.catchState = 25;
mostCurrent._starter._objsql.ExecNonQuery(_mysql);
 if (true) break;

case 25:
this.state = 26;
this.catchState = 0;
Common.LogImpl("418546737",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 26:
this.state = -1;
this.catchState = 0;
mostCurrent._starter._objsql.TransactionSuccessful();
// Copying the count back here makes the saved quantity visible to the carregar module after this
// screen closes.
mostCurrent._carregar._dadoscarga.QtCarga = mostCurrent._mycarga.QtCarga;
_bgravar = true;
mostCurrent._activity.Finish();
 if (true) break;
            }
        } 
       catch (Exception e) {
			if (catchState == 0) throw e;
			this.state = catchState;
			processBA.setLastException(e);}
    }
}
}
public static String  _infocarga_click() throws Exception{
_recolhavalorqt();
return "";
}
/**
 * Adds a row using the serial already in the field, without the order-limit, product-code or
 * duplicate checks of _inserirnserie. The caller _recolhavalorqt limits the count to QtEnc before
 * it starts.
 */
public static String  _inserirautonserie() throws Exception{
_itemns _linha = null;
PanelWrapper _clvilin = null;
_itemns _previtem = null;
String _s = "";
// The counter goes up first, so the next serial proposed below is one past the row just added.
mostCurrent._mycarga.QtCarga = mostCurrent._mycarga.QtCarga+1;
_linha = new _itemns();
_linha.NS = mostCurrent._ecrnserie.getText();
mostCurrent._infocarga.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._mycarga.QtCarga,1,2,0,false)));
// unhighlight the previously selected line
if (_lastpt>=0) { 
_previtem = mostCurrent._lastitem;
_clvilin = new PanelWrapper();
_clvilin = _createlinha(mostCurrent._clv1._asview().getWidth(),_previtem,false);
mostCurrent._clv1._replaceat(_lastpt,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _clvilin.getObject()),_clvilin.getHeight(),(Object)(_previtem));
 };
// The new row is added highlighted and becomes the selection, which keeps _lastpt and _lastitem
// pointing at the last row.
mostCurrent._clv1._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createlinha(mostCurrent._clv1._asview().getWidth(),_linha,true).getObject()),(Object)(_linha));
_lastpt = mostCurrent._clv1._getsize()-1;
mostCurrent._lastitem = _linha;
_bchangecarga = true;
mostCurrent._btok.RequestFocus();
if (mostCurrent._myproduct.UsaNSerie) { 
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrnserie.RequestFocus();
 }else {
_s = "000000000000"+Common.NumberFormat2(mostCurrent._mycarga.QtCarga+1,1,0,0,false);
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence("NS"+_s.substring(_s.length()-10,_s.length())));
mostCurrent._ecrcodigo.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrcodigo.RequestFocus();
 };
return "";
}
/**
 * Checks the input in a fixed order and shows the first failure as a message. The order is:
 * quantity already at the ordered amount, empty code, code not matching the product code or
 * barcode, empty serial. Only when all checks pass does it add the row.
 */
public static String  _inserirnserie() throws Exception{
String _msg = "";
boolean _bok = false;
boolean _bfoco = false;
_itemns _linha = null;
PanelWrapper _clvilin = null;
_itemns _previtem = null;
String _s = "";
// When the count has reached QtEnc, for example 10 of 10, nothing more can be added.
if (mostCurrent._mycarga.QtCarga>=mostCurrent._mycarga.QtEnc) { 
_bfoco = true;
_msg = "Esgotou a encomenda";
 }else {
_bfoco = true;
if (mostCurrent._ecrcodigo.getText().length()>0) { 
// The scanned value is accepted when it equals either the product code or the barcode, ignoring
// case.
if (mostCurrent._ecrcodigo.getText().toUpperCase().equals(mostCurrent._myproduct.Codigo.toUpperCase()) || mostCurrent._ecrcodigo.getText().toUpperCase().equals(mostCurrent._myproduct.CodBarras.toUpperCase())) { 
if (mostCurrent._ecrnserie.getText().length()==0) { 
// Only the empty-serial failure sends focus to the serial field; every other failure sends it to
// the code field.
_bfoco = false;
_msg = "Tem de indicar o Nº de série";
 }else {
_bok = true;
 };
 }else {
_msg = "Produto inválido para esta carga";
 };
 }else {
_msg = "Tem de indicar o código de barras do produto...";
 };
 };
if (!_bok) { 
Common.MsgboxAsync(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(_titulomsg),processBA);
if (_bfoco) { 
mostCurrent._ecrcodigo.RequestFocus();
 }else {
mostCurrent._ecrnserie.RequestFocus();
 };
 }else {
// The duplicate check runs only for serial-tracked products. Automatic serials come from the count
// and are not searched.
if (mostCurrent._starter._documento._product.UsaNSerie && _pesquisaitem(mostCurrent._ecrnserie.getText().trim())) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Nº de série já existe nesta carga..."),BA.ObjectToCharSequence(_titulomsg),processBA);
_bok = false;
 };
if (_bok) { 
mostCurrent._mycarga.QtCarga = mostCurrent._mycarga.QtCarga+1;
_linha = new _itemns();
_linha.NS = mostCurrent._ecrnserie.getText();
mostCurrent._infocarga.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._mycarga.QtCarga,1,2,0,false)));
// unhighlight the previously selected line
if (_lastpt>=0) { 
_previtem = mostCurrent._lastitem;
_clvilin = new PanelWrapper();
_clvilin = _createlinha(mostCurrent._clv1._asview().getWidth(),_previtem,false);
mostCurrent._clv1._replaceat(_lastpt,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _clvilin.getObject()),_clvilin.getHeight(),(Object)(_previtem));
 };
mostCurrent._clv1._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createlinha(mostCurrent._clv1._asview().getWidth(),_linha,true).getObject()),(Object)(_linha));
_lastpt = mostCurrent._clv1._getsize()-1;
mostCurrent._lastitem = _linha;
_bchangecarga = true;
// Focus passes through the OK button before landing on the field chosen below.
mostCurrent._btok.RequestFocus();
if (mostCurrent._myproduct.UsaNSerie) { 
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrnserie.RequestFocus();
 }else {
_s = "000000000000"+Common.NumberFormat2(mostCurrent._mycarga.QtCarga+1,1,0,0,false);
mostCurrent._ecrnserie.setText(BA.ObjectToCharSequence("NS"+_s.substring(_s.length()-10,_s.length())));
mostCurrent._ecrcodigo.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrcodigo.RequestFocus();
 };
 };
 };
return "";
}
public static String  _lblinfo_click() throws Exception{
_recolhavalorqt();
return "";
}
/**
 * Starts the list query and returns a wrapper that callers can wait on with complete.
 */
public static Common.ResumableSubWrapper  _listarnserie() throws Exception{
ResumableSub_ListarNSerie rsub = new ResumableSub_ListarNSerie(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Reads this line's serials in ascending order and appends one plain row per serial. It returns
 * true at the end even when the query failed or threw, since those cases are only logged.
 */
public static class ResumableSub_ListarNSerie extends BA.ResumableSub {
public ResumableSub_ListarNSerie(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
String _mysql = "";
boolean _bsel = false;
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;
_itemns _item = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_mysql = "";
_bsel = false;
if (true) break;

case 1:
this.state = 20;
this.catchState = 19;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 19;
_mysql = "SELECT NS as NSerie   FROM EncNS"+mostCurrent._starter._appdados.CodPAD+" AS M "+" WHERE M.IdProduto = "+BA.NumberToString(_prodid)+" AND IdLinhaDoc = "+BA.NumberToString(_linhaid)+" ORDER BY NS";
Common.LogImpl("417563660",_mysql,0);
// The query runs asynchronously. The sub resumes on objsql_querycomplete with the success flag and
// the cursor.
_sf = mostCurrent._starter._objsql.ExecQueryAsync(processBA,"Objsql",_mysql,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null)));
Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
this.state = 21;
return;
case 21:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
if (true) break;

case 4:
this.state = 17;
if (_success) { 
this.state = 6;
}else {
this.state = 16;
}if (true) break;

case 6:
this.state = 7;
_bsel = false;
if (true) break;

case 7:
this.state = 14;
// Each pass reads one row and loops back. When NextRow returns false the cursor is closed.
if (_crsr.NextRow()) {
this.state = 9;
}
if (true) break;

case 9:
this.state = 10;
_item = new _itemns();
_item.NS = _crsr.GetString("NSerie");
mostCurrent._clv1._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _createlinha(mostCurrent._clv1._asview().getWidth(),_item,_bsel).getObject()),(Object)(_item));
if (true) break;

case 10:
this.state = 13;
if (_bsel) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_lastpt = 0;
mostCurrent._lastitem = _item;
if (true) break;

case 13:
this.state = 7;
_bsel = false;
if (true) break;

case 14:
this.state = 17;
_crsr.Close();
 if (true) break;

case 16:
this.state = 17;
Common.LogImpl("417563684",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 17:
this.state = 20;
 if (true) break;

case 19:
this.state = 20;
this.catchState = 0;
Common.LogImpl("417563687",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 20:
this.state = -1;
this.catchState = 0;
Common.ReturnFromResumableSub(this,true);
return;
            }
        } 
       catch (Exception e) {
			if (catchState == 0) throw e;
			this.state = catchState;
			processBA.setLastException(e);}
    }
}
}
/**
 * Clears the list and then waits for _listarnserie, passing its result through unchanged.
 */
public static Common.ResumableSubWrapper  _mostarlistanserie() throws Exception{
ResumableSub_MostarListaNSerie rsub = new ResumableSub_MostarListaNSerie(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_MostarListaNSerie extends BA.ResumableSub {
public ResumableSub_MostarListaNSerie(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
boolean _listaok = false;
boolean _bresult = false;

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
mostCurrent._clv1._clear();
Common.WaitFor("complete", processBA, this, _listarnserie());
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
/**
 * Linear search over the row values, ignoring case, that returns at the first match. An empty list
 * gives false without entering the loop.
 */
public static boolean  _pesquisaitem(String _nserieproc) throws Exception{
_itemns _item = null;
int _i = 0;
_item = new _itemns();
{
final int step5 = 1;
final int limit5 = mostCurrent._clv1._getsize()-1;
_i = 0 ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_item = (_itemns)(mostCurrent._clv1._getvalue(_i));
if (_item.NS.toUpperCase().equals(_nserieproc.toUpperCase())) { 
return true;
 };
 }
};
return false;
}
/**
 * Runs once per process. Unlike _globals, it does not reset _bgravar on each create.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_bgravar = false;
return "";
}
public static String  _pulsarwork() throws Exception{
// The halo is centred horizontally at two thirds of the screen height, in grey.
_createhaloeffect((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()),(int) (mostCurrent._activity.getWidth()/(double)2),(int) (mostCurrent._activity.getHeight()*2/(double)3),Colors.Gray);
return "";
}
/**
 * Lets a type 2 user with a product that has no serials type a quantity and fill the list at once.
 * It is allowed only while the list is empty.
 */
public static void  _recolhavalorqt() throws Exception{
ResumableSub_RecolhaValorQT rsub = new ResumableSub_RecolhaValorQT(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_RecolhaValorQT extends BA.ResumableSub {
public ResumableSub_RecolhaValorQT(fazcarga parent) {
this.parent = parent;
}
fazcarga parent;
int _qtin = 0;
int _i = 0;
int _result = 0;
int step18;
int limit18;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_qtin = 0;
_i = 0;
if (true) break;

case 1:
this.state = 34;
if (!mostCurrent._myproduct.UsaNSerie && _mytipoentidade==2) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 33;
if (mostCurrent._clv1._getsize()>0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 33;
Common.MsgboxAsync(BA.ObjectToCharSequence("Só disponível quando a Qt. Entrada ainda está a zero..."),BA.ObjectToCharSequence("Validação da quantidade de entrada"),processBA);
 if (true) break;

case 8:
this.state = 9;
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._numtemplate,"OK","","CANCEL"));
this.state = 35;
return;
case 35:
this.state = 9;
_result = (Integer) result[0];
if (true) break;

case 9:
this.state = 32;
if (_result==_xui.DialogResponse_Positive) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
// The text is parsed as a double and cut to an int. The template pattern allows only 1 to 4
// digits.
_qtin = (int) (Double.parseDouble(mostCurrent._numtemplate._text));
if (true) break;

case 12:
this.state = 31;
// A quantity above the ordered amount is refused; an equal amount is accepted.
if (_qtin>mostCurrent._carregar._dadoscarga.QtEnc) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
this.state = 31;
Common.MsgboxAsync(BA.ObjectToCharSequence("Quantidade de entrada superior ao valor disponível na encomenda..."),BA.ObjectToCharSequence("Validação da quantidade de entrada"),processBA);
 if (true) break;

case 16:
this.state = 17;
Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma a entrada de "+BA.NumberToString(_qtin)+" unidades?"),BA.ObjectToCharSequence("Confirmar Quantidade"),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 36;
return;
case 36:
this.state = 17;
_result = (Integer) result[0];
if (true) break;

case 17:
this.state = 30;
if (_result==DialogResponse.POSITIVE) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
mostCurrent._barra.setVisible(true);
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 37;
return;
case 37:
this.state = 20;
if (true) break;

case 20:
this.state = 29;
step18 = 1;
// Inserts rows 1 to qtin. A quantity of 0 passes the checks but adds no rows.
limit18 = _qtin;
_i = 1 ;
this.state = 38;
if (true) break;

case 38:
this.state = 29;
if ((step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18)) this.state = 22;
if (true) break;

case 39:
this.state = 38;
_i = ((int)(0 + _i + step18)) ;
if (true) break;

case 22:
this.state = 23;
_inserirautonserie();
if (true) break;

case 23:
// yields to the UI every 15 inserted lines
this.state = 28;
// For example, with 40 units the loop yields after rows 15 and 30, so the progress bar and list
// can redraw during a long fill.
if ((_i%15)==0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 28;
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 40;
return;
case 40:
this.state = 28;
if (true) break;

case 28:
this.state = 39;
if (true) break;

case 29:
this.state = 30;
mostCurrent._barra.setVisible(false);
 if (true) break;

case 30:
this.state = 31;
 if (true) break;

case 31:
this.state = 32;
 if (true) break;

case 32:
this.state = 33;
 if (true) break;

case 33:
this.state = 34;
 if (true) break;

case 34:
this.state = -1;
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
/**
 * Empty handlers named after the events that the resumable subs wait for: complete, msgbox_result
 * and objsql_querycomplete.
 */
public static void  _complete(boolean _wait__for_return) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _objsql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
/**
 * Value stored with each list row. Only NS is read or written in this file; Qt stays at the 0 set
 * by Initialize.
 */
public static class _itemns{
public boolean IsInitialized;
public String NS;
public int Qt;
public void Initialize() {
IsInitialized = true;
NS = "";
Qt = 0;
}
@Override
 public String toString() { return BA.TypeToString(this, false);}}
}
