/*
 * Shows product stock by category and lets the user edit it. On create it loads a layout and fills
 * a category spinner from the rubros table, adding a final catch-all entry with id 0. Choosing a
 * category queries the matching products into a two-line list, and each item's value packs id,
 * stock, cost and description into one comma-joined string. Pressing enter in the text box either
 * writes a new stock for the product picked by long click or uses the text as a description prefix
 * filter, and every list refresh recomputes the stock-times-cost total. Lifecycle callbacks raise
 * named events (globals, activity_create, activity_resume, activity_pause) through processBA.
 * Static fields keep the category index and typed text across activity recreation.
 */
package brivetia.com.ar.kiosco;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class stock extends Activity implements B4AActivity{
	/**
	 * The instance in the foreground. It is set in onCreate and onResume and cleared in onPause,
	 * and every static handler below reaches its views through it, so they depend on it being
	 * non-null.
	 */
	static stock mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout, so afterFirstLayout runs at most
	 * once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first afterFirstLayout of the process. It decides whether onCreate
	 * builds processBA and is passed as the firsttime argument of activity_create.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * it if it is still alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

public anywheresoftware.b4a.objects.SpinnerWrapper _spinrubros = null;
/**
 * Static, so it survives activity recreation. _activity_create uses it with _stocktext to restore
 * the screen when firsttime is false.
 */
public static int _rubroindex = 0;
public anywheresoftware.b4a.objects.collections.Map _rubroids = null;
public static String _stocktext = "";
public anywheresoftware.b4a.objects.ListViewWrapper _lviewproductos = null;
/**
 * Zero means no product is picked. A long click sets it, and a successful stock update resets it.
 */
public static long _selectedproductid = 0L;
/**
 * Zero means no category filter. It is mapped from the spinner text through _rubroids.
 */
public static long _rubroid = 0L;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_stock = null;
/**
 * Built by _lviewproductos_show and reused by _pdf_click, so the PDF lists the same rows as the
 * screen.
 */
public static String _wherestring = "";
public static String _filtertext = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbl_total = null;
public brivetia.com.ar.kiosco.main _main = null;
public brivetia.com.ar.kiosco.rubros _rubros = null;
public brivetia.com.ar.kiosco.dbutils _dbutils = null;
public brivetia.com.ar.kiosco.productos _productos = null;
public brivetia.com.ar.kiosco.addproductos _addproductos = null;
public brivetia.com.ar.kiosco.addpedidos _addpedidos = null;
public brivetia.com.ar.kiosco.pedidos _pedidos = null;
public brivetia.com.ar.kiosco.clientes _clientes = null;
public brivetia.com.ar.kiosco.comun _comun = null;
public brivetia.com.ar.kiosco.ventas _ventas = null;
public brivetia.com.ar.kiosco.listas _listas = null;
public brivetia.com.ar.kiosco.herramientas _herramientas = null;
public brivetia.com.ar.kiosco.explorador _explorador = null;
public brivetia.com.ar.kiosco.exploradorweb _exploradorweb = null;

/**
 * processBA is created only on the first create of the process, and later creations reuse it.
 * Activity-level setup waits until the layout has been measured.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		        if (isFirst) {
		        	processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "stock");
		        	processBA.loadHtSubs(this.getClass());
		        	float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		        	BALayout.setDeviceScale(deviceScale);
		            
		        }
		        else if (previousOne != null) {
				// Finishes an older paused instance that is still alive, so only one instance of
				// this screen stays around.
				Activity p = previousOne.get();
				if (p != null && p != this) {
                    Common.Log("Killing previous instance (stock).");
					p.finish();
				}
		    }
            
		mostCurrent = this;
        // Left null until afterFirstLayout, which makes onResume skip posting a resume during
        // creation.
        processBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        BA.handler.postDelayed(wl, 5);	
	}
       /**
        * Re-posts itself every 5 ms until the root layout reports a non-zero width. It then copies
        * the measured size into the layout params and runs afterFirstLayout once.
        */
       private static class WaitForLayout implements Runnable {
    	   @Override
    	   public void run() {
    		   if (stock.afterFirstLayout)
    	           return;
    		   if (stock.mostCurrent.layout.getWidth() == 0) {
    			   BA.handler.postDelayed(this, 5);
    			   return;
    		   }
    		   stock.mostCurrent.layout.getLayoutParams().height = stock.mostCurrent.layout.getHeight();
    		   stock.mostCurrent.layout.getLayoutParams().width = stock.mostCurrent.layout.getWidth();
    		   stock.afterFirstLayout = true;
    		   stock.mostCurrent.afterFirstLayout();
    	   }
       }
        /**
         * The order matters: the activity BA must exist before any event is raised. The globals
         * event allocates the wrappers that activity_create then uses (spinner, map, list, text
         * box, label).
         */
        private void afterFirstLayout() {
            activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "stock");  
            processBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
			_activity = new ActivityWrapper(activityBA, "activity");
            anywheresoftware.b4a.Msgbox.isDismissing = false;
            initializeProcessGlobals();		
        initializeGlobals();
        ViewWrapper.lastId = 0;
        Common.Log("** Activity (stock) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the create event, so any later onCreate reuses processBA and raises
		// activity_create with false.
		isFirst = false;
		// Resume is raised here directly because the earlier onResume ran while activityBA was
		// null and posted nothing.
		if (mostCurrent != null && mostCurrent == this) {
			processBA.setActivityPaused(false);
			Common.Log("** Activity (stock) Resume **");
			processBA.raiseEvent(null, "activity_resume");
		}
    }

	/**
	 * Items are only collected here and become real menu entries in onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	/**
	 * Returns false when no item was added, so no menu is shown. Each entry raises its event name
	 * lowercased plus "_click", e.g. the item added with "Pdf" raises pdf_click, which reaches
	 * _pdf_click.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
			    mi.setIcon(bmi.drawable);
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
			
		}
        return true;
	}	

	public static Class<?> getObject() {
		return stock.class;
	}

 /**
  * The handler lookup runs once and is cached in onKeySubExist. When the handler exists and
  * returns null or true the key is consumed; only an explicit false falls through to the default
  * handling.
  */
 @Override
 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	 if (onKeySubExist == null)
		 onKeySubExist = processBA.subExists("activity_keypress");
	 if (onKeySubExist) {
		 Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		 if (res == null || res == true)
		     return true;
	 }
	return super.onKeyDown(keyCode, event);
}
 /**
  * Same caching and consume rule as onKeyDown, for the key-up event.
  */
 @Override
