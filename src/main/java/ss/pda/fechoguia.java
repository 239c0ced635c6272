/*
 * Collects the closing data for the purchase guide held in starter._documento and hands it to that
 * clsfatura's _fecharguiacompra. activity_create fills the form from starter._appdefault, then
 * waits for CarregarExpedicao to query the shipping methods into _items before filling the combo
 * box. btConcluir_Click validates the form, asks for confirmation, closes the document and sets
 * starter._breturnentidade on success. The resumable subs are state machines: each WaitFor returns
 * from resume, and the next resume continues at the stored state with the event's values in
 * result. _memorizarvaloresatuais writes the screen's values back to starter._appdefault on pause,
 * on leaving and after a successful close.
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
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.objects.SQL;
import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Closing of a supplier's purchase guide (started by rentidade's "Fechar" for TipoEnt 2): entry date and
 * time, shipping method, volumes, external reference and the two options, then
 * starter._documento._fecharguiacompra. On success starter._breturnentidade is set and the screen ends.
 */
public class fechoguia extends Activity implements B4AActivity{
	/**
	 * The instance that the static handlers and the resumable subs act on. It is null while the
	 * screen is paused.
	 */
	public static fechoguia mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true only until the first activity_create of the process has run.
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
    public static boolean dontPause;
public Common __c = null;
/**
 * Static title for every message box, set in activity_create.
 */
public static String _apptitle = "";
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * One dialog is shared by the date and time pickers, and each click sets the dialog's title before
 * showing it.
 */
public ss.pda.b4xdialog _dialog = null;
public ss.pda.b4xdatetemplate _datetemplate = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _base = null;
public ss.pda.b4xinputtemplate _timetemplate = null;
/**
 * Filled from _items once the shipping-method query has finished, and read for both the check and
 * the close call.
 */
public ss.pda.b4xcombobox _ecrlistaexp = null;
public ss.pda.swiftbutton _btndate = null;
public ss.pda.swiftbutton _btntime = null;
/**
 * When checked, the date and time buttons are disabled, and the date, time and both options are
 * kept as defaults.
 */
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkfixa = null;
/**
 * Names of the shipping methods in query order. A failed load adds the placeholder -x-.
 */
public anywheresoftware.b4a.objects.collections.List _items = null;
/**
 * activity_create points this at starter._documento, so the close call and its message use the
 * shared document and not the empty one made in _globals.
 */
public ss.pda.clsfatura _objdoc = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblfornecedor = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkdoc = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chketiq = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrvol = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrrefext = null;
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
		// Set before the starter helper runs so that WaitForLayout sees this instance.
		mostCurrent = this;
		// processBA is built once per process. A later onCreate reuses it and finishes the
		// instance kept in previousOne, so two copies of this screen never stay alive together.
		if (processBA == null) {
			// Built once per process. loadHtSubs makes this class's subs reachable by event name.
			processBA = new BA(this.getApplicationContext(), null, null, "ss.pda", "ss.pda.fechoguia");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (fechoguia).");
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
			// A width of 0 means the layout has not been measured yet; the check retries every 5
			// ms.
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
	 * A poll may fire after a newer onCreate replaced this instance, and only the current one
	 * continues.
	 */
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.pda", "ss.pda.fechoguia");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// View ids restart from zero for each new activity BA.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.pda.fechoguia", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
		// Process globals must exist before the activity globals and before activity_create reads
		// them.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (fechoguia) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity, and onPause then clears mostCurrent. Resume
		// is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fechoguia) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu by reflection; a failure is only printed.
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
			// Lowercased with BA.cul so that the raised name, such as sair_click for an item named
			// Sair, matches the lowercase sub names.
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
		return fechoguia.class;
	}
    @Override 
	public void onPause() {
		// Runs for every pause. Before afterFirstLayout, _activity is still null.
		super.onPause();
        // A pause that arrives before afterFirstLayout ran has no activity BA yet, so there is
        // nothing to raise.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (fechoguia) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (fechoguia) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // Once mostCurrent is null, pending WaitForLayout and ResumeMessage runs return early.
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
		// A destroyed instance needs no finishing, so the weak reference is dropped.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Restored on every resume, because onPause cleared it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // When activityBA is still null, afterFirstLayout has not run yet and will raise the
        // resume event itself.
        if (activityBA != null) { 
            // Posted so that activity_resume runs after onResume has returned.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Keeps the activity weakly so a queued message does not hold a finished screen.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            fechoguia mc = mostCurrent;
            // Drops the resume if another instance became current in between.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (fechoguia) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA handles the result, and the hook receives only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising globals runs _globals, which recreates every wrapper before activity_create uses
	 * them.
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
 * The sub is built with a null parent. Every member reached through parent is static, and Java
 * resolves static access through a null reference to the class, so the null is never dereferenced.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
// resume runs synchronously only up to the first WaitFor, so this method returns before the
// shipping list has loaded.
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(ss.pda.fechoguia parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.pda.fechoguia parent;
boolean _firsttime;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before doing its work. break loops on to that state, and
    // return leaves until WaitFor calls resume again with the event's values in result.
    while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// Set before anything reads the document, so the supplier label and the close call both use the
// shared document.
parent.mostCurrent._objdoc = parent.mostCurrent._starter._documento;
parent.mostCurrent._activity.LoadLayout("ecrFechoGuia",mostCurrent.activityBA);
parent._apptitle = "Fechar Entrada";
// The activity's root view is wrapped as the base that the dialog shows over.
parent.mostCurrent._base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject());
parent.mostCurrent._dialog._initialize(mostCurrent.activityBA,parent.mostCurrent._base);
parent.mostCurrent._dialog._title = "Entrada";
parent.mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
parent.mostCurrent._dialog._bordercolor = anywheresoftware.b4a.keywords.Common.Colors.Gray;
parent.mostCurrent._dialog._bodytextcolor = anywheresoftware.b4a.keywords.Common.Colors.Green;
parent.mostCurrent._lblfornecedor.setText(BA.ObjectToCharSequence(parent.mostCurrent._objdoc._entidade.Codigo +" - "+parent.mostCurrent._objdoc._entidade.Nome ));
parent.mostCurrent._ecrvol.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._ecrrefext.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
parent.mostCurrent._datetemplate._selectedcolor = anywheresoftware.b4a.keywords.Common.Colors.Red;
// Minimum and maximum year are both the current year, so the date picker offers only dates in this
// year.
parent.mostCurrent._datetemplate._minyear = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
parent.mostCurrent._datetemplate._maxyear = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// The date format is process-wide. This pattern, a four-digit year then month and day joined by
// hyphens, is what btnDate_Click uses to write the label.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// The stored DtEntrada text is shown as it is, without reformatting.
parent.mostCurrent._btndate._xlbl.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appdefault.DtEntrada ));
parent.mostCurrent._timetemplate._initialize(mostCurrent.activityBA);
parent.mostCurrent._timetemplate._lbltitle.setText(BA.ObjectToCharSequence("Hora de Entrada"));
// Accepts only 24-hour HH:mm. For example, 23:59 and 07:30 match, while 9:05 fails because the
// hour needs two digits and 24:00 fails because the hour stops at 23.
parent.mostCurrent._timetemplate._regexpattern = "^(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$";
parent.mostCurrent._btntime._xlbl.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appdefault.HrEntrada ));
parent.mostCurrent._chkfixa.setChecked(parent.mostCurrent._starter._appdefault.DtHrInFixa );
// Called directly so the date and time buttons are enabled or disabled to match the restored check
// state.
parent._chkfixa_checkedchange(parent.mostCurrent._chkfixa.getChecked());
parent.mostCurrent._chkdoc.setChecked(parent.mostCurrent._starter._appdefault.bDocIn );
parent.mostCurrent._chketiq.setChecked(parent.mostCurrent._starter._appdefault.bEtiqIn );
// _items is new from _globals, so initializing it here starts the list empty before the query adds
// names.
parent.mostCurrent._items.Initialize();
// Waits on the ResumableSubWrapper that _carregarexpedicao returns. result[0] is then the boolean
// passed to ReturnFromResumableSub.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._carregarexpedicao());
this.state = 9;
return;
case 9:
this.state = 1;
_success = (Boolean) result[0];
break;

