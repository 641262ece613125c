/*
 * Builds a customer's sale one line at a time, working on the database and cursor held by main.
 * Enter in the code field searches products and lists the matches. Choosing a match fills the
 * code, and Enter in the quantity field or the button calls _btn_ae_click. That method either adds
 * the product, which opens the sale, lowers stock and inserts or adds to a detail row, or rewrites
 * the line picked for editing. Each order list item holds "id,cantidad,precio,descripcion", which
 * the total and click handlers split on commas, and the handlers share _editstate,
 * _selectedproductid and main._saleid.
 */
package brivetia.com.ar.kiosco;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class addpedidos extends Activity implements B4AActivity{
	/**
	 * Foreground instance, through which every static handler reaches the views and activityBA. It
	 * is set in onCreate and onResume and set to null in onPause.
	 */
	static addpedidos mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout twice. onCreate sets it back to false for
	 * each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first afterFirstLayout finishes. onCreate builds processBA only while
	 * it is true, and it is passed as the firsttime argument of activity_create.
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
     * Weak reference to an instance that paused without finishing. The next onCreate finishes that
     * instance when it is still alive and is not itself.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches whether an activity_keypress handler exists. Null means the lookup has not run yet,
     * so it runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_codigo = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txt_cant = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_ae = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lviewpedidos = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lviewproductos = null;
// 1 = alta de producto en el pedido, 2 = edicion del producto seleccionado
public static byte _editstate = (byte)0;
/**
 * Product id of the order line tapped for editing, or 0 when none is picked. It is set by
 * _lviewpedidos_itemclick and set back to 0 after an edit or a delete.
 */
public static long _selectedproductid = 0L;
/**
 * Price column number for the current client, appended to "precio_venta" in the queries. For
 * example, 3 selects precio_venta3, and a client price of 0 or less gives 1.
 */
public static int _pricelevel = 0;
/**
 * Stays true while the delete confirmation is open, so that an item click during that time does
 * not switch the screen to edit state.
 */
public static boolean _deleteinprogress = false;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_new = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_total = null;
public brivetia.com.ar.kiosco.main _main = null;
public brivetia.com.ar.kiosco.rubros _rubros = null;
public brivetia.com.ar.kiosco.dbutils _dbutils = null;
public brivetia.com.ar.kiosco.productos _productos = null;
public brivetia.com.ar.kiosco.addproductos _addproductos = null;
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
 * Runs main's process globals. afterFirstLayout calls it on every creation, before the globals and
 * activity_create events.
 */
public static void initializeProcessGlobals() {
             main.initializeProcessGlobals();
    }
    public static String  _process_globals() throws Exception{
return "";
}
/**
 * Loads the layout, sets add mode, styles the two lists and the total label, and adds the Pdf menu
 * item. It then reads the client's price level and either clears the screen or reloads the open
 * sale.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("add_pedidos",mostCurrent.activityBA);
_editstate = (byte)(1);
_deleteinprogress = Common.False;
// In the order list, Label shows the description and SecondLabel shows the quantity, unit price
// and optional subtotal line.
mostCurrent._lviewpedidos.getTwoLinesLayout().Label.setTextSize((float)(14));
mostCurrent._lviewpedidos.getTwoLinesLayout().Label.setTextColor(Common.Colors.White);
mostCurrent._lviewpedidos.getTwoLinesLayout().SecondLabel.setTextSize((float)(12));
mostCurrent._lviewpedidos.getTwoLinesLayout().SecondLabel.setTextColor(Common.Colors.White);
mostCurrent._lviewproductos.getSingleLineLayout().Label.setTextSize((float)(12));
mostCurrent._lviewproductos.getSingleLineLayout().setItemHeight((int)(28));
mostCurrent._lbl_total.setTypeface(Common.Typeface.CreateNew(Common.Typeface.DEFAULT,Common.Typeface.STYLE_BOLD_ITALIC));
mostCurrent._lbl_total.setTextColor(Common.Colors.Green);
mostCurrent._lbl_total.setTextSize((float)(14));
mostCurrent._lbl_total.setGravity(Common.Gravity.RIGHT);
// la lista de pedidos no toma el foco
Reflection _r = new Reflection();
_r.Target = (Object)(mostCurrent._lviewpedidos.getObject());
_r.RunMethod2("setFocusable","False","java.lang.boolean");
// The menu listener lowercases the event name "Pdf" and appends "_click", so this item raises
// pdf_click, which is handled by _pdf_click.
mostCurrent._activity.AddMenuItem2("Generar pdf","Pdf",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"pdf_48.png").getObject()));
// The cursor is read at row 0 with no row count check, so a missing client is not handled here.
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT precio FROM clientes WHERE id_cliente = '"+BA.NumberToString(mostCurrent._main._clientid)+"'")));
mostCurrent._main._querycursor.setPosition((int)(0));
// Only a positive stored level is used. A value of 0 or a negative value falls back to level 1.
if (mostCurrent._main._querycursor.GetInt("precio")>0) { 
_pricelevel = mostCurrent._main._querycursor.GetInt("precio");
 }else {
_pricelevel = (int)(1);
 };
// A _saleid of 0 means no sale is open yet, so the screen starts empty. Otherwise the open
// sale's lines are reloaded from the database.
if (mostCurrent._main._saleid==0) { 
mostCurrent._lviewpedidos.Clear();
mostCurrent._txt_codigo.setText((Object)(""));
mostCurrent._txt_cant.setText((Object)(""));
mostCurrent._lbl_total.setText((Object)(""));
 }else {
_ventas_show();
 };
// Puts the caret at the end of the code field, so typing can start at once.
mostCurrent._txt_codigo.RequestFocus();
mostCurrent._txt_codigo.setSelectionStart(mostCurrent._txt_codigo.getText().length());
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Returns false when validation, price or stock checks stop it, and true otherwise. An unknown
 * code shows a toast but still reaches the end, where the fields are cleared. Both branches finish
 * by recomputing the total from the list.
 */
public static boolean  _btn_ae_click() throws Exception{
double _aux_costovta = 0;
double _aux_ventavta = 0;
long _id_producto = 0L;
String _descripcion = "";
double _precio_costo = 0;
double _precio_venta = 0;
int _stock = 0;
// An empty code or a quantity that is not a number is rejected before any database write.
if (((mostCurrent._txt_codigo.getText().equals("")) || (Common.IsNumber(mostCurrent._txt_cant.getText()))==Common.False)) { 
Common.ToastMessageShow("ERROR: Codigo o Cantidad incorrecta",Common.True);
return Common.False;
 };
// State 1 adds the typed code. Any other state edits the line chosen through _selectedproductid.
if (_editstate==1) { 
if (mostCurrent._main._saleid==0) { 
// crea la venta del cliente actual
mostCurrent._main._maindatabase.ExecNonQuery(("INSERT INTO ventas (id_cliente,fecha) VALUES ('"+BA.NumberToString(mostCurrent._main._clientid)+"','"+BA.NumberToString(mostCurrent._comun._datetodays(mostCurrent.activityBA,Common.DateTime.Date(Common.DateTime.getNow())))+"' )"));
// The new sale's id is read back as the highest id_venta in the table.
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT id_venta FROM ventas ORDER BY id_venta DESC LIMIT 1")));
mostCurrent._main._querycursor.setPosition((int)(0));
// From here on a non-zero _saleid means a sale is open. The same id is used by every later
// detail row, by the list reload and by the pdf name.
mostCurrent._main._saleid = mostCurrent._main._querycursor.GetLong("id_venta");
 };
// The code is bound as a LIKE parameter, and LIMIT 1 keeps the first matching product. The price
// column picked by _pricelevel is aliased precio_venta, so the later reads use one name.
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery2("SELECT id_producto,descripcion,precio_costo,precio_venta"+BA.NumberToString(_pricelevel)+" AS precio_venta,stock FROM productos WHERE codigo LIKE ? LIMIT 1",new String[]{mostCurrent._txt_codigo.getText()})));
mostCurrent._main._querycursor.setPosition((int)(0));
if (mostCurrent._main._querycursor.getRowCount()==1) { 
_id_producto = mostCurrent._main._querycursor.GetLong("id_producto");
_descripcion = mostCurrent._main._querycursor.GetString("descripcion");
_precio_costo = mostCurrent._main._querycursor.GetDouble("precio_costo");
_precio_venta = mostCurrent._main._querycursor.GetDouble("precio_venta");
_stock = mostCurrent._main._querycursor.GetInt("stock");
// Rejects a product whose cost is above its price or whose cost or price is 0 or less. For
// example, cost 12 with price 10 is refused.
if (( (_precio_costo>_precio_venta) || (_precio_costo<=0) || (_precio_venta<=0))) { 
Common.ToastMessageShow("ERROR: El Costo o el Precio de Venta son incorrectos",Common.True);
return Common.False;
 };
// The new stock is the stored stock minus the quantity, truncated to int. For example, stock 10
// with quantity 2.5 gives 7.5, stored as 7.
_stock = (int) ((_stock-Double.parseDouble(mostCurrent._txt_cant.getText())));
// A negative result is refused unless main._config_pervensinstock is true. In that case the stock
// is clamped to 0 below.
if (_stock<0 && Common.Not(mostCurrent._main._config_pervensinstock) == true) { 
Common.ToastMessageShow("STOCK insuficiente para vender el Producto: "+_descripcion,Common.True);
return Common.False;
 };
if (_stock<0) { 
_stock = (int)(0);};
// actualiza el stock
mostCurrent._main._maindatabase.ExecNonQuery("UPDATE productos SET stock='"+BA.NumberToString(_stock)+"' WHERE id_producto='"+BA.NumberToString(_id_producto)+"'");
// Checks whether this product already has a detail row in the open sale. That decides between an
// insert and an addition.
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT id_venta FROM ventas_detalles WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"' AND id_producto='"+BA.NumberToString(_id_producto)+"' LIMIT 1")));
mostCurrent._main._querycursor.setPosition((int)(0));
// The stored cost and price are line totals, quantity times unit, rounded to 2 places. For
// example, 3 units at 1.25 give 3.75.
_aux_costovta = Common.Round2((_precio_costo*Double.parseDouble(mostCurrent._txt_cant.getText())),(int)(2));
_aux_ventavta = Common.Round2((Double.parseDouble(mostCurrent._txt_cant.getText())*_precio_venta),(int)(2));
// For a new row, the list item is appended directly and _ventas_show is not called.
if (mostCurrent._main._querycursor.getRowCount()==0) { 
String _subprecio = "";
// A subtotal is shown only when the quantity is above 1. A single unit shows only its unit price.
if (Double.parseDouble(mostCurrent._txt_cant.getText())>1) { 
_subprecio = "$ "+BA.NumberToString(Common.Round2((Double.parseDouble(mostCurrent._txt_cant.getText())*_precio_venta),(int)(2)));}
else {
_subprecio = "";};
// The item value is the comma string that _calcula_total and both order list handlers split. A
// description that contains commas gives more than four parts.
mostCurrent._lviewpedidos.AddTwoLines2(_descripcion,"Ct: "+mostCurrent._txt_cant.getText()+"   $ "+BA.NumberToString(_precio_venta)+"   "+_subprecio,BA.NumberToString(_id_producto)+","+mostCurrent._txt_cant.getText()+","+BA.NumberToString(_precio_venta)+","+_descripcion);
mostCurrent._main._maindatabase.ExecNonQuery("INSERT INTO ventas_detalles (id_venta,id_producto,cantidad,precio_costo,precio_venta) VALUES ('"+BA.NumberToString(mostCurrent._main._saleid)+"','"+BA.NumberToString(_id_producto)+"','"+mostCurrent._txt_cant.getText()+"','"+BA.NumberToString(_aux_costovta)+"','"+BA.NumberToString(_aux_ventavta)+"' )");
 }else {
// An existing row accumulates, so adding 2 and then 3 of the same product leaves cantidad 5, with
// cost and price totals added the same way.
String _ssql = "UPDATE ventas_detalles SET cantidad=cantidad+"+mostCurrent._txt_cant.getText()+",precio_costo=precio_costo+"+BA.NumberToString(_aux_costovta)+",precio_venta=precio_venta+"+BA.NumberToString(_aux_ventavta)+" WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"' AND id_producto='"+BA.NumberToString(_id_producto)+"'";
mostCurrent._main._maindatabase.ExecNonQuery(_ssql);
// actualiza la lista
_ventas_show();
 };
 }else {
Common.ToastMessageShow("ERROR: Codigo incorrecto",Common.True);
 };
 }else {
// Edit branch: reads the selected product again, with the client's price column.
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT descripcion,precio_costo,precio_venta"+BA.NumberToString(_pricelevel)+" AS precio_venta,stock FROM productos WHERE id_producto='"+BA.NumberToString(_selectedproductid)+"'")));
mostCurrent._main._querycursor.setPosition((int)(0));
_descripcion = mostCurrent._main._querycursor.GetString("descripcion");
_precio_costo = mostCurrent._main._querycursor.GetDouble("precio_costo");
_precio_venta = mostCurrent._main._querycursor.GetDouble("precio_venta");
_stock = mostCurrent._main._querycursor.GetInt("stock");
// Previous quantity of this line, used to give it back to stock before the new quantity is taken.
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT cantidad FROM ventas_detalles WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"' AND id_producto='"+BA.NumberToString(_selectedproductid)+"' LIMIT 1")));
mostCurrent._main._querycursor.setPosition((int)(0));
// Stock changes only when the stored stock is not negative and the previous quantity is above 0.
// For example, stock 4, previous quantity 3 and new quantity 5 give 4 + 3 - 5 = 2.
if (_stock>=0) { 
if (mostCurrent._main._querycursor.GetInt("cantidad")>0) { 
// devuelve la cantidad anterior y descuenta la nueva
_stock = (int) ((_stock+mostCurrent._main._querycursor.GetInt("cantidad")-Double.parseDouble(mostCurrent._txt_cant.getText())));
if (_stock<0 && Common.Not(mostCurrent._main._config_pervensinstock) == true) { 
Common.ToastMessageShow("STOCK insuficiente para actualizar el Producto: "+_descripcion,Common.True);
return Common.False;
 };
if (_stock<0) { 
_stock = (int)(0);};
// actualizo el stock
mostCurrent._main._maindatabase.ExecNonQuery("UPDATE productos SET stock='"+BA.NumberToString(_stock)+"' WHERE id_producto='"+BA.NumberToString(_selectedproductid)+"'");
 };
 };
