/*
 * Runs the Android screen that closes a load for the current document. It shows the document's
 * customer and lets the user pick a loading date and time, a shipping method read from the
 * database, a volume count and four document flags, then asks for confirmation and calls
 * clsfatura._fecharpedido. The lifecycle methods keep one process-wide BA and create a
 * per-instance BA once the layout has a size. They then raise B4A events such as activity_create,
 * activity_resume, activity_pause, key and menu events into the static subs further down. Most of
 * those subs are resumable state machines that stop at WaitFor and continue when a query, dialog
 * or message box completes. Shared state lives in mostCurrent's fields and in starter._appdefault,
 * which _memorizarvaloresatuais writes back on pause, on leaving and after a successful close.
 */
package ss.pda;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.objects.SQL;

import java.lang.ref.WeakReference;

public class fechofatura extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. It is set in onCreate and onResume, and cleared in onPause
	 * unless dontPause is set. The static subs below reach every view through it, so they assume
	 * it is non-null while they run.
	 */
	public static fechofatura mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero width. It is reset on every onCreate, so
	 * each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as FirstTime and cleared after the first create in the process, so
	 * later instances receive false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by all instances in the process. onCreate builds it only while it is null, so it
	 * outlives individual activities.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing. The next onCreate finishes it if it
     * is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Caches whether activity_keypress exists. It is looked up on the first key press; null means
     * it has not been checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

        @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA, loads the sub table and records the
		// display density used for scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.fechofatura");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (fechofatura).");
				p.finish();
			}
		}
        // The activity stays marked as paused until afterFirstLayout raises the resume event,
        // because the views and activity BA do not exist yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the link to the old instance's BA; afterFirstLayout links the new one once it
        // exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Layout sizes are only known after Android measures the view, so the real creation work
        // is deferred to WaitForLayout.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms on the main handler until the layout has a width, then runs
	 * afterFirstLayout once for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means the layout has not been measured yet, so the poll is posted again
			// 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size so later layout loads work against fixed
			// dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity BA and wrapper, then runs process globals, activity globals,
	 * activity_create and activity_resume in that order. Because of this order, activity_create
	 * always sees freshly initialized fields.
	 */
	private void afterFirstLayout() {
        // Skipped when a newer instance has become mostCurrent while this one waited for its
        // layout.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.fechofatura");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the framework is told about the new activity objects before the normal
        // events run.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.fechofatura", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before the activity globals and activity_create use the
        // starter and other modules.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (fechofatura) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create led to another instance becoming mostCurrent, this instance raises no
		// resume event.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fechofatura) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is rebuilt through reflection, so items added during
        // activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items are only collected here; onCreateOptionsMenu turns them into Android menu items.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled through reflection, and only when the
            // activity_actionbarhomeclick sub exists.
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
		// Returning false shows no options menu when no items were added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are shown in the action bar; the rest stay in
                    // the overflow menu.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so an item named MnuSave raises
			// mnusave_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This id is the one treated as the action-bar home button: it raises
    // activity_actionbarhomeclick and consumes the selection, while every other item gets the
    // default handling.
    if (item.getItemId() == 16908332) {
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
       // The focus event is raised only when a sub for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Forwards a menu click to the item's eventName plus _click, with the item title as sender,
	 * and always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return fechofatura.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
            // A hook returning true consumes the key before any event is raised.
            if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
                return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and later, back is posted to the handler and reported as handled at once.
			// The activity_keypress sub and any finish then run after onKeyDown returns.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously, so the sub's return value decides whether
				// the system also sees the key.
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
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result on back finishes the
			// activity, and a false result on any other key falls through to the default handling.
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
		// The existence of activity_keyup is looked up once and cached, like onKeySubExist.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with key presses, null or true from activity_keyup consumes the key.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls return it instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so an instance paused before its
        // layout was ready raises no pause event.
        if (_activity == null)
            return;
        // A stale instance that is no longer in front raises no pause event.
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (fechofatura) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (fechofatura) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Only a real pause marks the process as paused and clears mostCurrent, which stops static
        // subs from reaching this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause without finishing is remembered, so the next onCreate can finish this instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The activity is being destroyed, so nothing is left for the next onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised directly, and ResumeMessage checks
        	// that this instance is still current when it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the post runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			fechofatura current = mostCurrent;
			// Drops the resume if the activity paused again or another instance came to the front
			// before the post ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (fechofatura) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result goes to the framework first, then the hook sees only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals for the current instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with the permission name and
        // whether its grant result equals zero. It assumes both arrays have the same length.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Runs initializeProcessGlobals on the package's main class through reflection. Any
            // failure is rethrown unchecked, which stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String _apptitle = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * One dialog object serves the date, time and text dialogs. Each caller sets its own title and
 * colours before showing it, because the previous caller may have changed them.
 */
public ss.pda.b4xdialog _dialog = null;
public ss.pda.b4xdatetemplate _datetemplate = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _base = null;
public ss.pda.b4xinputtemplate _timetemplate = null;
public ss.pda.b4xcombobox _ecrlistaexp = null;
public ss.pda.swiftbutton _btndate = null;
public ss.pda.swiftbutton _btntime = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkfixa = null;
/**
 * Shipping method names that feed _ecrlistaexp. It is filled by _carregarexpedicao, or holds the
 * single "-x-" entry when loading fails.
 */
public anywheresoftware.b4a.objects.collections.List _items = null;
/**
 * The document being closed. activity_create copies it from starter._documento, and
 * btConcluir_Click closes it through _fecharpedido.
 */
public ss.pda.clsfatura _objdoc = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcliente = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltxt = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chksel = null;
public b4a.example3.customlistview _clv1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkdoc = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chketiq = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkgte = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkguia = null;
public ss.pda.swiftbutton _btntextos = null;
/**
 * Gate for _chksel_checkedchange. It is false while the text list is being built, so filling the
 * rows writes nothing to the database.
 */
public static boolean _editenable = false;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrvol = null;
/**
 * Holds the current time in ticks as text; it is set and logged by btConcluir_Click only.
 */
public static String _mysysdate = "";
public b4a.example.dateutils _dateutils = null;
public ss.pda.main _main = null;
public ss.pda.starter _starter = null;
public ss.pda.menugestao _menugestao = null;
public ss.pda.invgest _invgest = null;
public ss.pda.rot _rot = null;
public ss.pda.carregar _carregar = null;
public ss.pda.conferir _conferir = null;
public ss.pda.config _config = null;
public ss.pda.fazcarga _fazcarga = null;
public ss.pda.fechoguia _fechoguia = null;
public ss.pda.gestao _gestao = null;
public ss.pda.invcons _invcons = null;
public ss.pda.inventario _inventario = null;
public ss.pda.invgosys _invgosys = null;
public ss.pda.invrec1 _invrec1 = null;
public ss.pda.invrec2 _invrec2 = null;
public ss.pda.lercodebar _lercodebar = null;
public ss.pda.menuinv _menuinv = null;
public ss.pda.produto _produto = null;
public ss.pda.rentidade _rentidade = null;
public ss.pda.xuiviewsutils _xuiviewsutils = null;
public static void  _activity_create(boolean _firsttime) throws Exception{
// Passing null as parent is harmless: reads such as parent.mostCurrent and parent._apptitle are
// static field reads, so the null reference is never dereferenced.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(ss.pda.fechofatura parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.pda.fechofatura parent;
boolean _firsttime;
/**
 * Receives the boolean result of each awaited load: first the shipping methods, then the texts.
 */
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one state. A WaitFor stores the next state and returns, and the framework
    // calls resume again with the awaited values in result.
    while (true) {
if (state == -1)
    return;
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// Copies the document first, because the customer label a few lines down reads _objdoc._entidade.
parent.mostCurrent._objdoc = parent.mostCurrent._starter._documento;
// The layout has to be loaded before any line below touches the views it provides.
parent.mostCurrent._activity.LoadLayout("ecrFechoFT",mostCurrent.activityBA);
parent._apptitle = "Fechar Carga";
// The activity's root view, wrapped as a B4XView, becomes the base that _dialog draws over.
parent.mostCurrent._base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject());
parent.mostCurrent._dialog._initialize(mostCurrent.activityBA,parent.mostCurrent._base);
parent.mostCurrent._dialog._title = "Carga";
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
parent.mostCurrent._dialog._bordercolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
parent.mostCurrent._dialog._bodytextcolor = anywheresoftware.b4a.keywords.Common.Colors.Green;
// Shows the customer as "Codigo - Nome" from the document's entity.
parent.mostCurrent._lblcliente.setText(BA.ObjectToCharSequence(parent.mostCurrent._objdoc._entidade.Codigo +" - "+parent.mostCurrent._objdoc._entidade.Nome ));
parent.mostCurrent._ecrvol.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
parent.mostCurrent._datetemplate._selectedcolor = anywheresoftware.b4a.keywords.Common.Colors.Red;
// The minimum and maximum year both start as the current year, so the date picker is limited to
// this year unless the next state raises the maximum.
parent.mostCurrent._datetemplate._minyear = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
parent.mostCurrent._datetemplate._maxyear = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
break;

case 1:
this.state = 4;
// on 31 December dates of the next year can be chosen too
if (anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==12 && anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==31) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._datetemplate._maxyear = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+1;
break;

case 4:
this.state = 5;
// The date format is set process-wide. It has to stay yyyy-MM-dd, because btConcluir_Click
// compares dates as plain strings.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
parent.mostCurrent._btndate._xlbl.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appdefault.DtCarga ));
parent.mostCurrent._timetemplate._initialize(mostCurrent.activityBA);
parent.mostCurrent._timetemplate._lbltitle.setText(BA.ObjectToCharSequence("Hora de Carga"));
// Accepts only two-digit 24-hour times: "07:45" and "23:59" match, while "7:45" and "24:00" do
// not.
parent.mostCurrent._timetemplate._regexpattern = "^(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$";
parent.mostCurrent._btntime._xlbl.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appdefault.HrCarga ));
parent.mostCurrent._chkfixa.setChecked(parent.mostCurrent._starter._appdefault.DtHrFixa );
// Called directly so the enabled state of the date and time buttons matches the restored checkbox
// before the screen is used.
parent._chkfixa_checkedchange(parent.mostCurrent._chkfixa.getChecked());
// The list must be initialized before _carregarexpedicao adds rows to it.
parent.mostCurrent._items.Initialize();
// Waits on the complete event of _carregarexpedicao; state 19 picks up its boolean result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._carregarexpedicao());
this.state = 19;
return;
case 19:
this.state = 5;
_success = (Boolean) result[0];
break;