case 1:
this.state = 4;
// On failure the placeholder -x- is appended so the combo has an entry to show. A query that
// succeeds with no rows leaves the list empty.
if (!_success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent.mostCurrent._items.Add((Object)("-x-"));
break;

case 4:
this.state = 5;
parent.mostCurrent._ecrlistaexp._setitems(parent.mostCurrent._items);
// The first entry is selected by default, before the stored choice is tried.
parent.mostCurrent._ecrlistaexp._setselectedindex((int) (0));
break;

case 5:
this.state = 8;
// An empty stored Expedicao keeps the first entry. Otherwise the stored name is looked up by its
// text.
if (parent.mostCurrent._starter._appdefault.Expedicao .length()>0) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
parent.mostCurrent._ecrlistaexp._setselectedindex(parent.mostCurrent._ecrlistaexp._indexof(parent.mostCurrent._starter._appdefault.Expedicao ));
break;

case 8:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Runs on every pause, including when the screen finishes, so leaving by any path keeps the
 * current choices.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_memorizarvaloresatuais();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Leaves without closing the document, and starter._breturnentidade is not touched here.
 */
public static String  _btentrada_click() throws Exception{
_memorizarvaloresatuais();
mostCurrent._activity.Finish();
return "";
}
public static void  _btconcluir_click() throws Exception{
ResumableSub_btConcluir_Click rsub = new ResumableSub_btConcluir_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btConcluir_Click extends BA.ResumableSub {
public ResumableSub_btConcluir_Click(ss.pda.fechoguia parent) {
this.parent = parent;
}
ss.pda.fechoguia parent;
String _sdoc = "";
String _setiq = "";
String _smsg = "";
int _result = 0;
boolean _bsaida = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 14;
// Checks run in order: shipping method first, then volumes. Only the first failing check shows its
// message, and nothing is closed.
if (parent.mostCurrent._ecrlistaexp._getselectedindex()<0) { 
this.state = 2;
}else if (anywheresoftware.b4a.keywords.Common.IsNumber(parent.mostCurrent._ecrvol.getText())==anywheresoftware.b4a.keywords.Common.False || (parent.mostCurrent._ecrvol.getText().length()==0)) { 
this.state = 3;
}else {
this.state = 4;
}
break;

case 2:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar o meio de expedição..."),BA.ObjectToCharSequence(parent._apptitle),processBA);
break;

case 3:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar o nº de volumes..."),BA.ObjectToCharSequence(parent._apptitle),processBA);
parent.mostCurrent._ecrvol.RequestFocus();
break;

case 4:
this.state = 5;
if (parent.mostCurrent._chkdoc.getChecked()) { 
_sdoc = "Sim";
}else {
_sdoc = "Não";
}
if (parent.mostCurrent._chketiq.getChecked()) { 
_setiq = "Sim";
}else {
_setiq = "Não";
}
// The summary repeats exactly the values that the close call will send, so the user confirms what
// is stored.
_smsg = "Entrada no dia "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._btndate._xlbl.getText()))+" às "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._btntime._xlbl.getText()))+"\nExpedição: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._ecrlistaexp._getselecteditem()))+"\nNº Volumes: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._ecrvol.getText()))+"\nRef. Externa: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._ecrrefext.getText()))+"\nDocumento :"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_sdoc))+"\nEtiquetas :"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_setiq))+"\nConfirma estes dados?";
// Sim is the positive answer and Não the negative, and the empty text leaves no third button.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(_smsg),BA.ObjectToCharSequence(parent._apptitle),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)),processBA,false);
// result[0] carries the DialogResponse of the pressed button.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 5;
_result = (Integer) result[0];
break;

