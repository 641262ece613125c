/* Stand-in for the B4A runtime's ViewWrapper: the view bound to a module's field. */
package anywheresoftware.b4a.objects;

import android.view.View;

public class ViewWrapper<T extends View> {
    public static int lastId;
    private T view;

    public T getObject() {
        return view;
    }

    public void setObject(T view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public void setColor(int color) {
        view.setBackgroundColor(color);
    }

    public boolean RequestFocus() {
        return view.requestFocus();
    }
}
