/*
 * An Android screen that takes an inventory code, looks it up on the server through clsinventario,
 * and then builds the local inventory file for an active inventory. onCreate creates the
 * process-wide BA once and polls until the layout has a size. It then raises globals and
 * activity_create, and after that activity_resume. The static event subs all work through
 * mostCurrent. The search sets the shared flag _binvok, and Processar reads it. While the file is
 * built, clsinventario's progress events update the static counters behind the progress bar and
 * its label.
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
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Generation of an inventory file from the server (started by menugestao, connected): the inventory
 * code is looked up, then Processar writes Inv<n>.db where starter ConnectDB looks for it.
 */
public class invgest extends Activity implements B4AActivity{
	/**
	 * The instance that every static sub below works on. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set. The event subs dereference it without checks, so they
	 * assume this screen is current.
	 */
	public static invgest mostCurrent;
	/**
	 * Reset in every onCreate. WaitForLayout stops polling once it is set, so the real creation
	 * runs at most once per onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has run. Its value is passed to
	 * activity_create as the firsttime argument.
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
     * When true, onPause still raises activity_pause but keeps processBA unpaused and leaves
     * mostCurrent set.
     */
    public static boolean dontPause;
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menugestao _menugestao = null;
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
public ss.pda.clsinventario _inv = null;
public EditTextWrapper _ecrcodinv = null;
public ButtonWrapper _btpesquisar = null;
public LabelWrapper _lblnomeinv = null;
public LabelWrapper _lblestadoinv = null;
public ButtonWrapper _btprocessar = null;
public ProgressBarWrapper _pbprogresso = null;
public LabelWrapper _lblprogresso = null;
public LabelWrapper _lblmsg = null;
public ButtonWrapper _btsair = null;
/**
 * Set only by the search and read by Processar. It is reset at the start of every search, so it is
 * true only while the latest search found an active inventory.
 */
public static boolean _binvok = false;
/**
 * Count of steps in the current stage and steps done so far. Each OnExecute turns these into the
 * bar percentage.
 */
public static int _itotal = 0;
public static int _ifeito = 0;
/**
 * Rows in the current task, rows done so far, and the task message, all shown in the progress
 * label.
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
			// Built on the application context so that it outlives any single instance of this
			// activity.
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.invgest");
			// Registers this class's subs by name so that raiseEvent can dispatch events such as
			// activity_create and inv_onbegin to them.
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (invgest).");
				p.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout raises activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the link to the previous instance's BA until afterFirstLayout creates the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so that this onCreate's poller runs creation even if an earlier instance already
		// set the flag.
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
			// A width of 0 means the layout has not been measured yet, so the poll is posted again
			// after 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout parameters to the measured size, so views loaded later are placed
			// against stable dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// A poll belonging to an instance that has since been replaced does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.invgest");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// The view id counter starts again from 0 before this instance's layout is loaded.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.invgest", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals must exist before the activity globals and before activity_create reads
		// them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (invgest) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and onPause then clears mostCurrent. Resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (invgest) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks the system to rebuild the options menu so that items added during activity_create
        // appear.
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
		// The list is created on first use. While it is still null, onCreateOptionsMenu returns
		// false and no menu is shown.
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
			// Each item raises "<eventName>_click" in lower case, and the item's title is sent as
			// the sender.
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
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	public static Class<?> getObject() {
		return invgest.class;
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
		// Closes any open message box before the pause event, so no dialog is left attached to a
		// paused screen.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (invgest) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (invgest) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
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
		// Cleared so that a later onCreate never tries to finish an activity that is already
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
            // Resume is posted rather than raised here, so it runs after the current message.
            // ResumeMessage drops it if another instance has become current by then.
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
            invgest mc = mostCurrent;
            // The weak reference ties the message to one instance. A resume posted for an older
            // instance is ignored.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (invgest) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Passes the result to processBA, which hands it to whatever started the activity for a
		// result.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// The "globals" event runs _globals, which gives the view fields and counters their
		// starting values for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static void initializeProcessGlobals() {
             try {
                // Process globals are set up through main's static method, found by package name.
                // Any failure there is rethrown unchecked and stops creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
                // Any failure in main's setup is wrapped unchecked, so creation stops instead of
                // continuing with uninitialised process globals.
                throw new RuntimeException(e);
            }
    }
/**
 * Builds the screen and gives the inventory class the server connection and the file that starter
 * ConnectDB opens later (in starter._mypath).
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// Loading the "invgest" layout fills the view fields that _globals created, matched by name.
mostCurrent._activity.LoadLayout("invgest",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Gerar invent\u00e1rio"));
// The prefix "Inv" routes clsinventario's events to the _inv_* subs below. The file name comes
// from _nomebasedados, and the company data and SQL object come from starter.
mostCurrent._inv._initialize(mostCurrent.activityBA,invgest.getObject(),"Inv",starter._mypath,_nomebasedados(),starter._appemp.Nome,starter._appemp.Nif,starter._appemp.NS,starter._objsql);
// Processar stays disabled and _binvok false until a search finds an active inventory.
_binvok = false;
mostCurrent._btprocessar.setEnabled(false);
mostCurrent._pbprogresso.setProgress((int) (0));
mostCurrent._lblprogresso.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Indique o c\u00f3digo do invent\u00e1rio a gerar..."));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btpesquisar_click() throws Exception{
// The button and the Enter key both start the same search. The wrapper it returns is not waited on
// here.
_pesquisarinventario();
return "";
}
public static String  _ecrcodinv_enterpressed() throws Exception{
_pesquisarinventario();
return "";
}
public static void  _btprocessar_click() throws Exception{
// Passing null as parent is enough, because the sub only uses static state and mostCurrent.
ResumableSub_btProcessar_Click rsub = new ResumableSub_btProcessar_Click(null);
rsub.resume(processBA, null);
}
/**
 * Generates the file for the inventory found by the last search: the file is rebuilt and filled
 * from the server (Processar), and the class's progress events move the bar meanwhile.
 */
public static class ResumableSub_btProcessar_Click extends BA.ResumableSub {
public ResumableSub_btProcessar_Click(ss.pda.invgest parent) {
this.parent = parent;
}
ss.pda.invgest parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
// State 0 branches on the last search: state 3 generates the file, and state 5 only asks for a
// search. Both end through state 1, which sets -1.
if (_binvok) {
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 1;
// Search, Processar and exit are all disabled while the file is written, so none of them can start
// during the wait.
mostCurrent._btprocessar.setEnabled(false);
mostCurrent._btpesquisar.setEnabled(false);
mostCurrent._btsair.setEnabled(false);
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("A gerar o ficheiro "+mostCurrent._inv._getnamedb()+"..."));
// Suspends until _processar completes. Execution then continues in state 6 with the boolean result
// in result[0].
Common.WaitFor("complete", processBA, this, mostCurrent._inv._processar());
this.state = 6;
return;
case 6:
this.state = 1;
_bok = (Boolean) result[0];
if (_bok) {
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Ficheiro "+mostCurrent._inv._getnamedb()+" gerado com sucesso..."));
}else {
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Falha ao gerar o ficheiro "+mostCurrent._inv._getnamedb()+": "+mostCurrent._inv._getmensagem()));
}
// All buttons are enabled again whatever the outcome. _binvok is unchanged, so the same inventory
// can be processed again.
mostCurrent._btprocessar.setEnabled(true);
mostCurrent._btpesquisar.setEnabled(true);
mostCurrent._btsair.setEnabled(true);
break;

case 5:
this.state = 1;
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Pesquise primeiro um invent\u00e1rio ativo..."));
break;

case 1:
this.state = -1;
break;

default:
break;
            }
        }
    }
}
public static String  _btsair_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static void  _complete(boolean _success) throws Exception{
}
public static String  _globals() throws Exception{
// Runs on every creation before activity_create, so each instance starts with new wrappers and the
// counters at zero.
mostCurrent._inv = new ss.pda.clsinventario();
mostCurrent._ecrcodinv = new EditTextWrapper();
mostCurrent._btpesquisar = new ButtonWrapper();
mostCurrent._lblnomeinv = new LabelWrapper();
mostCurrent._lblestadoinv = new LabelWrapper();
mostCurrent._btprocessar = new ButtonWrapper();
mostCurrent._pbprogresso = new ProgressBarWrapper();
mostCurrent._lblprogresso = new LabelWrapper();
mostCurrent._lblmsg = new LabelWrapper();
mostCurrent._btsair = new ButtonWrapper();
_binvok = false;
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
// A new stage starts the bar from 0 and counts its steps against _nrlinhas.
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
// Worked example: OnBeginTask(200, msg) followed by OnDoTask(50) twice shows msg followed by "
// 100/200".
_ifeitotarefa = (int) (_ifeitotarefa+_valor);
mostCurrent._lblprogresso.setText(BA.ObjectToCharSequence(_smsgtarefa+" "+BA.NumberToString(_ifeitotarefa)+"/"+BA.NumberToString(_itarefa)));
return "";
}
public static String  _inv_onexecute(int _stage) throws Exception{
int _ipercent = 0;
// Worked example: with _itotal 40, steps adding up to 10 give 10*100/40.0 = 25%. Counts above the
// total are held at 100%. While no stage total is set, the bar is left unchanged.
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
// The bar is forced to full at the end, even if the counted steps fell short of the stage total.
mostCurrent._pbprogresso.setProgress((int) (100));
return "";
}
/**
 * The name starter ConnectDB opens: Inv0.db, or Inv<n>.db for the chosen instance n.
 */