case 5:
this.state = 8;
if (!_success) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
// placeholder entry when the shipping methods could not be loaded
parent.mostCurrent._items.Add((Object)("-x-"));
break;

case 8:
this.state = 9;
// Index 0 is selected first, so a valid entry is chosen even when no shipping method was saved.
parent.mostCurrent._ecrlistaexp._setitems(parent.mostCurrent._items);
parent.mostCurrent._ecrlistaexp._setselectedindex((int) (0));
break;

case 9:
this.state = 12;
// A saved shipping method is selected again. If it is not in the list, the index from _indexof is
// used as it is, and btConcluir_Click rejects a negative selected index.
if (parent.mostCurrent._starter._appdefault.Expedicao .length()>0) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
parent.mostCurrent._ecrlistaexp._setselectedindex(parent.mostCurrent._ecrlistaexp._indexof(parent.mostCurrent._starter._appdefault.Expedicao ));
break;

case 12:
this.state = 13;
// The four flags are always restored from the saved defaults, even when the fixed checkbox is off.
parent.mostCurrent._chkdoc.setChecked(parent.mostCurrent._starter._appdefault.bDoc );
parent.mostCurrent._chkguia.setChecked(parent.mostCurrent._starter._appdefault.bGuia );
parent.mostCurrent._chketiq.setChecked(parent.mostCurrent._starter._appdefault.bEtiq );
parent.mostCurrent._chkgte.setChecked(parent.mostCurrent._starter._appdefault.bGTE );
break;

