/*
 * Tools screen: it backs up the database file, takes and stores a licence key, turns the config
 * row 2 setting on or off, picks a folder for the explorer, and opens the calculator, help, price
 * list and explorer screens. onCreate installs a BALayout and polls through WaitForLayout until
 * the layout has a width. afterFirstLayout then builds the activity BA and the globals, and raises
 * activity_create followed by activity_resume. Handlers are static methods that processBA raises
 * by name, and they reach the views through mostCurrent. They share static state with the main and
 * comun modules, such as the config database, folder names and key table.
 */
package brivetia.com.ar.kiosco;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class herramientas extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so the static handlers below work only
	 * while an instance is in the foreground.
	 */
	static herramientas mostCurrent;
	/**
	 * Reset in every onCreate so WaitForLayout runs afterFirstLayout once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in the process; it decides whether processBA is built
	 * and is passed as the firsttime argument.
	 */
	static boolean isFirst = true;
	
	private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Static so the chosen folder index survives recreation of the activity; _process_globals
     * resets it to 0.
     */
    public static int _selectedfolder=0;
    ActivityWrapper _activity;
    BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Null until the first key press checks whether the sub exists; the answer is then cached.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process-wide BA is created once and shared by later instances; later creations
        // instead finish the older instance held in previousOne.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "herramientas");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
			
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (herramientas).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Until the first layout finishes, processBA has no activity BA.
        processBA.activityBA = null;
        layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // View sizes are not known yet, so WaitForLayout checks again every 5 ms.
        WaitForLayout wl = new WaitForLayout();
		BA.handler.postDelayed(wl, 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A width of 0 means the layout has not been measured yet, so the check is posted
			// again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size before the layout file is loaded into
			// it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "herramientas");
        
        processBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        // Globals are initialized before activity_create so the view wrappers exist when the
        // layout is loaded.
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (herramientas) Create, isFirst = " + isFirst + " **");
        // isFirst is cleared only after the create event, so the next onCreate passes firsttime
        // false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became mostCurrent during the create event, resume is not raised for
		// this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (herramientas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

	}
	/**
	 * Items are kept in the order added and turned into menu entries by onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false shows no menu when no items were added.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bi : menuItems) {
			MenuItem mi = menu.add(bi.title);
			if (bi.drawable != null)
				mi.setIcon(bi.drawable);
            // The event name is lowercased with BA.cul so that name_click is raised, with the item
            // title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bi.eventName.toLowerCase(BA.cul)));
		}

        return true;
	}   
 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return herramientas.class;
	}

@Override 
 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or true consumes the key; only an explicit false lets default
			// handling, such as closing on back, run.
			if (res == null || res == true)
				return true;
		}
	    return super.onKeyDown(keyCode, event);
	} 
 @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
		// getIntent then returns the latest intent; no event is raised.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Null before the first layout, in which case no pause event is raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (herramientas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed, so a pause caused by closing the screen reports
        // true.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that stays alive is remembered, so that a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first onResume after onCreate, afterFirstLayout raises the resume event instead.
        if (activityBA != null) { //will skip only the first time
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
	}
    private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// Skips the event if the instance paused again or another one became current before
			// the posted message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (herramientas) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises the globals sub, which creates empty view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created empty in _globals and bound to views when LoadLayout runs in _activity_create.
 */
public anywheresoftware.b4a.objects.SpinnerWrapper _spinconfig1 = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spincarpetas = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelkey = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_key = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_licencia = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_key = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_info5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_info6 = null;
public brivetia.com.ar.kiosco.main _main = null;
public brivetia.com.ar.kiosco.rubros _rubros = null;
public brivetia.com.ar.kiosco.dbutils _dbutils = null;
public brivetia.com.ar.kiosco.productos _productos = null;
public brivetia.com.ar.kiosco.addproductos _addproductos = null;
public brivetia.com.ar.kiosco.addpedidos _addpedidos = null;
public brivetia.com.ar.kiosco.pedidos _pedidos = null;
public brivetia.com.ar.kiosco.clientes _clientes = null;
public brivetia.com.ar.kiosco.stock _stock = null;
public brivetia.com.ar.kiosco.comun _comun = null;
public brivetia.com.ar.kiosco.ventas _ventas = null;
public brivetia.com.ar.kiosco.listas _listas = null;
public brivetia.com.ar.kiosco.explorador _explorador = null;
public brivetia.com.ar.kiosco.exploradorweb _exploradorweb = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("herramientas",mostCurrent.activityBA);
mostCurrent._spinconfig1.setTextSize((float) (12));
// Index 0 is "No" and index 1 is "Si", matching the values 0 and 1 written by
// _spinconfig1_itemclick.
mostCurrent._spinconfig1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"No","Si"}));
// The order here gives _selectedfolder its meaning: 0 backup, 1 export, 2 log, 3 images.
mostCurrent._spincarpetas.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._main._backupdir ,mostCurrent._main._exportdir ,mostCurrent._main._logdir ,mostCurrent._main._imagesdir }));
 // configuration row 2: whether selling without stock is allowed