// The totals are computed again from the new quantity, and the update below overwrites the row
// instead of adding to it.
_aux_costovta = Common.Round2((_precio_costo*Double.parseDouble(mostCurrent._txt_cant.getText())),(int)(2));
_aux_ventavta = Common.Round2((_precio_venta*Double.parseDouble(mostCurrent._txt_cant.getText())),(int)(2));
mostCurrent._main._maindatabase.ExecNonQuery("UPDATE ventas_detalles SET cantidad='"+mostCurrent._txt_cant.getText()+"',precio_costo='"+BA.NumberToString(_aux_costovta)+"',precio_venta='"+BA.NumberToString(_aux_ventavta)+"' WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"' AND id_producto='"+BA.NumberToString(_selectedproductid)+"'");
// Returns to add mode and enables the code field again. That field was disabled when the line was
// picked.
_selectedproductid = (long)(0);
_editstate = (byte)(1);
mostCurrent._btn_ae.setText((Object)("Insertar"));
mostCurrent._txt_codigo.setEnabled(Common.True);
_ventas_show();
 };
// The total is rebuilt from the list items, not from the database. The fields are then cleared for
// the next entry.
_calcula_total();
mostCurrent._txt_cant.setText((Object)(""));
mostCurrent._txt_codigo.setText((Object)(""));
mostCurrent._txt_codigo.RequestFocus();
mostCurrent._txt_codigo.setSelectionStart(mostCurrent._txt_codigo.getText().length());
return Common.True;
}
/**
 * Adds up quantity times unit price over the order list item values and writes the rounded result,
 * prefixed with "$ ", into the total label.
 */
