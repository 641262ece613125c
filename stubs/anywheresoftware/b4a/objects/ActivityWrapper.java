/*
 * Stand-in for the B4A runtime's ActivityWrapper. LoadLayout inflates the app's res/layout/<name>.xml
 * into the activity, binds each view to the module's field "_<id name>" and wires its events; the
 * event name is the id name unless the view's android:tag gives another.
 */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

public class ActivityWrapper {
    private final BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
    }

    /**
     * The name is looked up as an Android layout resource and inflated with LayoutInflater, unlike
     * B4A, whose LoadLayout reads a layout file made in its designer from the app's assets.
     */
    public void LoadLayout(String layout, BA ba) throws ReflectiveOperationException {
        int id = ba.context.getResources().getIdentifier(layout, "layout", ba.context.getPackageName());
        View root = LayoutInflater.from(ba.context).inflate(id, ba.vg, false);
        ba.vg.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bind(root, ba);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(View view, BA ba) throws ReflectiveOperationException {
        if (view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            try {
                Field field = ba.activity.getClass().getField("_" + name);
                ViewWrapper wrapper = (ViewWrapper) field.get(ba.activity);
                if (wrapper == null) {
                    wrapper = (ViewWrapper) field.getType().getDeclaredConstructor().newInstance();
                    field.set(ba.activity, wrapper);
                }
                wrapper.setObject(view);
            } catch (NoSuchFieldException e) {
                // a view that the module does not hold only raises its events
            }
            wireEvents(view, view.getTag() instanceof String ? (String) view.getTag() : name, ba);
        }
        if (view instanceof ViewGroup && !(view instanceof ListView) && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bind(((ViewGroup) view).getChildAt(i), ba);
            }
        }
    }

    private static void wireEvents(View view, String eventName, BA ba) {
        String event = eventName.toLowerCase(BA.cul);
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            list.setOnItemClickListener((parent, v, position, id) ->
                    ba.raiseEvent(list, event + "_itemclick", position, ((ListViewWrapper.Items) list.getAdapter()).getItem(position).value));
            list.setOnItemLongClickListener((parent, v, position, id) -> {
                ba.raiseEvent(list, event + "_itemlongclick", position, ((ListViewWrapper.Items) list.getAdapter()).getItem(position).value);
                return true;
            });
        } else if (view instanceof Spinner) {
            ((Spinner) view).setOnItemSelectedListener(new SpinnerWrapper.ItemListener(ba, event));
        } else if (view instanceof EditText) {
            EditText edit = (EditText) view;
            if (ba.subExists(event + "_enterpressed")) {
                edit.setOnEditorActionListener((v, actionId, keyEvent) -> {
                    ba.raiseEvent(edit, event + "_enterpressed");
                    return true;
                });
            }
            if (ba.subExists(event + "_textchanged")) {
                edit.addTextChangedListener(new TextWatcher() {
                    private String old = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        old = s.toString();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ba.raiseEvent(edit, event + "_textchanged", old, s.toString());
                    }
                });
            }
        } else if (view instanceof TextView && ba.subExists(event + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, event + "_click"));
        }
    }

    public void AddMenuItem2(String title, String eventName, Bitmap bitmap) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
                bitmap == null ? null : new BitmapDrawable(ba.context.getResources(), bitmap), eventName));
        ba.activity.invalidateOptionsMenu();
    }
}