mostCurrent._main._querycursor .setObject(mostCurrent._main._configdatabase .ExecQuery("SELECT valor FROM configuracion WHERE id=2"));
mostCurrent._main._querycursor .setPosition((int) (0));
// Only the value 1 selects "Si"; any other stored value shows "No".
if (mostCurrent._main._querycursor .GetInt("valor")==1) { 
mostCurrent._spinconfig1.setSelectedIndex((int) (1));
 }else {
mostCurrent._spinconfig1.setSelectedIndex((int) (0));
 };
mostCurrent._webview1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._spincarpetas.setSelectedIndex(_selectedfolder);
// Calling the handler directly keeps main._explorerdir in step with the restored selection, e.g.
// _selectedfolder 2 sets it to main._logdir.
_spincarpetas_itemclick(mostCurrent._spincarpetas.getSelectedIndex(),mostCurrent._spincarpetas.GetItem(mostCurrent._spincarpetas.getSelectedIndex()));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs on every resume and again after a key is saved. It checks only the first three key table
 * entries, and both branches load the same banner page.
 */
public static String  _activity_resume() throws Exception{
 // licence buttons are hidden once the stored key checksum is valid
if (mostCurrent._comun._keytable [(int) (0)]==135 && mostCurrent._comun._keytable [(int) (1)]==260 && mostCurrent._comun._keytable [(int) (2)]==387) { 
mostCurrent._btn_licencia.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl_info5.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn_key.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl_info6.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._webview1.LoadUrl("http://www.banner.vendor.example?p=google&dim=320x50");
// Ends the sub early so the licence controls stay hidden.
if (true) return "";
 };
mostCurrent._btn_licencia.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_info5.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn_key.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl_info6.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._webview1.LoadUrl("http://www.banner.vendor.example?p=google&dim=320x50");
return "";
}
public static String  _btn_ayuda_click() throws Exception{
// ExploradorWeb reads this field, so it must be set before StartActivity.
mostCurrent._exploradorweb._url  = "http://www.vendor.example/kioscomovil/ayuda.php";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"ExploradorWeb");
return "";
}
public static String  _btn_backup_click() throws Exception{
String _viejo = "";
String _nuevo = "";
String _formatofecha = "";
// The copy source is the external default dir when it is writable, otherwise the internal dir; the
// destination is always under the external root.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
_viejo = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 }else {
_viejo = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 };
 // the backup name is <db>-dd-MM-yyyy_HH-mm.db; the previous date format is restored afterwards