public static String  _calcula_total() throws Exception{
String[] _subarray = null;
double _total = 0;
double _i = 0;
_subarray = new String[(int)(0)];
java.util.Arrays.fill(_subarray,"");
_total = 0;
{
final double step6 = 1;
// An empty list gives a limit of -1, so the loop does not run and the label shows a total of zero.
final double limit6 = (double) (mostCurrent._lviewpedidos.getSize()-1);
_i = 0 ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((double)(_i + step6) )) {
// cada item guarda "id_producto,cantidad,precio,descripcion"
_subarray = Common.Regex.Split(",",BA.ObjectToString(mostCurrent._lviewpedidos.GetItem((int) (_i))));
if (((Common.IsNumber(_subarray[(int)(1)])) && (Common.IsNumber(_subarray[(int)(2)])))) { 
// The quantity keeps its decimals, so an item "7,2.5,10,x" adds 25. Items whose quantity or price
// is not numeric add nothing.
_total = (double) (_total+(Double.parseDouble(_subarray[(int)(1)]))*Double.parseDouble(_subarray[(int)(2)]));
 }
;
 }
};
// The label is written only when the text form of the total reads as a number.
if (Common.IsNumber(BA.NumberToString(_total))) { 
mostCurrent._lbl_total.setText((Object)("$ "+BA.NumberToString(Common.Round2(_total,(int)(2)))));
 };