case 13:
this.state = 18;
// With texts, the button is enabled and the text dialog opens at once. activity_create only ends
// after the user closes that dialog.
if (parent.mostCurrent._objdoc._temtextos ) { 
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
parent.mostCurrent._btntextos._setenabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._carregartextos());
this.state = 20;
return;
case 20:
this.state = 18;
_success = (Boolean) result[0];
break;

case 17:
this.state = 18;
parent.mostCurrent._btntextos._setenabled(anywheresoftware.b4a.keywords.Common.False);
break;

case 18:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Saves the current choices whenever the activity pauses, including when it is leaving.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_memorizarvaloresatuais();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Leaves the screen after saving the choices, without closing the document.
 */
public static String  _btcarga_click() throws Exception{
_memorizarvaloresatuais();
mostCurrent._activity.Finish();
return "";
}
/**
 * Validates the form, shows a summary for confirmation and closes the document only when the user
 * answers Sim.
 */
public static void  _btconcluir_click() throws Exception{
ResumableSub_btConcluir_Click rsub = new ResumableSub_btConcluir_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btConcluir_Click extends BA.ResumableSub {
public ResumableSub_btConcluir_Click(ss.pda.fechofatura parent) {
this.parent = parent;
}
ss.pda.fechofatura parent;
String _sdoc = "";
String _sguia = "";
String _setiq = "";
String _sgte = "";
int _result = 0;
String _mydata = "";
String _cargadt = "";
String _myhora = "";
String _cargahr = "";
boolean _bsaida = false;
String _smsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
if (state == -1)
    return;
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// The current time in ticks is stored and logged only; the checks below use formatted text
// instead.
parent._mysysdate = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
anywheresoftware.b4a.keywords.Common.LogImpl("419857412","data do systema: "+parent._mysysdate,0);
break;

case 1:
this.state = 56;
// The checks run in order, so a missing shipping method is reported before a bad volume count.
if (parent.mostCurrent._ecrlistaexp._getselectedindex()<0) { 
this.state = 3;
}else if (anywheresoftware.b4a.keywords.Common.IsNumber(parent.mostCurrent._ecrvol.getText())==anywheresoftware.b4a.keywords.Common.False || (parent.mostCurrent._ecrvol.getText().length()==0)) { 
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 56;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar o meio de expedição..."),BA.ObjectToCharSequence(parent._apptitle),processBA);
break;

case 5:
this.state = 56;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar o nº de volumes..."),BA.ObjectToCharSequence(parent._apptitle),processBA);
parent.mostCurrent._ecrvol.RequestFocus();
break;

case 7:
this.state = 8;
// Sim/Não texts for the four flags are used only in the confirmation summary.
_sdoc = "";
_sguia = "";
_setiq = "";
_sgte = "";
break;

case 8:
this.state = 15;
if (parent.mostCurrent._chkdoc.getChecked()) { 
this.state = 10;
}else {
this.state = 12;
}
break;

case 10:
this.state = 15;
_sdoc = "Sim";
break;

case 12:
this.state = 15;
_sdoc = "Não";
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 23;
if (parent.mostCurrent._chkguia.getChecked()) { 
this.state = 18;
}else {
this.state = 20;
}
break;

case 18:
this.state = 23;
_sguia = "Sim";
break;

case 20:
this.state = 23;
_sguia = "Não";
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 31;
if (parent.mostCurrent._chketiq.getChecked()) { 
this.state = 26;
}else {
this.state = 28;
}
break;

case 26:
this.state = 31;
_setiq = "Sim";
break;

case 28:
this.state = 31;
_setiq = "Não";
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 39;
if (parent.mostCurrent._chkgte.getChecked()) { 
this.state = 34;
}else {
this.state = 36;
}
break;

case 34:
this.state = 39;
_sgte = "Sim";
break;

case 36:
this.state = 39;
_sgte = "Não";
break;

case 39:
this.state = 40;
// Both the format and the reading of now are set here, so the comparison below uses the same text
// layout as the date button.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_mydata = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_cargadt = parent.mostCurrent._btndate._xlbl.getText();
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_myhora = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_cargahr = parent.mostCurrent._btntime._xlbl.getText();
anywheresoftware.b4a.keywords.Common.LogImpl("419857439",_cargadt,0);
anywheresoftware.b4a.keywords.Common.LogImpl("419857440",_mydata,0);
// Logs the raw comparison results used by the check in state 40.
anywheresoftware.b4a.keywords.Common.LogImpl("419857441",BA.NumberToString(_cargadt.compareTo(_mydata)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("419857443",BA.NumberToString(_cargahr.compareTo(_myhora)),0);
break;

case 40:
// String comparison gives time order here because both sides are zero-padded yyyy-MM-dd and HH:mm
// text. For example, with today's date and cargahr "09:30" against myhora "10:05", compareTo is
// negative and state 42 rejects the entry.
this.state = 55;
// the loading date and time must not lie in the past
if (_cargadt.compareTo(_mydata)<0 || ((_cargadt.compareTo(_mydata)==0) && (_cargahr.compareTo(_myhora)<0))) { 
this.state = 42;
}else {
this.state = 44;
}
break;

case 42:
this.state = 55;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Verifique data de carga e/ou hora de carga..."),BA.ObjectToCharSequence(parent._apptitle),processBA);
break;

case 44:
this.state = 45;
_smsg = "";
// Builds the multi-line summary of date, time, shipping method, volumes and the four flags for the
// confirmation box.
_smsg = "Carga no dia "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cargadt))+" às "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cargahr))+"\nExpedição: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._ecrlistaexp._getselecteditem()))+"\nNº Volumes: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._ecrvol.getText()))+"\nDocumento :"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sdoc))+"\nEtiquetas :"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_setiq))+"\nGuia      :"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sguia))+"\nGuia Envio:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sgte))+"\nConfirma estes dados?";
// The positive button is Sim, cancel is empty and negative is Não; there is no icon and the box is
// not cancelable.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(_smsg),BA.ObjectToCharSequence(parent._apptitle),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 57;
return;
case 57:
this.state = 45;
_result = (Integer) result[0];
break;

