/*
 * Robolectric tests of the stock screen on the data PedidosTest.shop() sets up. The category
 * spinner filters lviewproductos, each row shows a product's stock and value, and lbl_total sums
 * the values. Enter in txt_stock applies a name pattern, or saves a stock once a long click has
 * loaded one. The second test deletes the category it picked and checks that the screen still
 * opens.
 */
package brivetia.com.ar.kiosco;

import static brivetia.com.ar.kiosco.ClientesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockTest {
    private final App app = new App();

    @Test
    public void stockByCategoryFilteredAndSet() {
        app.start();
        PedidosTest.shop();
        app.click("btn_stock");
        assertTrue(app.follow() instanceof stock);
        app.pick("spinrubros", 2);
        assertEquals(List.of("Agua | Stk: 10   Vr: $ 500", "Alfajor | Stk: 5   Vr: $ 100", "Caro | Stk: 5   Vr: $ 450"),
                app.items("lviewproductos"));
        // Agua 500 + Alfajor 100 + Caro 450 = 1050.
        assertEquals("$ 1050", app.text("lbl_total"));

        app.pick("spinrubros", 1);
        assertEquals(List.of("Alfajor | Stk: 5   Vr: $ 100", "Caro | Stk: 5   Vr: $ 450"), app.items("lviewproductos"));
        app.type("txt_stock", "c*o");
        app.enter("txt_stock");
        assertEquals(List.of("Caro | Stk: 5   Vr: $ 450"), app.items("lviewproductos"));

        // Recreating must keep the picked category, the pattern and the filtered list.
        app.recreate();
        assertEquals("Golosinas", ((Spinner) app.view("spinrubros")).getSelectedItem());
        assertEquals("c*o", app.text("txt_stock"));
        assertEquals(List.of("Caro | Stk: 5   Vr: $ 450"), app.items("lviewproductos"));

        app.longClickItem("lviewproductos", 0, DialogInterface.BUTTON_POSITIVE);
        // The long click loaded Caro's stock into txt_stock, so the next Enter saves instead of
        // filtering.
        assertEquals("5", app.text("txt_stock"));
        app.type("txt_stock", "8");
        app.enter("txt_stock");
        assertEquals("8;", row("SELECT stock FROM productos WHERE codigo='300'"));
        // Value follows stock: 450 / 5 = 90 each, so 8 gives 720, now the only row and the total.
        assertEquals(List.of("Caro | Stk: 8   Vr: $ 720"), app.items("lviewproductos"));
        assertEquals("$ 720", app.text("lbl_total"));
    }

    @Test
    public void stockOpensAfterItsPickedCategoryIsGone() {
        app.start();
        PedidosTest.shop();
        app.click("btn_stock");
        app.follow();
        app.pick("spinrubros", 2);
        app.back();
        app.click("btn_rubros");
        app.follow();
        app.longClickItem("lviewrubros", 0, DialogInterface.BUTTON_POSITIVE);
        app.back();

        app.click("btn_stock");
        assertTrue(app.follow() instanceof stock);
        // With Bebidas deleted, the spinner shows Golosinas with an empty list, and position 1 now
        // lists the three products that position 2 listed before.
        assertEquals("Golosinas", ((Spinner) app.view("spinrubros")).getSelectedItem());
        assertEquals(List.of(), app.items("lviewproductos"));
        app.pick("spinrubros", 1);
        assertEquals(List.of("Agua | Stk: 10   Vr: $ 500", "Alfajor | Stk: 5   Vr: $ 100", "Caro | Stk: 5   Vr: $ 450"),
                app.items("lviewproductos"));
    }
}