return "";
}
/**
 * Creates fresh view wrappers and resets the static state to 0 or false. It runs through the
 * globals event in afterFirstLayout, before activity_create sets _editstate to 1.
 */
public static String  _globals() throws Exception{
mostCurrent._txt_codigo = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txt_cant = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btn_ae = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lviewpedidos = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lviewproductos = new anywheresoftware.b4a.objects.ListViewWrapper();
_editstate = (byte)(0);
_selectedproductid = (long)(0);
_pricelevel = (int)(0);
_deleteinprogress = false;
mostCurrent._btn_new = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_total = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Rebuilds the order list from ventas_detalles joined with productos for the open sale, then
 * recomputes the total. When the sale has no rows, the list and the total label are left as they
 * were.
 */
public static String  _ventas_show() throws Exception{
double _i = 0;
double _precio_venta = 0;
double _precio_unidad = 0;
String _subprecio = "";
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT productos.id_producto,productos.descripcion,productos.stock,ventas_detalles.cantidad,ventas_detalles.precio_venta FROM ventas_detalles INNER JOIN productos ON (ventas_detalles.id_producto = productos.id_producto) WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"'")));
if (mostCurrent._main._querycursor.getRowCount()>0) { 
mostCurrent._lviewpedidos.Clear();
{
final double step5 = 1;
final double limit5 = (double) (mostCurrent._main._querycursor.getRowCount()-1);
_i = 0 ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((double)(_i + step5) )) {
mostCurrent._main._querycursor.setPosition((int) (_i));
_precio_venta = mostCurrent._main._querycursor.GetDouble("precio_venta");
// The unit price is derived from the stored line total. For example, 7.5 for a quantity of 3 gives
// 2.5, rounded to 2 places.
_precio_unidad = Common.Round2((_precio_venta/(double)mostCurrent._main._querycursor.GetDouble("cantidad")),(int)(2));
_subprecio = "";
if (mostCurrent._main._querycursor.GetDouble("cantidad")>1) { 
// The subtotal shown is the stored line total itself, and it appears only when the quantity is
// above 1.
_subprecio = "$ "+BA.NumberToString(mostCurrent._main._querycursor.GetDouble("precio_venta").doubleValue());}
else {
_subprecio = "";};
// The value stores the derived unit price, so _calcula_total's quantity times price gives back the
// line total, up to rounding.
mostCurrent._lviewpedidos.AddTwoLines2(mostCurrent._main._querycursor.GetString("descripcion"),"Ct: "+BA.NumberToString(mostCurrent._main._querycursor.GetDouble("cantidad"))+"   $ "+BA.NumberToString(_precio_unidad)+"   "+_subprecio,BA.NumberToString(mostCurrent._main._querycursor.GetLong("id_producto").longValue())+","+BA.NumberToString(mostCurrent._main._querycursor.GetDouble("cantidad"))+","+BA.NumberToString(_precio_unidad)+","+mostCurrent._main._querycursor.GetString("descripcion"));
 }
};
_calcula_total();
 };
