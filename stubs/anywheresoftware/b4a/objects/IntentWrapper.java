/* Stand-in for the B4A runtime's IntentWrapper. */
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

public class IntentWrapper {
    private Intent intent;

    public void Initialize(String action, String uri) {
        intent = new Intent(action.equals("") ? null : action, uri.equals("") ? null : Uri.parse(uri));
    }

    public void SetComponent(String component) {
        intent.setComponent(ComponentName.unflattenFromString(component));
    }

    public Intent getObject() {
        return intent;
    }
}
