/*
 * Shows sales totals for a day, month or year from the local database, and breaks a chosen row
 * down into totals per product category. Three spinners pick the period, with "*" meaning any. The
 * view button builds SQL over ventas and ventas_detalles, runs it through the query cursor held by
 * main, and fills the sales list with gross and net amounts. Clicking a sales row hides that list
 * and fills the product list with sums per category; a long click goes back. Spinner positions and
 * the chosen row live in static fields so a recreated activity restores the same view, while the
 * lifecycle methods forward create, resume, pause, key and menu events to the BA dispatcher, which
 * calls the underscore-named handlers.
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
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class ventas extends Activity implements B4AActivity{
	/**
	 * The instance that receives events; the static handlers reach views through it, and it is
	 * null between onPause and the next onResume or afterFirstLayout.
	 */
	static ventas mostCurrent;
	/**
	 * Reset on every onCreate and set once WaitForLayout sees a measured layout, so each new
	 * instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process; later instances reuse processBA and
	 * pass false to activity_create.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Points at a paused instance that was not finishing, so the next onCreate can finish it;
     * cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Saved spinner indexes in day, month, year order; allocated in _process_globals, so they
     * outlive recreated instances.
     */
    public static int[] _spinsalesselection = null;
    /**
     * Tag of the sales row whose category breakdown is shown, or empty while the sales list is
     * shown.
     */
    public static String _selectedsale = "";
    public static String[] _months = null;
    /**
     * Looked up once on the first key event and then reused.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public Common __c = null;
public SpinnerWrapper _spindia = null;
public SpinnerWrapper _spinmes = null;
public SpinnerWrapper _spinano = null;
public ListViewWrapper _lviewventas = null;
public ListViewWrapper _lviewproductos = null;
public ButtonWrapper _btn_view = null;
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
public brivetia.com.ar.kiosco.listas _listas = null;
public brivetia.com.ar.kiosco.herramientas _herramientas = null;
public brivetia.com.ar.kiosco.explorador _explorador = null;
public brivetia.com.ar.kiosco.exploradorweb _exploradorweb = null;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Only the first instance builds the process-wide BA and loads this class's handlers; later
	// ones reuse it and instead finish a leftover earlier instance.
	if (isFirst) {
		processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "ventas");
		processBA.loadHtSubs(this.getClass());
		BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
	}
	else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
			Common.Log("Killing previous instance (ventas).");
			p.finish();
		}
	}
	mostCurrent = this;
	// Drops the old activity context until afterFirstLayout supplies the new one.
	processBA.activityBA = null;
	layout = new BALayout(this);
	setContentView(layout);
	afterFirstLayout = false;
	// Event setup waits for a measured layout; see WaitForLayout.
	BA.handler.postDelayed(new WaitForLayout(), 5);
}

private static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		// Polls every 5 ms; a zero width means the view has not been laid out yet.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// Pins the layout parameters to the measured pixel size before any layout is loaded into
		// it.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout
				.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout
				.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
/**
 * Runs once per instance: builds the activity BA, runs globals, raises activity_create, then
 * raises activity_resume here because the earlier onResume had no activityBA and posted nothing.
 */
