/*
 * Shows the management menu and routes its buttons: the two document buttons run a resumable
 * routine that sets up the shared document in starter, waits for its warehouse check and only then
 * opens the entity screen, while the other buttons just start or finish activities. onCreate
 * builds or reuses a process-wide BA and defers the real setup to WaitForLayout. Once the layout
 * has a size, afterFirstLayout runs the process globals, the globals and activity_create in that
 * order, then raises resume. mostCurrent and previousOne are static and shared by every instance,
 * and the static event subs reach the views only through mostCurrent.
 */
package ss.pda;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Menu of the server side, started by gestao after a successful login. "Carga" (customers, TipoEnt 1)
 * and "Entrada" (suppliers, TipoEnt 2) prepare starter._documento for that entity type and the
 * default warehouse, then open rentidade; "Inventário" opens invgest and "Configuração" config.
 */
public class menugestao extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is true; every static
	 * sub below dereferences it, so those subs must only run while an instance is current.
	 */
	public static menugestao mostCurrent;
	/**
	 * Shared with WaitForLayout: reset to false in each onCreate and set once the layout is
	 * measured, so a poll still queued for an earlier instance returns without running creation a
	 * second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of this process; it is passed to that event as its
	 * firsttime argument and decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
public Common __c = null;
/**
 * Holds the activity title captured in activity_create and reused as the title of the warehouse
 * error box; it stays empty until the first create.
 */
public static String _titulomsg = "";
/**
 * Bound by LoadLayout to the info label; the globals sub replaces it with a fresh wrapper before
 * every layout load.
 */