public static String  _nomebasedados() throws Exception{
// A _selconn of 0 or less gives Inv0.db, and a _selconn of 3 gives Inv3.db.
if (starter._selconn <= 0) {
return "Inv0.db";
}
return "Inv"+BA.NumberToString(starter._selconn)+".db";
}
public static Common.ResumableSubWrapper  _pesquisarinventario() throws Exception{
ResumableSub_PesquisarInventario rsub = new ResumableSub_PesquisarInventario(null);
rsub.resume(processBA, null);
// Returned as a wrapper so that a caller can wait for the search's boolean result.
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Looks the code up on the server (GetInfoInventarioSYS). An inventory that exists shows its code
 * and name, and its state: active, or why it can't be used. Processar is allowed only for an
 * active one. Completes with that result.
 */
public static class ResumableSub_PesquisarInventario extends BA.ResumableSub {
public ResumableSub_PesquisarInventario(ss.pda.invgest parent) {
this.parent = parent;
}
ss.pda.invgest parent;
String _scodigo = "";
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Everything from the previous search is cleared first, so a failed or empty search leaves nothing
// stale and Processar stays off.
_binvok = false;
_bok = false;
mostCurrent._btprocessar.setEnabled(false);
mostCurrent._lblnomeinv.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblestadoinv.setText(BA.ObjectToCharSequence(""));
_scodigo = mostCurrent._ecrcodinv.getText().trim();
break;

case 1:
this.state = 8;
// An empty or all-blank code never reaches the server. State 3 only shows a prompt, and the search
// completes with false.
if (_scodigo.length() == 0) {
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 8;
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Indique o c\u00f3digo do invent\u00e1rio a gerar..."));
break;

case 5:
this.state = 6;
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("A pesquisar o invent\u00e1rio "+_scodigo+"..."));
// Suspends until the server lookup completes. State 9 then reads its boolean from result[0].
Common.WaitFor("complete", processBA, this, mostCurrent._inv._getinfoinventariosys(_scodigo));
this.state = 9;
return;
case 9:
this.state = 6;
_bok = (Boolean) result[0];
break;

case 6:
this.state = 8;
// True means the inventory exists and is active. This is the only place where _binvok can become
// true.
_binvok = _bok;
// An inventory that exists but can't be used shows the reason in the state label. An unknown code
// puts clsinventario's message in the main message line.
if (mostCurrent._inv._getexisteinv()) {
mostCurrent._lblnomeinv.setText(BA.ObjectToCharSequence(mostCurrent._inv._getcodinv()+" - "+mostCurrent._inv._getnomeinv()));
if (_bok) {
mostCurrent._lblestadoinv.setText(BA.ObjectToCharSequence("Ativo"));
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Carregue em Processar para gerar o ficheiro "+mostCurrent._inv._getnamedb()));
mostCurrent._btprocessar.setEnabled(true);
}else {
mostCurrent._lblestadoinv.setText(BA.ObjectToCharSequence(mostCurrent._inv._getmensagem()));
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Este invent\u00e1rio n\u00e3o pode ser gerado..."));
}
}else {
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(mostCurrent._inv._getmensagem()));
}
break;

case 8:
this.state = -1;
// Completes the resumable sub with _bok, so a caller waiting on the search sees whether Processar
// was enabled.
Common.ReturnFromResumableSub(this, _bok);
return;

default:
break;
            }
        }
    }
}
public static String  _process_globals() throws Exception{
return "";
}
}