return "";
}
/**
 * Switches to edit state for the tapped line and does nothing while a delete confirmation is open.
 * The quantity and code fields are filled only when the value splits into exactly four parts.
 */
public static String  _lviewpedidos_itemclick(int _position,Object _value) throws Exception{
String[] _arraymsg = null;
if ((_deleteinprogress==Common.False)) { 
_arraymsg = new String[(int)(0)];
java.util.Arrays.fill(_arraymsg,"");
_arraymsg = Common.Regex.Split(",",BA.ObjectToString(_value));
_selectedproductid = (long) (Double.parseDouble(_arraymsg[(int)(0)]));
if ((_arraymsg.length==4)) { 
mostCurrent._txt_cant.setText((Object)(_arraymsg[(int)(1)]));
mostCurrent._txt_codigo.setText((Object)(_arraymsg[(int)(3)]));
 };
_editstate = (byte)(2);
mostCurrent._btn_ae.setText((Object)("Editar"));
// The code field is disabled so the edited line keeps its product. An edit or a delete enables it
// again.
mostCurrent._txt_codigo.setEnabled(Common.False);
mostCurrent._txt_cant.RequestFocus();
mostCurrent._txt_cant.SelectAll();
 };
return "";
}
/**
 * After a Yes answer, returns the line's quantity to stock, deletes the detail row and the list
 * item, resets to add mode and recomputes the total.
 */
