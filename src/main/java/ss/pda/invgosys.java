/*
 * Shows the state of the local inventory file and sends its counted lines to the server, reporting
 * progress from the inventory object's events. The Android lifecycle methods (onCreate,
 * WaitForLayout, afterFirstLayout, onPause, onResume) become B4A events raised by name through
 * processBA. These events reach the static underscore subs: globals, activity_create,
 * activity_resume, the button clicks and the Inv_ events. Those subs reach the views only through
 * the static mostCurrent, and they share the progress counters and the device flag as static
 * state. Activity_create, MostrarEstado and the send are resumable subs: each WaitFor returns at
 * once, and resume is called again with the awaited result to continue from the saved state.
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
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Sending an inventory's counts back to the server: the local file's new and exported lines, the
 * device check with the server connection, then the lines sent to InvPDA under this device's code.
 */
public class invgosys extends Activity implements B4AActivity{
	/**
	 * The instance the static subs work on. It is set in onCreate and onResume and cleared by a
	 * real pause, so between a pause and the next resume a sub reading it would find null.
	 */
	public static invgosys mostCurrent;
	/**
	 * Static, so it belongs to the process: each onCreate resets it, and WaitForLayout sets it
	 * once creation has run, which makes any further poll return at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed there as
	 * firsttime and then cleared.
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
     * Held weakly, so a kept paused instance can still be collected; onCreate finishes it if it is
     * still alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
public Common __c = null;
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
public gestao _gestao = null;
public invcons _invcons = null;
public inventario _inventario = null;
public invrec1 _invrec1 = null;
public invrec2 _invrec2 = null;
public lercodebar _lercodebar = null;
public menuinv _menuinv = null;
public produto _produto = null;
public rentidade _rentidade = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Created in _globals and set up in activity_create with the event name "Inv", which routes its
 * progress events to the _inv_ subs of this module.
 */
public ss.pda.clsinventario _inv = null;
public LabelWrapper _lblinv = null;
public LabelWrapper _lblnovos = null;
public LabelWrapper _lblexportados = null;
public CompoundButtonWrapper.CheckBoxWrapper _chktodos = null;
public ButtonWrapper _btenviar = null;
public ProgressBarWrapper _pbprogresso = null;
public LabelWrapper _lblprogresso = null;
public LabelWrapper _lblmsg = null;
public ButtonWrapper _btsair = null;
/**
 * Static, so it outlives this screen: a later visit within the same process also skips the device
 * check once it has passed.
 */
public static boolean _bdispositivook = false;
/**
 * Steps of the current progress-bar stage, set by Inv_OnBegin; _ifeito counts the steps done so
 * far.
 */
public static int _itotal = 0;
public static int _ifeito = 0;
/**
 * Rows of the current task, set by Inv_OnBeginTask; together with _ifeitotarefa and _smsgtarefa
 * they build the progress label.
 */
public static int _itarefa = 0;
public static int _ifeitotarefa = 0;
public static String _smsgtarefa = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is built once per process. A later onCreate reuses it and finishes the
		// instance kept in previousOne, so two copies of this screen never stay alive together.
		if (processBA == null) {
			// Built on the application context with no layout, so it can outlive any one instance
			// of this screen.
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.invgosys");
			processBA.loadHtSubs(this.getClass());
			// The screen density becomes the scale that B4A applies to layout sizes.
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (invgosys).");
				p.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout raises activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the link to the last activity BA; afterFirstLayout links the new one once it
		// exists.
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
			// A width of 0 means the layout is not measured yet, so the poll is posted again 5 ms
			// later until it is.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size before the layout file is loaded into
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		// The activity BA is tied to this instance and its layout, with processBA as its parent;
		// the process keeps only a weak link to it.
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.invgosys");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Restarts the view id counter for the views this creation will add.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.invgosys", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals must exist before the activity globals and before activity_create reads
		// them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (invgosys) Create " + (isFirst ? "(first time)" : "") + " **");
        // Raised by name, this runs _activity_create, which only starts its resumable sub and
        // returns at the sub's first wait.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and onPause then clears mostCurrent. Resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (invgosys) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 and is called by reflection, so the menu is
        // rebuilt with any items added during create.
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
		// With no items the method returns false and no menu is shown.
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
			// Lower-cased with BA.cul, so an item whose event name is mnuSair raises
			// mnusair_click.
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
			// Raised from the UI with the item title as sender; returning true marks the click
			// handled.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	/**
	 * This class is handed to clsinventario's initialize as the module whose subs receive its
	 * events.
	 */
	public static Class<?> getObject() {
		return invgosys.class;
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
		// Any message box still open is closed before the pause is reported.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (invgosys) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (invgosys) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // From here the static subs see no current instance until onResume sets it again.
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
		// Any kept instance is forgotten once an instance is destroyed.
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
            // Posted rather than raised at once, so activity_resume runs after onResume and its
            // hook have returned.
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
            invgosys mc = mostCurrent;
            // Skips the event when another instance became current, or this one paused, between
            // the post and this run.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (invgosys) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Passes the result on to B4A, which delivers it to whatever is waiting for it.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Runs _globals, which creates new view wrappers and a new inventory object and zeroes the
		// progress counters.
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
 * Builds the screen, gives the inventory class the local file (the one starter ConnectDB opens) and
 * the server connection, and shows the file's new and exported lines.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
// The sub is built with no parent and works on mostCurrent; resume runs state 0 at once and
// returns at the first wait.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(ss.pda.invgosys parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.pda.invgosys parent;
boolean _firsttime;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
// Each case sets the next state before doing its work; a return leaves the loop to wait, and state
// -1 ends the sub.
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = -1;
// Fills the view fields created in _globals from the invgosys layout, so this must come before any
// use of them.
mostCurrent._activity.LoadLayout("invgosys",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Enviar contagem"));
// Receives this module and the event name "Inv", the local path and file name, the company Nome,
// Nif and NS from starter, and starter's SQL object.
mostCurrent._inv._initialize(mostCurrent.activityBA,invgosys.getObject(),"Inv",starter._mypath,_nomebasedados(),starter._appemp.Nome,starter._appemp.Nif,starter._appemp.NS,starter._objsql);
// Enviar stays off until MostrarEstado finds a usable file.
mostCurrent._btenviar.setEnabled(false);
mostCurrent._pbprogresso.setProgress((int) (0));
mostCurrent._lblprogresso.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Verificar o ficheiro de invent\u00e1rio..."));
// Returns now; when MostrarEstado completes, resume is called again with its Boolean in result[0]
// and state 1 runs.
Common.WaitFor("complete", processBA, this, _mostrarestado());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
// On false the message MostrarEstado left on screen is kept.
if (_bok) {
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Escolha o que enviar e carregue em Enviar..."));
}
break;

default:
break;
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
public static void  _btenviar_click() throws Exception{
ResumableSub_btEnviar_Click rsub = new ResumableSub_btEnviar_Click(null);
// Starts the send; the click returns at the first wait while the sub carries on.
rsub.resume(processBA, null);
}
/**
 * Sends the counts: the device check with the server connection first (once it passed in this
 * process it is not repeated), then the file's inventory looked up on the server, then the lines
 * (all, or only the new ones) sent under this device's code. The counts are shown again at the end.
 */
public static class ResumableSub_btEnviar_Click extends BA.ResumableSub {
public ResumableSub_btEnviar_Click(ss.pda.invgosys parent) {
this.parent = parent;
}
ss.pda.invgosys parent;
boolean _bok = false;
boolean _btodos = false;
int _nlinhas = 0;
String _sresultado = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
_bok = true;
_btodos = mostCurrent._chktodos.getChecked();
_sresultado = "";
// Both buttons stay off during the send, so a second click or leaving the screen cannot happen
// mid-run; state 8 turns them back on.
mostCurrent._btenviar.setEnabled(false);
mostCurrent._btsair.setEnabled(false);
break;

case 1:
this.state = 4;
// After a passed check the flow goes straight to state 4 with _bok still true.
if (!_bdispositivook) {
this.state = 2;
}
break;

case 2:
this.state = 3;
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Verificar o dispositivo e a liga\u00e7\u00e3o ao servidor..."));
// Returns here; state 20 runs when the check completes and reads its Boolean.
Common.WaitFor("complete", processBA, this, starter._validardispositivo());
this.state = 20;
return;
case 20:
this.state = 3;
_bok = (Boolean) result[0];
break;

case 3:
this.state = 4;
// A failed check is stored as well, so the next send repeats it.
_bdispositivook = _bok;
if (!_bok) {
_sresultado = starter._mensagem;
}
break;

case 4:
this.state = 6;
// Every failure leaves _bok false, so the remaining steps are skipped and state 8 shows
// _sresultado.
if (_bok) {
this.state = 5;
}
break;

case 5:
this.state = 6;
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Pesquisar o invent\u00e1rio "+mostCurrent._inv._getcodinvlocal()+" no servidor..."));
// The lookup uses the inventory code read from the local file; on failure the object's message
// explains why.
Common.WaitFor("complete", processBA, this, mostCurrent._inv._getinfoinventariosys(mostCurrent._inv._getcodinvlocal()));
this.state = 21;
return;
case 21:
this.state = 6;
_bok = (Boolean) result[0];
if (!_bok) {
_sresultado = mostCurrent._inv._getmensagem();
}
break;

case 6:
this.state = 8;
if (_bok) {
this.state = 7;
}
break;

case 7:
this.state = 8;
_nlinhas = mostCurrent._inv._getnovos();
if (_btodos) {
_nlinhas = (int) (_nlinhas+mostCurrent._inv._getexportados());
}
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Enviar a contagem..."));
// Sends all lines, or only the new ones, under starter's CodPAD, and resumes in state 22 with the
// result.
Common.WaitFor("complete", processBA, this, mostCurrent._inv._exportarcontagemsys(_btodos,starter._appdados.CodPAD));
this.state = 22;
return;
case 22:
this.state = 8;
_bok = (Boolean) result[0];
if (_bok) {
_sresultado = "Contagem enviada: "+BA.NumberToString(_nlinhas)+" linha(s)...";
}else {
_sresultado = mostCurrent._inv._getmensagem();
}
// Reads the file state again so the labels show the new counts; state 23 does not use its result.
Common.WaitFor("complete", processBA, this, _mostrarestado());
this.state = 23;
return;
case 23:
this.state = 8;
break;

case 8:
this.state = -1;
// Shows the outcome over any message MostrarEstado wrote, and turns both buttons on again whatever
// the outcome.
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(_sresultado));
mostCurrent._btenviar.setEnabled(true);
mostCurrent._btsair.setEnabled(true);
break;

default:
break;
            }
        }
    }
}
public static String  _btsair_click() throws Exception{
// Finishing raises activity_pause with UserClosed true and closes this screen.
mostCurrent._activity.Finish();
return "";
}
public static void  _complete(boolean _success) throws Exception{
}
public static String  _globals() throws Exception{
// Each creation gets a new inventory object and new wrappers, which LoadLayout then fills.
mostCurrent._inv = new ss.pda.clsinventario();
mostCurrent._lblinv = new LabelWrapper();
mostCurrent._lblnovos = new LabelWrapper();
mostCurrent._lblexportados = new LabelWrapper();
mostCurrent._chktodos = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btenviar = new ButtonWrapper();
mostCurrent._pbprogresso = new ProgressBarWrapper();
mostCurrent._lblprogresso = new LabelWrapper();
mostCurrent._lblmsg = new LabelWrapper();
mostCurrent._btsair = new ButtonWrapper();
_itotal = 0;
_ifeito = 0;
_itarefa = 0;
_ifeitotarefa = 0;
_smsgtarefa = "";
return "";
}
/**
 * Progress events of clsinventario (event name "Inv"): OnBegin starts a stage of NrLinhas steps,
 * each OnExecute moves the bar; OnBeginTask and OnDoTask count the rows of a task in the label.
 */
