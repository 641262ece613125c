/*
 * Tests PDF output. Setup seeds the shop, one sale for client 1 and two detail lines. One test
 * writes that sale through comun._pdf_create and reads the file back with PDFBox. The other opens
 * the options menus of the stock and order screens, which refuse without a licence and write no
 * files.
 */
package brivetia.com.ar.kiosco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import anywheresoftware.b4a.keywords.Common;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    private final App app = new App();

    @Before
    public void startWithASale() {
        app.start();
        PedidosTest.shop();
        main._maindatabase.ExecNonQuery("INSERT INTO ventas (id_cliente,fecha) VALUES (1,0)");
        // Columns are sale, product, quantity, cost total and sale total; 160 plus 30 gives 190
        // for these two lines.
        main._maindatabase.ExecNonQuery("INSERT INTO ventas_detalles VALUES (1,1,2,100,160),(1,2,1,20,30)");
    }

    @Test
    public void aSaleIsWrittenAsAPdf() throws Exception {
        // Forty more one-unit lines at 1 each bring the total to 230 and push the rows past one
        // page, so the file has two pages.
        for (int i = 0; i < 40; i++) {
            main._maindatabase.ExecNonQuery("INSERT INTO ventas_detalles VALUES (1,3,1,1,1)");
        }
        String dir = Common.File.getDirRootExternal() + "/" + main._logdir;
        comun._pdf_create(main.mostCurrent.activityBA, dir, "venta",
                "SELECT productos.descripcion AS Descripcion_300, ventas_detalles.cantidad AS Cant_70, ventas_detalles.precio_venta AS SubTotal"
                        + " FROM ventas_detalles INNER JOIN productos ON ventas_detalles.id_producto = productos.id_producto WHERE id_venta='1'",
                "Se creo el archivo", 14, 1, true);
        assertEquals("Se creo el archivo", App.dialog());
        try (PDDocument pdf = Loader.loadPDF(new File(dir, "venta.pdf"))) {
            assertEquals(2, pdf.getNumberOfPages());
            String text = new PDFTextStripper().getText(pdf);
            for (String expected : new String[]{"Ana", "Mitre 10", Common.DateTime.Date(Common.DateTime.getNow()), "00000001",
                    "Descripcion", "Cant", "SubTotal", "Agua", "Alfajor", "160", "$ 230"}) {
                assertTrue(expected + " in " + text, text.contains(expected));
            }
            // Headers show only the alias text before the underscore.
            assertFalse(text.contains("_300"));
        }
    }

    private void clickMenu(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        // onCreateOptionsMenu fills the fake menu so that its first item can be clicked without a
        // real options menu.
        screen.onCreateOptionsMenu(menu);
        assertEquals("Generar pdf", menu.getItem(0).getTitle());
        ((RoboMenuItem) menu.getItem(0)).click();
        App.idle();
        assertEquals("Debe adquirir una licencia en Herramientas -> Obtener Licencia", App.dialog());
    }

    @Test
    public void theMenusRefuseWithoutALicence() {
        app.click("btn_stock");
        clickMenu(app.follow());
        app.back();
        // The seeded sale's id, set before the order screen opens.
        main._saleid = 1;
        app.click("btn_pedidos");
        app.follow();
        app.clickItem("lviewclientes", 0);
        clickMenu(app.follow());
        // Both folders exist and are empty, so no PDF or backup was written.
        assertEquals(0, new File(Common.File.getDirRootExternal(), main._logdir).list().length);
        assertEquals(0, new File(Common.File.getDirRootExternal(), main._backupdir).list().length);
    }
}