case 5:
this.state = 14;
// Any answer other than positive ends the sub without closing anything.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
// The date and time come from the button labels as text, and the volumes are parsed as a double
// and truncated to an int. The text already passed IsNumber, so the parse does not meet an empty
// string.
_bsaida = parent.mostCurrent._objdoc._fecharguiacompra(parent.mostCurrent._btndate._xlbl.getText(),parent.mostCurrent._btntime._xlbl.getText(),(int) Double.parseDouble(parent.mostCurrent._ecrvol.getText()),parent.mostCurrent._ecrlistaexp._getselecteditem(),parent.mostCurrent._ecrrefext.getText(),parent.mostCurrent._chkdoc.getChecked(),parent.mostCurrent._chketiq.getChecked());
break;

case 8:
this.state = 14;
if (_bsaida) { 
this.state = 10;
}else {
this.state = 12;
}
break;

case 10:
this.state = 14;
// Signals a successful close before the screen finishes.
parent.mostCurrent._starter._breturnentidade = anywheresoftware.b4a.keywords.Common.True;
// Stores the values before Finish. The pause that follows stores them again with the same result.
_memorizarvaloresatuais();
parent.mostCurrent._activity.Finish();
break;

case 12:
this.state = 14;
// On failure the document's own message is shown, and the screen stays open for a retry.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(parent.mostCurrent._objdoc._mensagem),BA.ObjectToCharSequence(parent._apptitle),processBA);
break;