public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
	 if (onKeyUpSubExist == null)
		 onKeyUpSubExist = processBA.subExists("activity_keyup");
	 if (onKeyUpSubExist) {
		 Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		 if (res == null || res == true)
		     return true;
	 }
	return super.onKeyUp(keyCode, event);
}
	/**
	 * Only stores the intent so later getIntent calls see the newest one; no event is raised.
	 */
	@Override
	 public void onNewIntent(android.content.Intent intent) {
		this.setIntent(intent);
    }
    /**
     * Returns early when _activity is null, i.e. the activity paused before its layout was ready.
     * isFinishing is passed as the userclosed argument, and the instance is kept in previousOne
     * only when it is not finishing.
     */
    @Override 
	 public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (stock) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
    /**
     * Resume is posted rather than raised, and is skipped while creation is still waiting for the
     * layout.
     */
    @Override 
	 public void onResume() {
		super.onResume();
		mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for WaitForLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Holds the activity weakly. When it runs, the resume is dropped if the activity was paused in
     * the meantime or another instance became current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
                Common.Log("** Activity (stock) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
            
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises the globals event, which _globals handles by resetting per-activity fields.
	 */
	private static void initializeGlobals() {
		
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
		main.initializeProcessGlobals();
    }
/**
 * Loads the layout, styles the list and total label, registers the Pdf menu item and fills the
 * categories. On recreation it restores the saved category and text.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
Reflection _r = null;
mostCurrent._activity.LoadLayout("stock",mostCurrent.activityBA);
mostCurrent._rubroids.Initialize();
_selectedproductid = (long) (0);
mostCurrent._lviewproductos.getTwoLinesLayout().Label.setTextSize((float) (14));
mostCurrent._lviewproductos.getTwoLinesLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lviewproductos.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
mostCurrent._lviewproductos.getTwoLinesLayout().SecondLabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_r = new Reflection();
_r.Target = (Object)(mostCurrent._lviewproductos.getObject());
// Calls setFocusable on the list view through reflection, passing the boolean false.
_r.RunMethod2("setFocusable","False","java.lang.boolean");
mostCurrent._activity.AddMenuItem2("Generar pdf","Pdf",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pdf_48.png").getObject());
mostCurrent._lbl_total.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_BOLD_ITALIC));
mostCurrent._lbl_total.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._lbl_total.setTextSize((float) (14));
mostCurrent._lbl_total.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
// Categories must be loaded before the restore below, because it selects by index and checks the
// spinner size.
_rubros_load();
// restore the previous selection and text after the activity was recreated
if (_firsttime==anywheresoftware.b4a.keywords.Common.False && _rubroindex<mostCurrent._spinrubros.getSize()) { 
mostCurrent._txt_stock.setText(BA.ObjectToCharSequence(_stocktext));
mostCurrent._spinrubros.setSelectedIndex(_rubroindex);
// Replays the spinner click to set _rubroid and fill the list, then replays enter. Because
// _selectedproductid was zeroed above, enter applies the restored text as a filter and not as a
// stock update.
_spinrubros_itemclick(mostCurrent._spinrubros.getSelectedIndex(),mostCurrent._spinrubros.GetItem(mostCurrent._spinrubros.getSelectedIndex()));
_txt_stock_enterpressed();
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
 * Splits each list item value by position and adds stock times cost. For example, "7,3,2.5,Pan"
 * adds 3*2.5 = 7.5. Commas inside the description only create extra trailing pieces, and items
 * whose stock or cost is not a number are skipped.
 */
public static String  _calcula_total() throws Exception{
String[] _product = null;
int _i = 0;
double _total = 0;
_product = new String[(int) (0)];
java.util.Arrays.fill(_product,"");
_total = 0;
{
final double step4 = 1;
// The loop runs from 0 to size-1, so an empty list adds nothing and the total stays 0.
final double limit4 = (int) (mostCurrent._lviewproductos.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = (int) (((double)(0 + _i) + step4))) {
// item value: id,stock,cost,description
_product = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(mostCurrent._lviewproductos.GetItem(_i)));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_product[(int) (1)])==anywheresoftware.b4a.keywords.Common.True && anywheresoftware.b4a.keywords.Common.IsNumber(_product[(int) (2)])==anywheresoftware.b4a.keywords.Common.True) { 
_total = (double) (_total+((int) Double.parseDouble(_product[(int) (1)])*Double.parseDouble(_product[(int) (2)])));
 };
 }
};
// The label is rewritten only when the total formats as a number, rounded to two decimals after "$
// ".
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_total))==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lbl_total.setText(BA.ObjectToCharSequence("$ "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_total,(int) (2)))));
 };
