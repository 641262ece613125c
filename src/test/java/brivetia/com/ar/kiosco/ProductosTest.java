/*
 * Robolectric tests of the category and product screens, driven through App by view id. Before
 * each test, setup adds Bebidas and Golosinas in rubros and goes back to main. Each test then
 * checks both the widgets and the table rows, which ClientesTest.row reads back as columns joined
 * by | with each row closed by ;. openNewProduct must start from main, and fill only types into
 * the product form, leaving the save to the caller.
 */
package brivetia.com.ar.kiosco;

import static brivetia.com.ar.kiosco.ClientesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductosTest {
    private final App app = new App();

    @Before
    public void addTwoCategories() {
        app.start();
        app.click("btn_rubros");
        assertTrue(app.follow() instanceof rubros);
        for (String rubro : new String[]{"Bebidas", "Golosinas"}) {
            app.type("txt_descripcion", rubro);
            app.click("btn_ae");
        }
        // Later tests rely on this order: list row 1 is Golosinas, and spinner position 1 is saved
        // as id_rubro 2.
        assertEquals(List.of("Bebidas", "Golosinas"), app.items("lviewrubros"));
        app.back();
    }

    /** From main: Productos, then Nuevo. */
    private void openNewProduct() {
        app.click("btn_productos");
        assertTrue(app.follow() instanceof productos);
        app.click("btn_nuevo");
        assertTrue(app.follow() instanceof addproductos);
    }

    /**
     * Stock is always 10, prices[0] is the cost and prices[i] goes to txt_precio_venta<i>. Fields
     * past the last price are not typed into and keep their text, and an empty prices array throws
     * at prices[0].
     */
    private void fill(String descripcion, String codigo, String... prices) {
        app.type("txt_descripcion", descripcion);
        app.type("txt_codigo", codigo);
        app.type("txt_stock", "10");
        app.type("txt_precio_costo", prices[0]);
        for (int i = 1; i < prices.length; i++) {
            app.type("txt_precio_venta" + i, prices[i]);
        }
    }

    @Test
    public void categoriesAreEditedAndDeleted() {
        app.click("btn_rubros");
        app.follow();
        app.clickItem("lviewrubros", 1);
        assertEquals("Golosinas", app.text("txt_descripcion"));
        assertEquals("Editar", app.text("btn_ae"));
        app.type("txt_descripcion", "Dulces");
        app.click("btn_ae");
        // The edit updates id 2 in place rather than adding a row.
        assertEquals("1|Bebidas;2|Dulces;", row("SELECT * FROM rubros"));

        app.longClickItem("lviewrubros", 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("¿ Seguro desea eliminar el Rubro Bebidas ?", App.dialog());
        assertEquals("2|Dulces;", row("SELECT * FROM rubros"));
        assertEquals(List.of("Dulces"), app.items("lviewrubros"));
    }

    @Test
    public void aProductIsAddedThenEditedFromTheList() {
        openNewProduct();
        app.pick("spinrubros", 1);
        // Three-decimal prices 1.004 and 3.555 are expected back as 1.00 and 3.56 under the
        // query's two-decimal printf.
        fill("Chicle", "779", "1.004", "1.5", "2", "2.5", "3", "3.555");
        app.click("btn_ae");
        assertEquals("OK: El productos se agrego correctamente", App.dialog());
        assertEquals("1|2|Chicle|779|10|1.00|1.50|2.00|2.50|3.00|3.56;", row("SELECT id_producto,id_rubro,descripcion,codigo,stock,"
                + "printf('%.2f|%.2f|%.2f|%.2f|%.2f|%.2f',precio_costo,precio_venta1,precio_venta2,precio_venta3,precio_venta4,precio_venta5) FROM productos"));
        assertEquals("", app.text("txt_codigo"));

        app.back();
        assertEquals(List.of("Chicle | 779"), app.items("lviewproductos"));
        app.clickItem("lviewproductos", 0);
        assertTrue(app.follow() instanceof addproductos);
        assertEquals("Editar", app.text("btn_ae"));
        assertEquals("Chicle", app.text("txt_descripcion"));
        assertEquals(1, ((Spinner) app.view("spinrubros")).getSelectedItemPosition());
        app.type("txt_descripcion", "Chicle menta");
        app.type("txt_stock", "7");
        app.click("btn_ae");
        assertEquals("1|Chicle menta|7;", row("SELECT id_producto,descripcion,stock FROM productos"));
        assertEquals("Insertar", app.text("btn_ae"));
    }

    @Test
    public void aTypedCodeLoadsItsProductAndEnterAppliesTheMarkups() {
        openNewProduct();
        fill("Agua", "100", "80", "0");
        app.click("btn_ae");
        app.type("txt_codigo", "100");
        // Enter on an existing code loads its product and turns the button to Editar.
        app.enter("txt_codigo");
        assertEquals("Editar", app.text("btn_ae"));
        assertEquals("Agua", app.text("txt_descripcion"));

        app.click("btn_cancel");
        app.type("txt_precio_costo", "80");
        app.type("txt_precio_venta3", "25");
        // The 25 in venta3 is taken as a markup on cost: 80 × 1.25 = 100.
        app.enter("txt_precio_venta3");
        assertEquals("100", app.text("txt_precio_venta3"));
        app.type("txt_precio_costo", "25");
        app.type("txt_precio_venta1", "150");
        // Enter on cost runs the other way: with venta1 at 150, the 25 in cost gives 150 / 1.25 =
        // 120.
        app.enter("txt_precio_costo");
        assertEquals("120", app.text("txt_precio_costo"));
    }

    @Test
    public void anEmptyOrRepeatedCodeIsRefused() {
        openNewProduct();
        fill("Agua", "100", "80", "100");
        app.click("btn_ae");
        fill("Soda", "100", "50", "70");
        // Code 100 already belongs to Agua, so this save is refused with the same toast as an
        // empty code.
        app.click("btn_ae");
        assertEquals("Falta ingresar CODIGO, o está Repetido", App.toast());
        fill("Soda", "", "50", "70");
        app.click("btn_ae");
        assertEquals("Falta ingresar CODIGO, o está Repetido", App.toast());
        assertEquals("Agua;", row("SELECT descripcion FROM productos"));
    }
}
