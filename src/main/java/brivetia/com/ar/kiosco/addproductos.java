/*
 * An Android activity form for adding or editing one product row in the shared database. After the
 * first layout pass it builds its activity context, runs `_globals` and then the `activity_create`
 * handler. That handler loads the layout, fills a category spinner from the `rubros` table and,
 * when `main._editproductid` matches exactly one product, fills the fields and switches to edit
 * mode. Saving rounds the prices, requires a description and a code used by no other product,
 * inserts or updates, and then clears the form. The static handlers share state through
 * `mostCurrent`, `_formstate` and `main`'s database, cursor and edit id.
 */
package brivetia.com.ar.kiosco;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lifecycle callbacks forward to named events through `processBA`, and the static `_` methods
 * below reach the views only through `mostCurrent`, so they assume a live instance.
 */
public class addproductos  extends Activity implements B4AActivity{
	/**
	 * Set in `onCreate` and `onResume` and cleared in `onPause`; every static handler dereferences
	 * it to reach the views.
	 */
	static addproductos mostCurrent;
	/**
	 * Reset to false by each `onCreate` and set true once `WaitForLayout` sees a nonzero width,
	 * which stops the polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first `afterFirstLayout` finishes; it decides whether `onCreate` builds
	 * `processBA`, and it is passed to `activity_create` as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide context built on the first creation and reused by later instances; it reaches
	 * the current screen only through the weak `activityBA` link set in `afterFirstLayout`.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * An instance paused without finishing; the next `onCreate` finishes it, so two copies of this
     * form do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation builds the process context and records the display density;
		// later creations instead close a leftover instance.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "addproductos");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The `p != this` check keeps a recreated activity from finishing itself.
			if (p != null && p != this) {
                Common.Log("Killing previous instance (addproductos).");
				p.finish();
			}
		}
		mostCurrent = this;
        // The link to the old activity context is cut here and rebuilt in `afterFirstLayout`, once
        // the new layout has a size.
        processBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
	    // Polling starts 5 ms later because the layout has no measured size inside `onCreate`.
	    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout reports a nonzero width, then pins the layout
	 * params to the measured size and runs `afterFirstLayout` exactly once.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            
			// A width of 0 means the layout has not been measured yet.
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
	 * Order matters here: `activityBA` must exist before any event is raised, and
	 * `initializeGlobals` must run before `activity_create`, because `_globals` creates the
	 * `_rubroids` map that `_activity_create` initializes.
	 */
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "addproductos");
        processBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        ViewWrapper.lastId = 0;
        Common.Log("** Activity (addproductos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while the create event ran, the resume step is left
		// to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (addproductos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	/**
	 * Items are kept until `onCreateOptionsMenu` turns them into real menu entries; the list is
	 * created on the first add.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false with no items means Android shows no options menu.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			// The event name is lowercased with `BA.cul`, so a click raises `<name>_click` in
			// lowercase.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
	/**
	 * Raises the click event with the item title as the sender, and returns true so the menu
	 * treats the click as handled.
	 */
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
		return addproductos.class;
	}
    /**
     * Cached handler lookups: null until the first key event, then whether the matching event
     * handler exists.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A handler that returns true, or returns null, consumes the key; only an explicit
			// false falls through to Android's default handling, such as Back.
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
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		// The intent is stored so that later `getIntent` calls see the newest one; no event is
		// raised.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // `_activity` is still null if the activity pauses before its first layout completed, and
        // then no pause event is raised.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        Common.Log("** Activity (addproductos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not finishing keeps this instance, so the next creation can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Holds the activity weakly and, when run, raises resume only if that same activity is still
     * `mostCurrent`; a pause in between makes it do nothing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (addproductos) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Every activity result is handed to `processBA`, which routes it to whatever registered
		// for it.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises the `globals` event, which runs `_globals` and gives this activity fresh view
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinrubros = null;
/**
 * Maps each category description to its `id_rubro`, as filled by `_loadrubros`; with duplicate
 * descriptions the later row overwrites the earlier one in the map.
 */
public anywheresoftware.b4a.objects.collections.Map _rubroids = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_descripcion = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_codigo = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_stock = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_precio_costo = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_precio_venta1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_precio_venta2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_precio_venta3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_precio_venta4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_precio_venta5 = null;
// 1 = insertar, 2 = editar
public static byte _formstate = (byte)0;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_ae = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_cancel = null;
/**
 * `main` supplies the shared database, the shared query cursor, `_editproductid` and the message
 * box title used throughout this form.
 */
