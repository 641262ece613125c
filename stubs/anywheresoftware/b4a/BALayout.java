/*
 * Stand-in for the B4A runtime's BALayout: the activity's root view, into which LoadLayout puts a
 * layout. Written from this app's callers.
 */
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.FrameLayout;

public class BALayout extends FrameLayout {
    public BALayout(Context context) {
        super(context);
    }

    /** Layouts are sized in dip by Android itself, so the scale is not kept. */
    public static void setDeviceScale(float scale) {
    }
}