private void afterFirstLayout() {
	activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "ventas");
	processBA.activityBA = new WeakReference<BA>(activityBA);
    _activity = new ActivityWrapper(activityBA, "activity");
    Msgbox.isDismissing = false;
    initializeProcessGlobals();		
    initializeGlobals();
    ViewWrapper.lastId = 0;
    Common.Log("** Activity (ventas) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// If another instance became current while activity_create ran, no resume is raised for this
	// one.
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    Common.Log("** Activity (ventas) Resume **");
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
	for (B4AMenuItem bmi : menuItems) {
		MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        // Lowercased so "<name>_click" matches the lowercase handler names.
        mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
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
		return ventas.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A handler returning nothing (null) or true consumes the key; only false passes it to
			// the default handling.
			if (res == null || res)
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
			if (res == null || res)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
		// Only replaces the stored intent; no event is raised.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Null when paused before afterFirstLayout ran, so no pause is raised for an instance that
        // never raised create.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        Common.Log("** Activity (ventas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused, unfinished instance is remembered so a later onCreate can finish it.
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
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Drops the resume if this instance paused or was replaced before the posted message
			// ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
	        Common.Log("** Activity (ventas) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ventas",mostCurrent.activityBA);
_loadspinneritems();
mostCurrent._lviewventas.getTwoLinesLayout().Label.setTextSize((float) (14));
mostCurrent._lviewventas.getTwoLinesLayout().Label.setTextColor(Common.Colors.White);
mostCurrent._lviewventas.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
mostCurrent._lviewventas.getTwoLinesLayout().SecondLabel.setTextColor(Common.Colors.White);
mostCurrent._lviewproductos.getTwoLinesLayout().Label.setTextSize((float) (14));
mostCurrent._lviewproductos.getTwoLinesLayout().Label.setTextColor(Common.Colors.White);
mostCurrent._lviewproductos.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
mostCurrent._lviewproductos.getTwoLinesLayout().SecondLabel.setTextColor(Common.Colors.White);
mostCurrent._btn_view.setTextSize((float) (12));
// preselect today's date
mostCurrent._spindia.setSelectedIndex(Common.DateTime.GetDayOfMonth(Common.DateTime.getNow()));
mostCurrent._spinmes.setSelectedIndex(Common.DateTime.GetMonth(Common.DateTime.getNow()));
// Year index counts from main._startyear with "*" at 0: with start year S, the year S+2 gives
// index 3; _btn_view_click inverts this as start year + index - 1.
mostCurrent._spinano.setSelectedIndex((int) ((Common.DateTime.GetYear(Common.DateTime.getNow())-Double.parseDouble(mostCurrent._main._startyear))+1));
// False means the screen already ran in this process, so the saved state replaces today's
// defaults.
if ((_firsttime==Common.False)) { 
// restore the previous selection and view
mostCurrent._spindia.setSelectedIndex(_spinsalesselection[(int) (0)]);
mostCurrent._spinmes.setSelectedIndex(_spinsalesselection[(int) (1)]);
mostCurrent._spinano.setSelectedIndex(_spinsalesselection[(int) (2)]);
// Re-runs the query so the list matches the restored spinners before a saved row is reopened.
_btn_view_click();
if (((mostCurrent._selectedsale).equals("") == false)) { 
// Position is passed as 0 since the handler reads only the value.
_lviewventas_itemclick((int) (0),(Object)(mostCurrent._selectedsale));
 };
 }else {
// First run: stores today's indexes so the saved array matches the spinners even if the user never
// touches them.
_spinsalesselection[(int) (0)] = mostCurrent._spindia.getSelectedIndex();
_spinsalesselection[(int) (1)] = mostCurrent._spinmes.getSelectedIndex();
_spinsalesselection[(int) (2)] = mostCurrent._spinano.getSelectedIndex();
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
 * Builds an array of SELECT statements shaped by which spinners are "*", runs each and lists every
 * row with gross (Br) and net (Nt) amounts, tagged with its id column for _lviewventas_itemclick.
 * The year handler resets month and day to "*", and the month handler resets the day, which keeps
 * user selections within the three shapes below. Returns false both after filling the list and
 * when the day is past the month's end.
 */
public static boolean  _btn_view_click() throws Exception{
String[] _queries = new String[(int) (0)];
// all "*": one row per year
if (((mostCurrent._spindia.getSelectedIndex()==0) && (mostCurrent._spinmes.getSelectedIndex()==0) && (mostCurrent._spinano.getSelectedIndex()==0))) { 
// One query per listed year, skipping "*"; index 1 gives the start year and index n gives start year
// + n - 1.
_queries = new String[mostCurrent._spinano.getSize()-1];
Arrays.fill(_queries,"");
final int limit3 = mostCurrent._spinano.getSize()-1;
for (int _yearindex = 1;_yearindex <= limit3 ;_yearindex = _yearindex + 1 ) {
String _year = BA.NumberToString(Double.parseDouble(mostCurrent._main._startyear)-1+_yearindex);
// id and fecha1 both hold the year, so the row shows the year and its tag is the year string; the
// bounds are epoch values from _datetodays, compared inclusively.
_queries[_yearindex-1] = "SELECT '"+_year+"' AS id,'"+_year+"' AS fecha1 ,SUM(ventas_detalles.precio_costo) AS costo ,SUM(ventas_detalles.precio_venta) AS venta FROM ventas INNER JOIN ventas_detalles ON (ventas.id_venta = ventas_detalles.id_venta) WHERE ventas.fecha >= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,("01/01/"+_year)))+" AND ventas.fecha <= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,("31/12/"+_year)));
 }
 };
// only a year: one row per month
if (((mostCurrent._spindia.getSelectedIndex()==0) && (mostCurrent._spinmes.getSelectedIndex()==0) && (mostCurrent._spinano.getSelectedIndex()>0))) { 
_queries = new String[(int) (12)];
Arrays.fill(_queries,"");
int _year = (int) (Double.parseDouble(mostCurrent._main._startyear)+mostCurrent._spinano.getSelectedIndex()-1);
for (int _month = 1;_month <= 12 ;_month = _month + 1 ) {
// The month's day count from _daysinmonth sets the upper end of the range.
int _lastdayofmonth = mostCurrent._comun._daysinmonth(mostCurrent.activityBA,_year,_month);
// id is "month-year", e.g. "3-" followed by the year, which _lviewventas_itemclick splits on "-";
// fecha1 is the month name from _months.
_queries[(int) (_month-1)] = "SELECT '"+BA.NumberToString(_month)+"-"+BA.NumberToString(_year)+"' AS id,'"+mostCurrent._months[_month]+"' AS fecha1 ,SUM(ventas_detalles.precio_costo) AS costo ,SUM(ventas_detalles.precio_venta) AS venta FROM ventas INNER JOIN ventas_detalles ON (ventas.id_venta = ventas_detalles.id_venta) WHERE ventas.fecha >= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,("01/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year))))+" AND ventas.fecha <= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,(BA.NumberToString(_lastdayofmonth)+"/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year))));
 }
 };