return "";
}
/**
 * Runs on each activity creation through the globals event. It replaces the view wrappers and
 * resets the per-activity filter state; the static index and text are not touched.
 */
public static String  _globals() throws Exception{
_selectedproductid = 0L;
_rubroid = 0L;
mostCurrent._spinrubros = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._rubroids = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._lviewproductos = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._txt_stock = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lbl_total = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._wherestring = "";
mostCurrent._filtertext = "";
return "";
}
/**
 * Builds the WHERE clause from _rubroid and _filtertext, queries main's shared cursor and refills
 * the list. For example, rubroid 3 with filter "co*la" gives " WHERE 1=1 AND id_rubro = '3'AND
 * descripcion LIKE 'co%la%'".
 */
public static String  _lviewproductos_show() throws Exception{
int _x = 0;
String _value_text = "";
// The 1=1 lets each optional condition be appended with a leading AND.
mostCurrent._wherestring = " WHERE 1=1 ";
if (_rubroid>0) { 
mostCurrent._wherestring = mostCurrent._wherestring+"AND id_rubro = '"+BA.NumberToString(_rubroid)+"'";
 };
if ((mostCurrent._filtertext).equals("") == false) { 
// The replacement is stored back into _filtertext, so _pdf_click later sees '%' where the user
// typed '*'.
mostCurrent._filtertext = mostCurrent._filtertext.replace("*","%");
// quotes are doubled so the filter text stays inside the SQL literal
mostCurrent._wherestring = mostCurrent._wherestring+"AND descripcion LIKE '"+mostCurrent._filtertext.replace("'","''")+"%'";
 };
// main._querycursor is shared with _rubros_load, which overwrites it, so each loop must finish
// before the cursor is reused.
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery("SELECT id_producto,descripcion,precio_costo,stock FROM productos "+mostCurrent._wherestring+" ORDER BY descripcion ASC"));
mostCurrent._lviewproductos.Clear();
{
final double step10 = 1;
final double limit10 = (int) (mostCurrent._main._querycursor.getRowCount()-1);
for (_x = (int) (0) ; (step10 > 0 && _x <= limit10) || (step10 < 0 && _x >= limit10); _x = (int) (((double)(0 + _x) + step10))) {
mostCurrent._main._querycursor.setPosition(_x);
_value_text = "";
// the stock value is only shown when stock and cost are both positive
if (mostCurrent._main._querycursor.GetInt("stock")>0) { 
if (mostCurrent._main._querycursor.GetDouble("precio_costo")>0) { 
_value_text = "   Vr: $ "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2((mostCurrent._main._querycursor.GetInt("stock")*mostCurrent._main._querycursor.GetDouble("precio_costo")),(int) (2)));
 };
 };
// The value format id,stock,cost,description is read by position in _calcula_total and
// _lviewproductos_itemlongclick.
mostCurrent._lviewproductos.AddTwoLines2(BA.ObjectToCharSequence(mostCurrent._main._querycursor.GetString("descripcion")),BA.ObjectToCharSequence("Stk: "+BA.NumberToString(mostCurrent._main._querycursor.GetInt("stock"))+_value_text),(Object)(BA.NumberToString(mostCurrent._main._querycursor.GetLong("id_producto"))+","+BA.NumberToString(mostCurrent._main._querycursor.GetInt("stock"))+","+BA.NumberToString(mostCurrent._main._querycursor.GetDouble("precio_costo"))+","+mostCurrent._main._querycursor.GetString("descripcion")));
 }
};
// Switches the text box back to text input after a long click switched it to numbers.
mostCurrent._txt_stock.setInputType(mostCurrent._txt_stock.INPUT_TYPE_TEXT);
_calcula_total();
return "";
}
/**
 * Fills the spinner with category descriptions and maps each description to its id. When two
 * categories share a description, the spinner shows both but the map keeps only the id read last.
 */
