/*
 * Tests the clients screen: each test opens it from the launcher, works its fields, spinner, list
 * and dialogs through App, and checks the clientes table with row, which the other test classes
 * also use.
 */
package brivetia.com.ar.kiosco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientesTest {
    private final App app = new App();

    @Before
    public void openClientes() {
        app.start();
        app.click("btn_clientes");
        assertTrue(app.follow() instanceof clientes);
    }

    /** The rows of a query, "|" between columns and ";" after each row; whole REALs print without ".0". */
    static String row(String sql) {
        // Each row appends its columns joined by "|", then ";". An empty result gives "", and the
        // try block closes the cursor.
        try (Cursor c = main._maindatabase.ExecQuery(sql)) {
            StringBuilder s = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    s.append(i == 0 ? "" : "|").append(c.getType(i) == Cursor.FIELD_TYPE_FLOAT
                            ? anywheresoftware.b4a.BA.NumberToString(c.getDouble(i)) : c.getString(i));
                }
                s.append(";");
            }
            return s.toString();
        }
    }

    @Test
    public void addEditAndDeleteAClient() {
        app.type("txt_nombre", "Ana");
        app.type("txt_direccion", "Mitre 10");
        app.type("txt_telefono", "4455");
        // Spinner position 2 is stored as price list 3 in the last column, as the row below shows.
        app.pick("spinprecio", 2);
        app.click("btn_ae");
        assertEquals("OK: El cliente se agrego correctamente", App.toast());
        assertEquals("1|Ana|Mitre 10|4455|3;", row("SELECT * FROM clientes"));
        assertEquals(List.of("Ana"), app.items("lviewclientes"));

        // Tapping the item loads it back into the form and switches the button to edit mode;
        // saving then updates row 1 in place instead of adding a row.
        app.clickItem("lviewclientes", 0);
        assertEquals("Mitre 10", app.text("txt_direccion"));
        assertEquals(2, ((Spinner) app.view("spinprecio")).getSelectedItemPosition());
        assertEquals("Editar", app.text("btn_ae"));
        app.type("txt_nombre", "Ana Paz");
        app.click("btn_ae");
        assertEquals("1|Ana Paz|Mitre 10|4455|3;", row("SELECT * FROM clientes"));
        assertEquals("Insertar", app.text("btn_ae"));

        // The confirmation dialog is answered with its positive button, which deletes the row and
        // empties the list.
        app.longClickItem("lviewclientes", 0, DialogInterface.BUTTON_POSITIVE);
        assertTrue(App.dialog().startsWith("¿ Seguro desea eliminar el Cliente Ana Paz"));
        assertEquals("", row("SELECT * FROM clientes"));
        assertEquals(List.of(), app.items("lviewclientes"));
    }

    @Test
    public void refusesAnEmptyNameAndAClientWithSales() {
        app.type("txt_direccion", "Mitre 10");
        app.click("btn_ae");
        assertEquals("", row("SELECT * FROM clientes"));

        app.type("txt_nombre", "Luis");
        app.click("btn_ae");
        // A sale for client 1 is inserted straight into the database, so the long press below is
        // refused and the row stays.
        main._maindatabase.ExecNonQuery("INSERT INTO ventas (id_cliente,fecha) VALUES (1,0)");
        app.longClickItem("lviewclientes", 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("No se puede borrar el cliente Luis, Tiene Ventas Asociadas", App.toast());
        assertEquals("1|Luis;", row("SELECT id_cliente,nombre FROM clientes"));
        assertEquals(List.of("Luis"), app.items("lviewclientes"));
    }
}