public static String  _lviewpedidos_itemlongclick(int _position,Object _value) throws Exception{
String[] _arraymsg = null;
long _productid = 0L;
int _qty = 0;
String _descripcion = "";
int _answer = 0;
_arraymsg = new String[(int)(0)];
java.util.Arrays.fill(_arraymsg,"");
_arraymsg = Common.Regex.Split(",",BA.ObjectToString(_value));
_productid = (long) (Double.parseDouble(_arraymsg[(int)(0)]));
// The quantity is truncated to int. For example, "2.5" gives back 2 units to stock.
_qty = (int) (Double.parseDouble(_arraymsg[(int)(1)]));
if ((_arraymsg.length==4)) { 
_descripcion = _arraymsg[(int)(3)];}
else {
_descripcion = "";};
// Acts only when a sale is open and the parsed id is positive. Otherwise no dialog is shown.
if ((mostCurrent._main._saleid>0) && (_productid>0)) { 
_deleteinprogress = Common.True;
_answer = Common.Msgbox2("\u00bf Seguro desea eliminar el Producto "+_descripcion+", del pedido ?","","Si","","No",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
if (_answer==Common.DialogResponse.POSITIVE) { 
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery("SELECT stock FROM productos WHERE id_producto='"+BA.NumberToString(_productid)+"'")));
mostCurrent._main._querycursor.setPosition((int)(0));
// Stock is given back only when the stored stock is not negative. The row is deleted either way.
if (mostCurrent._main._querycursor.GetInt("stock")>=0) { 
int _stock = mostCurrent._main._querycursor.GetInt("stock")+_qty;
if (_stock<0) { 
_stock = (int)(0);};
// aumento el stock
mostCurrent._main._maindatabase.ExecNonQuery("UPDATE productos SET stock='"+BA.NumberToString(_stock)+"' WHERE id_producto='"+BA.NumberToString(_productid)+"'");
 };
// elimino la fila
mostCurrent._main._maindatabase.ExecNonQuery("DELETE FROM ventas_detalles WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"' AND id_producto='"+BA.NumberToString(_productid)+"'");
// The item is removed by its position instead of reloading the list, and the total is then
// recomputed from the remaining items.
mostCurrent._lviewpedidos.RemoveAt(_position);
_selectedproductid = (long)(0);
_editstate = (byte)(1);
mostCurrent._btn_ae.setText((Object)("Insertar"));
mostCurrent._txt_cant.setText((Object)(""));
mostCurrent._txt_codigo.setEnabled(Common.True);
mostCurrent._txt_codigo.setText((Object)(""));
_calcula_total();
 };
// Cleared whether the user answered Yes or No.
_deleteinprogress = Common.False;
 };
return "";
}
/**
 * The value is the product codigo stored by the search list. It goes into the code field, the
 * order view returns, and the quantity field takes focus so that Enter there adds the product.
 */