public static String  _rubros_load() throws Exception{
int _x = 0;
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery("SELECT id_rubro,descripcion FROM rubros ORDER BY id_rubro ASC"));
mostCurrent._spinrubros.Clear();
mostCurrent._rubroids.Clear();
{
final double step5 = 1;
final double limit5 = (int) (mostCurrent._main._querycursor.getRowCount()-1);
for (_x = (int) (0) ; (step5 > 0 && _x <= limit5) || (step5 < 0 && _x >= limit5); _x = (int) (((double)(0 + _x) + step5))) {
mostCurrent._main._querycursor.setPosition(_x);
mostCurrent._spinrubros.Add(mostCurrent._main._querycursor.GetString("descripcion"));
mostCurrent._rubroids.Put((Object)(mostCurrent._main._querycursor.GetString("descripcion")),(Object)(mostCurrent._main._querycursor.GetLong("id_rubro")));
 }
};
// id 0 means no category filter
mostCurrent._spinrubros.Add("TODOS");
mostCurrent._rubroids.Put((Object)("TODOS"),(Object)(0));
return "";
}
/**
 * Marks the product as selected, copies its stock into the text box and selects it all, so typing
 * replaces it before enter writes the update. If the stock piece is not a number, the id is still
 * stored.
 */
public static String  _lviewproductos_itemlongclick(int _index,Object _value) throws Exception{
String[] _product = null;
_product = new String[(int) (0)];
java.util.Arrays.fill(_product,"");
_product = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_value));
_selectedproductid = (long) (BA.ObjectToNumber(_product[(int) (0)]));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_product[(int) (1)])) { 
mostCurrent._txt_stock.setText(BA.ObjectToCharSequence(_product[(int) (1)]));
mostCurrent._txt_stock.setInputType(mostCurrent._txt_stock.INPUT_TYPE_NUMBERS);
mostCurrent._txt_stock.RequestFocus();
mostCurrent._txt_stock.SelectAll();
 };