// month and year: one row per day, or per sale when a day is chosen
if ((mostCurrent._spindia.getSelectedIndex()>=0 && mostCurrent._spinmes.getSelectedIndex()>0 && mostCurrent._spinano.getSelectedIndex()>0)) { 
// A single query; its GROUP BY decides whether rows are days or single sales.
_queries = new String[(int) (1)];
Arrays.fill(_queries,"");
int _year = (int) (Double.parseDouble(mostCurrent._main._startyear)+mostCurrent._spinano.getSelectedIndex()-1);
int _month = mostCurrent._spinmes.getSelectedIndex();
int _lastdayofmonth = mostCurrent._comun._daysinmonth(mostCurrent.activityBA,_year,_month);
String _groupby;
String _firstday;
String _idcolumn;
// Day "*": rows group by the stored fecha value and id holds that group's comma-separated sale
// ids, ready for an IN list.
if (mostCurrent._spindia.getSelectedIndex()==0) { 
_groupby = "ventas.fecha";
_firstday = "01";
_idcolumn = "GROUP_CONCAT(ventas.id_venta)";
 }else {
_firstday = BA.NumberToString(mostCurrent._spindia.getSelectedIndex());
// A day past the month's end, e.g. 31 in a 30-day month, shows a toast and stops before any query
// runs.
if (!(Double.parseDouble(_firstday)<=_lastdayofmonth)) { 
Common.ToastMessageShow("Rango de Fechas incorrectos",Common.True);
return Common.False;
 };
// Start and end become the same day, and each sale becomes its own row.
_lastdayofmonth = (int)(Double.parseDouble(_firstday));
_groupby = "ventas.id_venta";
_idcolumn = "ventas.id_venta";
 };
_queries[(int) (0)] = "SELECT "+_idcolumn+" AS id,ventas.fecha AS fecha1 "+",SUM(ventas_detalles.precio_costo) AS costo "+",SUM(ventas_detalles.precio_venta) AS venta "+"FROM ventas INNER JOIN ventas_detalles ON (ventas.id_venta = ventas_detalles.id_venta) "+"WHERE ventas.fecha >= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,(_firstday+"/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year))))+" AND ventas.fecha <= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,(BA.NumberToString(_lastdayofmonth)+"/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year))))+" GROUP BY "+_groupby+" ORDER BY ventas.fecha ASC";
 };
