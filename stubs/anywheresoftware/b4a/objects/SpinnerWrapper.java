/*
 * Stand-in for the B4A runtime's SpinnerWrapper: a list of strings. Its item event is raised when the
 * user picks an item, not when code sets SelectedIndex.
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SpinnerWrapper extends ViewWrapper<Spinner> {

    static class Items extends ArrayAdapter<String> {
        float textSize = 18;

        Items(Spinner spinner) {
            super(spinner.getContext(), android.R.layout.simple_spinner_item);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextSize(textSize);
            return view;
        }
    }

    /** Raises the item event for a position that code did not set. */
    static class ItemListener implements AdapterView.OnItemSelectedListener {
        final BA ba;
        final String event;
        int known;

        ItemListener(BA ba, String event) {
            this.ba = ba;
            this.event = event;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != known) {
                known = position;
                ba.raiseEvent(parent, event + "_itemclick", position, parent.getItemAtPosition(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private Items items() {
        if (!(getObject().getAdapter() instanceof Items)) {
            getObject().setAdapter(new Items(getObject()));
        }
        return (Items) getObject().getAdapter();
    }

    public void Add(String item) {
        items().add(item);
    }

    public void AddAll(List list) {
        for (int i = 0; i < list.getSize(); i++) {
            items().add(String.valueOf(list.Get(i)));
        }
    }

    public void Clear() {
        items().clear();
    }

    public int getSize() {
        return items().getCount();
    }

    public String GetItem(int index) {
        return items().getItem(index);
    }

    public int IndexOf(String value) {
        return items().getPosition(value);
    }

    public String getSelectedItem() {
        int index = getSelectedIndex();
        return index < 0 ? "" : GetItem(index);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int index) {
        if (getObject().getOnItemSelectedListener() instanceof ItemListener) {
            ((ItemListener) getObject().getOnItemSelectedListener()).known = index;
        }
        getObject().setSelection(index);
    }

    public void setTextSize(float size) {
        items().textSize = size;
    }
}
