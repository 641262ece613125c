/*
 * Shows all products as two-line rows, with the description over the code and the rows sorted by
 * description. It opens the AddProductos screen either to add a product or to edit the tapped one.
 * That choice is passed through main._editproductid: 0 from the new-product button, or the tapped
 * product's id. The list is rebuilt in _activity_resume, which runs after create and on every
 * return to the screen, so changes made on AddProductos appear when the user comes back. Lifecycle
 * calls reach the B4A runtime through the static processBA and mostCurrent fields, with setup
 * delayed until the layout has a size.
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

public class productos extends Activity implements B4AActivity{
	/**
	 * Points at the instance whose views the static handlers touch; it is null between onPause and
	 * the next onResume.
	 */
	static productos mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	
	private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing. The next onCreate finishes it if it is
     * still alive, and onDestroy clears the field.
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
        // Only the first create in the process builds processBA and sets the device scale from the
        // display density. Every later create reuses processBA and instead closes a leftover
        // paused instance.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "brivetia.com.ar.kiosco", "productos");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
			
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (productos).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Stays null until afterFirstLayout, so events raised in between have no activity BA to
        // act on.
        processBA.activityBA = null;
        layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
		// Setup is deferred because the layout's size is unknown until Android has measured it.
		BA.handler.postDelayed(wl, 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// Retries every 5 ms while the width is 0. Setting the static flag before calling
			// afterFirstLayout makes any later run return at once.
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
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "brivetia.com.ar.kiosco", "productos");
        
        processBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // _globals must run before activity_create, because _activity_create calls LoadLayout into
        // the wrappers that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        
        Common.Log("** Activity (productos) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If this instance stopped being current while activity_create ran, it does not raise
		// resume; the current instance takes care of that.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (productos) Resume **");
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
        // No items were added through addMenuItem, so no menu is shown.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bi : menuItems) {
			MenuItem mi = menu.add(bi.title);
			if (bi.drawable != null)
				mi.setIcon(bi.drawable);
            // The event name is lowercased with the runtime's culture, and a click raises
            // "<name>_click" with the item title as sender.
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
		return productos.class;
	}

@Override 
 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The subExists lookup runs only on the first key press, and the result is kept in the
		// Boolean field. A handler returning false lets the default key handling run; null or true
		// consumes the key.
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
		// Key releases follow the same rules as key presses, using the activity_keyup sub.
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
		// Replaces the stored intent, so getIntent returns the latest one rather than the one that
		// created the screen.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skips everything when the first layout never completed, because no pause event can be
        // raised without _activity.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (productos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed: true when the screen is closing, false when it only
        // goes to the background.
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
        // Skipped on the first resume, because afterFirstLayout raises that resume itself.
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
			// Runs later on the handler, so the screen may have paused or been replaced in
			// between; the event is raised only if it is still the current one.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (productos) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results of activities started from this screen are handed to the runtime as they are.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}


public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lviewproductos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_nuevo = null;
public brivetia.com.ar.kiosco.main _main = null;
public brivetia.com.ar.kiosco.rubros _rubros = null;
public brivetia.com.ar.kiosco.dbutils _dbutils = null;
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
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("productos",mostCurrent.activityBA);
// The two-line rows use 14 for the description and 12 for the code.
mostCurrent._lviewproductos.getTwoLinesLayout().Label.setTextSize((float)(14));
mostCurrent._lviewproductos.getTwoLinesLayout().SecondLabel.setTextSize((float)(12));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
 // reloaded each time the screen comes back from addproductos
_loadproductos();
return "";
}
public static String  _btn_nuevo_click() throws Exception{
// Sets 0, in contrast to the product id that a list tap stores, before AddProductos opens.
mostCurrent._main._editproductid = (long)(0);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"AddProductos");
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lviewproductos = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._btn_nuevo = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _loadproductos() throws Exception{
// Replaces the shared cursor's result, and clears the list before refilling it so rows are not
// doubled on each resume.
mostCurrent._main._querycursor.setObject(mostCurrent._main._maindatabase.ExecQuery("SELECT id_producto,descripcion,codigo FROM productos ORDER BY descripcion ASC"));
mostCurrent._lviewproductos.Clear();
{
final double step3 = 1;
// rowCount-1 is the last index. With 4 products the loop runs for 0 through 3; with no products
// the limit is -1 and the list stays empty.
final double limit3 = (double) (mostCurrent._main._querycursor.getRowCount()-1);
for (int _i = (int) (0); (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i += step3) {
mostCurrent._main._querycursor.setPosition(_i);
// The product id becomes the item value, which _lviewproductos_itemclick converts back with
// ObjectToLongNumber.
mostCurrent._lviewproductos.AddTwoLines2(mostCurrent._main._querycursor.GetString("descripcion"),mostCurrent._main._querycursor.GetString("codigo"),(Object)(mostCurrent._main._querycursor.GetLong("id_producto")));
 }
};
return "";
}
public static String  _lviewproductos_itemclick(int _position,Object _value) throws Exception{
 // addproductos opens in edit mode for this product
mostCurrent._main._editproductid = BA.ObjectToLongNumber(_value);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,"AddProductos");
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static void initializeProcessGlobals() {
       // Process globals are delegated to main, whose database and shared cursor every query here
       // uses.
       main.initializeProcessGlobals();
    }
}