mostCurrent._lviewproductos.setVisible(Common.False);
mostCurrent._lviewventas.setVisible(Common.True);
mostCurrent._lviewventas.Clear();
double _grosstotal = 0;
double _nettotal = 0;
final int limit38 = _queries.length-1;
for (int _i = 0;_i <= limit38 ;_i = _i + 1 ) {
// main._querycursor is one shared cursor; each ExecQuery replaces it, so all rows are read before the
// next query.
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery(_queries[_i]));
if ((mostCurrent._main._querycursor.getRowCount()>0)) { 
final int limit41 = mostCurrent._main._querycursor.getRowCount()-1;
for (int _row = 0;_row <= limit41 ;_row = _row + 1 ) {
mostCurrent._main._querycursor.setPosition(_row);
double _price = mostCurrent._main._querycursor.GetDouble("venta");
double _netprice = Common.Round2(_price-mostCurrent._main._querycursor.GetDouble("costo"),(int) (2));
// Rows without positive gross and net are hidden and add nothing to the totals; venta 80 with
// costo 80 gives net 0 and is skipped.
if ((_price>0 && _netprice>0)) { 
String _addtext;
// Day and sale rows hold an epoch in fecha1, shown as a date, with the sale id appended for single
// sales; year and month rows show fecha1 as is.
if ((mostCurrent._spindia.getSelectedIndex()>=0 && mostCurrent._spinmes.getSelectedIndex()>0 && mostCurrent._spinano.getSelectedIndex()>0)) { 
if ((mostCurrent._spindia.getSelectedIndex()==0)) { 
_addtext = mostCurrent._comun._daystodate(mostCurrent.activityBA,(long) (Double.parseDouble(mostCurrent._main._querycursor.GetString("fecha1"))));
 }else {
_addtext = mostCurrent._comun._daystodate(mostCurrent.activityBA,(long) (Double.parseDouble(mostCurrent._main._querycursor.GetString("fecha1"))))+" - "+BA.NumberToString(mostCurrent._main._querycursor.GetLong("id").longValue());
 };
 }else {
_addtext = mostCurrent._main._querycursor.GetString("fecha1");
 };
// Adds the unrounded gross and the already rounded net of each shown row.
_grosstotal = _grosstotal+_price;
_nettotal = _nettotal+_netprice;
mostCurrent._lviewventas.AddTwoLines2(_addtext,"Br: $ "+BA.NumberToString(Common.Round2(_price,(int) (2)))+"   Nt: $ "+BA.NumberToString(_netprice),(Object)(mostCurrent._main._querycursor.GetString("id")));
 };
 }
 };
 }
// TOTAL, tagged 0, appears only with more than one row: rows of 100/60 and 50/30 (venta/costo)
// give "Br: $ 150   Nt: $ 60".
if (((mostCurrent._lviewventas.getSize()>1) && (_grosstotal>0) && (_nettotal>0))) { 
mostCurrent._lviewventas.AddTwoLines2("TOTAL","Br: $ "+BA.NumberToString(Common.Round2(_grosstotal,(int) (2)))+"   Nt: $ "+BA.NumberToString(Common.Round2(_nettotal,(int) (2))),(Object)(0));
 };
return false;
}
/**
 * Resets the saved indexes to all "*" (zero) and clears the chosen row.
 */
public static String  _process_globals() throws Exception{
_spinsalesselection = new int[(int) (3)];
_selectedsale = "";
return "";
}
/**
 * Each spinner handler records its new index in the saved array, so activity_create can restore
 * it, and drops the saved row and the listed rows, which belong to the view picked before.
 */