public static String  _lviewproductos_itemclick(int _position,Object _value) throws Exception{
_editstate = (byte)(1);
mostCurrent._txt_codigo.setText(_value);
mostCurrent._lviewpedidos.setVisible(Common.True);
mostCurrent._lbl_total.setVisible(Common.True);
mostCurrent._lviewproductos.setVisible(Common.False);
mostCurrent._txt_cant.RequestFocus();
mostCurrent._txt_cant.SelectAll();
return "";
}
/**
 * Cancels a search: clears the code field and shows the order list and total again.
 */
public static String  _lviewproductos_itemlongclick(int _position,Object _value) throws Exception{
mostCurrent._txt_codigo.setText((Object)(""));
mostCurrent._lviewpedidos.setVisible(Common.True);
mostCurrent._lbl_total.setVisible(Common.True);
mostCurrent._lviewproductos.setVisible(Common.False);
return "";
}
/**
 * Names the file with the day in dd-MM-yyyy form, an underscore and the sale id, and passes a
 * query over the sale's lines to comun._pdf_create. It only proceeds when the key table check
 * passes; otherwise it shows a message about getting a licence.
 */
public static String  _pdf_click() throws Exception{
String _old_format = "";
String _filename = "";
String _my_sql = "";
if (mostCurrent._comun._keytable[(int)(1)]==260) { 
_old_format = Common.DateTime.getDateFormat();
// The DateTime format is global, so it is changed only for building the file name and then put
// back.
Common.DateTime.setDateFormat("dd-MM-yyyy");
_filename = Common.DateTime.Date(Common.DateTime.getNow())+"_"+BA.NumberToString(mostCurrent._main._saleid);
// restaura el formato de fecha anterior
Common.DateTime.setDateFormat(_old_format);
// Precio is computed in SQL as line total divided by quantity, rounded to 2 places, the same way
// _ventas_show derives the unit price.
_my_sql = "SELECT productos.descripcion AS Descripcion_300, ROUND(ventas_detalles.precio_venta/ventas_detalles.cantidad,2) AS Precio_70, ventas_detalles.cantidad AS Cant_70, ventas_detalles.precio_venta as SubTotal FROM ventas_detalles INNER JOIN Productos ON ventas_detalles.id_producto = Productos.id_producto WHERE id_venta='"+BA.NumberToString(mostCurrent._main._saleid)+"'";
mostCurrent._comun._pdf_create(mostCurrent.activityBA,Common.File.getDirRootExternal()+"/"+mostCurrent._main._logdir,_filename,_my_sql,"Se creo el archivo "+mostCurrent._main._logdir+"/"+_filename+".pdf con exito !",(int)(14),mostCurrent._main._saleid,Common.True);
 }else {
Common.Msgbox("Debe adquirir una licencia en Herramientas -> Obtener Licencia",mostCurrent._main._msgboxtitle,mostCurrent.activityBA);
 };
return "";
}
/**
 * Enter in the quantity field works like pressing the button.
 */
