/* Stand-in for the B4A runtime's EditTextWrapper. */
package anywheresoftware.b4a.objects;

import android.text.InputType;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public static final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    public static final int INPUT_TYPE_NUMBERS = InputType.TYPE_CLASS_NUMBER;

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public void setSelectionStart(int start) {
        getObject().setSelection(start);
    }

    public void SelectAll() {
        getObject().selectAll();
    }
}
