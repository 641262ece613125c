/*
 * Tests the tools screen over the data seeded by PedidosTest.shop. It covers the
 * sell-without-stock setting stored in the config database, a backup file and its listing in the
 * file explorer, and the calculator, help, licence and key buttons. It also covers the price lists
 * shown for each list. Each test starts from the launcher and opens the tools screen; some go back
 * to the main screen and open others through App.
 */
package brivetia.com.ar.kiosco;

import static brivetia.com.ar.kiosco.ClientesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HerramientasTest {
    private final App app = new App();

    @Before
    public void openHerramientas() {
        app.start();
        PedidosTest.shop();
        app.click("btn_herramientas");
        assertTrue(app.follow() instanceof herramientas);
    }

    @Test
    public void sellingWithoutStockIsSetAndLetsASaleGoPastTheStock() {
        // Position 1 is the "Si" option, stored as "1" in configuracion row 2.
        app.pick("spinconfig1", 1);
        assertEquals("1", configValue());
        app.back();
        app.click("btn_pedidos");
        app.follow();
        // With the setting on, selling 9 of the product with code 200 and stock 5 is accepted, and
        // its stock is left at 0.
        app.clickItem("lviewclientes", 0);
        app.follow();
        app.type("txt_codigo", "200");
        app.type("txt_cant", "9");
        app.click("btn_ae");
        assertEquals("0;", row("SELECT stock FROM productos WHERE codigo='200'"));

        // Two backs leave the order screens for the main one; after reopening tools, the spinner
        // shows the stored setting read back.
        app.back();
        app.back();
        app.click("btn_herramientas");
        app.follow();
        assertEquals("Si", ((android.widget.Spinner) app.view("spinconfig1")).getSelectedItem());
        app.pick("spinconfig1", 0);
        assertEquals("0", configValue());
        // Picking position 0 stores "0" and also clears the flag on main.
        assertFalse(main._config_pervensinstock);
    }

    private static String configValue() {
        try (android.database.Cursor c = main._configdatabase.ExecQuery("SELECT valor FROM configuracion WHERE id=2")) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void theBackupIsListedInTheExplorer() throws Exception {
        app.pick("spincarpetas", 0);
        app.click("btn_backup");
        // Sets the day-month-year format so the expected name prefix matches the date part of the
        // backup file's name.
        Common.DateTime.setDateFormat("dd-MM-yyyy");
        String name = "kiosco-" + Common.DateTime.Date(Common.DateTime.getNow()) + "_";
        assertTrue(App.dialog().startsWith("OK: El Backup se realizo con exito en el archivo: kiosco/backup/" + name));
        List<String> files;
        try (var list = Files.list(Path.of(Common.File.getDirRootExternal(), "kiosco", "backup"))) {
            files = list.map(f -> f.getFileName().toString()).toList();
        }
        // The backup folder holds exactly this one file, whose name ends in two two-digit groups
        // and .db.
        assertEquals(1, files.size());
        assertTrue(files.get(0).matches("kiosco-\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d\\.db"));

        app.click("btn_explorer");
        assertTrue(app.follow() instanceof explorador);
        assertEquals(files, app.items("lviewarchivos"));
    }

    @Test
    public void calculatorHelpAndPriceListsOpen() {
        // Starting an activity that no installed app can handle now throws, so the calculator
        // request fails and the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.click("btn_calculator");
        assertEquals("No se encontro la Calculadora", App.toast());

        app.click("btn_ayuda");
        assertTrue(app.follow() instanceof exploradorweb);
        assertEquals("http://www.vendor.example/kioscomovil/ayuda.php", shadowOf((WebView) app.view("webview1")).getLastLoadedUrl());
        app.back();

        app.click("btn_lista_precios");
        assertTrue(app.follow() instanceof listas);
        // List one shows each product's precio_venta1 and list two its precio_venta2, as seeded by
        // shop.
        assertEquals(List.of("Agua | $ 70", "Alfajor | $ 25", "Caro | $ 95"), app.items("lviewproductos"));
        app.pick("spinlistas", 1);
        assertEquals(List.of("Agua | $ 80", "Alfajor | $ 30", "Caro | $ 80"), app.items("lviewproductos"));
    }

    @Test
    public void aLicenceIsRequestedAndAWrongKeyRefused() throws Exception {
        app.click("btn_licencia");
        // Requesting a licence writes kiosco.lic with two or more comma-separated numbers, which
        // also form part of the page address loaded next.
        String codes = Common.File.ReadString(Common.File.getDirDefaultExternal(), "kiosco.lic");
        assertTrue(codes.matches("\\d+(,\\d+)+"));
        assertTrue(app.follow() instanceof exploradorweb);
        assertEquals("http://www.vendor.example/kioscomovil/licencia/" + codes + "/es",
                shadowOf((WebView) app.view("webview1")).getLastLoadedUrl());
        app.back();

        app.click("btn_key");
        assertEquals(View.VISIBLE, app.view("panelkey").getVisibility());
        // A wrong key leaves no certificate file and keeps both licence buttons visible.
        app.type("txt_key", "0123456789abcdef");
        app.click("btn_key_ok");
        assertEquals("ERROR: La clave ingresada es incorrecta", App.toast());
        assertFalse(Common.File.Exists(Common.File.getDirDefaultExternal(), main._filename_kioscocert));
        assertEquals(View.VISIBLE, app.view("btn_licencia").getVisibility());
        assertEquals(View.VISIBLE, app.view("btn_key").getVisibility());
    }
}
