/* Stand-in for the B4A runtime's BitmapWrapper: a loaded bitmap. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;

public class BitmapWrapper {
    private Bitmap bitmap;

    public Bitmap getObject() {
        return bitmap;
    }

    public void setObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
