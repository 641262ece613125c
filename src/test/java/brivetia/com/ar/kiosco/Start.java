/*
 * Prints the first screen's title, then walks its view tree depth first and prints the text of
 * each visible TextView that has an id; a view that is not VISIBLE ends the walk for its whole
 * subtree.
 */
package brivetia.com.ar.kiosco;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the manifest's launcher activity and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        android.app.Activity screen = new App().start();
        System.out.println("== " + screen.getTitle() + " ==");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so they print as well, tagged with their simple
        // class name.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