public LabelWrapper _lblmenuinfo = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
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
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is built once per process. A later onCreate reuses it and finishes the
		// instance kept in previousOne, so two copies of this screen never stay alive together.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.menugestao");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (menugestao).");
				p.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout raises activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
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
			// A width of 0 means the view is not measured yet, so the same runnable is reposted
			// every 5 ms on the main handler until it is.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params, replacing any wrap or match rule
			// with fixed pixel values before views are added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after measurement and returns early if another instance became
	 * current meanwhile, since every event it raises acts through mostCurrent.
	 */
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.menugestao");
		// The process BA gets only a weak reference, so it never keeps this activity alive after
		// Android destroys it.
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        // The SHELL and CREATE events are raised only when the runtime check reports shell mode;
        // the normal create path below runs in both cases.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.menugestao", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals must exist before the activity globals and before activity_create reads
		// them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (menugestao) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and onPause then clears mostCurrent. Resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menugestao) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called by reflection behind the API level 11 check, so that the options menu is
				// rebuilt with any items activity_create added through addMenuItem.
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
			// Event names are lowercased with BA.cul, so an item whose event is named Save raises
			// the sub save_click.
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
			// The item title is the event sender, and returning true tells Android that the click
			// is handled.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	/**
	 * Class handle that other screens pass to StartActivity to open this one.
	 */
	public static Class<?> getObject() {
		return menugestao.class;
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
		// Closes any open message box before the pause event, so it cannot stay on screen after
		// the activity is gone.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (menugestao) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menugestao) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // With mostCurrent cleared, a ResumeMessage still queued for this instance finds no
            // match and drops its resume.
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
		// Cleared so that the next onCreate does not try to finish an instance that is already
		// destroyed.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // When activityBA is still null, afterFirstLayout has not run yet and will raise the
        // resume event itself.
        if (activityBA != null) { 
            // The resume event is posted, not raised here, so it runs on the main handler after
            // onResume and the hook have returned.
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
            // Reads mostCurrent once and compares it with the captured instance, so a resume
            // posted for an instance that was paused or replaced meanwhile is dropped.
            menugestao mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menugestao) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // The hook gets only the request and result codes; the intent itself goes only to the
        // process BA.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which creates empty view wrappers for LoadLayout to bind.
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
 * Loads ecrMenuGestao, keeps the title for later boxes and shows the company and user names joined
 * by " - ", for example A and B give "A - B"; starter._appemp and starter._appuser must be set
 * before this screen opens.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ecrMenuGestao",mostCurrent.activityBA);
_titulomsg = BA.ObjectToString(mostCurrent._activity.getTitle());
mostCurrent._lblmenuinfo.setText(BA.ObjectToCharSequence(mostCurrent._starter._appemp.Nome+" - "+mostCurrent._starter._appuser.Nome));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * The resumable result is discarded, and the click returns as soon as the routine reaches its
 * first wait.
 */
public static String  _btcarga_click() throws Exception{
// Customers' orders
_iniciardocumento((int) (1));
return "";
}
public static String  _btconfig_click() throws Exception{
Common.StartActivity(processBA,(Object)("config"));
return "";
}
public static String  _btentrada_click() throws Exception{
// Suppliers' goods
_iniciardocumento((int) (2));
return "";
}
public static String  _btinventario_click() throws Exception{
Common.StartActivity(processBA,(Object)("invgest"));
return "";
}
/**
 * Finish makes isFinishing true in the following onPause, so this instance is not stored in
 * previousOne.
 */
public static String  _btsair_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Has no body; the value of each complete event reaches the waiting routine through its resume
 * call instead.
 */
public static void  _complete(boolean _result) throws Exception{
}
public static String  _globals() throws Exception{
mostCurrent._lblmenuinfo = new LabelWrapper();
return "";
}
/**
 * Sets the entity type, prepares the document for it (the tables carry CodPAD) and checks the
 * default warehouse. Only a valid warehouse opens the entity screen; otherwise the class's
 * message is shown.
 */
public static Common.ResumableSubWrapper  _iniciardocumento(int _tipoent) throws Exception{
// parent is null, and the routine never reads it; it works only through static fields and
// mostCurrent.
ResumableSub_IniciarDocumento rsub = new ResumableSub_IniciarDocumento(null,_tipoent);
// The first resume runs case 0 at once and returns at the WaitFor; the rest runs when the complete
// event arrives.
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for IniciarDocumento: state names the next case, the loop goes on until a case
 * returns, and the warehouse result comes back in resume's result array.
 */
public static class ResumableSub_IniciarDocumento extends BA.ResumableSub {
public ResumableSub_IniciarDocumento(menugestao parent,int _tipoent) {
this.parent = parent;
this._tipoent = _tipoent;
}
menugestao parent;
int _tipoent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Trace for a valid warehouse: case 0 waits and sets 5; a resume with true goes 5, 1, 3 to
        // start rentidade, then 4 returns true. An invalid warehouse goes 5, 1, 2, 4, shows the
        // message and returns false.
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// TipoEnt must be stored before _initialize, which receives it as its last argument.
starter._appuser.TipoEnt = _tipoent;
starter._documento._initialize(mostCurrent.activityBA,starter._objsql,starter._appdados.CodPAD,starter._appuser.TipoEnt);
Common.WaitFor("complete", processBA, this, starter._documento._validararmazem(starter._appdefault.Armazem));
// Set after WaitFor returns, so the resumed call lands in case 5 and reads the boolean there.
this.state = 5;
return;

case 5:
this.state = 1;
_bok = (Boolean) result[0];
break;

case 1:
this.state = 4;
if (_bok) { 
this.state = 3;
}else {
this.state = 2;
}
break;

case 2:
this.state = 4;
// MsgboxAsync does not block, so the routine goes straight on to case 4 and returns false without
// waiting for the box to close.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._documento._mensagem),BA.ObjectToCharSequence(_titulomsg),processBA);
break;

case 3:
this.state = 4;
Common.StartActivity(processBA,(Object)(rentidade.getObject()));
break;

case 4:
this.state = -1;
// The value reaches any caller that waits on this routine; both click handlers discard it.
Common.ReturnFromResumableSub(this,_bok);
return;
            }
        }
    }
}
public static String  _process_globals() throws Exception{
return "";
}
}