public static String  _inv_onbegin(int _nrlinhas,String _msg) throws Exception{
// Starts a bar stage of NrLinhas steps from 0 and shows the message in the progress label.
_itotal = _nrlinhas;
_ifeito = 0;
mostCurrent._pbprogresso.setProgress((int) (0));
mostCurrent._lblprogresso.setText(BA.ObjectToCharSequence(_msg));
return "";
}
public static String  _inv_onbegintask(int _nrlinhas,String _msg) throws Exception{
_itarefa = _nrlinhas;
_ifeitotarefa = 0;
_smsgtarefa = _msg;
mostCurrent._lblprogresso.setText(BA.ObjectToCharSequence(_msg));
return "";
}
public static String  _inv_ondotask(int _valor) throws Exception{
// Adds to the task count; with message M, 30 of 120 rows show as "M 30/120".
_ifeitotarefa = (int) (_ifeitotarefa+_valor);
mostCurrent._lblprogresso.setText(BA.ObjectToCharSequence(_smsgtarefa+" "+BA.NumberToString(_ifeitotarefa)+"/"+BA.NumberToString(_itarefa)));
return "";
}
public static String  _inv_onexecute(int _stage) throws Exception{
int _ipercent = 0;
// The percent is steps done times 100 over the total, cut to a whole number: 3 of 8 steps give 37.
// It is capped at 100, and with a total of 0 the bar is left as it is.
_ifeito = (int) (_ifeito+_stage);
if (_itotal > 0) {
_ipercent = (int) (_ifeito*100/(double)_itotal);
if (_ipercent > 100) {
_ipercent = (int) (100);
}
mostCurrent._pbprogresso.setProgress(_ipercent);
}
return "";
}
public static String  _inv_onstop() throws Exception{
// Marks the end by filling the bar.
mostCurrent._pbprogresso.setProgress((int) (100));
return "";
}
public static Common.ResumableSubWrapper  _mostrarestado() throws Exception{
// Runs at once up to its first wait, then returns a wrapper that the caller waits on.
ResumableSub_MostrarEstado rsub = new ResumableSub_MostrarEstado(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Reads the local file's state (GetStatusDatabase) and shows its inventory and its new and
 * exported lines. Enviar is allowed only for a usable file. Completes with that result.
 */
public static class ResumableSub_MostrarEstado extends BA.ResumableSub {
public ResumableSub_MostrarEstado(ss.pda.invgosys parent) {
this.parent = parent;
}
ss.pda.invgosys parent;
int _istatus = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Returns here; state 4 runs with the status Integer in result[0].
Common.WaitFor("complete", processBA, this, mostCurrent._inv._getstatusdatabase());
this.state = 4;
return;
case 4:
this.state = 1;
_istatus = (Integer) result[0];
break;

case 1:
this.state = -1;
// A negative status means the file is unusable. Enviar is turned off and the object's message is
// shown, or the file name when that message is empty, and the sub completes with false.
if (_istatus < 0) {
mostCurrent._btenviar.setEnabled(false);
if (mostCurrent._inv._getmensagem().length() == 0) {
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("N\u00e3o existe o ficheiro :"+mostCurrent._inv._getnamedb()));
}else {
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(mostCurrent._inv._getmensagem()));
}
Common.ReturnFromResumableSub(this, false);
return;
}
// Shows the local inventory's code and name and the two line counts, then turns Enviar on and
// completes with true.
mostCurrent._lblinv.setText(BA.ObjectToCharSequence(mostCurrent._inv._getcodinvlocal()+" - "+mostCurrent._inv._getnomeinvlocal()));
mostCurrent._lblnovos.setText(BA.ObjectToCharSequence("Linhas novas: "+BA.NumberToString(mostCurrent._inv._getnovos())));
mostCurrent._lblexportados.setText(BA.ObjectToCharSequence("Linhas j\u00e1 exportadas: "+BA.NumberToString(mostCurrent._inv._getexportados())));
mostCurrent._btenviar.setEnabled(true);
Common.ReturnFromResumableSub(this, true);
return;

default:
break;
            }
        }
    }
}
/**
 * The name starter ConnectDB opens: Inv0.db, or Inv<n>.db for the chosen instance n.
 */
public static String  _nomebasedados() throws Exception{
// Zero or a negative selection, for example -1, gives Inv0.db; 3 gives Inv3.db.
if (starter._selconn <= 0) {
return "Inv0.db";
}
return "Inv"+BA.NumberToString(starter._selconn)+".db";
}
public static String  _process_globals() throws Exception{
// Set only when starter ValidarDispositivo passes; later sends in this process skip the check.
_bdispositivook = false;
return "";
}
}