return "";
}
public static String  _pdf_click() throws Exception{
String _filename = "";
// PDF export is only available with a licence
if (mostCurrent._comun._keytable[(int) (0)]==135) { 
_filename = mostCurrent._spinrubros.GetItem(mostCurrent._spinrubros.getSelectedIndex()).toLowerCase();
if ((mostCurrent._filtertext).equals("") == false) { 
_filename = _filename+"_"+(mostCurrent._filtertext.toLowerCase());
 };
// Reuses _wherestring from the last list refresh, so the exported rows match what is shown.
mostCurrent._comun._pdf_create(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+mostCurrent._main._backupdir,_filename,"SELECT descripcion AS Descripcion_300,precio_costo AS Costo_70,stock AS Stock_70,ROUND(precio_costo*stock,2) AS Valor FROM productos "+mostCurrent._wherestring+" ORDER BY descripcion ASC","Se creo el archivo "+mostCurrent._main._backupdir+"/"+_filename+".pdf con exito !",(int) (14),(long) (0),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox("Debe adquirir una licencia en Herramientas -> Obtener Licencia",mostCurrent._main._msgboxtitle,mostCurrent.activityBA);
 };
return "";
}
/**
 * Runs for the process and sets the static restore values to their defaults.
 */
public static String  _process_globals() throws Exception{
_rubroindex = 0;
_stocktext = "";
return "";
}
/**
 * Stores the position for restoring after recreation, maps the shown description to its id, and
 * clears the filter before refreshing. The text box itself is left as it is.
 */
public static String  _spinrubros_itemclick(int _position,Object _value) throws Exception{
_rubroindex = _position;
_rubroid = BA.ObjectToLongNumber(mostCurrent._rubroids.Get(_value));
mostCurrent._filtertext = "";
_lviewproductos_show();
return "";
}
/**
 * _rubroid is re-read from the spinner first. For example, with product 42 selected and text "15"
 * the stock becomes 15 and the list reloads. Text "0" or "abc" becomes the filter instead, and in
 * that case the product stays selected.
 */
public static String  _txt_stock_enterpressed() throws Exception{
_rubroid = BA.ObjectToLongNumber(mostCurrent._rubroids.Get(mostCurrent._spinrubros.GetItem(mostCurrent._spinrubros.getSelectedIndex())));
// with a selected product a positive number updates its stock, otherwise the text filters the list
if (_selectedproductid>0 && anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._txt_stock.getText()) && (double)(Double.parseDouble(mostCurrent._txt_stock.getText()))>0) { 
mostCurrent._main._maindatabase.ExecNonQuery("UPDATE productos SET stock="+mostCurrent._txt_stock.getText()+" WHERE id_producto='"+BA.NumberToString(_selectedproductid)+"'");
mostCurrent._txt_stock.setText(BA.ObjectToCharSequence(""));
_selectedproductid = (long) (0);
_lviewproductos_show();
 }else {
mostCurrent._filtertext = mostCurrent._txt_stock.getText();
_lviewproductos_show();
 };
return "";
}
/**
 * Keeps a static copy of the typed text, so _activity_create can put it back after recreation.
 */
public static String  _txt_stock_textchanged(String _oldtext,String _newtext) throws Exception{
_stocktext = _newtext;
return "";
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Null means the handler lookup has not run yet; after the first key event it caches whether the
 * handler exists.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;

    /**
     * Raises the stored event with the menu item title as sender and always returns true, so the
     * click is treated as handled.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
    	@Override
    	public boolean onMenuItemClick(MenuItem item) {
    		stock.processBA.raiseEvent(item.getTitle(), eventName + "_click");
    		return true;
    	}
    }
}
