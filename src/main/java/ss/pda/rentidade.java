/*
 * Runs one Android screen through the B4A runtime. onCreate sets up the shared process BA and the
 * layout, and WaitForLayout polls every 5 ms until the layout has a width. afterFirstLayout then
 * builds the activity BA and raises globals, activity_create and activity_resume, in that order.
 * The static fields mostCurrent, processBA and previousOne are shared by every instance, so only
 * the current instance raises events; onPause clears mostCurrent and onResume posts a
 * ResumeMessage. The underscore subs are the screen's handlers: the code search is a resumable sub
 * that waits on starter._documento, and its result turns the Produto and Fechar buttons on or off.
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
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Entity (customer or supplier) selection: the code is searched with starter._documento._pesquisaentidade,
 * which also builds the device's order tables. "Produto" opens produto; "Fechar", once a unit is loaded,
 * generates the text lines and opens fechofatura (customers) or fechoguia (suppliers), which set
 * starter._breturnentidade when the document is closed, and this screen then ends too.
 */
public class rentidade extends Activity implements B4AActivity{
	/**
	 * The instance events are raised for. It is set in onCreate and onResume, and cleared in
	 * onPause unless dontPause is set. The static subs reach every view through it, so they need
	 * it non-null.
	 */
	public static rentidade mostCurrent;
	/**
	 * Set once the first layout pass has been handled and reset to false in each onCreate, so
	 * WaitForLayout runs the creation once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as the first-time flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Shared by all instances for the life of the process; events, message boxes and StartActivity
	 * calls all go through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * An instance paused without finishing, held weakly so that the next onCreate can finish it;
     * onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
public Common __c = null;
/**
 * Activity title, copied in activity_create and used as the title of every message box on this
 * screen.
 */
public static String _titulomsg = "";
/**
 * View wrappers created in _globals before activity_create uses them; they are null until then.
 */
public PanelWrapper _pnl_entbar = null;
public LabelWrapper _lbltipoent = null;
public EditTextWrapper _ecrcodentidade = null;
public LabelWrapper _lblnomeentidade = null;
public ButtonWrapper _btproduto = null;
public ButtonWrapper _btfechar = null;
/**
 * References to the other modules that are never assigned in this class; the subs reach those
 * modules through their static members.
 */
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
public invgosys _invgosys = null;
public invrec1 _invrec1 = null;
public invrec2 _invrec2 = null;
public lercodebar _lercodebar = null;
public menuinv _menuinv = null;
public produto _produto = null;
public xuiviewsutils _xuiviewsutils = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// processBA is built once per process. A later onCreate reuses it and finishes the
		// instance kept in previousOne, so two copies of this screen never stay alive together.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.rentidade");
			processBA.loadHtSubs(this.getClass());
			// Screen density, set once as the scale for every later BALayout.
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (rentidade).");
				p.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout raises activity_resume.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Cleared so that nothing reaches a previous instance's activity BA until afterFirstLayout
		// stores the new one.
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
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size, so later layouts keep the size seen on
			// this first pass.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.rentidade");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// View ids restart from 0 for each new activity BA.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        // In shell mode the CREATE event hands the activity to the shell runtime, and SHELL is
        // raised only on the first creation in the process.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.rentidade", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals must exist before the activity globals and before activity_create reads
		// them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (rentidade) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and onPause then clears mostCurrent. Resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (rentidade) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached by reflection so that the menu is rebuilt with the
        // items activity_create added; API levels below 11 lack the method.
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
		// Items added before the menu is built wait here until onCreateOptionsMenu reads them.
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
			// The event name is lowercased with BA's culture, so a click raises <name>_click
			// whatever case the item was declared in.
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
			// Raised from the UI thread with the item title as the sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	public static Class<?> getObject() {
		return rentidade.class;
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
		// Any open message box is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (rentidade) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (rentidade) Pause event (activity is not paused). **");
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
		// Dropped so that the next onCreate does not try to finish an activity that is already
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
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted rather than run at once, so that activity_resume follows the return of onResume. It
     * is raised only if the same instance is still current when the message runs, and it is
     * checked again after the process is marked unpaused.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            rentidade mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (rentidade) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA handles the result first, and the hook then sees only the codes, not the
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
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
 * Loads ecrEntidade, colours the bar by entity type, clears the name, disables the entity buttons
 * and focuses the code field, so the screen always opens with no entity chosen.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ecrEntidade",mostCurrent.activityBA);
_titulomsg = BA.ObjectToString(mostCurrent._activity.getTitle());
// Type 1 (customers) uses a blue bar, any other a green one, as the loading screens do.
if (starter._appuser.TipoEnt==1) { 
mostCurrent._pnl_entbar.setColor(Common.Colors.RGB(60,97,247));
mostCurrent._lbltipoent.setText(BA.ObjectToCharSequence("Cliente"));
 }else {
mostCurrent._pnl_entbar.setColor(Common.Colors.RGB(11,161,26));
mostCurrent._lbltipoent.setText(BA.ObjectToCharSequence("Fornecedor"));
 };
mostCurrent._lblnomeentidade.setText(BA.ObjectToCharSequence(""));
_ativarentidade(false);
mostCurrent._ecrcodentidade.RequestFocus();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Back from a successful close (fechofatura or fechoguia set the flag): the entity is done, so this
 * screen ends as well.
 */
public static String  _activity_resume() throws Exception{
if (starter._breturnentidade) { 
starter._breturnentidade = false;
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Produto and Fechar work only on a found entity.
 */
public static String  _ativarentidade(boolean _ativo) throws Exception{
mostCurrent._btproduto.setEnabled(_ativo);
mostCurrent._btfechar.setEnabled(_ativo);
return "";
}
/**
 * Checks that a unit is loaded, then builds the text lines and opens the close screen for the
 * entity type. Each failure shows a message, and this screen stays open.
 */
public static String  _btfechar_click() throws Exception{
// Nothing to close until a unit is loaded (every loaded unit has a row in EncNS).
if (!starter._documento._temprodutosemcarga()) { 
// When the check ended in a serious error, documento's own message is shown instead of the generic
// one.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._documento._errograve() ? starter._documento._mensagem : "Sem produtos carregados..."),BA.ObjectToCharSequence(_titulomsg),processBA);
return "";
 };
// The close screens read the text lines of the documents with a load.
if (starter._documento._geralinhastextos()) { 
if (starter._appuser.TipoEnt==1) { 
Common.StartActivity(processBA,(Object)(fechofatura.getObject()));
 }else {
Common.StartActivity(processBA,(Object)(fechoguia.getObject()));
 };
 }else {
// When the lines can't be built, documento's message is shown and no close screen opens.
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._documento._mensagem),BA.ObjectToCharSequence(_titulomsg),processBA);
 };
return "";
}
public static String  _btpesquisar_click() throws Exception{
_pesquisarentidade();
return "";
}
public static String  _btproduto_click() throws Exception{
Common.StartActivity(processBA,(Object)(produto.getObject()));
return "";
}
public static String  _btsair_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static void  _complete(boolean _result) throws Exception{
}
public static String  _ecrcodentidade_enterpressed() throws Exception{
// Enter in the code field runs the same search as the search button.
_pesquisarentidade();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._pnl_entbar = new PanelWrapper();
mostCurrent._lbltipoent = new LabelWrapper();
mostCurrent._ecrcodentidade = new EditTextWrapper();
mostCurrent._lblnomeentidade = new LabelWrapper();
mostCurrent._btproduto = new ButtonWrapper();
mostCurrent._btfechar = new ButtonWrapper();
return "";
}
/**
 * Searches the typed code. A found entity shows "Codigo - Nome"; otherwise the class's message
 * shows in its place and the entity actions stay off.
 */
public static Common.ResumableSubWrapper  _pesquisarentidade() throws Exception{
// The parent is null: the sub reaches everything through mostCurrent and static fields.
ResumableSub_PesquisarEntidade rsub = new ResumableSub_PesquisarEntidade(null);
// Runs the state machine at once up to its first Wait For, then returns; callers can wait on the
// returned wrapper for the final result.
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for _pesquisarentidade. state holds where to continue, -1 ends it, and each case
 * sets the next state before leaving the switch. With a code the path is 0, 1, 3 (wait), 9, 5, 6
 * or 7, then 4; with an empty code it is 0, 1, 2, then 4.
 */
public static class ResumableSub_PesquisarEntidade extends BA.ResumableSub {
public ResumableSub_PesquisarEntidade(rentidade parent) {
this.parent = parent;
}
rentidade parent;
/**
 * Locals of the sub, kept as fields so that they survive the wait in state 3.
 */
String _codigo = "";
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Trimmed, so a code of only spaces counts as empty and takes state 2.
_codigo = mostCurrent._ecrcodentidade.getText().trim();
_bok = false;
// The buttons stay off during the search, so a click cannot act on the entity found before.
_ativarentidade(false);
break;

case 1:
this.state = 4;
if (_codigo.length()>0) { 
this.state = 3;
}else {
this.state = 2;
}
break;

case 2:
this.state = 4;
mostCurrent._lblnomeentidade.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrcodentidade.RequestFocus();
break;

case 3:
this.state = 5;
mostCurrent._lblnomeentidade.setText(BA.ObjectToCharSequence("Aguarde..."));
// resume returns here. The runtime calls it again with state 9, and result holds the Boolean from
// pesquisaentidade once that completes.
Common.WaitFor("complete", processBA, this, starter._documento._pesquisaentidade(_codigo));
this.state = 9;
return;

case 9:
this.state = 5;
_bok = (Boolean) result[0];
break;

case 5:
this.state = 4;
if (_bok) { 
this.state = 6;
}else {
this.state = 7;
}
break;

case 6:
this.state = 4;
// Example: Codigo 12 with Nome ABC shows as "12 - ABC".
mostCurrent._lblnomeentidade.setText(BA.ObjectToCharSequence(starter._documento._entidade.Codigo+" - "+starter._documento._entidade.Nome));
_ativarentidade(true);
break;

case 7:
this.state = 4;
// On failure the message takes the name's place, and the buttons stay disabled from state 0.
mostCurrent._lblnomeentidade.setText(BA.ObjectToCharSequence(starter._documento._mensagem));
mostCurrent._ecrcodentidade.RequestFocus();
break;

case 4:
this.state = -1;
// Completes the wrapper with _bok, which is false for an empty code or a failed search.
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