public static String  _txt_cant_enterpressed() throws Exception{
_btn_ae_click();
return "";
}
/**
 * Needs at least two characters. Numeric text matches precio_venta1 exactly, and other text
 * matches descriptions by prefix with * as a wildcard. For example, "coca*lit" becomes
 * "coca%lit%".
 */
public static String  _txt_codigo_enterpressed() throws Exception{
String _whereclause = "";
String _whereargument = "";
if ((mostCurrent._txt_codigo.getText().length()>=2)) { 
if ((Common.IsNumber(mostCurrent._txt_codigo.getText()))) { 
_whereclause = "precio_venta1 = ?";
_whereargument = mostCurrent._txt_codigo.getText();}
else {
_whereclause = "descripcion LIKE ?";
_whereargument = mostCurrent._txt_codigo.getText().replace("*","%")+"%";};
mostCurrent._main._querycursor.setObject((android.database.Cursor)(mostCurrent._main._maindatabase.ExecQuery2("SELECT codigo,descripcion FROM productos WHERE "+_whereclause,new String[]{_whereargument})));
// With no matches, nothing visible changes. With matches, the order list and total are hidden in
// favour of the product list.
if (mostCurrent._main._querycursor.getRowCount()>0) { 
mostCurrent._lviewpedidos.setVisible(Common.False);
mostCurrent._lbl_total.setVisible(Common.False);
mostCurrent._lviewproductos.setVisible(Common.True);
mostCurrent._lviewproductos.Clear();
{
final double step10 = 1;
final double limit10 = (double) (mostCurrent._main._querycursor.getRowCount()-1);
double _i = 0;
for (_i = 0 ;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10) ;_i = ((double)(_i + step10) )) {
mostCurrent._main._querycursor.setPosition((int) (_i));
// Each row shows the description and keeps codigo as its value, which _lviewproductos_itemclick
// puts into the code field.
mostCurrent._lviewproductos.AddSingleLine2(mostCurrent._main._querycursor.GetString("descripcion"),mostCurrent._main._querycursor.GetString("codigo"));
 }
};
return "";
 };
 };
return "";
}
@Override
public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			// The listener raises the lowercased event name followed by "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
	return true;
}	 

public static Class<?> getObject() {
		return addpedidos.class;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Same as onKeyDown but for activity_keyup, with its own cached lookup.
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
	public void onNewIntent(android.content.Intent intent) {
		// Only stores the new intent. No event is raised.
		this.setIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// A null _activity means afterFirstLayout has not run yet, so there is nothing to pause.
		if (_activity == null)
			return;
		Msgbox.dismiss(true);
		Common.Log("** Activity (addpedidos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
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
		if (activityBA != null) {
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
	}

	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;

		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}	

/**
 * Delivers activity_resume only when its instance is still the current one. A message left over
 * from an earlier instance is dropped.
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
            Common.Log("** Activity (addpedidos) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
    /**
     * Creates the list on the first call. onCreateOptionsMenu reads it later.
     */
    public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "addpedidos");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (addpedidos).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Clears processBA's activityBA until afterFirstLayout creates one for this instance.
        processBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        BA.handler.postDelayed(wl, 5);
        
	}
	/**
	 * Polls every 5 ms until the layout has a width. It then fixes the layout params to the
	 * measured size and runs afterFirstLayout once.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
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
	 * Order matters: the activity BA and wrapper must exist before the globals and activity_create
	 * events run the handlers, and resume comes last.
	 */
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "addpedidos");
		
        processBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (addpedidos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during create, this one does not raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (addpedidos) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Hands activity results to processBA, so that library objects waiting on a request code
		// receive them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
}
