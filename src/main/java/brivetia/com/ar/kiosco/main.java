/*
 * Starts the app and holds the process-wide state the other screens share: the two SQLite handles,
 * a shared cursor, open sale and client ids, and folder names. On create it opens the databases
 * through comun and creates missing tables. It seeds and reads the sell-without-stock setting,
 * records the install time, makes the working folders under external storage and checks the
 * certificate through comun. Its buttons start the other activities by name.
 * initializeProcessGlobals runs every module's _process_globals once per process, and each
 * activity calls it before its own globals.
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

public class main extends Activity implements B4AActivity{
	/**
	 * The live instance; static subs use its activityBA and views, and it is null while paused.
	 */
	static main mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process is raised.
	 */
	static boolean isFirst = true;
	
	/**
	 * Set before any module's _process_globals runs, so later calls from other activities return
	 * at once.
	 */
	private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * An instance that paused without finishing; the next onCreate finishes it, and onDestroy
     * clears it.
     */
    public static WeakReference<Activity> previousOne;
    ActivityWrapper _activity;
    BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first create builds processBA; later creates reuse it and close a stale paused
        // instance.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
			
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
        processBA.activityBA = null;
        layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
		// Setup is deferred until the layout has a size, checked every 5 ms.
		BA.handler.postDelayed(wl, 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Keeps the measured size fixed in the layout params.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "main");
        
        processBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Process globals must exist before activity_create uses _querycursor, the databases and
        // the folder names.
        initializeProcessGlobals();		
        initializeGlobals();
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        // firsttime is true only for the process's first create, because isFirst is cleared just
        // after.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// A newer current instance means this one gets no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        

	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (B4AMenuItem bi : menuItems) {
			MenuItem mi = menu.add(bi.title);
			if (bi.drawable != null)
				mi.setIcon(bi.drawable);
            // Clicks raise the lowercased event name plus "_click".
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
		return main.class;
	}

@Override 
 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null or true result from the sub consumes the key; false lets default handling run.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // No events if the first layout never finished.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // UserClosed is isFinishing, which _activity_pause uses to decide whether to close the
        // databases.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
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
        // Later resumes are posted to run after onResume; the first is raised by afterFirstLayout.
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
			// Stale posts, from an instance that is no longer current, do nothing.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}


public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * One cursor shared by modules, listas among them; each new query replaces what it points to.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _querycursor = null;
/**
 * Holds the tables made in activity_create; it is used right after comun._opendatabases.
 */
public static anywheresoftware.b4a.sql.SQL _maindatabase = null;
public static anywheresoftware.b4a.sql.SQL _configdatabase = null;
public static String _db_filename = "";
public static String _dbconfig_filename = "";
public static String _filename_kioscocert = "";
/**
 * Set from the package's firstInstallTime, in milliseconds since the epoch.
 */
public static long _installtime = 0L;
/**
 * True only when configuration row 2 holds 1.
 */
public static boolean _config_pervensinstock = false;
// id of the client of the open sale
public static long _clientid = 0L;
// id of the open sale, 0 = none
public static long _saleid = 0L;
// id of the product to edit in addproductos, 0 = none
public static long _editproductid = 0L;
/**
 * Folder paths relative to the external storage root; activity_create makes them.
 */
