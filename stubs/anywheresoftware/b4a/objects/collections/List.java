/* Stand-in for the B4A runtime's List: a list of objects. */
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
    private final java.util.List<Object> list = new ArrayList<>();

    public void Add(Object item) {
        list.add(item);
    }

    public Object Get(int index) {
        return list.get(index);
    }

    public int getSize() {
        return list.size();
    }
}
