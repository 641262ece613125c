/*
 * Stand-in for the B4A runtime's Msgbox: the message dialogs of Common.Msgbox and Msgbox2. Msgbox2 is
 * modal: it dispatches the main thread's messages until a button answers, so its caller reads the
 * answer on the next line.
 */
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing = false;
    private static AlertDialog visible;

    public static void dismiss(boolean closeAll) {
        if (visible != null && visible.isShowing()) {
            isDismissing = true;
            visible.dismiss();
        }
        visible = null;
    }

    public static AlertDialog show(Context context, String message, String title, String positive, String cancel, String negative,
                            Bitmap icon, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setCancelable(false);
        if (!positive.equals("")) {
            builder.setPositiveButton(positive, listener);
        }
        if (!cancel.equals("")) {
            builder.setNeutralButton(cancel, listener);
        }
        if (!negative.equals("")) {
            builder.setNegativeButton(negative, listener);
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        visible = builder.show();
        return visible;
    }

    public static int showModal(Context context, String message, String title, String positive, String cancel, String negative,
                                Bitmap icon) {
        final int[] answer = {0};
        AlertDialog dialog = show(context, message, title, positive, cancel, negative, icon, (d, which) -> answer[0] = which);
        dialog.setOnDismissListener(d -> {
            if (answer[0] == 0) {
                answer[0] = DialogResponse.CANCEL;
            }
        });
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (answer[0] == 0) {
                Message message1 = (Message) next.invoke(queue);
                if (message1 == null) {
                    break;
                }
                message1.getTarget().dispatchMessage(message1);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return answer[0] == 0 ? DialogResponse.CANCEL : answer[0];
    }
}