public static String  _spinano_itemclick(int _position,Object _value) throws Exception{
_spinsalesselection[(int) (2)] = _position;
mostCurrent._selectedsale = "";
mostCurrent._lviewventas.Clear();
if ((_position==0)) { 
mostCurrent._spinmes.setSelectedIndex((int) (0));
mostCurrent._spindia.setSelectedIndex((int) (0));
_spinsalesselection[(int) (1)] = (int) (0);
_spinsalesselection[(int) (0)] = (int) (0);
 };
return "";
}
public static String  _spindia_itemclick(int _position,Object _value) throws Exception{
_spinsalesselection[(int) (0)] = _position;
mostCurrent._selectedsale = "";
mostCurrent._lviewventas.Clear();
return "";
}
public static String  _spinmes_itemclick(int _position,Object _value) throws Exception{
_spinsalesselection[(int) (1)] = _position;
mostCurrent._selectedsale = "";
mostCurrent._lviewventas.Clear();
if ((_position==0)) { 
mostCurrent._spindia.setSelectedIndex((int) (0));
_spinsalesselection[(int) (0)] = (int) (0);
 };
return "";
}
/**
 * Replaces the views with blank wrappers and _months with an empty array; _loadspinneritems
 * refills _months when activity_create runs.
 */
public static String  _globals() throws Exception{
mostCurrent._months = new String[(int) (0)];
Arrays.fill(mostCurrent._months,"");
mostCurrent._spindia = new SpinnerWrapper();
mostCurrent._spinmes = new SpinnerWrapper();
mostCurrent._spinano = new SpinnerWrapper();
mostCurrent._lviewventas = new ListViewWrapper();
mostCurrent._lviewproductos = new ListViewWrapper();
mostCurrent._btn_view = new ButtonWrapper();
return "";
}

public static void initializeProcessGlobals() {
    main.initializeProcessGlobals();
}
/**
 * Index 0 of every spinner is "*", so day and month indexes equal their numbers and year index k
 * maps to main._startyear + k - 1 elsewhere.
 */
public static String  _loadspinneritems() throws Exception{
mostCurrent._spindia.AddAll(Common.ArrayToList(new String[]{"*","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"}));
// Also the month-name lookup in _btn_view_click, indexed by month number.
mostCurrent._months = new String[]{"*","Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
mostCurrent._spinmes.AddAll(Common.ArrayToList(mostCurrent._months));
// the years run from main._startyear through the current year
mostCurrent._spinano.Add("*");
for (int _year = (int) (Double.parseDouble(mostCurrent._main._startyear));_year <= Common.DateTime.GetYear(Common.DateTime.getNow());_year = _year + 1) {
mostCurrent._spinano.Add(BA.NumberToString(_year));
}
return "";
}
/**
 * Clears the saved row so a recreated activity shows the sales list, then switches back to it.
 */
public static String  _lviewproductos_itemlongclick(int _position,Object _value) throws Exception{
mostCurrent._selectedsale = "";
mostCurrent._lviewproductos.setVisible(Common.False);
mostCurrent._lviewventas.setVisible(Common.True);
return "";
}
/**
 * Turns the clicked row's tag into an "id_venta IN (...)" condition, runs one query summing
 * details per category, and fills the product list. The tag is saved in _selectedsale so
 * activity_create can reopen this view.
 */
public static String  _lviewventas_itemclick(int _position,Object _value) throws Exception{
String _salescondition;
mostCurrent._selectedsale = String.valueOf(_value);
mostCurrent._lviewproductos.setVisible(Common.True);
mostCurrent._lviewventas.setVisible(Common.False);
// Day mode: the tag is one sale id or the grouped list, e.g. "4,7". The TOTAL row's tag 0 is read
// the same way in every mode, and matches no sale.
if ((mostCurrent._spindia.getSelectedIndex()>=0 && mostCurrent._spinmes.getSelectedIndex()>0 && mostCurrent._spinano.getSelectedIndex()>0) || (String.valueOf(_value)).equals("0")) { 
// the value already holds the sale ids
_salescondition = "ventas_detalles.id_venta IN ("+_value+")";
 }else {
// look up the ids of the sales in the clicked year or month
String _salesquery;
if ((mostCurrent._spindia.getSelectedIndex()==0 && mostCurrent._spinmes.getSelectedIndex()==0 && mostCurrent._spinano.getSelectedIndex()==0)) { 
// Year mode: the tag is the year string from the id column.
int _year = (int) BA.ObjectToNumber(_value);
_salesquery = "SELECT id_venta FROM ventas WHERE fecha >= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,("01/01/"+BA.NumberToString(_year))))+" AND fecha <= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,("31/12/"+BA.NumberToString(_year))));
 }else {
_salesquery = "";
 };
if ((mostCurrent._spindia.getSelectedIndex()==0 && mostCurrent._spinmes.getSelectedIndex()==0 && mostCurrent._spinano.getSelectedIndex()>0)) { 
// Month mode: the "month-year" tag splits back into its two numbers.
String[] _dates = Common.Regex.Split("-",String.valueOf(_value));
int _month = (int)(Double.parseDouble(_dates[(int) (0)]));
int _year = (int)(Double.parseDouble(_dates[(int) (1)]));
int _lastdayofmonth = mostCurrent._comun._daysinmonth(mostCurrent.activityBA,_year,_month);
_salesquery = "SELECT id_venta FROM ventas WHERE fecha >= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,("01/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year))))+" AND fecha <= "+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,(BA.NumberToString(_lastdayofmonth)+"/"+BA.NumberToString(_month)+"/"+BA.NumberToString(_year))));
 };
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery(_salesquery));
if ((mostCurrent._main._querycursor.getRowCount()>0)) { 
String _saleids = "";
final int limit25 = mostCurrent._main._querycursor.getRowCount()-1;
for (int _row = 0;_row <= limit25 ;_row = _row + 1 ) {
mostCurrent._main._querycursor.setPosition(_row);
// Builds "id,id,...," and the trailing comma is cut below; ids 4 and 7 give "4,7".
_saleids = _saleids+BA.NumberToString(mostCurrent._main._querycursor.GetLong("id_venta").longValue())+",";
 }
_salescondition = "ventas_detalles.id_venta IN ("+_saleids.substring((int) (0),(int) (_saleids.length()-1))+")";
 }else {
_salescondition = "";
 };
 };