public main _main = null;
public rubros _rubros = null;
public dbutils _dbutils = null;
public productos _productos = null;
public addpedidos _addpedidos = null;
public pedidos _pedidos = null;
public clientes _clientes = null;
public stock _stock = null;
public comun _comun = null;
public ventas _ventas = null;
public listas _listas = null;
public herramientas _herramientas = null;
public explorador _explorador = null;
public exploradorweb _exploradorweb = null;
/**
 * Also called again by `_txt_codigo_enterpressed` with false, to switch an already open form into
 * edit mode for a found product.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("add_productos",mostCurrent.activityBA);
mostCurrent._rubroids.Initialize();
_formstate = (byte)(1);
_loadrubros();
// a product id selected elsewhere opens the form in edit mode
if (mostCurrent._main._editproductid>0) { 
// The inner join drops a product whose `id_rubro` has no row in `rubros`, so such a product also
// opens in insert mode.
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery("SELECT productos.* ,rubros.descripcion AS rubro FROM productos INNER JOIN rubros ON (productos.id_rubro = rubros.id_rubro) WHERE id_producto = '"+BA.NumberToString(mostCurrent._main._editproductid)+"'"));
// With no matching row, or with more than one, the form stays in insert mode even though
// _editproductid is set.
if (mostCurrent._main._querycursor.getRowCount()==1) { 
_formstate = (byte)(2);
mostCurrent._btn_ae.setText((Object)("Editar"));
mostCurrent._main._querycursor.setPosition((int)(0));
// The category is chosen by matching its description against the spinner entries that
// `_loadrubros` just loaded.
mostCurrent._spinrubros.setSelectedIndex(mostCurrent._spinrubros.IndexOf(mostCurrent._main._querycursor.GetString("rubro")));
mostCurrent._txt_descripcion.setText((Object)(mostCurrent._main._querycursor.GetString("descripcion")));
mostCurrent._txt_codigo.setText((Object)(mostCurrent._main._querycursor.GetString("codigo")));
mostCurrent._txt_stock.setText((Object)(mostCurrent._main._querycursor.GetString("stock")));
mostCurrent._txt_precio_costo.setText((Object)(mostCurrent._main._querycursor.GetString("precio_costo")));
mostCurrent._txt_precio_venta1.setText((Object)(mostCurrent._main._querycursor.GetString("precio_venta1")));
mostCurrent._txt_precio_venta2.setText((Object)(mostCurrent._main._querycursor.GetString("precio_venta2")));
mostCurrent._txt_precio_venta3.setText((Object)(mostCurrent._main._querycursor.GetString("precio_venta3")));
mostCurrent._txt_precio_venta4.setText((Object)(mostCurrent._main._querycursor.GetString("precio_venta4")));
mostCurrent._txt_precio_venta5.setText((Object)(mostCurrent._main._querycursor.GetString("precio_venta5")));
mostCurrent._txt_descripcion.RequestFocus();
// Puts the cursor at the end of the description text.
mostCurrent._txt_descripcion.setSelectionStart(mostCurrent._txt_descripcion.getText().length());
 };
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Nothing happens while the description is empty. Each non-empty price is rounded to two decimals
 * before the checks, for example 10.456 becomes 10.46. Text that `Double.parseDouble` cannot read,
 * such as 12,5, throws out of this handler.
 */
public static String  _btn_ae_click() throws Exception{
if ((mostCurrent._txt_descripcion.getText()).equals("") == false) { 
if ((mostCurrent._txt_precio_costo.getText()).equals("") == false) { 
mostCurrent._txt_precio_costo.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(mostCurrent._txt_precio_costo.getText()),(int)(2))));
 };
if ((mostCurrent._txt_precio_venta1.getText()).equals("") == false) { 
mostCurrent._txt_precio_venta1.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(mostCurrent._txt_precio_venta1.getText()),(int)(2))));
 };
if ((mostCurrent._txt_precio_venta2.getText()).equals("") == false) { 
mostCurrent._txt_precio_venta2.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(mostCurrent._txt_precio_venta2.getText()),(int)(2))));
 };
if ((mostCurrent._txt_precio_venta3.getText()).equals("") == false) { 
mostCurrent._txt_precio_venta3.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(mostCurrent._txt_precio_venta3.getText()),(int)(2))));
 };
if ((mostCurrent._txt_precio_venta4.getText()).equals("") == false) { 
mostCurrent._txt_precio_venta4.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(mostCurrent._txt_precio_venta4.getText()),(int)(2))));
 };
if ((mostCurrent._txt_precio_venta5.getText()).equals("") == false) { 
mostCurrent._txt_precio_venta5.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(mostCurrent._txt_precio_venta5.getText()),(int)(2))));
 };