case 14:
this.state = -1;
break;

            }
        }
    }
}
public static void  _btndate_click() throws Exception{
ResumableSub_btnDate_Click rsub = new ResumableSub_btnDate_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnDate_Click extends BA.ResumableSub {
public ResumableSub_btnDate_Click(ss.pda.fechoguia parent) {
this.parent = parent;
}
ss.pda.fechoguia parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
parent.mostCurrent._dialog._title = "Data de Entrada";
// The picker shows with only a cancel text. result[0] is compared below against the XUI positive
// response.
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
// Set again before formatting, because the process-wide format may have changed while the dialog
// was open.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
// Only a positive result replaces the label; a cancel keeps the former date.
parent.mostCurrent._btndate._xlbl.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(parent.mostCurrent._datetemplate._getdate())));
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
public static void  _btntime_click() throws Exception{
ResumableSub_btnTime_Click rsub = new ResumableSub_btnTime_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnTime_Click extends BA.ResumableSub {
public ResumableSub_btnTime_Click(ss.pda.fechoguia parent) {
this.parent = parent;
}
ss.pda.fechoguia parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// The current label text is preset in the template, so the input opens on the time already shown.
parent.mostCurrent._timetemplate._regexpattern = "^(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]$";
parent.mostCurrent._timetemplate._text = parent.mostCurrent._btntime._xlbl.getText();
parent.mostCurrent._dialog._title = "Dados p/ entrada";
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
// After OK, the label takes the template's text as entered.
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
 * Returns the wrapper right after the first WaitFor, and the caller then waits for its complete
 * event.
 */
public static Common.ResumableSubWrapper  _carregarexpedicao() throws Exception{
ResumableSub_CarregarExpedicao rsub = new ResumableSub_CarregarExpedicao(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CarregarExpedicao extends BA.ResumableSub {
public ResumableSub_CarregarExpedicao(ss.pda.fechoguia parent) {
this.parent = parent;
}
ss.pda.fechoguia parent;
boolean _bsaida = false;
String _mysql = "";
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;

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
_bsaida = anywheresoftware.b4a.keywords.Common.False;
_mysql = "";
break;

case 1:
this.state = 14;
// catchState 13 sends any exception from the query and row reading to case 13.
this.catchState = 13;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 13;
// Returns one name per NumLinTab whose value lies strictly between the two bounds, in NumLinTab
// order. MAX picks a single DescTab when a line number has several rows.
_mysql = "SELECT MAX(DescTab) as MeioExp  FROM TabTabelas  WHERE CodTaB = ?  AND NumLinTab > ? and NumLinTab < ?  GROUP BY NUMLINTAB  ORDER BY NUMLINTAB ";
// The ObjSQL prefix makes completion raise objsql_querycomplete. Passing the returned sender to
// WaitFor ties the wait to this query only.
_sf = parent.mostCurrent._starter._objsql.ExecQueryAsync(processBA,"ObjSQL",_mysql,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("M"),(Object)("00"),(Object)("99")})));
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
this.state = 15;
return;
case 15:
this.state = 4;
// result holds the success flag and the cursor from the completion event.
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 4:
this.state = 11;
if (_success) { 
this.state = 7;
}
break;

case 7:
this.state = 10;
// States 7 and 9 loop until NextRow returns false, adding each MeioExp in turn.
if (_crsr.NextRow()) {
this.state = 9;
}
break;

case 9:
this.state = 7;
parent.mostCurrent._items.Add((Object)(_crsr.GetString("MeioExp")));
break;

case 10:
this.state = 11;
// The cursor is closed only after all rows have been read.
_crsr.Close();
break;

case 11:
this.state = 14;
// The sub's result follows the query's success flag.
_bsaida = _success;
break;

case 13:
this.state = 14;
this.catchState = 0;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
// On an exception the result is false and the error is logged. Names added before the failure stay
// in _items.
anywheresoftware.b4a.keywords.Common.LogImpl("0",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
break;

case 14:
this.state = -1;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsaida);
return;

            }
}
catch (Exception e) {
// Exceptions outside a try region propagate. Inside one, the sub jumps to the catch state and
// records the exception so LastException can report it.
if (this.catchState == 0)
    throw e;
this.state = this.catchState;
processBA.setLastException(e);
}
        }
    }
}
public static String  _chkfixa_checkedchange(boolean _checked) throws Exception{
// Checked means the date and time are fixed, so both buttons are disabled; unchecking enables them
// again.
mostCurrent._btndate._setenabled(!_checked);
mostCurrent._btntime._setenabled(!_checked);
return "";
}
public static String  _memorizarvaloresatuais() throws Exception{
// Date, time and the two options are stored only while fixed. For example, with the box unchecked,
// a time picked here is not kept, and the next opening shows the former HrEntrada.
if (mostCurrent._chkfixa.getChecked()) { 
mostCurrent._starter._appdefault.DtEntrada  = mostCurrent._btndate._xlbl.getText();
mostCurrent._starter._appdefault.HrEntrada  = mostCurrent._btntime._xlbl.getText();
mostCurrent._starter._appdefault.bDocIn  = mostCurrent._chkdoc.getChecked();
mostCurrent._starter._appdefault.bEtiqIn  = mostCurrent._chketiq.getChecked();
 };
// The fixed flag and the shipping method are always stored, whatever the check state.
mostCurrent._starter._appdefault.DtHrInFixa  = mostCurrent._chkfixa.getChecked();
mostCurrent._starter._appdefault.Expedicao  = mostCurrent._ecrlistaexp._getselecteditem();
return "";
}
/**
 * Sets the activity's globals, the instance's and the static ones, each time the activity is
 * created, before activity_create runs.
 */
public static String  _globals() throws Exception{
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
// Replaced by starter._documento in activity_create.
mostCurrent._objdoc = new ss.pda.clsfatura();
mostCurrent._lblfornecedor = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._chkdoc = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chketiq = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._ecrvol = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrrefext = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
/**
 * These subs have empty bodies; the events with these names are consumed by the WaitFor calls
 * waiting on them.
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
}