case 45:
this.state = 54;
// Any answer other than the positive one ends the sub without changes.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 47;
}
break;

case 47:
this.state = 48;
// Volumes are parsed as a double and truncated to int, so "3.7" is passed as 3. The date, time and
// flags go in as the screen shows them.
_bsaida = parent.mostCurrent._objdoc._fecharpedido(_cargadt,_cargahr,(int) Double.parseDouble(parent.mostCurrent._ecrvol.getText()),parent.mostCurrent._ecrlistaexp._getselecteditem(),parent.mostCurrent._chkdoc.getChecked(),parent.mostCurrent._chkguia.getChecked(),parent.mostCurrent._chketiq.getChecked(),parent.mostCurrent._chkgte.getChecked());
break;

case 48:
this.state = 53;
if (_bsaida) { 
this.state = 50;
}else {
this.state = 52;
}
break;

case 50:
this.state = 53;
// Tells the starter to return to the entity after a successful close, then saves the choices and
// leaves.
parent.mostCurrent._starter._breturnentidade = anywheresoftware.b4a.keywords.Common.True;
_memorizarvaloresatuais();
parent.mostCurrent._activity.Finish();
break;

case 52:
this.state = 53;
// On failure the document's own message is shown and the screen stays open.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(parent.mostCurrent._objdoc._mensagem),BA.ObjectToCharSequence(parent._apptitle),processBA);
break;