// the code must be set and not used by another product
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery2("SELECT COUNT(id_producto) AS cant FROM productos WHERE id_producto <> '"+BA.NumberToString(mostCurrent._main._editproductid)+"' AND codigo LIKE ?", new String[] {mostCurrent._txt_codigo.getText()}));
// A COUNT query always returns one row, so position 0 is valid. When editing product 7, its own
// code is excluded and counts 0. In insert mode the id is 0, so the code is checked against every
// row, and `_` or `%` in the code act as LIKE wildcards.
mostCurrent._main._querycursor.setPosition((int)(0));
if (mostCurrent._main._querycursor.GetInt("cant")>0 || (mostCurrent._txt_codigo.getText()).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Falta ingresar CODIGO, o está Repetido",anywheresoftware.b4a.keywords.Common.True);
 }else {
// State 1 inserts a new row. Any other value updates the row selected by _editproductid, but only
// when that id is positive.
if (_formstate==1) { 
// The category id is looked up in `_rubroids` by the spinner's selected text; every other value is
// stored as the text currently in its field.
mostCurrent._main._maindatabase.ExecNonQuery2("INSERT INTO productos (id_rubro,descripcion,codigo,stock,precio_costo,precio_venta1,precio_venta2,precio_venta3,precio_venta4,precio_venta5) VALUES (?,?,?,?,?,?,?,?,?,? )", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {String.valueOf(mostCurrent._rubroids.Get((Object)(mostCurrent._spinrubros.getSelectedItem()))),mostCurrent._txt_descripcion.getText(),mostCurrent._txt_codigo.getText(),mostCurrent._txt_stock.getText(),mostCurrent._txt_precio_costo.getText(),mostCurrent._txt_precio_venta1.getText(),mostCurrent._txt_precio_venta2.getText(),mostCurrent._txt_precio_venta3.getText(),mostCurrent._txt_precio_venta4.getText(),mostCurrent._txt_precio_venta5.getText()}));
anywheresoftware.b4a.keywords.Common.Msgbox("OK: El productos se agrego correctamente",mostCurrent._main._msgboxtitle,mostCurrent.activityBA);
 }else {
if (mostCurrent._main._editproductid>0) { 
mostCurrent._main._maindatabase.ExecNonQuery2("UPDATE productos SET id_rubro=?,descripcion=?,codigo=?,stock=?,precio_costo=?,precio_venta1=?,precio_venta2=?,precio_venta3=?,precio_venta4=?,precio_venta5=? WHERE id_producto='"+BA.NumberToString(mostCurrent._main._editproductid)+"'", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {String.valueOf(mostCurrent._rubroids.Get((Object)(mostCurrent._spinrubros.getSelectedItem()))),mostCurrent._txt_descripcion.getText(),mostCurrent._txt_codigo.getText(),mostCurrent._txt_stock.getText(),mostCurrent._txt_precio_costo.getText(),mostCurrent._txt_precio_venta1.getText(),mostCurrent._txt_precio_venta2.getText(),mostCurrent._txt_precio_venta3.getText(),mostCurrent._txt_precio_venta4.getText(),mostCurrent._txt_precio_venta5.getText()}));
// The button label returns to insert after an update; the clear step below also resets it.
mostCurrent._btn_ae.setText((Object)("Insertar"));
 };
 };
// Clearing resets _editproductid to 0 and the state to insert, so the next save starts a new
// product.
_btn_cancel_click();
 };
 };
return "";
}
/**
 * Empties every field, sets the button label back to insert, and resets `_editproductid` to 0 and
 * `_formstate` to 1. The spinner selection is kept.
 */
public static String  _btn_cancel_click() throws Exception{
mostCurrent._txt_descripcion.setText((Object)(""));
mostCurrent._txt_codigo.setText((Object)(""));
mostCurrent._txt_stock.setText((Object)(""));
mostCurrent._txt_precio_costo.setText((Object)(""));
mostCurrent._txt_precio_venta1.setText((Object)(""));
mostCurrent._txt_precio_venta2.setText((Object)(""));
mostCurrent._txt_precio_venta3.setText((Object)(""));
mostCurrent._txt_precio_venta4.setText((Object)(""));
mostCurrent._txt_precio_venta5.setText((Object)(""));
mostCurrent._btn_ae.setText((Object)("Insertar"));
mostCurrent._main._editproductid = (long)(0);
_formstate = (byte)(1);
return "";
}
/**
 * Process globals are delegated to `main`; this form defines none of its own (`_process_globals`
 * is empty).
 */
