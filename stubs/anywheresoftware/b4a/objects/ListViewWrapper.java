/*
 * Stand-in for the B4A runtime's ListViewWrapper: single-line and two-line items, each with a value
 * that the item events hand on. The items live in the ListView's adapter.
 */
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {

    public static class Label {
        float textSize = 18;
        int textColor = Color.WHITE;

        public void setTextSize(float size) {
            textSize = size;
        }

        public void setTextColor(int color) {
            textColor = color;
        }

        TextView create(ViewGroup parent, CharSequence text) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(textSize);
            view.setTextColor(textColor);
            view.setText(text);
            return view;
        }
    }

    public static class SingleLineLayout {
        public final Label Label = new Label();
        int itemHeight = 50;

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    public static class TwoLinesLayout {
        public final Label Label = new Label();
        public final Label SecondLabel = new Label();
    }

    public static class Item {
        public final CharSequence text1;
        public final CharSequence text2;
        public final Object value;

        Item(CharSequence text1, CharSequence text2, Object value) {
            this.text1 = text1;
            this.text2 = text2;
            this.value = value;
        }

        @Override
        public String toString() {
            return text2 == null ? String.valueOf(text1) : text1 + " | " + text2;
        }
    }

    static class Items extends BaseAdapter {
        final ArrayList<Item> items = new ArrayList<>();
        final SingleLineLayout singleLine = new SingleLineLayout();
        final TwoLinesLayout twoLines = new TwoLinesLayout();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = items.get(position);
            if (item.text2 == null) {
                TextView view = singleLine.Label.create(parent, item.text1);
                view.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, singleLine.itemHeight,
                        parent.getResources().getDisplayMetrics()));
                return view;
            }
            // Two-line items take the height of their two labels. This stub's TwoLinesLayout has
            // no ItemHeight, unlike B4A's, which gives two-line items a fixed height.
            LinearLayout view = new LinearLayout(parent.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            view.addView(twoLines.Label.create(parent, item.text1));
            view.addView(twoLines.SecondLabel.create(parent, item.text2));
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }

    Items items() {
        if (!(getObject().getAdapter() instanceof Items)) {
            getObject().setAdapter(new Items());
        }
        return (Items) getObject().getAdapter();
    }

    public SingleLineLayout getSingleLineLayout() {
        return items().singleLine;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return items().twoLines;
    }

    public void Clear() {
        items().items.clear();
        items().notifyDataSetChanged();
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        items().items.add(new Item(text, null, value));
        items().notifyDataSetChanged();
    }

    public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
        items().items.add(new Item(text1, text2, value));
        items().notifyDataSetChanged();
    }

    public void RemoveAt(int index) {
        items().items.remove(index);
        items().notifyDataSetChanged();
    }

    public Object GetItem(int index) {
        return items().items.get(index).value;
    }

    public int getSize() {
        return items().items.size();
    }
}