public static String _backupdir = "";
public static String _exportdir = "";
public static String _logdir = "";
public static String _imagesdir = "";
// folder picked in herramientas, listed by explorador
public static String _explorerdir = "";
// first year listed in ventas
public static String _startyear = "";
// title of the message boxes
public static String _msgboxtitle = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btn_pedidos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_productos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_rubros = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_clientes = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_stock = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_ventas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_herramientas = null;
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
public brivetia.com.ar.kiosco.herramientas _herramientas = null;
public brivetia.com.ar.kiosco.explorador _explorador = null;
public brivetia.com.ar.kiosco.exploradorweb _exploradorweb = null;
/**
 * Order matters: databases open before tables are created, and the config row is inserted before
 * it is read.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
 // dates are written and parsed as dd/MM/yyyy
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
 // digits of the licence codes, in the form that comun._opendatabases uses
mostCurrent._comun._x_in = new Object[]{(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)("")};
mostCurrent._comun._x_out = new Object[]{(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)("")};
 // the databases are opened on every create, as the user closing main closes them
mostCurrent._comun._opendatabases(mostCurrent.activityBA);
// IF NOT EXISTS lets this run on every create without failing or losing data.
_maindatabase.ExecNonQuery("CREATE TABLE IF NOT EXISTS rubros (id_rubro INTEGER PRIMARY KEY, descripcion TEXT)");
// The five precio_venta columns are the price lists that listas picks between.
_maindatabase.ExecNonQuery("CREATE TABLE IF NOT EXISTS productos (id_producto INTEGER PRIMARY KEY, id_rubro INTEGER, descripcion TEXT, codigo TEXT, stock INTEGER, precio_costo REAL, precio_venta1 REAL, precio_venta2 REAL, precio_venta3 REAL, precio_venta4 REAL, precio_venta5 REAL)");
_maindatabase.ExecNonQuery("CREATE TABLE IF NOT EXISTS clientes (id_cliente INTEGER PRIMARY KEY, nombre TEXT, direccion TEXT, telefono TEXT, precio INTEGER)");
_maindatabase.ExecNonQuery("CREATE TABLE IF NOT EXISTS ventas (id_venta INTEGER PRIMARY KEY, id_cliente INTEGER, fecha INTEGER)");
// Each sold line keeps its own cost and sale price.
_maindatabase.ExecNonQuery("CREATE TABLE IF NOT EXISTS ventas_detalles (id_venta INTEGER, id_producto INTEGER, cantidad INTEGER, precio_costo REAL, precio_venta REAL)");
_configdatabase.ExecNonQuery("CREATE TABLE IF NOT EXISTS configuracion (id INTEGER PRIMARY KEY, valor TEXT)");
 // configuration row 2: whether selling without stock is allowed, off at first
_configdatabase.ExecNonQuery2("INSERT OR IGNORE INTO configuracion (id,valor) VALUES (?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(2),(Object)("0")}));
// The INSERT OR IGNORE above guarantees row 2 exists, so position 0 is valid.
_querycursor.setObject(_configdatabase.ExecQuery("SELECT valor FROM configuracion WHERE id=2"));
_querycursor.setPosition((int) (0));
// valor is TEXT, "0" at first; GetInt reads it as a number and only 1 turns the setting on.
_config_pervensinstock = _querycursor.GetInt("valor")==1;
_installtime = mostCurrent.getPackageManager().getPackageInfo(mostCurrent.getPackageName(),0).firstInstallTime;
// With the external root as base, "kiosco/backup" becomes root/kiosco/backup.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_backupdir);
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_exportdir);
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_logdir);
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_imagesdir);
mostCurrent._comun._checkcertificate(mostCurrent.activityBA,"");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Databases stay open across ordinary pauses and close only when the user leaves main; the next
// create reopens them.
if (_userclosed) { 
mostCurrent._comun._closedatabase(mostCurrent.activityBA);
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btn_clientes_click() throws Exception{
// Each button starts another activity by name.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Clientes");
return "";
}
public static String  _btn_herramientas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Herramientas");
return "";
}
public static String  _btn_pedidos_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Pedidos");
return "";
}
public static String  _btn_productos_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Productos");
return "";
}
public static String  _btn_rubros_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Rubros");
return "";
}
public static String  _btn_stock_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Stock");
return "";
}
public static String  _btn_ventas_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"Ventas");
return "";
}
public static String  _globals() throws Exception{
// Wrappers are created before the layout loads into them.
mostCurrent._btn_pedidos = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_productos = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_rubros = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_clientes = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_stock = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_ventas = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_herramientas = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Defaults for the process; assigned once per process through initializeProcessGlobals.
_querycursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_maindatabase = new anywheresoftware.b4a.sql.SQL();
_configdatabase = new anywheresoftware.b4a.sql.SQL();
_db_filename = "kiosco.db";
_dbconfig_filename = "config.db";
_filename_kioscocert = "kiosco.cert";
_installtime = 0L;
_config_pervensinstock = false;
_clientid = 0L;
_saleid = 0L;
_editproductid = 0L;
_backupdir = "kiosco/backup";
_exportdir = "kiosco/export";
_logdir = "kiosco/pedidos";
_imagesdir = "kiosco/imagenes";
_explorerdir = "";
_startyear = "2012";
_msgboxtitle = "Kiosco";
return "";
}
public static void initializeProcessGlobals() {
		// The flag is set before the calls, so a nested call returns at once.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				rubros._process_globals();
				dbutils._process_globals();
				productos._process_globals();
				addproductos._process_globals();
				addpedidos._process_globals();
				pedidos._process_globals();
				clientes._process_globals();
				stock._process_globals();
				comun._process_globals();
				ventas._process_globals();
				listas._process_globals();
				herramientas._process_globals();
				explorador._process_globals();
				exploradorweb._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
