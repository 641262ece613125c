/*
 * Checks the launcher screen in one test: its seven buttons in order, the empty tables of
 * kiosco.db, the stored setting in config.db and the start of the clients screen. Both database
 * files are read directly rather than through the app.
 */
package brivetia.com.ar.kiosco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void launcherShowsTheScreensAndCreatesTheSchema() throws Exception {
        // Pins the value of the generated id of the icon drawable.
        assertEquals(2130837504, R.drawable.icon);
        App app = new App();
        assertTrue(app.start() instanceof main);
        // The buttons share one LinearLayout, the parent of btn_pedidos, and each child is read as
        // a Button.
        LinearLayout buttons = (LinearLayout) app.view("btn_pedidos").getParent();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            labels.add(((Button) buttons.getChildAt(i)).getText().toString());
        }
        assertEquals(java.util.List.of("Pedidos", "Productos", "Rubros", "Clientes", "Stock", "Ventas", "Herramientas"), labels);

        // Opened read-only from the path dbutils resolves, so the check sees what the launcher
        // wrote to disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbutilsPath("kiosco.db"), null, SQLiteDatabase.OPEN_READONLY);
        for (String table : new String[]{"rubros", "productos", "clientes", "ventas", "ventas_detalles"}) {
            try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
                assertEquals(0, c.getCount());
            }
        }
        db.close();
        db = SQLiteDatabase.openDatabase(dbutilsPath("config.db"), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT valor FROM configuracion WHERE id=2", null)) {
            c.moveToFirst();
            assertEquals("0", c.getString(0));
        }
        db.close();

        app.click("btn_clientes");
        // Only the started intent is checked; the clients screen itself is not opened.
        assertEquals(clientes.class.getName(), shadowOf(app.top()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String dbutilsPath(String file) throws Exception {
        // _resolvepath gives the folder, and the file name is joined to it.
        return new java.io.File(dbutils._resolvepath(null, file), file).getPath();
    }
}
