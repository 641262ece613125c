/*
 * Robolectric tests of the ventas report. openVentas writes three sales for March and April 2025
 * straight into ventas and ventas_detalles, then makes one more today by ordering code 100 through
 * the Pedidos screens. The tests set the spinano, spinmes and spindia pickers, press Ver
 * (btn_view) and compare the listed rows. Tapping a row opens its per-category breakdown in
 * lviewproductos and hides lviewventas until a long click closes it.
 */
package brivetia.com.ar.kiosco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VentasTest {
    private final App app = new App();

    /** Each test starts Ventas as a new process does; the tests share one JVM and so its statics. */
    @Before
    public void newProcess() {
        ventas.isFirst = true;
    }

    /**
     * The sale goes to client 1 with fecha from comun._datetodays on a dd/MM/yyyy text. details is
     * pasted after VALUES, so each tuple lists id_venta, id_producto, cantidad, precio_costo and
     * precio_venta in that order and must repeat the sale's id.
     */
    private static void sale(long id, String date, String details) throws Exception {
        main._maindatabase.ExecNonQuery("INSERT INTO ventas (id_venta,id_cliente,fecha) VALUES (" + id + ",1,"
                + comun._datetodays(null, date) + ")");
        main._maindatabase.ExecNonQuery("INSERT INTO ventas_detalles (id_venta,id_producto,cantidad,precio_costo,precio_venta) VALUES " + details);
    }

    /** Sales in March and April 2025, where product 9 no longer exists, and one made today in AddPedidos. */
    private void openVentas() throws Exception {
        app.start();
        PedidosTest.shop();
        sale(1, "10/03/2025", "(1,1,2,100,160)");
        sale(2, "15/04/2025", "(2,2,1,20,30),(2,9,1,5,10)");
        sale(3, "15/04/2025", "(3,1,1,50,80)");
        // Today's sale goes through the app: first client, code 100, quantity 1, saved with
        // btn_ae, then two Backs return to main.
        app.click("btn_pedidos");
        app.follow();
        app.clickItem("lviewclientes", 0);
        app.follow();
        app.type("txt_codigo", "100");
        app.type("txt_cant", "1");
        app.click("btn_ae");
        app.back();
        app.back();
        app.click("btn_ventas");
        assertTrue(app.follow() instanceof ventas);
    }

    private static List<String> sorted(List<String> items) {
        ArrayList<String> list = new ArrayList<>(items);
        list.sort(null);
        return list;
    }

    @Test
    public void totalsByYearMonthDayAndSaleWithTheirCategories() throws Exception {
        openVentas();
        Spinner years = app.view("spinano");
        assertEquals(String.valueOf(LocalDate.now().getYear()), years.getSelectedItem());
        // The year picker ends at the current year, which is also the one preselected.
        assertEquals(String.valueOf(LocalDate.now().getYear()), years.getItemAtPosition(years.getCount() - 1));

        app.pick("spinano", 0);
        app.click("btn_view");
        // Br adds precio_venta and Nt adds precio_venta minus precio_costo over the detail rows:
        // 2025 gives 160 + 40 + 80 = 280 and 60 + 15 + 30 = 105, and today's order adds 80 and 30.
        assertEquals(List.of("2025 | Br: $ 280   Nt: $ 105", LocalDate.now().getYear() + " | Br: $ 80   Nt: $ 30", "TOTAL | Br: $ 360   Nt: $ 135"),
                app.items("lviewventas"));

        // Years start at position 1 with 2012, so 2025 - 2012 + 1 = 14 picks 2025.
        app.pick("spinano", 2025 - 2012 + 1);
        app.click("btn_view");
        assertEquals(List.of("Marzo | Br: $ 160   Nt: $ 60", "Abril | Br: $ 120   Nt: $ 45", "TOTAL | Br: $ 280   Nt: $ 105"),
                app.items("lviewventas"));
        app.clickItem("lviewventas", 1);
        assertEquals(View.GONE, app.view("lviewventas").getVisibility());
        // Row 1 is April: product 1 counts under Bebidas (80/30), product 2 under Golosinas
        // (30/10) and the missing product 9 under SIN RUBRO (10/5); sorted keeps the list's order
        // out of the check.
        assertEquals(List.of("Bebidas | Br: $ 80   Nt: $ 30", "Golosinas | Br: $ 30   Nt: $ 10", "SIN RUBRO | Br: $ 10   Nt: $ 5"),
                sorted(app.items("lviewproductos")));
        app.longClickItem("lviewproductos", 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, app.view("lviewventas").getVisibility());

        app.pick("spinmes", 4);
        app.click("btn_view");
        assertEquals(List.of("15/04/2025 | Br: $ 120   Nt: $ 45"), app.items("lviewventas"));
        app.pick("spindia", 15);
        app.click("btn_view");
        assertEquals(List.of("15/04/2025 - 2 | Br: $ 40   Nt: $ 15", "15/04/2025 - 3 | Br: $ 80   Nt: $ 30", "TOTAL | Br: $ 120   Nt: $ 45"),
                app.items("lviewventas"));
        // Row 0 is sale 2, so after recreate the April pick and that sale's breakdown alone,
        // Golosinas and SIN RUBRO, must come back.
        app.clickItem("lviewventas", 0);

        app.recreate();
        assertEquals("Abril", ((Spinner) app.view("spinmes")).getSelectedItem());
        assertEquals(View.VISIBLE, app.view("lviewproductos").getVisibility());
        assertEquals(List.of("Golosinas | Br: $ 30   Nt: $ 10", "SIN RUBRO | Br: $ 10   Nt: $ 5"), sorted(app.items("lviewproductos")));
    }

    /** A year view picked after a sale was opened, left with Back, comes back as it was when Ventas opens again. */
    @Test
    public void aYearViewComesBackWhenVentasOpensAgain() throws Exception {
        openVentas();
        app.pick("spinano", 2025 - 2012 + 1);
        app.pick("spinmes", 4);
        app.pick("spindia", 15);
        app.click("btn_view");
        app.clickItem("lviewventas", 0);
        // After a sale was opened, month "*" and Ver go back to the 2025 year view, and that view
        // is what reopening Ventas must show.
        app.pick("spinmes", 0);
        app.click("btn_view");
        app.back();
        app.click("btn_ventas");
        app.follow();
        assertEquals("*", ((Spinner) app.view("spindia")).getSelectedItem());
        assertEquals("*", ((Spinner) app.view("spinmes")).getSelectedItem());
        assertEquals("2025", ((Spinner) app.view("spinano")).getSelectedItem());
        assertEquals(List.of("Marzo | Br: $ 160   Nt: $ 60", "Abril | Br: $ 120   Nt: $ 45", "TOTAL | Br: $ 280   Nt: $ 105"),
                app.items("lviewventas"));
    }

    /** TOTAL sums the rows above it and holds no sale of its own, so a tap on it lists no category in any view. */
    @Test
    public void theTotalRowListsNoCategory() throws Exception {
        openVentas();
        app.pick("spinano", 0);
        app.click("btn_view");
        // Row 2 of the all-years view is TOTAL.
        app.clickItem("lviewventas", 2);
        assertEquals(List.of(), app.items("lviewproductos"));

        app.pick("spinano", 2025 - 2012 + 1);
        app.click("btn_view");
        app.clickItem("lviewventas", 1);
        app.longClickItem("lviewproductos", 0, DialogInterface.BUTTON_POSITIVE);
        // With April's breakdown closed by the long click, row 2 is the 2025 TOTAL.
        app.clickItem("lviewventas", 2);
        assertEquals(List.of(), app.items("lviewproductos"));
    }

    /** The rows belong to the view that Ver listed, so a picker changed without Ver takes them away. */
    @Test
    public void aChangedPickerEmptiesTheList() throws Exception {
        openVentas();
        app.pick("spinano", 0);
        app.pick("spinano", 2025 - 2012 + 1);
        app.click("btn_view");
        assertEquals(3, app.items("lviewventas").size());
        // Only a pick, with no Ver: the list must empty instead of keeping 2025's three rows.
        app.pick("spinano", 0);
        assertEquals(List.of(), app.items("lviewventas"));
    }

    @Test
    public void aDayPastTheEndOfTheMonthIsRefused() throws Exception {
        openVentas();
        app.pick("spinano", 2025 - 2012 + 1);
        app.pick("spinmes", 4);
        // April has 30 days, so day 31 with month 4 is refused with a toast.
        app.pick("spindia", 31);
        app.click("btn_view");
        assertEquals("Rango de Fechas incorrectos", App.toast());
    }

    /** A day picked with month "*" fits none of the views, so Ver lists nothing and the screen goes on. */
    @Test
    public void aDayWithoutItsMonthListsNothing() throws Exception {
        openVentas();
        app.pick("spinano", 2025 - 2012 + 1);
        app.pick("spinmes", 0);
        app.pick("spindia", 5);
        app.click("btn_view");
        assertEquals(List.of(), app.items("lviewventas"));
    }

    /** With real text metrics on the default screen, each picker shows its whole value and "Ver" stays on screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePickersShowWhatIsPicked() throws Exception {
        app.start();
        app.click("btn_ventas");
        app.follow();
        // Day 31 and Septiembre, the longest month name, test that long values fit.
        app.pick("spindia", 31);
        app.pick("spinmes", 9);
        for (String id : new String[] {"spindia", "spinmes", "spinano"}) {
            TextView shown = (TextView) ((Spinner) app.view(id)).getSelectedView();
            // The first line has no ellipsis, and the measured text fits within the view's width
            // minus both paddings.
            assertEquals(id, 0, shown.getLayout().getEllipsisCount(0));
            assertTrue(id, shown.getPaint().measureText(shown.getText().toString()) <= shown.getWidth() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight());
        }
        assertEquals("Septiembre", ((Spinner) app.view("spinmes")).getSelectedItem());
        View ver = app.view("btn_view");
        // Ver's right edge must not pass its parent's width, so the picker widths have not pushed
        // it off screen.
        assertTrue(ver.getRight() <= ((View) ver.getParent()).getWidth());
    }
}
