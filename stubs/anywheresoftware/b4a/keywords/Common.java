/*
 * Stand-in for the B4A runtime's Common keywords (no registry serves it), written from this app's
 * callers: values, maths, text, dialogs, toasts, starting activities and the File, DateTime, Regex,
 * Colors, Typeface, Gravity and DialogResponse members.
 */
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.BitmapWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();
    public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse =
            new anywheresoftware.b4a.keywords.constants.DialogResponse();
    public static final Colors Colors = new Colors();
    public static final Typeface Typeface = new Typeface();
    public static final Gravity Gravity = new Gravity();

    public static class Colors {
        public static final int Black = 0xFF000000;
        public static final int White = 0xFFFFFFFF;
        public static final int Green = 0xFF00FF00;
    }

    public static class Typeface {
        public static final android.graphics.Typeface DEFAULT = android.graphics.Typeface.DEFAULT;
        public static final int STYLE_BOLD_ITALIC = android.graphics.Typeface.BOLD_ITALIC;

        public static android.graphics.Typeface CreateNew(android.graphics.Typeface typeface, int style) {
            return android.graphics.Typeface.create(typeface, style);
        }
    }

    public static class Gravity {
        public static final int RIGHT = android.view.Gravity.RIGHT;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    public static long Round(double number) {
        return Math.round(number);
    }

    public static double Round2(double number, int decimalPlaces) {
        double shift = Math.pow(10, decimalPlaces);
        return Math.round(number * shift) / shift;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static double Abs(double number) {
        return Math.abs(number);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        for (Object item : array) {
            list.Add(item);
        }
        return list;
    }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void Msgbox(String message, String title, BA ba) {
        // This returns as soon as the dialog is shown, unlike the runtime's Msgbox, which is modal
        // like Msgbox2 and waits for a button before returning.
        anywheresoftware.b4a.Msgbox.show(ba.context, message, title, "OK", "", "", null, null);
    }

    public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
        return anywheresoftware.b4a.Msgbox.showModal(ba.context, message, title, positive, cancel, negative, icon);
    }

    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Intent intent = activity instanceof Intent ? (Intent) activity
                : new Intent(ba.context, Class.forName(ba.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul)));
        ba.context.startActivity(intent);
    }

    public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        BitmapWrapper bitmap = new BitmapWrapper();
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName)) {
            bitmap.setObject(android.graphics.BitmapFactory.decodeStream(in));
        }
        return bitmap;
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }
}