case 53:
this.state = 54;
break;

case 54:
this.state = 55;
break;

case 55:
this.state = 56;
break;

case 56:
this.state = -1;
break;

}
    }
}
}
/**
 * Opens the date template in _dialog and writes the picked date to the date button only when the
 * result is positive.
 */
public static void  _btndate_click() throws Exception{
ResumableSub_btnDate_Click rsub = new ResumableSub_btnDate_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDate_Click extends BA.ResumableSub {
public ResumableSub_btnDate_Click(ss.pda.fechofatura parent) {
this.parent = parent;
}
ss.pda.fechofatura parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
if (state == -1)
    return;
switch (state) {
case -1:
return;
case 0:
this.state = 1;
parent.mostCurrent._dialog._title = "Data de Carga";
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
parent.mostCurrent._dialog._bordercolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
parent.mostCurrent._dialog._bodytextcolor = anywheresoftware.b4a.keywords.Common.Colors.Green;
// The template is shown with an empty OK text and a CANCEL button.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._datetemplate,"","","CANCEL"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
// Writes the date in the same yyyy-MM-dd text that btConcluir_Click compares against the current
// date.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
parent.mostCurrent._btndate._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(parent.mostCurrent._datetemplate._getdate())));
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Reloads the texts and reopens the text dialog. The success flag is stored and not used further.
 */
public static void  _btntextos_click() throws Exception{
ResumableSub_btnTextos_Click rsub = new ResumableSub_btnTextos_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnTextos_Click extends BA.ResumableSub {
public ResumableSub_btnTextos_Click(ss.pda.fechofatura parent) {
this.parent = parent;
}
ss.pda.fechofatura parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
if (state == -1)
    return;
switch (state) {
case -1:
return;
case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._carregartextos());
this.state = 1;
return;
case 1:
this.state = -1;
_success = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Opens the time input in _dialog, starting from the current label, and writes the entered text
 * back only on OK.
 */
public static void  _btntime_click() throws Exception{
ResumableSub_btnTime_Click rsub = new ResumableSub_btnTime_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnTime_Click extends BA.ResumableSub {
public ResumableSub_btnTime_Click(ss.pda.fechofatura parent) {
this.parent = parent;
}
ss.pda.fechofatura parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
if (state == -1)
    return;
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// The pattern is set again before every show, so the input is always checked against the
// 00:00–23:59 format.
parent.mostCurrent._timetemplate._regexpattern = "^(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$";
// The time dialog opens with the current label text; the label is written back only on OK.
parent.mostCurrent._timetemplate._text = parent.mostCurrent._btntime._xlbl.getText();
parent.mostCurrent._dialog._title = "Dados p/ carga";
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
parent.mostCurrent._dialog._bordercolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
parent.mostCurrent._dialog._bodytextcolor = anywheresoftware.b4a.keywords.Common.Colors.Green;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._timetemplate,"OK","","CANCEL"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._btntime._xlbl.setText(BA.ObjectToCharSequence(parent.mostCurrent._timetemplate._text));
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Starts the load and returns a wrapper right after the first resume. Callers wait on its complete
 * event to get the boolean result.
 */
public static Common.ResumableSubWrapper  _carregarexpedicao() throws Exception{
ResumableSub_CarregarExpedicao rsub = new ResumableSub_CarregarExpedicao(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CarregarExpedicao extends BA.ResumableSub {
public ResumableSub_CarregarExpedicao(ss.pda.fechofatura parent) {
this.parent = parent;
}
ss.pda.fechofatura parent;
boolean _bsaida = false;
String _mysql = "";
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
// Exceptions thrown inside a state jump to catchState when it is non-zero; otherwise they are
// rethrown.
try {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
_mysql = "";
break;

case 1:
this.state = 14;
// Marks states 3 to 11 as guarded, so any failure there lands in state 13.
this.catchState = 13;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 13;
// Reads one name per NumLinTab, the largest DescTab, for table code M. The line number must sort
// strictly between '00' and '99' as text, and names come back ordered by line number.
_mysql = "SELECT MAX(DescTab) as MeioExp  FROM TabTabelas  WHERE CodTaB = 'M'  AND NumLinTab > '00' and NumLinTab < '99'  GROUP BY NUMLINTAB  ORDER BY NUMLINTAB ";
anywheresoftware.b4a.keywords.Common.LogImpl("419529742",_mysql,0);
// The ObjSQL prefix makes the query raise objsql_querycomplete, which is the event the WaitFor
// below listens for.
_sf = parent.mostCurrent._starter._objsql.ExecQueryAsync(processBA,"ObjSQL",_mysql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
this.state = 15;
return;
case 15:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 11;
if (_success) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
// Adds every row's MeioExp to _items, then closes the cursor.
if (_crsr.NextRow()) {
this.state = 9;
}
break;

case 9:
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("419529748","Exp: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_crsr.GetString("MeioExp"))),0);
parent.mostCurrent._items.Add((Object)(_crsr.GetString("MeioExp")));
break;

case 10:
this.state = 11;
_crsr.Close();
break;

case 11:
this.state = 14;
// The result is true only when the query succeeded. A successful query with no rows still returns
// true, which leaves _items empty.
_bsaida = _success;
break;

case 13:
this.state = 14;
this.catchState = 0;
// Any failure in the guarded states returns false, so activity_create adds the "-x-" placeholder.
_bsaida = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("419529756",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
break;

case 14:
this.state = -1;
this.catchState = 0;
// Hands _bsaida to the waiting caller as result[0] of its complete event.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsaida);
return;

            }
}
catch (Exception e) {
if (this.catchState == 0)
    throw e;
// Records the exception so the catch state can log it through LastException.
this.state = this.catchState;
processBA.setLastException(e);
}
        }
    }
}
/**
 * Builds one 50-dip-high row for the text list. Loading ecrLinTexto makes _chksel and _lbltxt
 * refer to this row's views, so they are set straight after the load.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createitemtexto(int _width,ss.pda.fechofatura._linhatxt _item) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = mostCurrent._xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_width,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
_p.LoadLayout("ecrLinTexto",mostCurrent.activityBA);
// A row counts as selected only when Sel is exactly 1.
mostCurrent._chksel.setChecked((_item.Sel ==1));
mostCurrent._lbltxt.setText(BA.ObjectToCharSequence(_item.texto ));
return (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_p.getObject()));
}
/**
 * When the date and time are fixed, both buttons are disabled, so the saved values are used
 * unchanged.
 */
public static String  _chkfixa_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._btndate._setenabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btntime._setenabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._btndate._setenabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btntime._setenabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _chksel_checkedchange(boolean _checked) throws Exception{
if (_editenable) { 
// The sender is the checkbox inside a row; _getitemfromview maps it to that row's index, whose
// stored value is the row's _linhatxt.
int _index = mostCurrent._clv1._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
int _id = ((ss.pda.fechofatura._linhatxt) mostCurrent._clv1._getvalue(_index)).Id;
// toggles the selection flag of the text line
String _sql = "UPDATE EncTx"+mostCurrent._starter._appdados.CodPAD+" SET LinhaSel = ABS(LinhaSel - 1)  WHERE IdTx = "+BA.NumberToString(_id);
// Runs at once and synchronously. A LinhaSel of 1 gives ABS(0) = 0, and 0 gives ABS(-1) = 1.
mostCurrent._starter._objsql.ExecNonQuery(_sql);
 };
return "";
}
/**
 * Fills _clv1 with the text lines from the device's EncTx table, shows them in _dialog and returns
 * whether the query succeeded once the user closes the dialog.
 */
public static Common.ResumableSubWrapper  _carregartextos() throws Exception{
ResumableSub_CarregarTextos rsub = new ResumableSub_CarregarTextos(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CarregarTextos extends BA.ResumableSub {
public ResumableSub_CarregarTextos(ss.pda.fechofatura parent) {
this.parent = parent;
}
ss.pda.fechofatura parent;
anywheresoftware.b4a.objects.B4XViewWrapper _d = null;
boolean _bsaida = false;
String _mysql = "";
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;
ss.pda.fechofatura._linhatxt _item = null;
int _result = 0;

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
_d = new anywheresoftware.b4a.objects.B4XViewWrapper();
_d = mostCurrent._xui.CreatePanel(processBA,"");
_bsaida = anywheresoftware.b4a.keywords.Common.False;
// Places the panel at 10% from the left and 20% from the top, sized 80% by 60% of the screen: on a
// screen 1000 pixels wide, for example, it starts at 100 and is 800 wide.
_d.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (60),mostCurrent.activityBA));
_d.LoadLayout("ecrTextos",mostCurrent.activityBA);
parent.mostCurrent._dialog._title = "Textos p/ Documento";
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._dialog._borderwidth = 2;
parent.mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
parent.mostCurrent._dialog._bordercolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
parent.mostCurrent._dialog._bodytextcolor = anywheresoftware.b4a.keywords.Common.Colors.Green;
// keeps checkbox events from writing while the list is being filled
_editenable = anywheresoftware.b4a.keywords.Common.False;
break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 9;
break;

case 4:
this.state = 7;
// Removes index 0 until the list is empty. A failure while clearing is logged in state 9, and the
// query still runs.
if (parent.mostCurrent._clv1._getsize()>0) {
this.state = 6;
}
break;

case 6:
this.state = 4;
parent.mostCurrent._clv1._removeat((int) (0));
break;

case 7:
this.state = 10;
break;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("419595288",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
break;

case 10:
this.state = 11;
this.catchState = 0;
_mysql = "";
break;

case 11:
this.state = 24;
this.catchState = 23;
this.state = 13;
break;

case 13:
this.state = 14;
this.catchState = 23;
// The table name ends with the device's CodPAD, the same suffix _chksel_checkedchange writes to.
_mysql = "SELECT *  FROM EncTx"+parent.mostCurrent._starter._appdados.CodPAD+" ORDER by IdTx ";
anywheresoftware.b4a.keywords.Common.LogImpl("419595299",_mysql,0);
_sf = parent.mostCurrent._starter._objsql.ExecQueryAsync(processBA,"ObjSQL",_mysql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
this.state = 25;
return;
case 25:
this.state = 14;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 14:
this.state = 21;
if (_success) { 
this.state = 16;
}
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 20;
if (_crsr.NextRow()) {
this.state = 19;
}
break;

case 19:
this.state = 17;
// Each row keeps its IdTx as Id, so a later checkbox change can update the right row.
_item = new ss.pda.fechofatura._linhatxt();
_item.Id = _crsr.GetInt("IdTx");
_item.Sel = _crsr.GetInt("LinhaSel");
_item.texto = _crsr.GetString("Texto");
// Rows are built as wide as the list view, and the _linhatxt is stored as the row value.
parent.mostCurrent._clv1._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_createitemtexto(parent.mostCurrent._clv1._asview().getWidth(),_item).getObject()))),(Object)(_item));
break;

case 20:
this.state = 21;
_crsr.Close();
_bsaida = _success;
break;

case 21:
this.state = 24;
break;

case 23:
this.state = 24;
this.catchState = 0;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("419595319",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
break;

case 24:
this.state = -1;
this.catchState = 0;
// Checkbox changes are allowed to write only after every row is in place.
_editenable = anywheresoftware.b4a.keywords.Common.True;
// The dialog has only a FECHAR button, and the result is returned only after the user closes it.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showcustom(_d,"","","FECHAR"));
this.state = 26;
return;
case 26:
this.state = -1;
_result = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsaida);
return;

            }
}
catch (Exception e) {
if (this.catchState == 0)
    throw e;
this.state = this.catchState;
processBA.setLastException(e);
}
        }
    }
}
/**
 * Sets the activity's globals, the instance's and the static ones, each time the activity is
 * created, before activity_create runs.
 */
public static String  _globals() throws Exception{
// Every view and helper gets a fresh wrapper; loading the layout and the initialize calls in
// activity_create then set them up.
_apptitle = "";
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._dialog = new ss.pda.b4xdialog();
mostCurrent._datetemplate = new ss.pda.b4xdatetemplate();
mostCurrent._base = new anywheresoftware.b4a.objects.B4XViewWrapper();
mostCurrent._timetemplate = new ss.pda.b4xinputtemplate();
mostCurrent._ecrlistaexp = new ss.pda.b4xcombobox();
mostCurrent._btndate = new ss.pda.swiftbutton();
mostCurrent._btntime = new ss.pda.swiftbutton();
mostCurrent._chkfixa = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._items = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._objdoc = new ss.pda.clsfatura();
mostCurrent._lblcliente = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbltxt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._chksel = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._clv1 = new b4a.example3.customlistview();
mostCurrent._chkdoc = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chketiq = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkgte = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkguia = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btntextos = new ss.pda.swiftbutton();
// Keeps row checkbox events from writing until _carregartextos has filled the list.
_editenable = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ecrvol = new anywheresoftware.b4a.objects.EditTextWrapper();
_mysysdate = "";
return "";
}
/**
 * Saves the screen's current choices into starter._appdefault, which activity_create reads back on
 * the next visit.
 */
public static String  _memorizarvaloresatuais() throws Exception{
// Date, time and the four flags are saved only while the fixed checkbox is on. Otherwise the
// earlier saved values stay as they were.
if (mostCurrent._chkfixa.getChecked()) { 
mostCurrent._starter._appdefault.DtCarga  = mostCurrent._btndate._xlbl.getText();
mostCurrent._starter._appdefault.HrCarga  = mostCurrent._btntime._xlbl.getText();
mostCurrent._starter._appdefault.bDoc  = mostCurrent._chkdoc.getChecked();
mostCurrent._starter._appdefault.bGuia  = mostCurrent._chkguia.getChecked();
mostCurrent._starter._appdefault.bEtiq  = mostCurrent._chketiq.getChecked();
mostCurrent._starter._appdefault.bGTE  = mostCurrent._chkgte.getChecked();
 };
// The fixed flag and the selected shipping method are saved every time, even when the fixed
// checkbox is off.
mostCurrent._starter._appdefault.DtHrFixa  = mostCurrent._chkfixa.getChecked();
mostCurrent._starter._appdefault.Expedicao  = mostCurrent._ecrlistaexp._getselecteditem();
anywheresoftware.b4a.keywords.Common.LogImpl("419922959","EXIT:"+mostCurrent._starter._appdefault.Expedicao ,0);
return "";
}
/**
 * Empty subs for the event names that the resumable subs wait on; the values reach the waiting sub
 * through WaitFor.
 */
public static void  _complete(boolean _success) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _objsql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * One text line of the document: Id is IdTx, Sel is LinhaSel (1 when selected) and texto is the
 * line's text.
 */
public static class _linhatxt{
public boolean IsInitialized;
public int Id;
public int Sel;
public String texto;
public void Initialize() {
IsInitialized = true;
Id = 0;
Sel = 0;
texto = "";
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
}