_formatofecha = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd-MM-yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH-mm");
// Only the text before the first dot of the file name is kept, e.g. kiosco.db gives the kiosco
// prefix, followed by the date and the time with dashes.
_nuevo = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",mostCurrent._main._db_filename )[(int) (0)]+"-"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".db";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_formatofecha);
// If the copy throws, the success message below is not shown.
anywheresoftware.b4a.keywords.Common.File.Copy(_viejo,mostCurrent._main._db_filename ,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._main._backupdir +"/"+_nuevo);
anywheresoftware.b4a.keywords.Common.Msgbox("OK: El Backup se realizo con exito en el archivo: "+mostCurrent._main._backupdir +"/"+_nuevo+" El nombre del archivo lleva el siguiente formato kiosco-dd-mm-yyyy_hh-mm.db",mostCurrent._main._msgboxtitle ,mostCurrent.activityBA);
return "";
}
public static String  _btn_calculator_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _calculadora = null;
_calculadora = new anywheresoftware.b4a.objects.IntentWrapper();
_calculadora.Initialize("","");
// If no activity matches this component, StartActivity throws; the exception is recorded and a
// toast is shown instead.
_calculadora.SetComponent("com.android.calculator2/.Calculator");
try { 
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,_calculadora.getObject());
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("No se encontro la Calculadora",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _btn_explorer_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Explorador");
return "";
}
public static String  _btn_key_click() throws Exception{
// The panel stays visible until _btn_key_ok_click hides it.
mostCurrent._panelkey.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._txt_key.RequestFocus();
return "";
}
public static String  _btn_key_ok_click() throws Exception{
mostCurrent._panelkey.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The check below reads comun._keytable after _checkcertificate has run on the entered text.
mostCurrent._comun._checkcertificate (mostCurrent.activityBA,mostCurrent._txt_key.getText());
 // the key is stored only when all four checksum values match
if (mostCurrent._comun._keytable [(int) (0)]==135 && mostCurrent._comun._keytable [(int) (1)]==260 && mostCurrent._comun._keytable [(int) (2)]==387 && mostCurrent._comun._keytable [(int) (3)]==520) { 
// The key is saved under main._filename_kioscocert; calling _activity_resume then hides the
// licence controls.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),mostCurrent._main._filename_kioscocert ,mostCurrent._txt_key.getText());
_activity_resume();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("OK: La clave ingresada se guardo correctamente",anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("ERROR: La clave ingresada es incorrecta",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _btn_licencia_click() throws Exception{
double _i = 0;
String _mac = "";
String _ret = "";
 // appends each value of x_out, as a digit character, to the last slot of x_out
{
final double step2 = 1;
// length-2 makes the loop visit every slot but the last. E.g. with slots 0–2 holding 1, 2, 3 and
// an empty last slot, adding 48 to each gives the character codes for "1", "2" and "3", so the
// last slot becomes "123".
final double limit2 = (double) (mostCurrent._comun._x_out .length-2);
_i = (double) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((double)(0 + _i + step2))  ) {
mostCurrent._comun._x_out [(int) (mostCurrent._comun._x_out .length-1)] = String.valueOf(mostCurrent._comun._x_out [(int) (mostCurrent._comun._x_out .length-1)])+String.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (BA.ObjectToNumber(mostCurrent._comun._x_out [(int) (_i)])+48)));
 }
};
// The device signature is mixed with the string built above.
_mac = mostCurrent._comun._mixstrings (mostCurrent.activityBA,mostCurrent._comun._getdevicesignature (mostCurrent.activityBA),String.valueOf(mostCurrent._comun._x_out [(int) (mostCurrent._comun._x_out .length-1)]));
// The last slot is emptied so the next press builds the string from scratch again.
mostCurrent._comun._x_out [(int) (mostCurrent._comun._x_out .length-1)] = "";
_ret = "";
 // comma separated character codes of the mixed string
{
final double step8 = 1;
final double limit8 = (double) (_mac.length()-1);
_i = 0 ;
// E.g. a mixed string "AB" gives "65,66"; the comma is written only before entries after the
// first.
for (;(step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8) ;_i = ((double)(0 + _i + step8))  ) {
if (_i>0) { 
_ret = _ret+",";};
_ret = _ret+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_mac.substring((int) (_i),(int) (_i+1)))));
 }
};
// The same code list is saved to kiosco.lic and put into the path of the licence page URL.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"kiosco.lic",_ret);
mostCurrent._exploradorweb._url  = "http://www.vendor.example/kioscomovil/licencia/"+_ret+"/es";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"ExploradorWeb");
return "";
}
public static String  _btn_lista_precios_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Listas");
return "";
}
public static void initializeProcessGlobals() {
       // Process globals of this module are set up by the main module.
       main.initializeProcessGlobals();
    }
public static String  _globals() throws Exception{
// Fresh wrappers for each instance; LoadLayout binds them to the views of the layout.
mostCurrent._spinconfig1 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spincarpetas = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._panelkey = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txt_key = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btn_licencia = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_key = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_info5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_info6 = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _lbl_info1_click() throws Exception{
// The info labels forward to the matching button handlers, so the label and the button act the
// same.
_btn_backup_click();
return "";
}
public static String  _lbl_info2_click() throws Exception{
_btn_calculator_click();
return "";
}
public static String  _lbl_info3_click() throws Exception{
_btn_ayuda_click();
return "";
}
public static String  _lbl_info4_click() throws Exception{
_btn_lista_precios_click();
return "";
}
public static String  _lbl_info5_click() throws Exception{
_btn_licencia_click();
return "";
}
public static String  _lbl_info6_click() throws Exception{
_btn_key_click();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, so the folder choice starts at the first entry, the backup folder.
_selectedfolder = 0;
return "";
}
public static String  _spincarpetas_itemclick(int _position,Object _value) throws Exception{
// The position is kept for the next activity_create, and the item text becomes the explorer
// folder.
_selectedfolder = _position;
mostCurrent._main._explorerdir  = String.valueOf(_value);
return "";
}
public static String  _spinconfig1_itemclick(int _position,Object _value) throws Exception{
// Positions 0 and 1 update both config row 2 and main._config_pervensinstock; any other position
// changes neither.
if (_position==0) { 
mostCurrent._main._configdatabase .ExecNonQuery("UPDATE configuracion SET valor='0' WHERE id=2");
mostCurrent._main._config_pervensinstock  = anywheresoftware.b4a.keywords.Common.False;
 };
if (_position==1) { 
mostCurrent._main._configdatabase .ExecNonQuery("UPDATE configuracion SET valor='1' WHERE id=2");
mostCurrent._main._config_pervensinstock  = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
}
