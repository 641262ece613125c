/*
 * Drives the app's activities from tests through Robolectric, keeping one ActivityController per
 * open screen in a stack whose last entry is the screen on top. start and follow read an Intent,
 * load its activity class by name and push a fully set-up controller. back finishes and pops the
 * top one and resumes the one below, and recreate rebuilds the top one. Each step that triggers
 * app code ends with idle, and the view, click and list helpers then act on the top screen.
 */
package brivetia.com.ar.kiosco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Drives the app as a user does: the launcher's activity first, then each screen that a tap starts. */
class App {
    /**
     * Stack of controllers: show pushes, back pops, and top and view read the last entry.
     */
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Starts the manifest's launcher activity. */
    Activity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("brivetia.com.ar.kiosco");
        return show(launch);
    }

    /** Opens the screen that the current one started. */
    Activity follow() {
        // The intent the current screen started, read before pausing that screen. If no screen was
        // started this is null and show fails on it, so follow must come after a tap that starts
        // one.
        Intent next = shadowOf(top()).getNextStartedActivity();
        screens.get(screens.size() - 1).pause();
        return show(next);
    }

    /** The user leaves the current screen with Back. */
    Activity back() {
        top().finish();
        // Needs at least two screens: the popped one goes through pause, stop and destroy, and the
        // next line resumes the one now on top.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        screens.get(screens.size() - 1).resume();
        idle();
        return top();
    }

    /** The screen is recreated, as on a rotation. */
    Activity recreate() {
        screens.get(screens.size() - 1).recreate();
        idle();
        return top();
    }

    @SuppressWarnings("unchecked")
    private Activity show(Intent intent) {
        try {
            // The class comes from the intent's component name; an unknown name becomes an
            // AssertionError, so the test fails without a checked exception.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return top();
    }

    Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    static void idle() {
        // Advances the paused main looper by 100 ms and runs the tasks posted or due in that time,
        // so work the app queued after a tap has run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A view of the layout loaded last, the one on top. */
    <T extends View> T view(String id) {
        // The content view's first child is the screen's root layout, and its last child is the
        // layout added most recently. The id is resolved by name and looked up in that layout
        // only, so a view with the same name lower down is not found.
        ViewGroup layout = (ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        return layout.getChildAt(layout.getChildCount() - 1)
                .findViewById(top().getResources().getIdentifier(id, "id", top().getPackageName()));
    }

    void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void enter(String id) {
        ((EditText) view(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    void click(String id) {
        view(id).performClick();
        idle();
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    void pick(String spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        idle();
    }

    void clickItem(String list, int position) {
        ListView view = view(list);
        view.performItemClick(view, position, position);
        idle();
    }

    /** A long press on an item; a Msgbox2 it opens is answered with the given button. */
    void longClickItem(String list, int position, int dialogButton) {
        // Queued before the long press, so the button tap runs when the looper next processes
        // messages, which can be while the listener's dialog is up. If no dialog is showing then,
        // nothing is pressed.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(dialogButton).performClick();
            }
        });
        ListView view = view(list);
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
        idle();
    }

    /** The lines of a list, as its items show them. */
    ArrayList<String> items(String list) {
        ArrayList<String> items = new ArrayList<>();
        ListView view = view(list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i).toString());
        }
        return items;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
