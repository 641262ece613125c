/*
 * Tests the order screens. shop seeds the data, then each test opens the orders list, taps the one
 * client and sells on the add-order screen by code and quantity. Checks read the ventas and
 * ventas_detalles rows with row, the stock column, the lines of lviewpedidos and lbl_total, and
 * the toasts for refused input. HerramientasTest and PdfTest reuse shop.
 */
package brivetia.com.ar.kiosco;

import static brivetia.com.ar.kiosco.ClientesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PedidosTest {
    private final App app = new App();

    /** A client on price list 2, and three products; "Caro" costs more than its price. */
    static void shop() {
        main._maindatabase.ExecNonQuery("INSERT INTO rubros (descripcion) VALUES ('Bebidas'),('Golosinas')");
        // The client takes price list 2, so sales use precio_venta2. Caro's list-2 price of 80 is
        // under its cost of 90, which the refusal test relies on.
        main._maindatabase.ExecNonQuery("INSERT INTO clientes (nombre,direccion,telefono,precio) VALUES ('Ana','Mitre 10','4455',2)");
        main._maindatabase.ExecNonQuery("INSERT INTO productos (id_rubro,descripcion,codigo,stock,precio_costo,precio_venta1,precio_venta2)"
                + " VALUES (1,'Agua','100',10,50,70,80),(2,'Alfajor','200',5,20,25,30),(2,'Caro','300',5,90,95,80)");
    }

    @Before
    public void openASaleForAna() {
        app.start();
        shop();
        app.click("btn_pedidos");
        assertTrue(app.follow() instanceof pedidos);
        assertEquals(List.of("Ana"), app.items("lviewclientes"));
        app.clickItem("lviewclientes", 0);
        assertTrue(app.follow() instanceof addpedidos);
    }

    private void sell(String code, String quantity) {
        app.type("txt_codigo", code);
        app.type("txt_cant", quantity);
        app.click("btn_ae");
    }

    @Test
    public void aSaleIsMadeEditedAndTotalled() {
        sell("100", "2");
        // ventas.fecha holds the day count computed here, so the expected row is sale 1, client 1
        // and that count.
        long today = ChronoUnit.DAYS.between(LocalDate.of(2008, 1, 1), LocalDate.now());
        assertEquals("1|1|" + today + ";", row("SELECT * FROM ventas"));
        // Two of Agua: the cost is 2 times 50 = 100 and the sale is 2 times 80 = 160, and stock 10
        // drops to 8.
        assertEquals("1|1|2|100|160;", row("SELECT * FROM ventas_detalles"));
        assertEquals("8;", row("SELECT stock FROM productos WHERE codigo='100'"));
        assertEquals(List.of("Agua | Ct: 2   $ 80   $ 160"), app.items("lviewpedidos"));
        assertEquals("$ 160", app.text("lbl_total"));

        app.type("txt_codigo", "100");
        app.type("txt_cant", "1");
        // Done on the quantity field adds like the button, and the same product again merges into
        // one line: 3 times 80 = 240, with stock at 7.
        app.enter("txt_cant");
        assertEquals(List.of("Agua | Ct: 3   $ 80   $ 240"), app.items("lviewpedidos"));
        assertEquals("7;", row("SELECT stock FROM productos WHERE codigo='100'"));

        app.type("txt_codigo", "al");
        // Done on the code field searches descriptions with its text and lists the matches;
        // tapping one puts its code in the field.
        app.enter("txt_codigo");
        assertEquals(View.VISIBLE, app.view("lviewproductos").getVisibility());
        assertEquals(List.of("Alfajor"), app.items("lviewproductos"));
        app.clickItem("lviewproductos", 0);
        assertEquals("200", app.text("txt_codigo"));
        app.type("txt_cant", "1");
        app.click("btn_ae");
        // 240 for Agua plus 30 for one Alfajor.
        assertEquals("$ 270", app.text("lbl_total"));

        // Tapping a line loads its quantity, locks the code and switches to edit mode. Setting 5
        // units takes stock from 7 to 5, the line to 400 and the total to 430.
        app.clickItem("lviewpedidos", 0);
        assertEquals("Editar", app.text("btn_ae"));
        assertEquals("3", app.text("txt_cant"));
        assertFalse(app.view("txt_codigo").isEnabled());
        app.type("txt_cant", "5");
        app.click("btn_ae");
        assertEquals("5;", row("SELECT stock FROM productos WHERE codigo='100'"));
        assertEquals("5|400;", row("SELECT cantidad,precio_venta FROM ventas_detalles WHERE id_producto=1"));
        assertEquals("$ 430", app.text("lbl_total"));

        // Deleting the Alfajor line returns its unit, so stock goes back to 5.
        app.longClickItem("lviewpedidos", 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("¿ Seguro desea eliminar el Producto Alfajor, del pedido ?", App.dialog());
        assertEquals("5;", row("SELECT stock FROM productos WHERE codigo='200'"));
        assertEquals("1;", row("SELECT id_producto FROM ventas_detalles"));
        assertEquals(List.of("Agua | Ct: 5   $ 80   $ 400"), app.items("lviewpedidos"));
        assertEquals("$ 400", app.text("lbl_total"));
    }

    /** A quantity may have decimals: the lines and the total show what is stored. */
    @Test
    public void aFractionalQuantityIsTotalledInFull() {
        sell("100", "2.5");
        // 2.5 times 80 = 200; adding 1 more gives 3.5 and 280, shown without rounding.
        assertEquals("$ 200", app.text("lbl_total"));
        sell("100", "1");
        assertEquals("3.5|280;", row("SELECT cantidad,precio_venta FROM ventas_detalles"));
        assertEquals(List.of("Agua | Ct: 3.5   $ 80   $ 280"), app.items("lviewpedidos"));
        assertEquals("$ 280", app.text("lbl_total"));
    }

    @Test
    public void wrongCodesQuantitiesPricesAndStockAreRefused() {
        // The refusals in turn: an unknown code, an empty quantity, a price under cost, and 9
        // units over a stock of 5. None of them stores a line.
        sell("999", "1");
        assertEquals("ERROR: Codigo incorrecto", App.toast());
        sell("100", "");
        assertEquals("ERROR: Codigo o Cantidad incorrecta", App.toast());
        sell("300", "1");
        assertEquals("ERROR: El Costo o el Precio de Venta son incorrectos", App.toast());
        sell("200", "9");
        assertEquals("STOCK insuficiente para vender el Producto: Alfajor", App.toast());
        assertEquals("", row("SELECT * FROM ventas_detalles"));

        // With the flag on, the same 9 units are sold and stock ends at 0.
        main._config_pervensinstock = true;
        sell("200", "9");
        assertEquals("0;", row("SELECT stock FROM productos WHERE codigo='200'"));
        assertEquals("2|9;", row("SELECT id_producto,cantidad FROM ventas_detalles"));
    }
}
