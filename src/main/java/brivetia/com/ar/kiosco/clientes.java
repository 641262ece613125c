/*
 * Runs the client list screen over the shared database and cursor held in main. It lists clients,
 * fills a form when one is tapped, inserts or updates from that form, and deletes on a long press
 * when no sales reference the client. The Android lifecycle methods forward to the processBA
 * dispatcher, which calls the underscore handlers by event name. Those handlers share static
 * state: _selectedclientid and _editmode decide what the main button does. They also reach the
 * widgets through mostCurrent, so they need an instance whose first layout has completed.
 */
package brivetia.com.ar.kiosco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class clientes extends Activity implements B4AActivity {
    /**
     * Set false by each onCreate and true once WaitForLayout sees a measured layout, so
     * afterFirstLayout runs once per instance.
     */
    static boolean afterFirstLayout = false;
    /**
     * True until the first afterFirstLayout finishes. It makes onCreate build processBA and is
     * passed to activity_create as its first-time flag.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * The instance the static handlers read widgets from. onPause sets it to null and onCreate or
     * onResume sets it again.
     */
    static clientes mostCurrent;
    // id of the client currently being edited or deleted, 0 when none
    public static long _selectedclientid = 0;
    // 1 = inserting a new client, 2 = editing the selected one
    public static byte _editmode = 0;
    /**
     * Holds a paused instance that was not finishing, so that a later onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher, created only on the first onCreate and reused by every later
     * instance.
     */
    public static BA processBA;
    private static final boolean fullScreen = false;
    private static final boolean includeTitle = true;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of subExists for activity_keypress. It is null until the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public EditTextWrapper _txt_nombre = null;
    public EditTextWrapper _txt_direccion = null;
    public EditTextWrapper _txt_telefono = null;
    public SpinnerWrapper _spinprecio = null;
    public ListViewWrapper _lviewclientes = null;
    public ButtonWrapper _btn_ae = null;
    public ButtonWrapper _btn_cancel = null;
    public main _main = null;
    public rubros _rubros = null;
    public dbutils _dbutils = null;
    public productos _productos = null;
    public addproductos _addproductos = null;
    public addpedidos _addpedidos = null;
    public pedidos _pedidos = null;
    public stock _stock = null;
    public comun _comun = null;
    public ventas _ventas = null;
    public listas _listas = null;
    public herramientas _herramientas = null;
    public explorador _explorador = null;
    public exploradorweb _exploradorweb = null;

    public static Class<?> getObject() {
        return clientes.class;
    }

    /**
     * Turns a menu tap into the event "<eventName>_click", with the item title as the sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            clientes.processBA.raiseEvent(item.getTitle(), this.eventName + "_click");
            return true;
        }
    }

    @Override // anywheresoftware.b4a.B4AActivity
    public void addMenuItem(B4AMenuItem item) {
        // The list is created lazily, so onCreateOptionsMenu treats null as no items.
        if (this.menuItems == null) {
            this.menuItems = new ArrayList<>();
        }
        this.menuItems.add(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "clientes");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                Common.Log("Killing previous instance (clientes).");
                p.finish();
            }
        }
        mostCurrent = this;
        // The dispatcher has no activity BA until afterFirstLayout builds one for this layout.
        processBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // The layout has no size yet, so WaitForLayout polls every 5 ms until it has been
        // measured.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private static class WaitForLayout implements Runnable {

        @Override
        public void run() {
            if (!clientes.afterFirstLayout) {
                // A width of 0 means the view has not been measured yet, so the poll is posted
                // again.
                if (clientes.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                    return;
                }
                // Pins the layout params to the measured size before the layout is loaded into it.
                clientes.mostCurrent.layout.getLayoutParams().height = clientes.mostCurrent.layout.getHeight();
                clientes.mostCurrent.layout.getLayoutParams().width = clientes.mostCurrent.layout.getWidth();
                clientes.afterFirstLayout = true;
                clientes.mostCurrent.afterFirstLayout();
            }
        }
    }

    /**
     * Order matters here. globals must run before activity_create, because _globals creates the
     * widget wrappers that _activity_create configures after LoadLayout.
     */
    private void afterFirstLayout() {
        this.activityBA = new BA(this, this.layout, processBA, "brivetia.com.ar.kiosco", "clientes");
        processBA.activityBA = new WeakReference<>(this.activityBA);
        this._activity = new ActivityWrapper(this.activityBA, "activity");
        Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        ViewWrapper.lastId = 0;
        Common.Log("** Activity (clientes) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Resume is raised only if this instance is still current, since onPause may have cleared
        // mostCurrent during the polling delay.
        if (mostCurrent != null && mostCurrent == this) {
            processBA.setActivityPaused(false);
            Common.Log("** Activity (clientes) Resume **");
            processBA.raiseEvent(null, "activity_resume", new Object[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false when no items were added shows no menu.
        if (this.menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : this.menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            // The event name is lower-cased with BA.cul so that it matches the handler naming used
            // by raiseEvent.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.onKeySubExist == null) {
            this.onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (this.onKeySubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(this._activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. Only an explicit false passes it on to
            // default handling, such as Back closing the screen.
            if (res == null || res) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.onKeyUpSubExist == null) {
            this.onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (this.onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(this._activity, false, "activity_keyup", false, keyCode);
            if (res == null || res) {
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent for getIntent without raising any event.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when the first layout never finished, and then no pause event is
        // raised.
        if (this._activity != null) {
            Msgbox.dismiss(true);
            Common.Log("** Activity (clientes) Pause, UserClosed = " + this.activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(this._activity, true, "activity_pause", false, this.activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // Only an instance that is paused but not finishing is remembered for onCreate to
            // finish later.
            if (!this.activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
        }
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
        // With activityBA still null, afterFirstLayout is pending and raises resume itself, so
        // nothing is posted here.
        if (this.activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The posted message checks that its instance is still current, which skips resume if
            // the screen was paused again before it ran.
            if (clientes.mostCurrent != null && clientes.mostCurrent == this.activity.get()) {
                clientes.processBA.setActivityPaused(false);
                Common.Log("** Activity (clientes) Resume **");
                clientes.processBA.raiseEvent(clientes.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Delegates to main.initializeProcessGlobals, whose database and cursor fields every query on
     * this screen uses.
     */
    public static void initializeProcessGlobals() {
        main.initializeProcessGlobals();
    }

    /**
     * Resets the selection and mode to 0 and creates empty widget wrappers. _activity_create uses
     * them only after LoadLayout.
     */
    public static String _globals() throws Exception {
        _selectedclientid = 0;
        _editmode = 0;
        mostCurrent._txt_nombre = new EditTextWrapper();
        mostCurrent._txt_direccion = new EditTextWrapper();
        mostCurrent._txt_telefono = new EditTextWrapper();
        mostCurrent._spinprecio = new SpinnerWrapper();
        mostCurrent._lviewclientes = new ListViewWrapper();
        mostCurrent._btn_ae = new ButtonWrapper();
        mostCurrent._btn_cancel = new ButtonWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("clientes", mostCurrent.activityBA);
        _selectedclientid = 0;
        // Mode 1 means the button inserts until a list item is tapped.
        _editmode = 1;
        mostCurrent._lviewclientes.getSingleLineLayout().Label.setTextSize(14.0f);
        mostCurrent._txt_nombre.setTextSize(12.0f);
        mostCurrent._txt_direccion.setTextSize(12.0f);
        mostCurrent._txt_telefono.setTextSize(12.0f);
        mostCurrent._spinprecio.setTextSize(12.0f);
        // The spinner index 0 to 4 maps to the stored precio 1 to 5. Saving adds 1 and loading
        // subtracts 1.
        mostCurrent._spinprecio.AddAll(Common.ArrayToList(new String[]{"Lista Precio 1", "Lista Precio 2", "Lista Precio 3", "Lista Precio 4", "Lista Precio 5"}));
        _loadclientes();
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _loadclientes() throws Exception {
        // The shared cursor in main is overwritten here, so any other code reading
        // main._querycursor sees this result afterwards.
        main._querycursor.setObject(main._maindatabase.ExecQuery("SELECT id_cliente,nombre FROM clientes ORDER BY id_cliente ASC"));
        mostCurrent._lviewclientes.Clear();
        // d is the last row index. With 0 rows d is -1 and the loop does not run. With 3 rows i
        // runs 0, 1, 2.
        double d = main._querycursor.getRowCount() - 1;
        for (int i = 0; i <= d; i++) {
            main._querycursor.setPosition(i);
            String name = main._querycursor.GetString("nombre");
            String id = BA.NumberToString(main._querycursor.GetLong("id_cliente").longValue());
            // the item value is "id,name"
            mostCurrent._lviewclientes.AddSingleLine2(name, id + "," + name);
        }
        return "";
    }

    public static String _lviewclientes_itemclick(int _position, Object _value) throws Exception {
        // For an item value "12,Ana" the split gives "12", which is parsed as a double and cast to
        // the id 12.
        _selectedclientid = (long) Double.parseDouble(Regex.Split(",", String.valueOf(_value))[0]);
        main._querycursor.setObject(main._maindatabase.ExecQuery("SELECT * FROM clientes WHERE id_cliente = '" + BA.NumberToString(_selectedclientid) + "'"));
        // Reads row 0 of the result, so the id is expected to still exist in clientes.
        main._querycursor.setPosition(0);
        mostCurrent._txt_nombre.setText(main._querycursor.GetString("nombre"));
        mostCurrent._txt_direccion.setText(main._querycursor.GetString("direccion"));
        mostCurrent._txt_telefono.setText(main._querycursor.GetString("telefono"));
        // A stored precio of 3 selects index 2. A precio of 0 or below falls back to index 0.
        if (main._querycursor.GetInt("precio") > 0) {
            mostCurrent._spinprecio.setSelectedIndex(main._querycursor.GetInt("precio") - 1);
        } else {
            mostCurrent._spinprecio.setSelectedIndex(0);
        }
        // Switches the button to updating this client until cancel or a save resets it.
        _editmode = 2;
        mostCurrent._btn_ae.setText("Editar");
        mostCurrent._txt_nombre.RequestFocus();
        // Puts the text cursor at the end of the name so the user can keep typing from there.
        mostCurrent._txt_nombre.setSelectionStart(mostCurrent._txt_nombre.getText().length());
        return "";
    }

    public static String _lviewclientes_itemlongclick(int _position, Object _value) throws Exception {
        String _name = "";
        String[] _fields = Regex.Split(",", String.valueOf(_value));
        _selectedclientid = (long) Double.parseDouble(_fields[0]);
        // A name containing a comma splits into more than two parts, and then _name stays empty in
        // the messages below.
        if (_fields.length == 2) {
            _name = _fields[1];
        }
        // An id of 0 or below skips the check and the delete completely.
        if (_selectedclientid > 0) {
            main._querycursor.setObject(main._maindatabase.ExecQuery("SELECT COUNT(id_cliente) AS cant FROM ventas WHERE id_cliente ='" + BA.NumberToString(_selectedclientid) + "'"));
            main._querycursor.setPosition(0);
            // Any sale row that references this client blocks deletion and shows a toast instead.
            if (main._querycursor.GetInt("cant") > 0) {
                Common.ToastMessageShow("No se puede borrar el cliente " + _name + ", Tiene Ventas Asociadas", true);
            } else if (Common.Msgbox2("¿ Seguro desea eliminar el Cliente " + _name + " ?", "", "Si", "", "No", (Bitmap) Common.Null, mostCurrent.activityBA) == DialogResponse.POSITIVE) {
                main._maindatabase.ExecNonQuery("DELETE FROM clientes WHERE id_cliente='" + BA.NumberToString(_selectedclientid) + "'");
                // Clears the form and returns to insert mode, so a deleted client does not stay
                // selected for editing. The row is then removed by its clicked position instead of
                // reloading the list.
                _btn_cancel_click();
                mostCurrent._lviewclientes.RemoveAt(_position);
            }
        }
        return "";
    }

    public static String _btn_ae_click() throws Exception {
        // An empty name does nothing at all and shows no message.
        if (!mostCurrent._txt_nombre.getText().equals("")) {
            if (_editmode == 1) {
                // No id is supplied, so the database assigns it. The values are bound as
                // parameters in column order.
                main._maindatabase.ExecNonQuery2("INSERT INTO clientes (nombre,direccion,telefono,precio) VALUES (?,?,?,?)",
                        Common.ArrayToList(new Object[]{mostCurrent._txt_nombre.getText(),
                                mostCurrent._txt_direccion.getText(), mostCurrent._txt_telefono.getText(),
                                BA.NumberToString(mostCurrent._spinprecio.getSelectedIndex() + 1)}));
                Common.ToastMessageShow("OK: El cliente se agrego correctamente", true);
            } else if (_selectedclientid > 0) {
                main._maindatabase.ExecNonQuery2("UPDATE clientes SET nombre=?,direccion=?,telefono=?,precio=? WHERE id_cliente=?",
                        Common.ArrayToList(new Object[]{mostCurrent._txt_nombre.getText(),
                                mostCurrent._txt_direccion.getText(), mostCurrent._txt_telefono.getText(),
                                BA.NumberToString(mostCurrent._spinprecio.getSelectedIndex() + 1),
                                BA.NumberToString(_selectedclientid)}));
                mostCurrent._btn_ae.setText("Insertar");
            }
            // Reloads the list first so the inserted or updated row appears, then resets the form
            // to insert mode.
            _loadclientes();
            _btn_cancel_click();
        }
        return "";
    }

    /**
     * Returns the form to insert mode: empty fields, first price list, no selected client.
     */
    public static String _btn_cancel_click() throws Exception {
        mostCurrent._txt_nombre.setText("");
        mostCurrent._txt_direccion.setText("");
        mostCurrent._txt_telefono.setText("");
        mostCurrent._spinprecio.setSelectedIndex(0);
        mostCurrent._btn_ae.setText("Insertar");
        _selectedclientid = 0;
        _editmode = 1;
        return "";
    }
}