public static void initializeProcessGlobals() {
    main.initializeProcessGlobals();
}public static String  _globals() throws Exception{
// Runs through the `globals` event on each creation, replacing the view wrappers and the map and
// putting `_formstate` at 0 until `_activity_create` sets it to 1.
mostCurrent._spinrubros = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._rubroids = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._txt_descripcion = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_codigo = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_stock = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_precio_costo = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_precio_venta1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_precio_venta2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_precio_venta3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_precio_venta4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_precio_venta5 = new anywheresoftware.b4a.objects.EditTextWrapper();
_formstate = (byte)(0);
mostCurrent._btn_ae = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_cancel = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Uses `main`'s shared cursor, replacing whatever it held; that is why `_activity_create` calls it
 * before running the product query.
 */
public static String  _loadrubros() throws Exception{
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery("SELECT id_rubro,descripcion FROM rubros ORDER BY id_rubro ASC"));
mostCurrent._spinrubros.Clear();
mostCurrent._rubroids.Clear();
// fills the spinner and maps each description to its id_rubro
{
final double step4 = 1;
// The limit is the row count minus 1, so an empty table gives -1 and the loop never runs; with 3
// rows, i takes 0, 1 and 2.
final double limit4 = (double) (mostCurrent._main._querycursor.getRowCount()-1);
for (int i = (int) (0); (step4 > 0 && i <= limit4) || (step4 < 0 && i >= limit4); i += step4) {
mostCurrent._main._querycursor.setPosition((int) (i));
mostCurrent._spinrubros.Add(mostCurrent._main._querycursor.GetString("descripcion"));
mostCurrent._rubroids.Put((Object)(mostCurrent._main._querycursor.GetString("descripcion")),(Object)(mostCurrent._main._querycursor.GetLong("id_rubro")));
 }
};
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Only in insert mode with a non-empty code: if exactly one product has that code, its id becomes
 * the edit id and the form is rebuilt in edit mode. With zero or several matches, nothing changes.
 */
public static String  _txt_codigo_enterpressed() throws Exception{
if ((mostCurrent._txt_codigo.getText()).equals("") == false && _formstate==1) { 
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery2("SELECT id_producto FROM productos WHERE codigo LIKE ?", new String[] {mostCurrent._txt_codigo.getText()}));
// an existing code reloads the form with that product
if (mostCurrent._main._querycursor.getRowCount()==1) { 
mostCurrent._main._querycursor.setPosition((int)(0));
mostCurrent._main._editproductid = mostCurrent._main._querycursor.GetLong("id_producto");
_activity_create(anywheresoftware.b4a.keywords.Common.False);
 };
 };
// Focus moves to the save button in every case.
mostCurrent._btn_ae.RequestFocus();
return "";
}
public static String  _txt_descripcion_enterpressed() throws Exception{
mostCurrent._btn_ae.RequestFocus();
return "";
}
/**
 * Needs both the cost field and sale price 1. The number in the cost field is read as a markup
 * percent, and the cost is worked back from the sale price. For example, 25 in cost and 125 in
 * sale price 1 gives 125 / 1.25 = 100.00.
 */
public static String  _txt_precio_costo_enterpressed() throws Exception{
double _co = 0;
double _ve = 0;
if ((mostCurrent._txt_precio_costo.getText()).equals("") == false && (mostCurrent._txt_precio_venta1.getText()).equals("") == false) { 
_co = Double.parseDouble(mostCurrent._txt_precio_costo.getText());
_ve = Double.parseDouble(mostCurrent._txt_precio_venta1.getText());
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_ve)) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_co))) { 
mostCurrent._txt_precio_costo.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(_ve/(double)(1+_co/(double)100),(int)(2))));
 };
 };
mostCurrent._btn_ae.RequestFocus();
return "";
}
public static String  _txt_precio_venta_enterpressed() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _precioventa = null;
double _co = 0;
double _ve = 0;
_precioventa = new anywheresoftware.b4a.objects.EditTextWrapper();
// The field that raised the event is found through `Sender`, so one handler can serve any
// sale-price field wired to it.
_precioventa.setObject((EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if ((mostCurrent._txt_precio_costo.getText()).equals("") == false && (_precioventa.getText()).equals("") == false) { 
_co = Double.parseDouble(mostCurrent._txt_precio_costo.getText());
_ve = Double.parseDouble(_precioventa.getText());
// the entered value is a percentage added on top of the cost
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_ve)) && anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_co))) { 
// With a cost of 80 and 25 entered, the field becomes 80 + 25 / 100 * 80 = 100.00; this handler
// does nothing while the cost is empty.
_precioventa.setText((Object)(anywheresoftware.b4a.keywords.Common.Round2(_co+_ve/(double)100*_co,(int)(2))));
 };
 };
mostCurrent._btn_ae.RequestFocus();
return "";
}
/**
 * Only moves focus to the save button; the stock value is not checked here.
 */
public static String  _txt_stock_enterpressed() throws Exception{
mostCurrent._btn_ae.RequestFocus();
return "";
}
}