// The first SELECT sums details per category with its name; the UNION adds one 'SIN RUBRO' row
// (id_rubro -1) for details whose product or category finds no match, leaving out id_producto 0.
// Both halves use the same IN condition.
String _rubrosquery = "SELECT SUM(ventas_detalles.precio_costo) AS costo,"+"SUM(ventas_detalles.precio_venta) AS venta,"+"productos.id_rubro AS id_rubro, "+"(SELECT descripcion FROM rubros WHERE id_rubro = productos.id_rubro) AS descripcion "+"FROM ventas_detalles INNER JOIN productos ON (ventas_detalles.id_producto = productos.id_producto) "+"WHERE "+_salescondition+" GROUP BY productos.id_rubro "+"UNION "+"SELECT SUM(ventas_detalles.precio_costo) AS costo,"+"SUM(ventas_detalles.precio_venta) AS venta ,-1 AS id_rubro, 'SIN RUBRO' AS descripcion "+"FROM ventas_detalles  "+"LEFT JOIN productos ON (ventas_detalles.id_producto = productos.id_producto) "+"LEFT JOIN rubros ON (productos.id_rubro = rubros.id_rubro) "+"WHERE "+_salescondition+""+" AND  rubros.id_rubro is null"+" AND ventas_detalles.id_producto<>0 ";
mostCurrent._lviewproductos.Clear();
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery(_rubrosquery));
if ((mostCurrent._main._querycursor.getRowCount()>0)) { 
final int limit66 = mostCurrent._main._querycursor.getRowCount()-1;
for (int _row = 0;_row <= limit66 ;_row = _row + 1 ) {
mostCurrent._main._querycursor.setPosition(_row);
double _price = mostCurrent._main._querycursor.GetDouble("venta");
double _netprice = Common.Round2(_price-mostCurrent._main._querycursor.GetDouble("costo"),(int) (2));
// Same filter as the sales list: only positive gross and net are shown, tagged with the row index.
if ((_price>0 && _netprice>0)) { 
mostCurrent._lviewproductos.AddTwoLines2(mostCurrent._main._querycursor.GetString("descripcion"),"Br: $ "+BA.NumberToString(Common.Round2(_price,(int) (2)))+"   Nt: $ "+BA.NumberToString(_netprice),(Object)(_row));
 };
 }
return "";
 };
return "";
}
}
